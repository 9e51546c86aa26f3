/*
 * Holds a chosen inspection or device-control item and gives the template three forms of it: a
 * JSON object of id, title, code and message, a compact title#id string, and the title for
 * display. Each form is an empty string rather than null when nothing is set, and canAbort is in
 * none of them.
 */
package com.framework.template.model.value;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 巡检/设备控制值
 */
public class AttrValueH implements AttrValue, ShowValue {

    public String id;
    public String title;
    public int code;
    public String message;
    public boolean canAbort;

    /**
     * No id means nothing was chosen, so the result is empty.
     */
    @Override
    public String toJsonStr() {
        if (TextUtils.isEmpty(id))
            return "";
        // A null title or message is left out of the object by JSONObject.put rather than written
        // as null.
        JSONObject result = new JSONObject();
        try {
            result.put("id", id);
            result.put("title", title);
            result.put("code", code);
            result.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    /**
     * The "title#id" form that the parser also reads back.
     */
    public String toJsonStr2() {
        if (TextUtils.isEmpty(id))
            return "";
        // Example: title "Pump" and id "7" give "Pump#7"; with no title only "7" is returned.
        return TextUtils.isEmpty(title) ? id : title + "#" + id;
    }

    @Override
    public String showContent() {
        return TextUtils.isEmpty(title) ? "" : title;
    }
}
