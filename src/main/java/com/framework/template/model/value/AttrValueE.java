/*
 * Wraps a list of AttrValueC entries. It submits them as a JSON array of objects with id, value,
 * userType and type, and shows their values joined by full-width commas.
 */
package com.framework.template.model.value;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttrValueE implements AttrValue, ShowValue {
    public ArrayList<AttrValueC> values;

    @Override
    public String toJsonStr() {
        // A null or empty list, or a JSONException partway through, gives an empty string rather
        // than a partial array.
        if (values != null && values.size() > 0) {
            JSONArray jsonArray = new JSONArray();
            try {
                for (AttrValueC itemValue : values) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", itemValue.id);
                    jsonObject.put("value", itemValue.value);
                    jsonObject.put("userType", itemValue.userType);
                    jsonObject.put("type", itemValue.type);
                    jsonArray.put(jsonObject);
                }
                return jsonArray.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    @Override
    public String showContent() {
        String result = "";
        if (values != null && values.size() > 0) {
            for (AttrValueC itemValue : values) {
                result += itemValue.value + "，";
            }
            // Removes the last comma, so values x and y display as "x，y".
            if (result.length() > 0) {
                result = result.substring(0, result.length() - 1);
            }
        }
        return result;
    }
}
