/*
 * Produces results for the three PageType actions. A local request reads pages for a category from
 * PageDbAdapter. A page-list reply is parsed into PageBean objects that are written to the
 * database and also returned. An id-list reply is joined into one comma-separated string.
 * processBusiness picks the path by action id. The network parsers act only on result code 0 with
 * a "data" key.
 */
package com.bralevan.model.services.page.logic;

import com.bralevan.model.common.BaseHttpProcessor;
import com.bralevan.model.services.page.action.PageType;
import com.bralevan.model.services.page.model.PageBean;
import com.bralevan.model.services.page.provider.PageDbAdapter;
import com.framework.lib.net.BaseRequestBuilder;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 特惠页数据解析类
 */
public class PageProcessor extends BaseHttpProcessor {
    private static final String TAG = "PageProcessor";

    /**
     * Casts the base class's lookup for PageProcessor.class; PageImp uses it for every request.
     */
    public static PageProcessor getInstance() {
        return (PageProcessor) getInstance(PageProcessor.class);
    }

    @Override
    protected Class<? extends BaseRequestBuilder> bindRequestSetting() {
        return PageType.class;
    }

    @Override
    protected void processBusiness(IRequest request, com.framework.lib.net.model.IResponse response) {
        // An action id other than these three leaves the response as it is.
        int actionId = request.getActionId();
        if (actionId == PageType.GET_DB_PAGE_LIST) {
            getDBPages(request, response);
        } else if (actionId == PageType.PAGE_LIST) {
            parsePageList(request, response);
        } else if (actionId == PageType.PAGE_IDS) {//获取特惠页面列表Id
            parsedIdListData(response);
        }
    }

    public void getDBPages(IRequest request, IResponse response) {
        // No server reply supplies a code here, so success is set before the query runs.
        response.setResultCode(0);
        ArrayList<PageBean> result = new ArrayList<PageBean>();
        // The request data must be a String, as refreshDBPageList passes; anything else fails the
        // cast.
        String categoryId = (String) request.getRequestData();
        PageDbAdapter localDbAdapter = PageDbAdapter.getInstance();
        // The cast needs queryPagesList to return an ArrayList at runtime; the list made just
        // above is replaced.
        result = (ArrayList<PageBean>) localDbAdapter.queryPagesList(categoryId);
        response.setResultData(result);

    }

    /**
     * 解析特惠页列表数据
     */
    private void parsePageList(IRequest request, IResponse response) {
        JSONObject responseData = (JSONObject) response.getNetOriginalData();
        if (response.getResultCode() == 0 && responseData != null && responseData.has("data")) {
            PageDbAdapter pageDbAdapter = PageDbAdapter.getInstance();
            JSONObject dataObj = responseData.optJSONObject("data");
            // The pages sit one level deeper, under data.data, as in {"data":{"data":[...]}}.
            JSONArray dataArr = dataObj.optJSONArray("data");
            if (dataArr != null) {
                // deletePages runs only when the array exists and before any insert; a missing
                // array leaves the stored rows alone, while an empty one calls deletePages and
                // inserts nothing.
                pageDbAdapter.deletePages();
                List<PageBean> pages = new ArrayList<>();
                PageBean pageBean;
                for (int i = 0; i < dataArr.length(); i++) {
                    pageBean = fillData(dataArr.optJSONObject(i));
                    // Each bean is stored and also returned, so the database rows and the
                    // handler's list come from the same objects in server order.
                    pageDbAdapter.insertPages(pageBean);
                    pages.add(pageBean);
                }
                response.setResultData(pages);
            }
        }
    }

    /**
     * 解析特惠页面Id列表
     */
    private void parsedIdListData(IResponse resp) {
        JSONObject responseData = (JSONObject) resp.getNetOriginalData();
        if (resp.getResultCode() == 0 && responseData != null && responseData.has("data")) {

            // Here "data" is itself the array, unlike in parsePageList.
            JSONArray dataArr = responseData.optJSONArray("data");
            if (dataArr != null && dataArr.length() > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                // Commas go between items only, so [{"id":"3"},{"id":"7"}] gives "3,7"; a missing
                // "id" gives an empty slot, as in "3,,7".
                for (int i = 0; i < dataArr.length(); i++) {
                    String id = dataArr.optJSONObject(i).optString("id");
                    stringBuilder.append(id);
                    if (i < dataArr.length() - 1) {
                        stringBuilder.append(",");
                    }
                }
                // An empty or missing array leaves the result data unset.
                resp.setResultData(stringBuilder.toString());
            }
        }

    }

    /**
     * 填充数据
     */
    private PageBean fillData(JSONObject respObj) {
        // Each key is read only if present. A value that getInt or getString can't convert throws
        // JSONException, which is caught, so that field keeps the PageBean default and the other
        // fields are still filled.
        PageBean bean = new PageBean();
        /******************** 获取基础字段信息 *********************/
        if (respObj.has("convenientId")) {
            try {
                bean.convenientId = respObj.getInt("convenientId");
            } catch (JSONException e) {
            }
        }
        if (respObj.has("name")) {
            try {
                bean.name = respObj.getString("name");
            } catch (JSONException e) {
            }
        }

        if (respObj.has("address")) {
            try {
                bean.address = respObj.getString("address");
            } catch (JSONException e) {
            }
        }

        if (respObj.has("categoryName")) {
            try {
                bean.categoryName = respObj.getString("categoryName");
            } catch (JSONException e) {
            }
        }

        if (respObj.has("isNormal")) {
            try {
                // The JSON key isNormal is stored in isCommonUse.
                bean.isCommonUse = respObj.getInt("isNormal");
            } catch (JSONException e) {
            }
        }

        if (respObj.has("tel")) {
            try {
                bean.tel = respObj.getString("tel");
            } catch (JSONException e) {
            }
        }

        if (respObj.has("category")) {
            try {
                bean.category = respObj.getInt("category");
            } catch (JSONException e) {
            }
        }

        if (respObj.has("version")) {
            try {
                bean.version = respObj.getInt("version");
            } catch (JSONException e) {
            }
        }

        // A bean is returned even when every key is missing, with all fields at their defaults.
        return bean;
    }
}
