/*
 * Builds one employee record from a JSON object. It copies six string fields and unpacks ext1, a
 * JSON array carried as a string, into a list of name/val maps.
 */
package com.bralevan.model.basic.property.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe: 优秀员工
 */

public class ExcellentEmployeeInfo {

    public String excellentEmpeeId;
    public String empeeName;
    public String empeePhoto;
    public String empeeJob;
    public String prizeName;
    public String prizeDesc;
    /**
     * Each entry holds exactly the keys name and val; the list starts empty, so an absent or
     * unparseable ext1 leaves it empty.
     */
    public ArrayList<Map<String, String>> ext1 = new ArrayList<>();

    /**
     * The object must be non-null because its fields are read without a check; missing string
     * fields come back from optString as empty strings.
     */
    public static ExcellentEmployeeInfo fromJson(JSONObject object) {
        ExcellentEmployeeInfo info = new ExcellentEmployeeInfo();
        info.excellentEmpeeId = object.optString("excellentEmpeeId");
        info.empeeName = object.optString("empeeName");
        info.empeePhoto = object.optString("empeePhoto");
        info.empeeJob = object.optString("empeeJob");
        info.prizeName = object.optString("prizeName");
        info.prizeDesc = object.optString("prizeDesc");
        try {
            // ext1 是 JSON 字符串形式的数组，每项含 name 和 val
            JSONArray ext1Array = new JSONArray(object.optString("ext1"));
            if (ext1Array.length() > 0) {
                for (int i = 0; i < ext1Array.length(); i++) {
                    Map<String, String> map = new HashMap<>();
                    // A missing name or val key becomes an empty string in the map.
                    map.put("name", ext1Array.optJSONObject(i).optString("name", ""));
                    map.put("val", ext1Array.optJSONObject(i).optString("val", ""));
                    info.ext1.add(map);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }
}
