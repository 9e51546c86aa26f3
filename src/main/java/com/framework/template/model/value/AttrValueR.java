/*
 * Holds a chosen location, serializes it as a JSON object of id, value and type, and shows value
 * as its display text. Without an id the serialized form is an empty string whatever the other
 * fields hold.
 */
package com.framework.template.model.value;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 位置选择值
 */
public class AttrValueR implements AttrValue, ShowValue {

    public String id;
    public String value;
    public String type;

    @Override
    public String toJsonStr() {
        if (TextUtils.isEmpty(id))
            return "";
        // A null value or type is dropped from the object by JSONObject.put rather than written as
        // null.
        JSONObject result = new JSONObject();
        try {
            result.put("id", id);
            result.put("value", value);
            result.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    @Override
    public String showContent() {
        return TextUtils.isEmpty(value) ? "" : value;
    }
}
