/*
 * Material record for cached parts data, built from a JSON object and not parcelable.
 */
package com.framework.template.model.other;

import org.json.JSONObject;

/**
 * 物料字段
 */

public class PartsItem {

    public String ugRelId;

    public String sgRelId;

    public String goodsName;

    public String goodsBrand;

    public String goodsModel;

    public String goodsCode;

    public double useCount;

    public double price;

    public String unit;

    public int verificationType;  // 核销方式

    public String useTime;

    public PartsItem() {

    }

    /**
     * A null object leaves all fields unset. Otherwise missing string keys become empty strings, a
     * missing price or useCount becomes NaN through optDouble, and a missing verificationType
     * becomes 0.
     */
    public PartsItem(JSONObject jsonObject) {
        if (jsonObject != null) {
            ugRelId = jsonObject.optString("ugRelId");
            price = jsonObject.optDouble("price");
            sgRelId = jsonObject.optString("sgRelId");
            goodsBrand = jsonObject.optString("goodsBrand");
            goodsCode = jsonObject.optString("goodsCode");
            useCount = jsonObject.optDouble("useCount");
            goodsName = jsonObject.optString("goodsName");
            goodsModel = jsonObject.optString("goodsModel");
            verificationType = jsonObject.optInt("verificationType");
            unit = jsonObject.optString("unit");
            useTime = jsonObject.optString("useTime");
        }
    }

}
