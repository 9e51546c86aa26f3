/*
 * Combines a chosen resource (an AttrValueB) with a start and end time. They are submitted as the
 * nested JSON objects resource and time, and shown as the resource value plus a start-end range.
 */
package com.framework.template.model.value;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个id + value + 占用时间值
 */
public class AttrValueI implements AttrValue, ShowValueI {
    public AttrValueB resource;

    public String startTime;
    public String endTime;

    @Override
    public String toJsonStr() {
        // All three parts must be non-null, and a missing one makes the whole value submit as an
        // empty string. Empty time strings still pass this check.
        if (resource != null && startTime != null && endTime != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                JSONObject jsonObjectResource = new JSONObject();
                jsonObjectResource.put("id", resource.id);
                jsonObjectResource.put("value", resource.value);
                jsonObject.put("resource", jsonObjectResource);
                JSONObject jsonObjectTime = new JSONObject();
                jsonObjectTime.put("startTime", startTime);
                jsonObjectTime.put("endTime", endTime);
                jsonObject.put("time", jsonObjectTime);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }
        return "";
    }

    @Override
    public String showContent() {
        if (resource != null && resource.value != null) {
            return resource.value;
        }
        return "";
    }

    @Override
    public String showResourceUseTime() {
        if (startTime != null && endTime != null) {
            // Joins the two times with a hyphen, so 09:00 and 10:00 give 09:00-10:00.
            return startTime + "-" + endTime;
        }
        return "";
    }
}
