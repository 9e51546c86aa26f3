/*
 * Keeps open-door records in shared preferences and turns them into upload payloads.
 * saveOpenRecord serializes one record and hands it to BlueDoorSharedPreferences;
 * getOpenRecordsJson reads back a stored document whose record_list array holds the records and
 * wraps them with device details. buildRecordParams builds a separate small request from a JSON
 * object's door fields.
 */
package com.bralevan.presenter.hardware.doorutil;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.common.model.UserInfo;
import com.bralevan.model.hardware.door.preferences.BlueDoorSharedPreferences;
import com.framework.lib.util.AppInfo;
import com.raltero.door.model.DoorInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Door open record management helper.
 */
public class DoorRecordHelper {

    /**
     * 保存开门记录到SharedPreferences
     */
    public static void saveOpenRecord(Context context, DoorInfo doorInfo2, String status) {
        JSONObject data = null;
        try {
            // 请求接口传参
            UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
            data = new JSONObject();
            data.put("userId", userInfo.userId);
            data.put("custId", userInfo.custId);
            // The record's doorId is taken from the DoorInfo password field, which
            // DoorRequestFactory fills from the door id.
            data.put("doorId", doorInfo2.password);
            data.put("communityId", userInfo.communityId);
            // Seconds since the epoch, as a string; for example 1700000000123 ms becomes
            // "1700000000".
            data.put("openTime", String.valueOf(System.currentTimeMillis() / 1000));
            data.put("openStatus", status);
            data.put("appVersion", AppInfo.getAppVersion());
            BlueDoorSharedPreferences.putBuleDoorRecord(context, data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取所有开门记录JSON
     */
    public static JSONObject getOpenRecordsJson(Context context) {
        JSONObject obj = new JSONObject();
        String blueDoor = BlueDoorSharedPreferences.getBuleDoorRecord(context);
        // With nothing stored, an empty JSON object is returned, not null; null means the stored
        // text could not be parsed.
        if (!TextUtils.isEmpty(blueDoor)) {
            try {
                JSONObject blueDoorObj = new JSONObject(blueDoor);
                JSONArray array = blueDoorObj.optJSONArray("record_list");
                // A missing or empty record_list also yields the empty object, so an empty result
                // means nothing to upload while null means a parse failure.
                if (null != array && array.length() > 0) {
                    obj.put("appType", "1");
                    obj.put("appSystemInfo", android.os.Build.MODEL);
                    // appSystemDesc is one comma-separated line of build properties, each written
                    // as "NAME: value".
                    StringBuilder sb = new StringBuilder();
                    sb.append("Product: " + android.os.Build.PRODUCT);
                    sb.append(", CPU_ABI: " + android.os.Build.CPU_ABI);
                    sb.append(", TAGS: " + android.os.Build.TAGS);
                    sb.append(", VERSION_CODES.BASE: " + Build.VERSION_CODES.BASE);
                    sb.append(", MODEL: " + android.os.Build.MODEL);
                    sb.append(", SDK: " + android.os.Build.VERSION.SDK);
                    sb.append(", VERSION.RELEASE: " + android.os.Build.VERSION.RELEASE);
                    sb.append(", DEVICE: " + android.os.Build.DEVICE);
                    sb.append(", DISPLAY: " + android.os.Build.DISPLAY);
                    sb.append(", BRAND: " + android.os.Build.BRAND);
                    sb.append(", BOARD: " + android.os.Build.BOARD);
                    sb.append(", FINGERPRINT: " + android.os.Build.FINGERPRINT);
                    sb.append(", ID: " + android.os.Build.ID);
                    sb.append(", MANUFACTURER: " + android.os.Build.MANUFACTURER);
                    sb.append(", USER: " + android.os.Build.USER);
                    obj.put("appSystemDesc", sb.toString());

                    JSONArray doorList = new JSONArray();
                    for (int i = 0; i < array.length(); i++) {
                        // Each element is taken with optString and parsed again, which works
                        // whether the entry is stored as JSON text or as an object; one unparsable
                        // entry makes the whole method return null.
                        JSONObject item = new JSONObject(array.optString(i));
                        JSONObject object = new JSONObject();
                        // Only the seven saved keys are copied, each defaulting to an empty string
                        // when absent.
                        object.put("userId", item.optString("userId", ""));
                        object.put("custId", item.optString("custId", ""));
                        object.put("doorId", item.optString("doorId", ""));
                        object.put("communityId", item.optString("communityId", ""));
                        object.put("openTime", item.optString("openTime", ""));
                        object.put("openStatus", item.optString("openStatus", ""));
                        object.put("appVersion", item.optString("appVersion", ""));
                        doorList.put(object);
                    }
                    obj.put("doorList", doorList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return obj;
    }

    /**
     * 构造记录上传参数
     */
    public static JSONObject buildRecordParams(JSONObject items) {
        JSONObject params = new JSONObject();
        // Returns null for a null or empty items object, and also when building fails.
        if (null != items && items.length() != 0) {
            try {
                // 请求接口传参
                UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
                params.put("userId", userInfo.userId);
                params.put("custId", userInfo.custId);
                // optString gives an empty string when doorId or doorIdStr is missing.
                params.put("doorId", items.optString("doorId"));
                params.put("doorIdStr", items.optString("doorIdStr"));
                params.put("appType", "1");
                return params;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
