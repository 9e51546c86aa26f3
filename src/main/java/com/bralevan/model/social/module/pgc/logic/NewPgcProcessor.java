/*
 * Parses home recommendation responses for the NewPgcActionType ids and keeps a local cache of the
 * items. processBusiness dispatches on the request's action id. Network ids are turned into a
 * PGCV2Model.DataBean, serialized item by item into a JSONArray and written through
 * ShareRecommendDbAdapter.insertCache before the bean becomes the result data.
 * GET_HOME_RECOMMOND_LOCAL reads the cache back through queryRecommendCache. The manual-refresh
 * path also inserts a third-party ad placeholder, the daily-id path returns only the ids as
 * strings, and each network parser stops early when the result code is not 0.
 */
package com.bralevan.model.social.module.pgc.logic;

import com.bralevan.model.common.BaseHttpProcessor;
import com.bralevan.model.social.module.pgc.action.NewPgcActionType;
import com.bralevan.model.social.module.pgc.enums.PgcModeEnums;
import com.bralevan.model.social.module.pgc.model.PGCV2Model;
import com.bralevan.model.social.module.pgc.model.RecommendBean;
import com.bralevan.model.social.module.pgc.provider.ShareRecommendDbAdapter;
import com.framework.lib.net.BaseRequestBuilder;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description: New Pgc 的接口处理
 */
public class NewPgcProcessor extends BaseHttpProcessor {

    private static final String TAG = "NewPgcProcessor";

    /**
     * Returns the instance held by the inherited getInstance(Class), cast to this type; being
     * static synchronized, concurrent callers take turns on NewPgcProcessor.class.
     */
    public static synchronized NewPgcProcessor getInstance() {
        return (NewPgcProcessor) getInstance(NewPgcProcessor.class);
    }

    @Override
    protected Class<? extends BaseRequestBuilder> bindRequestSetting() {
        return NewPgcActionType.class;
    }

    @Override
    protected void processBusiness(IRequest request, IResponse response) {
        int actionId = request.getActionId();

        if(NewPgcActionType.GET_HOME_RECOMMOND_LOCAL == actionId){
            getRecommendFromDbList(request, response);
        }else
        if(actionId == NewPgcActionType.GET_HOME_RECOMMOND){
            parsedHomeRecommendV2(response);
        }else
        if(actionId == NewPgcActionType.GET_HOME_RECOMMOND_ADD){
            parsedHomeRecommendAdd(response);
        }else
        if(actionId == NewPgcActionType.GET_HOME_RECOMMOND_ADD_IDS){
            parsedHomeRecommendAddIds(response);
        }else
        if(actionId == NewPgcActionType.GET_HOME_RECOMMOND_ADD_LIST){
            parsedHomeRecommendAddList(response);
        }
    }

    /**
     * 解析新的 主页推荐位信息 ，类似首页PGC
     * 附加了第三方广告
     * 将其写入数据库缓存
     * @param response
     * @see {@link #parsedHomeRecommend(IResponse)}
     */
    private void parsedHomeRecommendAdd(final IResponse response) {

        // A non-zero code skips parsing, which leaves the result data unset and the cache
        // unchanged.
        if (response.getResultCode() != 0) return;
        final JSONObject jsonObjectData = (JSONObject) response.getNetOriginalData();
        List<RecommendBean> recommendBeanList = new ArrayList<>();
        PGCV2Model.DataBean dataBean = PGCV2Model.fromJson(jsonObjectData).getData();
        List<RecommendBean> orginalList = dataBean.getRecommend();
        // With an empty original list, recommendBeanList stays empty: no ad is added, the bean
        // keeps its own empty list, and an empty array is still written to the cache.
        if(orginalList.size() > 0) {
            recommendBeanList.addAll(orginalList);
            // The ad flag comes from a second parse of the same JSON, and only the exact string
            // "1" turns it on.
            boolean needAdd3rdAdv = "1".equals(PGCV2Model.fromJson(jsonObjectData).getData().getAdvIdent());
            if (needAdd3rdAdv) {
                RecommendBean recommendBean = new RecommendBean();
                recommendBean.setPictorialStyle(PgcModeEnums.THRID_AD.value());
                // The placeholder carries only the THRID_AD style. It lands at index 3, the fourth
                // slot, when there are more than three items, and at the end otherwise. For
                // example, 2 items give [a, b, ad] and 5 items give [a, b, c, ad, d, e].
                if (recommendBeanList.size() <= 3) {
                    recommendBeanList.add(recommendBeanList.size(), recommendBean);
                } else {
                    recommendBeanList.add(3, recommendBean);//在第四条插入
                }
            }
            // The bean gets the enlarged copy, so both the returned result and the cached array
            // include the ad.
            dataBean.setRecommend(recommendBeanList);
        }
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < recommendBeanList.size(); i++) {
            RecommendBean recommendBean = recommendBeanList.get(i);
            jsonArray.put(recommendBean.toJson());
        }
        ShareRecommendDbAdapter.getInstance().insertCache(jsonArray);
        response.setResultData(dataBean);
    }

    /**
     * 解析主页推荐位信息
     * 附加了第三方广告
     * 将其写入数据库缓存
     * @param response
     */
    @Deprecated
    private void parsedHomeRecommend(final IResponse response) {

        if (response.getResultCode() != 0) return;
        final JSONObject jsonObjectData = (JSONObject) response.getNetOriginalData();
        List<RecommendBean> recommendBeanList = new ArrayList<>();
        PGCV2Model.DataBean dataBean = PGCV2Model.fromJson(jsonObjectData).getData();
        List<RecommendBean> orginalList = dataBean.getRecommend();
        if(orginalList.size() > 0) {
            recommendBeanList.addAll(orginalList);
            boolean needAdd3rdAdv = "1".equals(PGCV2Model.fromJson(jsonObjectData).getData().getAdvIdent());
            if (needAdd3rdAdv) {
                RecommendBean recommendBean = new RecommendBean();
                recommendBean.setPictorialStyle(PgcModeEnums.THRID_AD.value());
                if (recommendBeanList.size() <= 3) {
                    recommendBeanList.add(recommendBeanList.size(), recommendBean);
                } else {
                    recommendBeanList.add(3, recommendBean);//在第四条插入
                }
            }
            dataBean.setRecommend(recommendBeanList);
        }
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < recommendBeanList.size(); i++) {
            RecommendBean recommendBean = recommendBeanList.get(i);
            jsonArray.put(recommendBean.toJson());
        }
        ShareRecommendDbAdapter.getInstance().insertCache(jsonArray);
        response.setResultData(dataBean);
    }

    /**
     * 解析主页推荐位信息
     * 将其写入数据库缓存
     * @param response
     */
    private void parsedHomeRecommendV2(final IResponse response) {
        // Unlike the manual-refresh path, this inserts no ad placeholder; the server list is
        // cached and returned as is.
        if (response.getResultCode() != 0) return;
        final JSONObject jsonObjectData = (JSONObject) response.getNetOriginalData();
        PGCV2Model.DataBean dataBean = PGCV2Model.fromJson(jsonObjectData).getData();
        List<RecommendBean> recommendBeanList = dataBean.getRecommend();
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < recommendBeanList.size(); i++) {
            RecommendBean recommendBean = recommendBeanList.get(i);
            jsonArray.put(recommendBean.toJson());
        }
        ShareRecommendDbAdapter.getInstance().insertCache(jsonArray);
        response.setResultData(dataBean);
    }

    /**
     *  获取缓存的本地信息
     * @param request
     * @param response
     */
    private void getRecommendFromDbList(final IRequest request, final IResponse response) {
        try {
            // The code is set to 0 up front, so a null or empty cache still reports success with
            // no result data.
            response.setResultCode(0);
            List<List<RecommendBean>> cacheList = ShareRecommendDbAdapter.getInstance().queryRecommendCache();
            if (null != cacheList && cacheList.size() > 0) {
                response.setResultData(cacheList);
            }
        } catch (Exception e) {
            // Any exception from the cache query becomes code -1, with no result data set.
            response.setResultCode(-1);
        }
    }


    /**
     * 解析 宫格 列表 id的对应的接口
     * @param response
     */
    private void parsedHomeRecommendAddIds(final IResponse response) {
        if(response.getResultCode() != 0){
            return;
        }
        JSONObject responseData = (JSONObject) response.getNetOriginalData();
        if(responseData != null){
            // Ids are read from data.other. A missing data or other key, or an empty array, leaves
            // the result data unset even though the code is 0.
            JSONObject dataJson = responseData.optJSONObject("data");
            if(dataJson != null){
                JSONArray array = dataJson.optJSONArray("other");
                // 200 is only the initial capacity; more ids still fit.
                ArrayList<String> data = new ArrayList<>(200);
                if(array != null && array.length() > 0){
                    int length = array.length();
                    for(int index = 0 ; index < length ; index++){
                        // optString gives each element's string form, so numeric ids arrive as
                        // strings.
                        data.add(array.optString(index));
                    }
                    response.setResultData(data);
                }
            }
        }
    }
    /**
     * 解析 宫格 列表 id的数据
     * 将数据写入数据库缓存
     *
     * @param response
     */
    private void parsedHomeRecommendAddList(final IResponse response) {
        // Parsed like parsedHomeRecommendV2, so the detail items fetched for the daily ids are
        // also written through insertCache before being returned.
        if (response.getResultCode() != 0) return;
        final JSONObject jsonObjectData = (JSONObject) response.getNetOriginalData();
        PGCV2Model.DataBean dataBean = PGCV2Model.fromJson(jsonObjectData).getData();
        List<RecommendBean> recommendBeanList = dataBean.getRecommend();
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < recommendBeanList.size(); i++) {
            RecommendBean recommendBean = recommendBeanList.get(i);
            jsonArray.put(recommendBean.toJson());
        }
        ShareRecommendDbAdapter.getInstance().insertCache(jsonArray);
        response.setResultData(dataBean);
    }

}
