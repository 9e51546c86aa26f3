/*
 * Holds a parent choice with its id and name plus its child options. It submits the id and the
 * option ids as JSON, and shows the option names or, when there are none, the parent name.
 */
package com.framework.template.model.value;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttrValueK implements AttrValue, ShowValue {
    public String id;
    public String name;
    public ArrayList<String> optionIds;
    public ArrayList<String> optionNames;
    public boolean mustChooseChild;

    @Override
    public String toJsonStr() {
        if (TextUtils.isEmpty(id)) {
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", id);
            if (optionIds != null && optionIds.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (String item : optionIds) {
                    jsonArray.put(item);
                }
                jsonObject.put("option", jsonArray);
            } else {
                // When child options are required but none are chosen, the value submits as an
                // empty string. Otherwise the id alone is sent, with no option key.
                if (mustChooseChild) {
                    return "";
                }
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String showContent() {
        String string = "";
        if (optionNames != null && optionNames.size() > 0) {
            // Puts full-width commas only between names, so none trails at the end. With no option
            // names the display is name, which may be null.
            for (int i = 0; i < optionNames.size(); i++) {
                string += optionNames.get(i);
                if (i != optionNames.size() - 1) {
                    string += "，";
                }
            }
        } else {
            string = name;
        }
        return string;
    }
}
