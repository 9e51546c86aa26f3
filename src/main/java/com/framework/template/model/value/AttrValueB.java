/*
 * Pairs an id with a display value. Both are submitted as a JSON object keyed id and value, but
 * only the value is shown.
 */
package com.framework.template.model.value;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 有些选择，需要两个值来组成，需要一个id，一个value
 */
public class AttrValueB implements AttrValue, ShowValue {

    public String id;
    public String value;

    @Override
    public String toJsonStr() {
        // Without an id the result is an empty string, even when value is set.
        if (TextUtils.isEmpty(id)) {
            return "";
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public String showContent() {
        return TextUtils.isEmpty(value) ? "" : value;
    }
}
