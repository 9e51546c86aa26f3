/*
 * Item for the spot-check list screen, built either empty or from a JSON object.
 */
package com.framework.template.model.init;

import org.json.JSONObject;

/**
 * 用于打点界面 item 显示
 */
public class InitDataV implements InitData {

    public String spotDetailId;
    public String spotDetailName;
    public String inspectCriteria;  // 验收标准
    public String methodIds;  // 检测方法id
    public String methodNames;  // 检测方法

    public String message;

    public boolean statusNormal;

    public InitDataV() {
        // Every new item starts as normal, and the JSON constructor never changes this value.
        statusNormal = true; // 默认值
    }

    /**
     * Reads five detail fields by key. optString gives an empty string for any missing key, and a
     * null object leaves all five fields null; message is never read.
     */
    public InitDataV(JSONObject jsonObject) {
        this();

        if (jsonObject != null) {
            inspectCriteria = jsonObject.optString("inspectCriteria");
            methodIds = jsonObject.optString("methodIds");
            methodNames = jsonObject.optString("methodNames");
            spotDetailId = jsonObject.optString("spotDetailId");
            spotDetailName = jsonObject.optString("spotDetailName");
        }
    }

}
