/*
 * Holds a picked position, with longitude, latitude and a place name, writes it as a small JSON
 * object and shows the place name.
 */
package com.framework.template.model.value;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 位置信息
 */
public class AttrValueS implements AttrValue, ShowValue {

    public String lng;
    public String lat;
    public String localName;

    public AttrValueS() {
    }

    @Override
    public String toJsonStr() {
        // Longitude decides whether there is a location. If lng is null or empty, the result is ""
        // even when lat and localName are set.
        if (TextUtils.isEmpty(lng))
            return "";
        JSONObject result = new JSONObject();
        try {
            result.put("lng", lng);
            result.put("lat", lat);
            result.put("localName", localName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    @Override
    public String showContent() {
        // Shows "" in place of a null place name.
        return TextUtils.isEmpty(localName) ? "" : localName;
    }
}
