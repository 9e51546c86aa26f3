/*
 * Turns the JSON responses of the order API into model objects and stores them as the response's
 * result data. processBusiness reads the request's action id and sends the response to one parse
 * method; each method reads the raw body only when it is a JSONObject, and most also need result
 * code 0. A parser builds its model from the "data" node and then calls setResultData. When a
 * check fails, or an array is empty, the parser returns without setting a result, so callers must
 * handle a missing result. One shared instance comes from getInstance.
 */
package com.bralevan.service.module.service.processor;

import com.bralevan.base.utils.DateFormatter;
import com.bralevan.model.common.BaseHttpProcessor;
import com.bralevan.service.module.service.api.OrderApiRequest;
import com.bralevan.service.module.service.model.BusiTypeV2;
import com.bralevan.service.module.service.model.BusinessHandlingInfo;
import com.bralevan.service.module.service.model.BusinessHandlingList;
import com.bralevan.service.module.service.model.DictInfo;
import com.bralevan.service.module.service.model.MaterielsInfoV2;
import com.bralevan.service.module.service.model.OrderBaseInfoV2;
import com.bralevan.service.module.service.model.OrderTrackInfoNew;
import com.bralevan.service.module.service.model.PaginatorInfo;
import com.bralevan.service.module.service.model.PayServicesInfoV2;
import com.bralevan.service.module.service.model.ServiceHistoryInfo;
import com.bralevan.service.module.service.model.ServiceHistoryListV2;
import com.bralevan.service.module.service.model.ServiceOrderFeeInfoV2;
import com.bralevan.service.module.service.model.SuperServiceTemplateV2;
import com.bralevan.service.module.service.model.Track;
import com.bralevan.service.module.service.model.WarpOrderActionFromInfoV2;
import com.framework.lib.net.BaseRequestBuilder;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.template.copy.TemplateViewParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 服务单业务处理器
 */
public class ServiceOrderProcessorV2 extends BaseHttpProcessor {

    private static final String TAG = "ServiceOrderProcessorV2";
    /**
     * Marked volatile so that a thread reading the field outside the lock in getInstance never
     * sees a half-built instance.
     */
    private volatile static ServiceOrderProcessorV2 instance;

    /**
     * Lazy singleton using double-checked locking: the first check skips the lock once the
     * instance exists, and the check inside the lock stops two threads that both saw null from
     * each creating an instance.
     */
    public static ServiceOrderProcessorV2 getInstance() {
        if (instance == null) {
            synchronized (ServiceOrderProcessorV2.class) {
                if (instance == null) {
                    instance = new ServiceOrderProcessorV2();
                }
            }
        }
        return instance;
    }

    /**
     * Names OrderApiRequest as the request builder type, and processBusiness compares action ids
     * against that class's constants.
     */
    @Override
    protected Class<? extends BaseRequestBuilder> bindRequestSetting() {
        return OrderApiRequest.class;
    }

    /**
     * Picks one parser by action id. The branches for SERVICE_LIST, CUST_HISTORY_ORDERS,
     * PAY_DETAIL, BUS_ORDER_LIST, ORDER_BASE_INFO and TRACK_LIST take only the response, while
     * BESPEAK_OPTION and ACTION_FORMS also pass the request. SUBMIT_ORDER, and any id not matched
     * here, leave the result data untouched.
     */
    @Override
    protected void processBusiness(IRequest request, IResponse response) {
        int actionId = request.getActionId();

        if (actionId == OrderApiRequest.SERVICE_LIST) {
            // 解析模板生成的模板定义列表
            parseTemplateList(response);
        } else if (actionId == OrderApiRequest.CUST_HISTORY_ORDERS) {
            parseServiceHistory(response);
        } else if (actionId == OrderApiRequest.ORDER_DETAIL) {
            // 解析模板定义列表
            if (response.getNetOriginalData() instanceof JSONObject) {
                JSONObject body = (JSONObject)response.getNetOriginalData();
                JSONArray dataJson = body.optJSONArray("data");
                response.setResultData(TemplateViewParser.parseViewInfos(dataJson));
            }
        } else if (actionId == OrderApiRequest.BESPEAK_OPTION) {
            // 解析状态字典信息
            parseDictList(request, response);
        } else if (actionId == OrderApiRequest.SERVICE_FORM_LIST) {
            // Parses the same way as ORDER_DETAIL, with the same missing result-code check.
            if (response.getNetOriginalData() instanceof JSONObject) {
                JSONObject body = (JSONObject)response.getNetOriginalData();
                JSONArray dataJson = body.optJSONArray("data");
                response.setResultData(TemplateViewParser.parseViewInfos(dataJson));
            }
        } else if (actionId == OrderApiRequest.ACTION_FORMS) {
            // 解析追踪流动操作
            parseTrackActions(request, response);
        } else if (actionId == OrderApiRequest.SUBMIT_ORDER) {
            // 基础参数值无需额外解析
        } else if (actionId == OrderApiRequest.PAY_DETAIL) {
            parseFeeInfo(response); // 费用结算信息
        } else if (actionId == OrderApiRequest.BUS_ORDER_LIST) {
            parseHandlingList(response); // 更多业务受理列表
        } else if (actionId == OrderApiRequest.ORDER_BASE_INFO) {
            parseOrderBase(response);
        } else if (actionId == OrderApiRequest.TRACK_LIST) {
            parseTrackList(response);
        }
    }

    /**
     * 更多业务单列表
     */
    private void parseHandlingList(final IResponse resultService) {
        // Expects a body of the form data: { resultList: [...], paginator: {...} }. The paginator
        // is read without a null check, but resultList may be absent or empty.
        if (resultService.getResultCode() == 0 && resultService.getNetOriginalData() instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject)resultService.getNetOriginalData();
            if (jsonObject.has("data")) {
                JSONObject data = jsonObject.optJSONObject("data");
                JSONArray jsonList = data.optJSONArray("resultList");
                JSONObject paginator = data.optJSONObject("paginator");
                BusinessHandlingList handlingList = new BusinessHandlingList();
                PaginatorInfo paginatorInfo = new PaginatorInfo();
                // The page fields stay strings as sent: a numeric pageNo of 2 becomes "2", and a
                // missing key becomes "".
                paginatorInfo.pageLength = paginator.optString("pageLength");
                paginatorInfo.pageNo = paginator.optString("pageNo");
                paginatorInfo.totalCount = paginator.optString("totalCount");
                handlingList.mPaginatorInfo = paginatorInfo;
                // An empty or missing resultList still produces a list object with pagination and
                // no items, so the caller gets a result either way.
                if (null != jsonList && jsonList.length() > 0) {
                    for (int i = 0; i < jsonList.length(); i++) {
                        JSONObject itemJson = jsonList.optJSONObject(i);
                        BusinessHandlingInfo businessHandlingInfo = new BusinessHandlingInfo();
                        // The explicit "" fallback means a missing key gives an empty string
                        // rather than null.
                        businessHandlingInfo.busOrderId = itemJson.optString("busOrderId", "");
                        businessHandlingInfo.crtTime = itemJson.optString("crtTime", "");
                        businessHandlingInfo.serviceId = itemJson.optString("serviceId", "");
                        businessHandlingInfo.serviceName = itemJson.optString("serviceName", "");
                        businessHandlingInfo.status = itemJson.optString("status", "");
                        businessHandlingInfo.statusName = itemJson.optString("statusName", "");
                        businessHandlingInfo.userName = itemJson.optString("userName", "");
                        handlingList.mAceneServiceInfos.add(businessHandlingInfo);
                    }
                }
                resultService.setResultData(handlingList);
            }
        }
    }

    /**
     * 模板
     */
    private void parseTemplateList(final IResponse resultService) {
        // Expects "data" to be an array of template objects. Each object becomes a
        // SuperServiceTemplateV2, and its optional "busiType" array fills that template's
        // busiTypeV2List.
        if (resultService.getResultCode() == 0 && resultService.getNetOriginalData() instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject)resultService.getNetOriginalData();
            if (jsonObject.has("data")) {
                JSONArray jsonArray = jsonObject.optJSONArray("data");
                // With a missing or empty data array no list is created and the result data is not
                // set, so a caller cannot tell "no templates" apart from a failed parse.
                if (null != jsonArray && jsonArray.length() > 0) {
                    List<SuperServiceTemplateV2> superServiceTemplateV2s = new ArrayList<SuperServiceTemplateV2>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject templateJson = jsonArray.optJSONObject(i);
                        SuperServiceTemplateV2 superServiceTemplateV2 = new SuperServiceTemplateV2();
                        superServiceTemplateV2.aliasIcon = templateJson.optString("aliasIcon");
                        superServiceTemplateV2.aliasName = templateJson.optString("aliasName");
                        superServiceTemplateV2.isBespeak = templateJson.optString("isBespeak");
                        superServiceTemplateV2.templateDifId = templateJson.optString("templateDifId");
                        superServiceTemplateV2.templateId = templateJson.optString("templateId");
                        superServiceTemplateV2.templateInstId = templateJson.optString("templateInstId");
                        superServiceTemplateV2.templateName = templateJson.optString("templateName");
                        superServiceTemplateV2.categoryId = templateJson.optString("categoryId");
                        // Each busiType entry is appended in array order to the list already held
                        // by the new template, and a template with no busiType array keeps that
                        // list empty.
                        JSONArray busiTypeArray = templateJson.optJSONArray("busiType");
                        if (null != busiTypeArray && busiTypeArray.length() > 0) {
                            for (int k = 0; k < busiTypeArray.length(); k++) {
                                JSONObject j = busiTypeArray.optJSONObject(k);
                                BusiTypeV2 busiType = new BusiTypeV2();
                                busiType.busiTypeId = j.optString("busiTypeId");
                                busiType.busiName = j.optString("busiName");
                                busiType.busiCode = j.optString("busiCode");
                                superServiceTemplateV2.busiTypeV2List.add(busiType);
                            }
                        }
                        superServiceTemplateV2s.add(superServiceTemplateV2);
                    }
                    resultService.setResultData(superServiceTemplateV2s);
                }
            }
        }
    }

    /**
     * 服务历史
     */
    private void parseServiceHistory(final IResponse resultService) {
        // Has the same shape as parseHandlingList: data holds resultList and paginator. Each
        // history entry copies its string fields one for one into a ServiceHistoryInfo, including
        // the key spelled "chanel".
        if (resultService.getResultCode() == 0 && resultService.getNetOriginalData() instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject)resultService.getNetOriginalData();
            if (jsonObject.has("data")) {
                JSONObject data = jsonObject.optJSONObject("data");
                JSONArray jsonList = data.optJSONArray("resultList");
                JSONObject paginator = data.optJSONObject("paginator");
                ServiceHistoryListV2 mServiceHistoryListV2 = new ServiceHistoryListV2();
                PaginatorInfo paginatorInfo = new PaginatorInfo();
                paginatorInfo.pageLength = paginator.optString("pageLength");
                paginatorInfo.pageNo = paginator.optString("pageNo");
                paginatorInfo.totalCount = paginator.optString("totalCount");
                mServiceHistoryListV2.mPaginatorInfo = paginatorInfo;
                // When resultList is empty the history wrapper is still returned, carrying only
                // its paginator.
                if (null != jsonList && jsonList.length() > 0) {
                    for (int i = 0; i < jsonList.length(); i++) {
                        JSONObject itemJson = jsonList.optJSONObject(i);
                        ServiceHistoryInfo serviceHistoryInfo = new ServiceHistoryInfo();
                        serviceHistoryInfo.busiTypeName = itemJson.optString("busiTypeName");
                        serviceHistoryInfo.categoryId = itemJson.optString("categoryId");
                        serviceHistoryInfo.chanel = itemJson.optString("chanel");
                        serviceHistoryInfo.contactName = itemJson.optString("contactName");
                        serviceHistoryInfo.createTime = itemJson.optString("createTime");
                        serviceHistoryInfo.evalue = itemJson.optString("evalue");
                        serviceHistoryInfo.houseInfo = itemJson.optString("houseInfo");
                        serviceHistoryInfo.organId = itemJson.optString("organId");
                        serviceHistoryInfo.organName = itemJson.optString("organName");
                        serviceHistoryInfo.remark = itemJson.optString("remark");
                        serviceHistoryInfo.resultCode = itemJson.optString("resultCode");
                        serviceHistoryInfo.serviceOrderId = itemJson.optString("serviceOrderId");
                        serviceHistoryInfo.templateInstName = itemJson.optString("templateInstName");
                        serviceHistoryInfo.templateName = itemJson.optString("templateName");
                        serviceHistoryInfo.trackId = itemJson.optString("trackId");
                        serviceHistoryInfo.resultName = itemJson.optString("resultName");
                        mServiceHistoryListV2.mServiceHistoryInfos.add(serviceHistoryInfo);
                    }
                }
                resultService.setResultData(mServiceHistoryListV2);
            }
        }
    }

    /**
     * 数据字典
     */
    private void parseDictList(IRequest request, IResponse response) {
        // Expects "data" to be an array of dictionary entries and produces one DictInfo per entry,
        // kept in order.
        if (response.getResultCode() == 0 && response.getNetOriginalData() instanceof JSONObject) {
            JSONObject json = (JSONObject)response.getNetOriginalData();
            JSONArray jsonArray = json.optJSONArray("data");
            if (null != jsonArray && jsonArray.length() > 0) {
                List<DictInfo> dictInfos = new ArrayList<DictInfo>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject d = jsonArray.optJSONObject(i);
                    DictInfo dictInfo = new DictInfo();
                    dictInfo.name = d.optString("name", "");
                    // The JSON key "value" is stored in the code field, so anything reading
                    // DictInfo.code is reading the server's value.
                    dictInfo.code = d.optString("value", "");
                    // The bespeak bounds are read as longs and default to 0 when missing or not
                    // numeric: an entry with no bespeakStart gets 0 there.
                    dictInfo.bespeakStart = d.optLong("bespeakStart", 0);
                    dictInfo.bespeakEnd = d.optLong("bespeakEnd", 0);
                    dictInfos.add(dictInfo);
                }
                // The list is set only when at least one entry exists, and an empty array leaves
                // the result unset.
                response.setResultData(dictInfos);
            }
        }
    }

    /**
     * 流转节点
     */
    private void parseTrackActions(IRequest request, IResponse response) {
        // Expects data: { trackId, actionList: [...] } and maps each action to a
        // WarpOrderActionFromInfoV2, using "data" without a null check.
        if (response.getResultCode() == 0 && response.getNetOriginalData() instanceof JSONObject) {
            JSONObject json = (JSONObject)response.getNetOriginalData();
            JSONObject jsonObject = json.optJSONObject("data");
            JSONArray jsonArray = jsonObject.optJSONArray("actionList");
            // trackId is read once from the data object and copied onto every action, so all the
            // actions built from one response share it.
            String trackId = jsonObject.optString("trackId");
            if (null != jsonArray && jsonArray.length() > 0) {
                List<WarpOrderActionFromInfoV2> warpOrderActionFromInfoV2s = new ArrayList<WarpOrderActionFromInfoV2>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject a = jsonArray.optJSONObject(i);
                    WarpOrderActionFromInfoV2 warpOrderActionFromInfoV2 = new WarpOrderActionFromInfoV2();
                    warpOrderActionFromInfoV2.actionCode = a.optString("actionCode");
                    warpOrderActionFromInfoV2.actionName = a.optString("actionName");
                    // formList is kept as a string rather than parsed here, whatever JSON type it
                    // arrives as.
                    warpOrderActionFromInfoV2.templateFromList = a.optString("formList");
                    warpOrderActionFromInfoV2.trackId = trackId;
                    warpOrderActionFromInfoV2s.add(warpOrderActionFromInfoV2);
                }
                response.setResultData(warpOrderActionFromInfoV2s);
            }
        }
    }

    /**
     * 费用
     */
    private void parseFeeInfo(final IResponse resultService) {
        // Builds one ServiceOrderFeeInfoV2 from "data". It holds three summary fees, a flat list
        // of material lines taken from materiels[].goodsList[], and a flat list of service lines
        // taken from payServices[].serviceList[]. This result is set even when both arrays are
        // empty.
        if (resultService.getResultCode() == 0 && resultService.getNetOriginalData() instanceof JSONObject) {
            JSONObject wrapper = (JSONObject)resultService.getNetOriginalData();
            JSONObject jsonList = wrapper.optJSONObject("data");
            ServiceOrderFeeInfoV2 mOrderFeeInfoV2 = new ServiceOrderFeeInfoV2();
            // These two fees stay strings and default to "0" when absent, while totalFee just
            // below is a long that defaults to 0.
            mOrderFeeInfoV2.preferentialFee = jsonList.optString("preferentialFee", "0");
            mOrderFeeInfoV2.receivableFee = jsonList.optString("receivableFee", "0");
            mOrderFeeInfoV2.totalFee = jsonList.optLong("totalFee");

            JSONArray materiels = jsonList.optJSONArray("materiels");
            JSONArray payServices = jsonList.optJSONArray("payServices");
            // Flattens the two-level structure: the outer loop walks catalog groups and the inner
            // loop walks each group's goods, making one MaterielsInfoV2 per goods entry.
            if (null != materiels && 0 < materiels.length()) {
                for (int i = 0; i < materiels.length(); i++) {
                    JSONObject jo = materiels.optJSONObject(i);
                    JSONArray goodsList = jo.optJSONArray("goodsList");
                    if (null != goodsList && goodsList.length() > 0) {
                        for (int j = 0; j < goodsList.length(); j++) {
                            JSONObject json = goodsList.optJSONObject(j);
                            MaterielsInfoV2 materielsInfoV2 = new MaterielsInfoV2();
                            // catalogName and type come from the parent group (jo), not from the
                            // goods entry, so every item in one group repeats its group's values.
                            materielsInfoV2.catalogName = jo.optString("catalogName", "");
                            materielsInfoV2.type = jo.optInt("type");

                            materielsInfoV2.goodsBrand = json.optString("goodsBrand", "");
                            materielsInfoV2.goodsModel = json.optString("goodsModel", "");
                            materielsInfoV2.goodsName = json.optString("goodsName", "");
                            materielsInfoV2.price = json.optLong("price");
                            // A missing useCount gives 0, and a useCount that is present but not
                            // numeric also falls back to 0 through optDouble. The double is
                            // narrowed to float.
                            if (json.has("useCount")) {
                                materielsInfoV2.useCount = (float)json.optDouble("useCount", 0);
                            } else {
                                materielsInfoV2.useCount = 0f;
                            }
                            materielsInfoV2.unit = json.optString("unit", "");
                            materielsInfoV2.verificationType = json.optString("verificationType", "");
                            // When verificationType is exactly "1", the line total is forced to 0
                            // whatever its price and count.
                            boolean ziTi = "1".equals(materielsInfoV2.verificationType);
                            if (!ziTi) {
                                // The total is price times useCount divided by 100, computed in
                                // float; a zero product short-circuits to 0. Example: price 1250
                                // and useCount 2 give 2500, and 2500 / 100 = 25.0.
                                materielsInfoV2.totalPrice = materielsInfoV2.price * materielsInfoV2.useCount == 0 ? 0
                                        : ((materielsInfoV2.price * materielsInfoV2.useCount) / 100.0F);
                            } else {
                                materielsInfoV2.totalPrice = 0;
                            }
                            mOrderFeeInfoV2.materielsInfoV2.add(materielsInfoV2);
                        }
                    }
                }
            }

            // Flattens payServices the same way, making one PayServicesInfoV2 per serviceList
            // entry, with catalogName and type taken from the parent group.
            if (null != payServices && 0 < payServices.length()) {
                for (int i = 0; i < payServices.length(); i++) {
                    JSONObject jo = payServices.optJSONObject(i);

                    JSONArray serviceList = jo.optJSONArray("serviceList");
                    if (null != serviceList && serviceList.length() > 0) {
                        for (int j = 0; j < serviceList.length(); j++) {
                            JSONObject json = serviceList.optJSONObject(j);

                            PayServicesInfoV2 payServicesInfoV2 = new PayServicesInfoV2();
                            payServicesInfoV2.catalogName = jo.optString("catalogName", "");
                            payServicesInfoV2.type = jo.optInt("type");

                            payServicesInfoV2.serviceName = json.optString("serviceName");
                            payServicesInfoV2.price = json.optLong("price");
                            payServicesInfoV2.unit = json.optString("unit", "");
                            if (json.has("useCount")) {
                                payServicesInfoV2.useCount = (float)json.optDouble("useCount", 0);
                            } else {
                                payServicesInfoV2.useCount = 0f;
                            }
                            payServicesInfoV2.model = json.optString("model", "");
                            // Uses the same price × useCount / 100 rule as materials, but here no
                            // verificationType case forces the total to 0. Example: price 300 and
                            // useCount 1.5 give 450, so the total is 4.5.
                            payServicesInfoV2.totalPrice = payServicesInfoV2.price * payServicesInfoV2.useCount == 0 ? 0
                                    : ((payServicesInfoV2.price * payServicesInfoV2.useCount) / 100.0F);
                            mOrderFeeInfoV2.payServicesInfoV2.add(payServicesInfoV2);
                        }
                    }
                }
            }

            resultService.setResultData(mOrderFeeInfoV2);
        }
    }

    /**
     * 追踪信息
     */
    private void parseTrackList(final IResponse resultService) {
        // Expects "data" to be an array of track nodes. It filters out some nodes and wraps each
        // remaining one in a Track with its date and time preformatted. The try/catch means any
        // exception thrown while building the list is printed and leaves the result unset.
        if (resultService.getResultCode() == 0 && resultService.getNetOriginalData() instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject)resultService.getNetOriginalData();
            if (jsonObject.has("data")) {
                try {
                    JSONArray jsonList = jsonObject.optJSONArray("data");
                    if (null != jsonList && jsonList.length() > 0) {
                        // New formatters are made on each call, so none are shared between
                        // threads. They use the JVM default locale and time zone.
                        SimpleDateFormat simpleDateFormatHM = new SimpleDateFormat("HH:mm");
                        SimpleDateFormat simpleDateFormatMD = new SimpleDateFormat("MM-dd");
                        List<OrderTrackInfoNew> trackInfoNews = new ArrayList<OrderTrackInfoNew>();
                        if (jsonList != null && jsonList.length() > 0) {
                            for (int i = 0; i < jsonList.length(); i++) {
                                OrderTrackInfoNew trackInfo =
                                        OrderTrackInfoNew
                                                .fromJson(jsonList.optJSONObject(i));
                                // 过滤掉用户撤回节点和审核节点
                                if ((trackInfo != null
                                        && ("NODE_DS_RECALL").equals(trackInfo.trackCode)
                                        && ("2").equals(trackInfo.opUserType))
                                        || (trackInfo != null && ("NODE_DS_CHECK")
                                                .equals(trackInfo.trackCode))) {
                                } else {
                                    trackInfoNews.add(trackInfo);
                                }
                            }
                        }
                        // The second pass keeps the filtered order, so tracks come out in the same
                        // order as the server's array.
                        List<Track> tracks = new ArrayList<Track>();
                        for (int i = 0; i < trackInfoNews.size(); i++) {
                            OrderTrackInfoNew trackInfoNew = trackInfoNews.get(i);

                            Track track = new Track();
                            track.trackGroupType = "track";
                            track.trackType = trackInfoNew.trackCode;
                            track.trackTypeName = trackInfoNew.trackName;
                            track.trackTime = trackInfoNew.createDate;
                            // createDate must be a numeric string of epoch milliseconds. For
                            // example, a value whose instant is 14:05 local time on 3 March gives
                            // "03-03" here and "14:05" below; a non-numeric value throws and lands
                            // in the catch.
                            track.trackTimeDays =
                                    simpleDateFormatMD.format(new Date(Long
                                            .valueOf(trackInfoNew.createDate)));
                            track.trackTimeMinutes =
                                    simpleDateFormatHM.format(new Date(Long
                                            .valueOf(trackInfoNew.createDate)));
                            track.trackInfoNew = trackInfoNew;
                            tracks.add(track);

                            // Every track is first given a connecting line, and after the loop
                            // only the last track has its line cleared.
                            track.hasLine = 1;
                        }

                        // 最后一个节点不画连接线
                        tracks.get(tracks.size() - 1).hasLine = 0;
                        resultService.setResultData(tracks);
                    }
                } catch (Exception e) {
                    // The error is only printed, so the response keeps whatever result data it had
                    // before.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Maps the "data" object of the order base-info response onto one OrderBaseInfoV2, and sets it
     * only when the result code is 0 and "data" exists.
     */
    private void parseOrderBase(final IResponse resultService) {
        if (resultService.getResultCode() == 0 && resultService.getNetOriginalData() instanceof JSONObject) {
            JSONObject resultJson = (JSONObject)resultService.getNetOriginalData();
            if (resultJson.has("data")) {
                try {
                    JSONObject jsonDetail = resultJson.optJSONObject("data");
                    OrderBaseInfoV2 orderDetailInfo = new OrderBaseInfoV2();
                    orderDetailInfo.serviceOrderId = jsonDetail.optString("serviceOrderId");
                    orderDetailInfo.organId = jsonDetail.optString("organId");
                    // categoryId, urgentLevel, supflag and transportTypeId are read as ints that
                    // become 0 when missing or not numeric, while the other fields stay strings.
                    orderDetailInfo.categoryId = jsonDetail.optInt("categoryId");
                    orderDetailInfo.templateType = jsonDetail.optString("templateType");
                    orderDetailInfo.busiTypeCode = jsonDetail.optString("busiTypeCode");
                    orderDetailInfo.trackId = jsonDetail.optString("trackId");
                    orderDetailInfo.resultCodeName = jsonDetail.optString("resultCodeName");
                    orderDetailInfo.busiTypeName = jsonDetail.optString("busiTypeName");
                    orderDetailInfo.urgentLevel = jsonDetail.optInt("urgentLevel");
                    orderDetailInfo.supflag = jsonDetail.optInt("supflag");
                    orderDetailInfo.suptype = jsonDetail.optString("suptype");
                    orderDetailInfo.houseInfo = jsonDetail.optString("houseInfo");
                    orderDetailInfo.organName = jsonDetail.optString("organName");
                    orderDetailInfo.transportTypeId = jsonDetail.optInt("transportTypeId");
                    orderDetailInfo.contactName = jsonDetail.optString("contactName");
                    orderDetailInfo.contactTel = jsonDetail.optString("contactTel");
                    orderDetailInfo.resultCode = jsonDetail.optString("resultCode");
                    orderDetailInfo.templateInstName = jsonDetail.optString("templateInstName");
                    // createDate is read as a long of epoch milliseconds, defaulting to 0, and
                    // stored as text formatted by DateFormatter.formatDateTime.
                    orderDetailInfo.createDate = DateFormatter.formatDateTime(jsonDetail.optLong("createDate"));
                    orderDetailInfo.canCancel = jsonDetail.optString("canCancel");
                    resultService.setResultData(orderDetailInfo);
                } catch (Exception e) {
                    // Any exception is printed and the result data is left unset.
                    e.printStackTrace();
                }
            }
        }
    }
}
