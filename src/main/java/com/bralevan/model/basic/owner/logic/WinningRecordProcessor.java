/*
 * Turns server replies for the winning-record actions into model objects stored on the response.
 * processBusiness reads the request's action id and hands the request and response to one parser
 * per action; any other id leaves the response untouched. The list, details and notice parsers
 * read the "data" object of the response's original network data, and only when the result code is
 * 0. The save-address and charge-phone parsers read the request's own JSON body instead and return
 * the submitted values inside a WinningRecordDetailsInfo. getInstance delegates to the base
 * class's getInstance keyed by this class and casts the result.
 */
package com.bralevan.model.basic.owner.logic;

import com.bralevan.model.basic.owner.action.UserActionType;
import com.bralevan.model.basic.owner.model.WinningNoticeInfo;
import com.bralevan.model.basic.owner.model.WinningRecordDetailsInfo;
import com.bralevan.model.basic.owner.model.WinningRecordInfo;
import com.bralevan.model.common.BaseHttpProcessor;
import com.framework.lib.net.BaseRequestBuilder;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WinningRecordProcessor extends BaseHttpProcessor {
    private static final String TAG = WinningRecordProcessor.class.getSimpleName();

    public static WinningRecordProcessor getInstance() {
        return (WinningRecordProcessor) getInstance(WinningRecordProcessor.class);
    }

    /**
     * Returns UserActionType as the request-builder class; the action ids compared in
     * processBusiness are constants of that same class.
     */
    @Override
    protected Class<? extends BaseRequestBuilder> bindRequestSetting() {
        return UserActionType.class;
    }

    /**
     * Each branch sets the result data at most once; an action id not matched here gets no result
     * data from this class.
     */
    @Override
    protected void processBusiness(IRequest request, IResponse response) {
        int actionId = request.getActionId();

        if (actionId == UserActionType.WINNING_RECORD) {
            parsedWinningRecordData(request, response);
        } else if (actionId == UserActionType.WINNING_RECORD_DETAILS) {
            parsedWinningRecordDetailsData(request, response);
        } else if (actionId == UserActionType.WINNING_RECORD_SAVE_PRIZE_ADDRESS) {
            parsedWinningRecordPrizeAddressData(request, response);
        } else if (actionId == UserActionType.WINNING_RECORD_SUBMIT_CHARGE_PHONE) {
            parsedWinningRecordChargePhoneData(request, response);
        } else if (actionId == UserActionType.WINNING_NOTICE_INFO) {
            parsedWinningNoticeInfo(request, response);
        }
    }

    /**
     * Runs only when the original data is non-null, holds a "data" key and the result code is 0.
     * Any exception, including a ClassCastException when the original data is not a JSONObject, is
     * printed and swallowed, leaving the result unset. If "data" is not an object, optJSONObject
     * yields null, fromJson returns null and the result is set to null.
     */
    private void parsedWinningNoticeInfo(IRequest request, IResponse response) {
        try {
            JSONObject olObj = (JSONObject) response.getNetOriginalData();
            if (null != olObj && olObj.has("data")) {
                if (response.getResultCode() == 0) {
                    JSONObject retObj = olObj.optJSONObject("data");
                    WinningNoticeInfo winningNoticeInfo = WinningNoticeInfo.fromJson(retObj);
                    response.setResultData(winningNoticeInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the result only when the result code is 0 and "winnerRecords" has at least one entry;
     * otherwise no result data is set. Every record carries a copy of the page's paginator values.
     * For example, three records on page 2 give three WinningRecordInfo objects, each with page =
     * 2 and the same totalCount.
     */
    private void parsedWinningRecordData(IRequest request, IResponse response) {
        if (response.getResultCode() == 0) {
            JSONObject olObj = (JSONObject) response.getNetOriginalData();
            JSONObject dataObj = olObj.optJSONObject("data");
            JSONArray winnerRecords = dataObj.optJSONArray("winnerRecords");
            JSONObject paginator = dataObj.optJSONObject("paginator");
            JSONArray slider = paginator.optJSONArray("slider");
            // The slider list stays null when the array is missing or empty. Otherwise its raw
            // elements are copied, and the one list instance is shared by every record built
            // below.
            ArrayList mSlider = null;
            if (null != slider && slider.length() > 0) {
                mSlider = new ArrayList();
                for (int i = 0; i < slider.length(); i++) {
                    mSlider.add(slider.opt(i));
                }
            }
            if (null != winnerRecords && winnerRecords.length() > 0) {
                // Paginator values are read once and copied into each record; missing keys give 0
                // for ints and false for booleans.
                int endRow = paginator.optInt("endRow");
                boolean firstPage = paginator.optBoolean("firstPage");
                boolean hasNextPage = paginator.optBoolean("hasNextPage");
                boolean hasPrePage = paginator.optBoolean("hasPrePage");
                boolean lastPage = paginator.optBoolean("lastPage");
                int limit = paginator.optInt("limit");
                int nextPage = paginator.optInt("nextPage");
                int offset = paginator.optInt("offset");
                int page = paginator.optInt("page");
                int prePage = paginator.optInt("prePage");
                int startRow = paginator.optInt("startRow");
                int totalCount = paginator.optInt("totalCount");
                int totalPages = paginator.optInt("totalPages");
                ArrayList<WinningRecordInfo> winningRecordInfos = new ArrayList<WinningRecordInfo>();
                for (int i=0;i<winnerRecords.length();i++){
                    JSONObject tmpObject = winnerRecords.optJSONObject(i);
                    WinningRecordInfo tmpInfo = new WinningRecordInfo();
                    tmpInfo.endRow = endRow;
                    tmpInfo.firstPage = firstPage;
                    tmpInfo.hasNextPage = hasNextPage;
                    tmpInfo.hasPrePage = hasPrePage;
                    tmpInfo.lastPage = lastPage;
                    tmpInfo.limit = limit;
                    tmpInfo.nextPage = nextPage;
                    tmpInfo.offset = offset;
                    tmpInfo.page = page;
                    tmpInfo.prePage = prePage;
                    tmpInfo.slider = mSlider;
                    tmpInfo.startRow = startRow;
                    tmpInfo.totalCount = totalCount;
                    tmpInfo.totalPages = totalPages;
                    tmpInfo.winnerId = tmpObject.optString("winnerId");
                    tmpInfo.prizeName = tmpObject.optString("prizeName");
                    tmpInfo.sendStatus = tmpObject.optString("sendStatus");
                    tmpInfo.actName = tmpObject.optString("actName");
                    // optInt gives 0 when winnerTime or isInvalid is missing or not numeric.
                    tmpInfo.winnerTime = tmpObject.optInt("winnerTime");
                    tmpInfo.isInvalid = tmpObject.optInt("isInvalid");
                    winningRecordInfos.add(tmpInfo);
                }
                response.setResultData(winningRecordInfos);
            }
        }
    }

    /**
     * Builds one WinningRecordDetailsInfo from data.winnerDetail when the result code is 0.
     * winnerId is read with optLong and autoboxed into the Long field, so a missing id becomes 0
     * rather than null. String fields come from optString, so a missing key yields an empty
     * string.
     */
    private void parsedWinningRecordDetailsData(IRequest request, IResponse response) {
        if (response.getResultCode() == 0) {
            JSONObject olObj = (JSONObject) response.getNetOriginalData();
            JSONObject dataObj = olObj.optJSONObject("data");
            JSONObject winnerDetail = dataObj.optJSONObject("winnerDetail");
            WinningRecordDetailsInfo winningRecordDetailsInfo = new WinningRecordDetailsInfo();
            winningRecordDetailsInfo.winnerId = winnerDetail.optLong("winnerId");
            winningRecordDetailsInfo.prizeName = winnerDetail.optString("prizeName");
            winningRecordDetailsInfo.sendStatus = winnerDetail.optString("sendStatus");
            winningRecordDetailsInfo.actName = winnerDetail.optString("actName");
            winningRecordDetailsInfo.winnerTime = winnerDetail.optInt("winnerTime");
            winningRecordDetailsInfo.prizeType = winnerDetail.optString("prizeType");
            winningRecordDetailsInfo.rechargeTel = winnerDetail.optString("rechargeTel");
            winningRecordDetailsInfo.acceptNum = winnerDetail.optString("acceptNum");
            winningRecordDetailsInfo.comp = winnerDetail.optString("comp");
            winningRecordDetailsInfo.compNum = winnerDetail.optString("compNum");
            winningRecordDetailsInfo.cardNum = winnerDetail.optString("cardNum");
            winningRecordDetailsInfo.cardPass = winnerDetail.optString("cardPass");
            winningRecordDetailsInfo.reciveName = winnerDetail.optString("reciveName");
            winningRecordDetailsInfo.reciveTel = winnerDetail.optString("reciveTel");
            winningRecordDetailsInfo.reciveAddr = winnerDetail.optString("reciveAddr");
            // isInvalid and prizeTime fall back to 0 when absent.
            winningRecordDetailsInfo.isInvalid = winnerDetail.optInt("isInvalid",0);
            winningRecordDetailsInfo.prizeTime = winnerDetail.optLong("prizeTime",0);

            response.setResultData(winningRecordDetailsInfo);
        }
    }

    /**
     * Parses the request body that was sent, not the server reply, so the result holds only the
     * submitted rechargeTel and every other field keeps its default. If the body is not valid
     * JSON, the error is printed and no result is set.
     */
    private void parsedWinningRecordChargePhoneData(IRequest request, IResponse response){
        String dataRes = (String) request.getRequestData();

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(dataRes);

            String rechargeTel = jsonObject.optString("rechargeTel");

            WinningRecordDetailsInfo winningRecordDetailsInfo = new WinningRecordDetailsInfo();
            winningRecordDetailsInfo.rechargeTel = rechargeTel;

            response.setResultData(winningRecordDetailsInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the submitted request body the same way as the charge-phone parser and returns only
     * the three recipient fields. Malformed JSON leaves the result unset.
     */
    private void parsedWinningRecordPrizeAddressData(IRequest request, IResponse response) {
        String dataRes = (String) request.getRequestData();

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(dataRes);

            String reciveName = jsonObject.optString("reciveName");
            String reciveTel = jsonObject.optString("reciveTel");
            String reciveAddr = jsonObject.optString("reciveAddr");

            WinningRecordDetailsInfo winningRecordDetailsInfo = new WinningRecordDetailsInfo();
            winningRecordDetailsInfo.reciveName = reciveName;
            winningRecordDetailsInfo.reciveTel = reciveTel;
            winningRecordDetailsInfo.reciveAddr = reciveAddr;

            response.setResultData(winningRecordDetailsInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
