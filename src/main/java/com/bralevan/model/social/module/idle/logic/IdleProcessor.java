/*
 * Turns successful JSON responses from the idle-goods requests into model objects and stores them
 * on the response for the caller. processBusiness runs with the finished request and its response,
 * checks the result code, then branches on the request's action id from IdleRequestSetting. The
 * list, single-item and detail branches build IdleVo values. The unit, type, market and dictionary
 * branches build flat lists of small entries. List items whose type and goodsId appear in the
 * stored uninterested list are dropped before the page is returned, and a non-zero result code
 * means no branch runs.
 */
package com.bralevan.model.social.module.idle.logic;

import android.text.TextUtils;

import com.bralevan.model.base.preferences.UgcUninterestedPreferences;
import com.bralevan.model.common.BaseHttpProcessor;
import com.bralevan.model.common.model.UserInfo;
import com.bralevan.model.social.base.model.AddTypeDialogInfo;
import com.bralevan.model.social.base.model.ItemCommentInfo;
import com.bralevan.model.social.base.utils.TurnUtils;
import com.bralevan.model.social.module.idle.action.IdleRequestSetting;
import com.bralevan.model.social.module.idle.model.IdleGoodsTypeVo;
import com.bralevan.model.social.module.idle.model.IdleRentHistoryInfo;
import com.bralevan.model.social.module.idle.model.IdleRentUnit;
import com.bralevan.model.social.module.idle.model.IdleTypeInfo;
import com.bralevan.model.social.module.idle.model.IdleVo;
import com.bralevan.model.social.module.idle.model.IdleVoListInfo;
import com.framework.lib.net.BaseRequestBuilder;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * desc：闲置相关数据处理
 */
public class IdleProcessor extends BaseHttpProcessor{

    private static final String TAG = "IdleProcessor";

    public IdleProcessor() {
    }

    /**
     * Synchronized accessor that passes IdleProcessor.class to the base class lookup and casts
     * what comes back.
     */
    public static synchronized IdleProcessor getInstance() {
        return (IdleProcessor) getInstance(IdleProcessor.class);
    }

    /**
     * Links this processor to IdleRequestSetting, whose action id constants are the ones compared
     * in processBusiness.
     */
    @Override
    protected Class<? extends BaseRequestBuilder> bindRequestSetting() {
        return IdleRequestSetting.class;
    }

    @Override
    protected void processBusiness(IRequest iRequest, IResponse iResponse) {
        // Only a result code of 0 is parsed; for any other code no branch runs and no result data
        // is set here.
        if (iResponse.getResultCode() == 0) {
            JSONObject originalData = (JSONObject) iResponse.getNetOriginalData();

            // The uninterested list is read once per successful response, before the branch is
            // known, but only the list branch below uses it.
            String noLikeIdle = UgcUninterestedPreferences.getInstance().getUninterestedList();

            // Each branch matches one action id; an id that matches none of them sets no result
            // data.
            if (iRequest.getActionId() == IdleRequestSetting.IDEL_LIST) {

                JSONObject objData = originalData.optJSONObject("data");

                IdleVoListInfo idleVoListInfo = new IdleVoListInfo();
                // Missing paging fields fall back to page 1 and to zero for limit, page count and
                // total size, so a bare data object still yields a first page.
                idleVoListInfo.pageNo = objData.optInt("pageNo", 1);
                idleVoListInfo.pageLimit = objData.optInt("pageLimit", 0);
                idleVoListInfo.totalPage = objData.optInt("totalPage", 0);
                idleVoListInfo.totalSize = objData.optInt("totalSize", 0);

                JSONArray goodList = objData.optJSONArray("goodList");

                IdleVo idleVo;
                List<IdleVo> idleList = new ArrayList<IdleVo>();
                // A missing or empty goodList still produces an empty, non-null idleList.
                if (goodList != null && goodList.length() > 0) {
                    JSONObject goodJSONObject;
                    for (int i = 0; i < goodList.length(); ++i) {
                        goodJSONObject = (JSONObject)goodList.opt(i);
                        idleVo = parseIdle(goodJSONObject);
                        // The key is the mapped object type, a slash, the goodsId and a trailing
                        // comma, matched as a substring of the stored list. For example, with a
                        // stored list "T/42,", an item mapped to T with goodsId 42 is skipped.
                        // GoodsId 4 builds "T/4,", which is not found, so the comma stops shorter
                        // ids from matching longer ones. Filtering happens after parsing, so
                        // idleList can hold fewer items than pageLimit while totalSize is taken
                        // from the server unchanged.
                        if (!noLikeIdle.contains(TurnUtils.idleType2ObjectType(idleVo.type) + "/" + idleVo.goodsId + ",")) {
                            idleList.add(idleVo);
                        }
                    }
                }
                idleVoListInfo.idleList = idleList;

                iResponse.setResultData(idleVoListInfo);
            } else if (iRequest.getActionId() == IdleRequestSetting.IDLE_DETAIL) {
                // Maps the same fields as parseIdle, inline, but leaves comment null. No
                // uninterested filter applies to a single item. Fields read with optInt and no
                // fallback become 0 when absent.
                JSONObject objData = originalData.optJSONObject("data");
                IdleVo idleVo = new IdleVo();
                idleVo.goodsId = objData.optInt("goodsId");
                idleVo.title = objData.optString("title", "");
                idleVo.type = objData.optString("type", "");
                idleVo.img = objData.optString("img", "");
                idleVo.exp = objData.optString("exp", "");
                idleVo.status = objData.optInt("status");
                idleVo.userName = objData.optString("userName", "");
                idleVo.userIcon = objData.optString("userIcon","");
                idleVo.isAuth = objData.optString("isAuth","");
                idleVo.communityName = objData.optString("communityName","");
                idleVo.createTime = objData.optString("createTime","");
                idleVo.marketPrice = objData.optString("marketPrice","");
                idleVo.salePrice = objData.optString("salePrice","");
                idleVo.rent = objData.optString("rent","");
                idleVo.rentUnit = objData.optString("rentUnit","");
                idleVo.unitName = objData.optString("unitName","");
                idleVo.deposit = objData.optString("deposit","");
                idleVo.depositSign = objData.optString("depositSign","");
                idleVo.cityName = objData.optString("cityName","");
                idleVo.attenCount = objData.optInt("attenCount");
                idleVo.commentCount = objData.optInt("commentCount");
                idleVo.userId = objData.optInt("userId");
                idleVo.isLike = objData.optInt("isLike");
                idleVo.classId = objData.optString("classId","");
                idleVo.className = objData.optString("className","");
                idleVo.changeCode = objData.optString("changeCode", "");
                idleVo.changeStatus = objData.optString("changeStatus","");
                idleVo.updateTime = objData.optString("updateTime","");
                idleVo.sex = objData.optString("sex","");
                iResponse.setResultData(idleVo);
            } else if (iRequest.getActionId() == IdleRequestSetting.LOAD_IDLE_UNIT) {
                JSONObject objData = originalData.optJSONObject("data");
                // If "result" is absent, the result data is an empty list. Otherwise each entry
                // becomes an IdleRentUnit with dictionaryId 0 and empty strings for any missing
                // field.
                JSONArray resultData = objData.optJSONArray("result");

                List<IdleRentUnit> dataList = new ArrayList<IdleRentUnit>();
                if (resultData != null) {
                    JSONObject item;
                    for (int i = 0; i < resultData.length(); ++i) {
                        item = resultData.optJSONObject(i);
                        IdleRentUnit removeCaseUnit = new IdleRentUnit();
                        removeCaseUnit.dictionaryId = item.optInt("dictionaryId");
                        removeCaseUnit.name = item.optString("name", "");
                        removeCaseUnit.value = item.optString("value", "");
                        dataList.add(removeCaseUnit);
                    }
                }

                iResponse.setResultData(dataList);
            } else if (iRequest.getActionId() == IdleRequestSetting.LOAD_IDLE_TYPE) {
                List<IdleGoodsTypeVo> localTypeList = new ArrayList<IdleGoodsTypeVo>();
                // In this branch "data" is itself the array of types, not an object that wraps
                // one. isSelect on each entry stays false for the caller to set.
                JSONArray objData = originalData.optJSONArray("data");
                JSONObject typeObject =null;
                IdleGoodsTypeVo goodsTypeVo;
                for (int i=0 ; i < objData.length(); ++i) {
                    typeObject = objData.optJSONObject(i);
                    goodsTypeVo = new IdleGoodsTypeVo();
                    goodsTypeVo.typeName = typeObject.optString("typeName", "");
                    goodsTypeVo.typeId = typeObject.optString("typeId","");
                    goodsTypeVo.parentId = typeObject.optString("parentId","");
                    goodsTypeVo.seq = typeObject.optString("seq","");
                    goodsTypeVo.memo = typeObject.optString("memo","");

                    localTypeList.add(goodsTypeVo);
                }
                iResponse.setResultData(localTypeList);
            } else if (iRequest.getActionId() == IdleRequestSetting.ADD_IDLE_TYPE) {
                // The dictionary and market branches are handed to helpers that set result data
                // only when their array is present and non-empty.
                parseIdleType(iRequest, originalData, iResponse);
            } else if (iRequest.getActionId() == IdleRequestSetting.IDLE_TYPE_LIST) {
                parsedIdleTypeList(iRequest, originalData, iResponse);
            } else if (iRequest.getActionId() == IdleRequestSetting.IDLE_SINGLE_DATA) {
                // A missing data object leaves no result set; otherwise the item is parsed with
                // parseIdle, comments included.
                JSONObject objData = originalData.optJSONObject("data");
                if (objData != null) {
                    iResponse.setResultData(parseIdle(objData));
                }
            }
        }

    }

    /**
     * Builds the market filter list from data.marketList. The result starts with an extra entry
     * that has an empty marketId and a fixed label, followed by the server's markets in order, so
     * three markets give four entries. When marketList is missing or empty, nothing is set.
     */
    private void parsedIdleTypeList(IRequest request, JSONObject originalData, IResponse response) {
        if (response.getResultCode() == 0 &&
                originalData != null && originalData.has("data")) {
            JSONObject objData = originalData.optJSONObject("data");

            JSONArray goodList = objData.optJSONArray("marketList");

            if (goodList != null && goodList.length() > 0) {
                JSONObject listObj = null;
                IdleTypeInfo typeInfo;
                List<IdleTypeInfo> dataList = new ArrayList<IdleTypeInfo>();

                typeInfo = new IdleTypeInfo();
                typeInfo.marketId = "";
                typeInfo.marketName = "全部";
                dataList.add(typeInfo);

                for (int i = 0; i < goodList.length(); ++i) {

                    listObj = goodList.optJSONObject(i);
                    typeInfo = new IdleTypeInfo();
                    typeInfo.marketId = listObj.optString("marketId", "");
                    typeInfo.marketName = listObj.optString("marketName", "");
                    dataList.add(typeInfo);
                }
                response.setResultData(dataList);
            }
        }
    }

    /**
     * Maps each object in data.result to an AddTypeDialogInfo, with 0 as the fallback for numeric
     * fields and an empty string for text fields. Each missing level ends without setting result
     * data: no data, no result, or an empty array. So in those cases the caller gets no list at
     * all rather than an empty one.
     */
    private void parseIdleType(IRequest request, JSONObject originalData, IResponse response) {
        if (originalData != null && originalData.has("data")) {
            JSONObject dataObject = originalData.optJSONObject("data");
            if (dataObject != null && dataObject.has("result")) {
                JSONArray result = dataObject.optJSONArray("result");
                if (result != null && result.length() > 0) {
                    JSONObject item = null;
                    List<AddTypeDialogInfo> dataList = new ArrayList<AddTypeDialogInfo>();
                    for (int i = 0; i < result.length(); ++i) {
                        AddTypeDialogInfo typeInfo = new AddTypeDialogInfo();
                        item = result.optJSONObject(i);
                        typeInfo.dictionaryId = item.optInt("dictionaryId", 0);
                        typeInfo.dicId =  item.optInt("dicId");
                        typeInfo.code = item.optString("code", "");
                        typeInfo.name = item.optString("name", "");
                        typeInfo.value = item.optString("value", "");
                        typeInfo.orderNo = item.optInt("orderNo", 0);
                        typeInfo.type = item.optString("type", "");
                        typeInfo.status = item.optString("status", "");
                        typeInfo.remark = item.optString("remark", "");
                        typeInfo.createTime = item.optString("createTime", "");
                        typeInfo.updateTime = item.optString("updateTime", "");
                        dataList.add(typeInfo);
                    }
                    response.setResultData(dataList);
                }
            }
        }
    }

    private void parsedHistoryItemData(JSONObject item,IdleRentHistoryInfo info,SimpleDateFormat format){
        info.orderId = item.optString("orderId");
        info.userName = item.optString("userName");
        info.userId = item.optString("userId");
        info.createDate = item.optString("createDate");
        info.orderDate = item.optString("orderDate");
        info.returnDate = item.optString("returnDate");

        // 时间转化
        info.createDate = TextUtils.isEmpty(info.createDate)?"":format.format(new Date(Long.valueOf(info.createDate)));
        info.orderDate = TextUtils.isEmpty(info.orderDate)?"":format.format(new Date(Long.valueOf(info.orderDate)));
        info.returnDate = TextUtils.isEmpty(info.returnDate)?"":format.format(new Date(Long.valueOf(info.returnDate)));

        info.status = item.optInt("status");
    }

    /**
     * Builds one IdleVo from an item object. Every string field falls back to an empty string and
     * every int to 0, so only comment and userLevel can be left null. Used both for list items and
     * for the single-item request.
     */
    private IdleVo parseIdle(JSONObject objData) {
        ArrayList<ItemCommentInfo> commentList = null;
        JSONObject commentObject = null;
        IdleVo idleVo = new IdleVo();
        idleVo.goodsId = objData.optInt("goodsId");
        idleVo.title = objData.optString("title", "");
        idleVo.type = objData.optString("type", "");
        idleVo.img = objData.optString("img", "");
        idleVo.exp = objData.optString("exp", "");
        idleVo.status = objData.optInt("status");
        idleVo.userName = objData.optString("userName", "");
        idleVo.userIcon = objData.optString("userIcon","");
        idleVo.isAuth = objData.optString("isAuth","");
        idleVo.communityName = objData.optString("communityName","");
        idleVo.createTime = objData.optString("createTime","");
        idleVo.marketPrice = objData.optString("marketPrice","");
        idleVo.salePrice = objData.optString("salePrice","");
        idleVo.rent = objData.optString("rent","");
        idleVo.rentUnit = objData.optString("rentUnit","");
        idleVo.unitName = objData.optString("unitName","");
        idleVo.deposit = objData.optString("deposit","");
        idleVo.depositSign = objData.optString("depositSign","");
        idleVo.cityName = objData.optString("cityName","");
        idleVo.attenCount = objData.optInt("attenCount");
        idleVo.commentCount = objData.optInt("commentCount");
        idleVo.userId = objData.optInt("userId");
        idleVo.isLike = objData.optInt("isLike");
        idleVo.changeCode = objData.optString("changeCode", "");
        idleVo.changeStatus = objData.optString("changeStatus","");
        idleVo.updateTime = objData.optString("updateTime","");
        idleVo.sex = objData.optString("sex","");
        idleVo.classId = objData.optString("classId","");
        idleVo.className = objData.optString("className","");

        // Comments are read only when a non-empty "comment" array is present; otherwise comment
        // stays null. A comment without a "user" object keeps only its content, and its user stays
        // null.
        if (objData.has("comment")) {
            JSONArray commentArray = objData.optJSONArray("comment");
            if (commentArray != null && commentArray.length() > 0) {
                for (int i = 0; i < commentArray.length(); ++i) {
                    commentList = new ArrayList<ItemCommentInfo>();
                    for (int j = 0; j < commentArray.length(); ++j) {
                        commentObject = commentArray.optJSONObject(j);
                        ItemCommentInfo info = new ItemCommentInfo();
                        info.content = commentObject.optString("content", "");
                        // The JSON key "icon" is stored in ico, and "isAuth" is read as an int
                        // into authType, while IdleVo itself keeps isAuth as a string.
                        if (commentObject.has("user")) {
                            JSONObject userObject = commentObject.optJSONObject("user");
                            UserInfo caseUser = new UserInfo();
                            caseUser.userId = userObject.optString("userId", "");
                            caseUser.sex = userObject.optString("sex", "");
                            caseUser.nickName = userObject.optString("nickName", "");
                            caseUser.ico = userObject.optString("icon", "");
                            caseUser.authType = userObject.optInt("isAuth");
                            info.user = caseUser;
                        }
                        commentList.add(info);
                    }
                }
                idleVo.comment = commentList;
            }
        }

        return idleVo;
    }
}
