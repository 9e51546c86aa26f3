/*
 * Holds a scanned device, serializes it as JSON with code, name and type, and shows name as its
 * display text. The code alone decides emptiness: without it the JSON form is an empty string even
 * when name is set.
 */
package com.framework.template.model.value;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫码设备值
 */
public class AttrValueT implements AttrValue, ShowValue {

    public String code;
    public String name;
    public String type;

    @Override
    public String toJsonStr() {
        if (TextUtils.isEmpty(code))
            return "";
        // A null name or type is dropped from the object by JSONObject.put rather than written as
        // null.
        JSONObject result = new JSONObject();
        try {
            result.put("code", code);
            result.put("name", name);
            result.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    @Override
    public String showContent() {
        return TextUtils.isEmpty(name) ? "" : name;
    }
}
