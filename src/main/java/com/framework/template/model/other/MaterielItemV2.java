/*
 * Material line item that can be filled from a JSON object, passed between Android components as a
 * Parcel, and sorted by dataType. Reading and writing the parcel both copy all sixteen fields in
 * one fixed order. The JSON constructor never reads dataType, so items parsed from JSON keep
 * dataType at 0 until calling code sets it.
 */
package com.framework.template.model.other;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class MaterielItemV2 implements Parcelable, Comparable<MaterielItemV2> {

    public int dataType; //数据类型
    public String ugRelId; //物料使用记录id
    public String sgRelId; //品牌型号id
    public String goodsName; //物料名称
    public String goodsBrand; //品牌名称
    public String goodsModel; //型号名称
    public float useCount; //物料使用数量
    public double price; //单价
    public String unit; //单位值
    public int verificationType;  // 核销方式
    public String acctItemTypeId; // 账目类型
    public String feeItemTypeId;  // 费用科目

    /**
     * 物料类型
     */
    public int type;
    public int unitType;  // 计数方式

    public float count;  // 计数

    public String goodsNameDetail;//物料名称详细

    public MaterielItemV2() {

    }

    /**
     * A null object leaves every field at its default. Otherwise optString turns any missing
     * string key into an empty string, and optInt turns a missing integer key into 0.
     */
    public MaterielItemV2(JSONObject jsonObject) {
        if (jsonObject != null) {
            ugRelId = jsonObject.optString("ugRelId");
            sgRelId = jsonObject.optString("sgRelId");
            goodsName = jsonObject.optString("goodsName");
            goodsBrand = jsonObject.optString("goodsBrand");
            goodsModel = jsonObject.optString("goodsModel");
            // useCount falls back to 0 when the key is absent, but a key that is present and not
            // numeric gives NaN from optDouble.
            if (jsonObject.has("useCount")) {
                useCount = (float) jsonObject.optDouble("useCount");
            } else {
                useCount = 0;
            }
            // price has no fallback, so a missing or non-numeric value becomes NaN.
            price = jsonObject.optDouble("price");
            unit = jsonObject.optString("unit");
            verificationType = jsonObject.optInt("verificationType");
            acctItemTypeId = jsonObject.optString("acctItemTypeId");
            feeItemTypeId = jsonObject.optString("feeItemTypeId");
            goodsNameDetail = jsonObject.optString("goodsNameDetail");
            // type is only assigned when the key exists, so otherwise it stays 0 in a new object.
            if (jsonObject.has("type")) {
                type = jsonObject.optInt("type");
            }
            unitType = jsonObject.optInt("unitType");
            // The explicit fallback makes count 0 when the key is missing or not numeric, unlike
            // price.
            count = (float) jsonObject.optDouble("count", 0);
        }
    }

    /**
     * The field order here must match writeToParcel exactly. In both methods goodsNameDetail sits
     * between goodsName and goodsBrand, which differs from the declaration order. Adding a field
     * means inserting it at the same position in both methods.
     */
    protected MaterielItemV2(Parcel in) {
        dataType = in.readInt();
        ugRelId = in.readString();
        sgRelId = in.readString();
        goodsName = in.readString();
        goodsNameDetail = in.readString();
        goodsBrand = in.readString();
        goodsModel = in.readString();
        useCount = in.readFloat();
        price = in.readDouble();
        unit = in.readString();
        verificationType = in.readInt();
        acctItemTypeId = in.readString();
        feeItemTypeId = in.readString();
        type = in.readInt();
        unitType = in.readInt();
        count = in.readFloat();
    }

    public static final Creator<MaterielItemV2> CREATOR = new Creator<MaterielItemV2>() {
        @Override
        public MaterielItemV2 createFromParcel(Parcel in) {
            return new MaterielItemV2(in);
        }

        @Override
        public MaterielItemV2[] newArray(int size) {
            return new MaterielItemV2[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(dataType);
        parcel.writeString(ugRelId);
        parcel.writeString(sgRelId);
        parcel.writeString(goodsName);
        parcel.writeString(goodsNameDetail);
        parcel.writeString(goodsBrand);
        parcel.writeString(goodsModel);
        parcel.writeFloat(useCount);
        parcel.writeDouble(price);
        parcel.writeString(unit);
        parcel.writeInt(verificationType);
        parcel.writeString(acctItemTypeId);
        parcel.writeString(feeItemTypeId);
        parcel.writeInt(type);
        parcel.writeInt(unitType);
        parcel.writeFloat(count);
    }

    /**
     * 按 dataType 排序用
     */
    @Override
    public int compareTo(MaterielItemV2 o) {
        // Subtraction gives ascending dataType order. For example, comparing a dataType of 1 with
        // 3 returns -2, so the first item sorts ahead, and equal types return 0.
        return dataType - o.dataType;
    }
}
