/*
 * Holds an evaluation choice with an optional message and serializes both as JSON. Nothing is
 * submitted when the choice is missing or when a required message is blank.
 */
package com.framework.template.model.value;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AttrValueF implements AttrValue {
    public String evaluate;
    public String evaluateName;
    public String message;
    public boolean mustFillMessage;//评价是否需要填写文字

    @Override
    public String toJsonStr() {
        if (TextUtils.isEmpty(evaluate)) {
            return "";
        }
        if (mustFillMessage && TextUtils.isEmpty(message)) {
            return "";
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("evaluate", evaluate);
            // The typed message is sent only when mustFillMessage is set; otherwise an empty
            // string is submitted.
            jsonObject.put("message", mustFillMessage ? message : "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
