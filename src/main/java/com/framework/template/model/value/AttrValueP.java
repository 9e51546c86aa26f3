/*
 * Holds the users to notify and a remark, serialises them as
 * {"notifyUser":[{id,value,type}...],"notifyRemark":...}, and shows the names joined for display.
 */
package com.framework.template.model.value;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * P 通知人，和通知意见
 */
public class AttrValueP implements AttrValue, ShowValue {
    /**
     * Each entry supplies the id, value and type written for one notified user, and its value is
     * also the name shown by showContent.
     */
    public ArrayList<AttrValueC> values;//通知人
    public String inputAdvice;


    public AttrValueP() {

    }

    @Override
    public String toJsonStr() {
        //key值：notifyUser   值：JSONArray (id, value, type)
        //key值：notifyRemark 值：String

        JSONObject result = new JSONObject();
        // Without at least one notified user, the method returns "" and drops inputAdvice, even
        // when a remark was typed. A JSONException also ends in "".
        if (values != null && values.size() > 0) {
            JSONArray array = new JSONArray();
            try {
                for (AttrValueC data : values) {
                    JSONObject jo = new JSONObject();
                    jo.put("id", data.id);
                    jo.put("value", data.value);
                    jo.put("type", data.type);
                    array.put(jo);
                }

                result.put("notifyUser", array);
                result.put("notifyRemark", inputAdvice);

                return result.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    @Override
    public String showContent() {
        String names = "";
        if (values != null && values.size() > 0) {
            for (AttrValueC value : values) {
                // Each name is followed by a full-width comma, and the final one is cut off
                // afterwards, so users A and B give "A，B". An empty list gives "".
                names += value.value + "，";
            }
            if (names.length() > 0) {
                names = names.substring(0, names.length() - 1);
            }
        }
        return names;
    }
}
