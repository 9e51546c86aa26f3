/*
 * Keeps a growing JSON record log in one private preferences file. putBuleDoorRecord reads the
 * stored document through getBuleDoorRecord, appends a string to its record_list array and writes
 * the whole document back. cleanBuleDoorRecord wipes the file. The stored value has the shape
 * {"record_list":[...]}, with entries in insertion order.
 */
package com.bralevan.model.hardware.door.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BlueDoorSharedPreferences {

    public static final String BLUE_DOOR_PREFERENCES_NAME = "blue_door_preferences_name";
    public static final String BLUE_DOOR_DATA = "blue_door_data";//存储数据
    /** record_list<String list> */
    public static final String RECORD_LIST = "record_list";//json：存储数据key

    /**
     * Returns true in every case, including when parsing or saving threw and the exception was
     * only printed.
     */
    public static boolean putBuleDoorRecord(Context mContext, String object) {
        try {
            JSONArray recordList;
            JSONObject json;
            String data = getBuleDoorRecord(mContext);
            // No stored data yet: start a new document holding an empty record_list.
            if(TextUtils.isEmpty(data)) {
                recordList = new JSONArray();
                json = new JSONObject();
                json.putOpt(RECORD_LIST, recordList);
            } else {
                json = new JSONObject(data);
                recordList = json.optJSONArray(RECORD_LIST);
            }
            // Putting at index length() appends, so the record lands after all earlier ones.
            recordList.put(recordList.length(), object);
            String msg = json.toString();
            SharedPreferences mSharedPreferences = mContext.getSharedPreferences(BLUE_DOOR_PREFERENCES_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putString(BLUE_DOOR_DATA, msg);
            editor.commit();
        } catch(Exception e) {
            e.printStackTrace();
        }
        return true;
    }


    public static String getBuleDoorRecord(Context mContext) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(BLUE_DOOR_PREFERENCES_NAME, Context.MODE_PRIVATE);
        return mSharedPreferences.getString(BLUE_DOOR_DATA, "");
    }

    public static void cleanBuleDoorRecord(Context mContext) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(BLUE_DOOR_PREFERENCES_NAME, Context.MODE_PRIVATE);
        mSharedPreferences.edit().clear().commit();
    }
}
