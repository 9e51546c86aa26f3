/*
 * Holds the base information of one service number; fromJson fills it by reading nine string
 * fields by their JSON keys.
 */
package com.bralevan.model.basic.property.model;

import org.json.JSONObject;

/**
 * Describe:服务号
 */
public class ServiceNumberInfo {

    public String serviceNumberId;          // 服务号ID
    public String serviceNbr;               // 服务号
    public String serviceNumberName;        // 服务号名称
    public String serviceNumberDesc;        // 描述
    public String communityId;              // 小区ID
    public String communityName;            // 小区名称
    public String status;                   // 状态
    public String createdDate;              // 创建时间
    public String serviceNumberLogo;        // 服务号logo


    public static ServiceNumberInfo fromJson(JSONObject object){
        // A null object yields null rather than an empty record, so callers such as
        // ServiceNumberProcessor can pass a response's optional data object straight in.
        if (object == null)
            return null;

        ServiceNumberInfo info = new ServiceNumberInfo();
        // Each absent key falls back to an empty string, so no field of a built record is null.
        info.serviceNumberId = object.optString("serviceNumberId","");
        info.serviceNbr = object.optString("serviceNbr","");
        info.serviceNumberName = object.optString("serviceNumberName","");
        info.serviceNumberDesc = object.optString("serviceNumberDesc","");
        info.communityId = object.optString("communityId","");
        info.communityName = object.optString("communityName","");
        info.status = object.optString("status","");
        info.createdDate = object.optString("createdDate","");
        info.serviceNumberLogo = object.optString("serviceNumberLogo","");
        return info;
    }
}
