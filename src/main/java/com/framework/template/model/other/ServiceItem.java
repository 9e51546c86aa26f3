/*
 * Service record parsed from JSON for cached service data.
 */
package com.framework.template.model.other;

import org.json.JSONObject;

public class ServiceItem {

    public String seqid;
    public String servicePayId;
    public String parentId;
    public String serviceName;
    public long price;
    public String icon;
    public String acctItemTypeId;
    public String feeItemTypeId;
    public boolean isDefault;

    public String type;

    /**
     * Only calling code sets this; parsing leaves it at 0, and isDefault likewise stays false.
     */
    public int nodeType;  // JSON 中不解析

    public ServiceItem() {

    }

    /**
     * A null object leaves all fields unset. Otherwise missing string keys become empty strings,
     * and optLong turns a missing or non-numeric price into 0.
     */
    public ServiceItem(JSONObject jsonObject) {
        if (jsonObject != null) {
            seqid = jsonObject.optString("seqid");
            servicePayId = jsonObject.optString("servicePayId");
            parentId = jsonObject.optString("parentId");
            serviceName = jsonObject.optString("serviceName");
            price = jsonObject.optLong("price");
            icon = jsonObject.optString("icon");
            acctItemTypeId = jsonObject.optString("acctItemTypeId");
            feeItemTypeId = jsonObject.optString("feeItemTypeId");
            type = jsonObject.optString("type");
        }
    }

}
