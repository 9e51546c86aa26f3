/*
 * Serialises spot-check results into the JSON array shown above, one object per InitDataV, turning
 * its boolean status into "0" or "1".
 */
package com.framework.template.model.value;

import com.framework.template.model.init.InitDataV;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 返回数据格式：
 * [
 * {
 * "spotDetailId" : ,
 * "status" : ,          ---"0"正常 "1"不正常
 * "message" : ,
 * },
 * ...
 * ]
 */
public class AttrValueQ implements AttrValue, ShowValue {
    /**
     * Each element becomes one array entry, in list order. A null or empty list produces "[]".
     */
    public ArrayList<InitDataV> datas;

    public AttrValueQ() {

    }

    @Override
    public String toJsonStr() {
        JSONArray array = new JSONArray();
        if (datas != null && datas.size() > 0) {
            for (InitDataV data : datas) {
                JSONObject jo = new JSONObject();
                try {
                    jo.put("spotDetailId", data.spotDetailId);
                    // statusNormal true is sent as "0" and false as "1".
                    jo.put("status", data.statusNormal ? "0" : "1");
                    jo.put("message", data.message);
                    array.put(jo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return array.toString();
    }

    @Override
    public String showContent() {
        // Returns null, not "", so any caller that displays it has to handle null.
        return null;
    }

}
