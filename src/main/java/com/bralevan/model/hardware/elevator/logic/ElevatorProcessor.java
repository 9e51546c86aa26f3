/*
 * Turns the responses of the elevator actions into result data, with processBusiness dispatching
 * on the action id. The list parser stores the received resultList array as a string in
 * ElevatorInfoPreferences and maps each element to an ElevatorInfo with Gson. The local-data path
 * reads that stored string back and maps it the same way, so it finds data once a list load has
 * stored it. The QR-code path returns the data.result string.
 */
package com.bralevan.model.hardware.elevator.logic;

import android.text.TextUtils;

import com.bralevan.model.common.BaseHttpProcessor;
import com.bralevan.model.hardware.elevator.action.ElevatorActionType;
import com.bralevan.model.hardware.elevator.model.ElevatorInfo;
import com.bralevan.model.hardware.elevator.preference.ElevatorInfoPreferences;
import com.framework.lib.net.BaseRequestBuilder;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电梯业务处理
 */
public class ElevatorProcessor extends BaseHttpProcessor {

    /**
     * 获取单例对象
     *
     * @return service processor
     */
    public static synchronized ElevatorProcessor getInstance() {
        return (ElevatorProcessor) getInstance(ElevatorProcessor.class);
    }

    @Override
    protected Class<? extends BaseRequestBuilder> bindRequestSetting() {
        // Ties this processor to ElevatorActionType, whose build supplies the URL for each action
        // id.
        return ElevatorActionType.class;
    }

    @Override
    protected void processBusiness(IRequest request, IResponse response) {
        int actionId = request.getActionId();
        // Any other action id leaves the response as the network layer set it.
        if (actionId == ElevatorActionType.GET_ELEVATOR_LIST) {
            parsedElevatorList(response);
        } else if (actionId == ElevatorActionType.GET_ELEVATOR_LIST_DB) {
            getElevatorListDBData(response);
        } else if (actionId == ElevatorActionType.GET_TWOCODE_ELEVATOR) {
            parsedCodeElevator(response);
        }
    }

    /**
     * 解析电梯
     *
     * @param response
     */
    private void parsedElevatorList(IResponse response) {

        // Data that is not a JSONObject, including null, leaves the response without result data.
        if (response.getNetOriginalData() instanceof JSONObject) {

            // With a non-zero result code nothing is parsed and the cached list stays unchanged.
            if (response.getResultCode() == 0) {

                JSONObject resultData = (JSONObject) response.getNetOriginalData();

                Gson gson = new Gson();

                if (resultData.has("data")) {
                    JSONObject dataobj = resultData.optJSONObject("data");
                    // If data is not an object or lacks resultList, the method ends here with no
                    // result set.
                    if (dataobj == null || !dataobj.has("resultList")) {
                        return;
                    }
                    JSONArray array = dataobj.optJSONArray("resultList");
                    List<ElevatorInfo> elevatorInfos = new ArrayList<ElevatorInfo>();

                    if (array != null) {
                        // The whole array is cached before its elements are parsed, so the stored
                        // string matches what the server sent even if an element is skipped below.
                        saveElevatorInfo(array.toString());

                        for (int i = 0; i < array.length(); i++) {
                            try {
                                JSONObject o = (JSONObject) array.get(i);
                                // Gson fills ElevatorInfo by matching its field names to the
                                // element's keys and ignores keys with no matching field.
                                ElevatorInfo elevator = gson.fromJson(new JsonParser().parse(o.toString()).getAsJsonObject(), ElevatorInfo.class);
                                elevatorInfos.add(elevator);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // An empty resultList still yields an empty list, and the result code
                        // stays as the server set it.
                        response.setResultData(elevatorInfos);
                    }
                }
            }
        }
    }

    private void saveElevatorInfo(String dataobj) {
        ElevatorInfoPreferences.getInstance().saveElevatorInfo(dataobj);
    }

    private void getElevatorListDBData(IResponse response) {

        String dataobj = ElevatorInfoPreferences.getInstance().getElevatorInfoListData();

        // This path sets the result code itself: -1 for an empty cache or text that is not a JSON
        // array, and 0 after a full parse.
        if (TextUtils.isEmpty(dataobj)) {
            response.setResultCode(-1);
            return;
        }

        try {
            Gson gson = new Gson();

            JSONArray array = new JSONArray(dataobj);
            List<ElevatorInfo> elevatorInfos = new ArrayList<ElevatorInfo>();

            // Stores the re-serialised array back under the same key before mapping it.
            saveElevatorInfo(array.toString());

            for (int i = 0; i < array.length(); i++) {
                JSONObject o = (JSONObject) array.get(i);
                ElevatorInfo elevator = gson.fromJson(new JsonParser().parse(o.toString()).getAsJsonObject(), ElevatorInfo.class);
                elevatorInfos.add(elevator);
            }
            response.setResultData(elevatorInfos);
            response.setResultCode(0);

        } catch (JSONException e) {
            e.printStackTrace();
            response.setResultCode(-1);
        }

    }

    /**
     * 获取二维码
     *
     * @param response
     */
    private void parsedCodeElevator(IResponse response) {
        // Only the presence of data.result matters here; unlike the list parser, this method does
        // not check the result code.
        if (!(response.getNetOriginalData() instanceof JSONObject)) {
            return;
        }
        JSONObject jsonData = (JSONObject) response.getNetOriginalData();
        if (!jsonData.has("data")) {
            return;
        }

        JSONObject json = jsonData.optJSONObject("data");
        // When "data" is not an object, optJSONObject returns null and no result data is set.
        if (json != null && json.has("result")) {
            response.setResultData(json.optString("result"));
        }
    }

}
