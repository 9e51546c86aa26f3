/*
 * Service line item filled from JSON, passed between Android components as a Parcel, and sorted by
 * dataType. Reading and writing the parcel copy the same twelve fields in one fixed order. The
 * JSON constructor skips dataType, so items built from JSON keep dataType 0 until calling code
 * assigns it and before any sort.
 */
package com.framework.template.model.other;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class ServiceItemV2 implements Parcelable, Comparable<ServiceItemV2> {

    public int dataType; //数据类型
    public String servicePaidId; //服务id
    public String serviceName; //服务名称
    public String serviceNameDetail; //服务名称详细
    public long price; //价格
    public float useCount; //服务使用数量
    public String model; //型号值
    public String unit;  // 单位值
    public String acctItemTypeId; // 账目类型
    public String feeItemTypeId;  // 费用科目
    public String remark;       // 备注

    public int unitType;  // 计数方式

    public ServiceItemV2() {

    }

    /**
     * A null object leaves every field at its default. Otherwise missing string keys become empty
     * strings, and optLong turns a missing or non-numeric price into 0.
     */
    public ServiceItemV2(JSONObject jsonObject) {
        if (jsonObject != null) {
            servicePaidId = jsonObject.optString("servicePaidId");
            serviceName = jsonObject.optString("serviceName");
            price = jsonObject.optLong("price");
            // useCount becomes 0 when the key is absent, but a present, non-numeric value becomes
            // NaN through optDouble.
            if (jsonObject.has("useCount")) {
                useCount = (float) jsonObject.optDouble("useCount");
            } else {
                useCount = 0;
            }
            model = jsonObject.optString("model");
            unit = jsonObject.optString("unit");
            acctItemTypeId = jsonObject.optString("acctItemTypeId");
            feeItemTypeId = jsonObject.optString("feeItemTypeId");
            remark = jsonObject.optString("remark");
            serviceNameDetail = jsonObject.optString("serviceNameDetail");

            // optInt yields 0 when unitType is missing or not numeric.
            unitType = jsonObject.optInt("unitType");
        }
    }

    /**
     * Reads must follow exactly the order writeToParcel writes. A new field must be added at the
     * same position in both methods, or every later field shifts.
     */
    protected ServiceItemV2(Parcel in) {
        dataType = in.readInt();
        servicePaidId = in.readString();
        serviceName = in.readString();
        serviceNameDetail = in.readString();
        price = in.readLong();
        useCount = in.readFloat();
        model = in.readString();
        unit = in.readString();
        acctItemTypeId = in.readString();
        feeItemTypeId = in.readString();
        remark = in.readString();
        unitType = in.readInt();
    }

    public static final Creator<ServiceItemV2> CREATOR = new Creator<ServiceItemV2>() {
        @Override
        public ServiceItemV2 createFromParcel(Parcel in) {
            return new ServiceItemV2(in);
        }

        @Override
        public ServiceItemV2[] newArray(int size) {
            return new ServiceItemV2[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(dataType);
        parcel.writeString(servicePaidId);
        parcel.writeString(serviceName);
        parcel.writeString(serviceNameDetail);
        parcel.writeLong(price);
        parcel.writeFloat(useCount);
        parcel.writeString(model);
        parcel.writeString(unit);
        parcel.writeString(acctItemTypeId);
        parcel.writeString(feeItemTypeId);
        parcel.writeString(remark);
        parcel.writeInt(unitType);
    }

    /**
     * 按 dataType 排序用
     */
    @Override
    public int compareTo(ServiceItemV2 o) {
        // Returns a negative number when this item's dataType is smaller, so sorting puts lower
        // types first. For example, 2 against 5 gives -3, and equal types give 0.
        return dataType - o.dataType;
    }
}
