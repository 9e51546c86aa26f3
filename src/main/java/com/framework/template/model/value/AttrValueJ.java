/*
 * Holds a list of FileInfo and submits it as a JSON array of objects carrying each file's name,
 * path, size and type. A null or empty list, or a JSONException, gives an empty string.
 */
package com.framework.template.model.value;

import com.framework.template.model.other.FileInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttrValueJ implements AttrValue {
    public ArrayList<FileInfo> files;

    public AttrValueJ() {
    }

    public AttrValueJ(ArrayList<FileInfo> files) {
        this.files = files;
    }

    @Override
    public String toJsonStr() {
        if (files != null && files.size() > 0) {
            try {
                JSONArray jsonArray = new JSONArray();
                for (FileInfo item : files) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("fileName", item.name);
                    jsonObject.put("filePath", item.path);
                    // Renames name, path and showType to fileName, filePath and fileType. The size
                    // is sent as a decimal string, so 2048 becomes "2048".
                    jsonObject.put("fileSize", Long.toString(item.size));
                    jsonObject.put("fileType", item.showType);
                    jsonArray.put(jsonObject);
                }
                return jsonArray.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }
}
