/*
 * Carries the basic details of a service order in public fields and passes them between Android
 * components through Parcelable. The Parcel constructor and writeToParcel mirror each other: each
 * field is written and read at the same position with the same type. Adding, removing or moving a
 * field in one of them must be done the same way in the other, or every later field is read from
 * the wrong slot. CREATOR is how Android rebuilds instances, and getChanelStr turns the numeric
 * channel into a display label.
 */
package com.bralevan.service.module.service.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 服务单详情基本信息
 */

public class OrderBaseInfoV2 implements Parcelable {

    public String serviceOrderId;//  工单ID
    public String serviceOrderCode;//  业务编码
    public String trackId;//  任务ID
    public String templateType;//  模板类型
    public String templateInstName;//  模板实例名称
    public String busiTypeId;//  业务类型ID
    public String busiTypeCode;//  业务类型编码
    public String busiTypeName;//  业务类型名称
    public String resultCode;//  服务单类型
    public String resultCodeName;//  服务单类型名称
    public String houseId;//  房屋ID
    public String houseInfo;//  房屋信息
    public int transportTypeId;//  渠道ID
    public String transportTypeName;//  渠道名称
    public String noteName;//  提报人姓名
    public String contactName;//  联系人
    public String contactTel;//  联系人电话
    public String organId;//  机构ID
    public String organName;//  机构名称
    public String createDate;//  创建日期
    public String beginDate;//  开始日期
    public String endDate;//  结束日期
    public String remark;//  描述
    public int status;//  状态编码
    public int supflag;//  督办标识
    public String suptype;//  督办类型

    public int urgentLevel;//  优先级
    public int categoryId;//  报单分类ID
    public int isBespeak;//  是否是预约单
    public String bespeakBegintime;//  预约开始时间

    public String bespeakEndtime;//  预约结束时间
    public String canCancel;//能否撤销


    /**
     * Maps the channel id to one of two labels. 0, 1 and 2 give the first label, and 3, 5, 6 and 7
     * give the second. 4, negative numbers and any other value fall out of the switch and return
     * an empty string, so transportTypeId 4 gives "".
     */
    public String getChanelStr() {
        switch (transportTypeId) {
            case 0:
            case 1:
            case 2:
                return "客户";
            case 3:
            case 5:
            case 6:
            case 7:
                return "系统";
        }
        return "";
    }

    public OrderBaseInfoV2() {
    }

    /**
     * Copies only the order id and the organ id from an OrderInfoV2. Every other field keeps its
     * default of null or 0, so callers that need more must set it themselves. A null info throws
     * NullPointerException.
     */
    public OrderBaseInfoV2(OrderInfoV2 info) {
        this.serviceOrderId = info.serviceOrderId;
        this.organId = info.organId;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. transportTypeId, status,
     * supflag, urgentLevel, categoryId and isBespeak are ints and all others are strings. A wrong
     * type or order here misaligns every field after it.
     */
    protected OrderBaseInfoV2(Parcel in) {
        serviceOrderId = in.readString();
        serviceOrderCode = in.readString();
        trackId = in.readString();
        templateType = in.readString();
        templateInstName = in.readString();
        busiTypeId = in.readString();
        busiTypeCode = in.readString();
        busiTypeName = in.readString();
        resultCode = in.readString();
        resultCodeName = in.readString();
        houseId = in.readString();
        houseInfo = in.readString();
        transportTypeId = in.readInt();
        transportTypeName = in.readString();
        noteName = in.readString();
        contactName = in.readString();
        contactTel = in.readString();
        organId = in.readString();
        organName = in.readString();
        createDate = in.readString();
        beginDate = in.readString();
        endDate = in.readString();
        remark = in.readString();
        status = in.readInt();
        supflag = in.readInt();
        suptype = in.readString();
        urgentLevel = in.readInt();
        categoryId = in.readInt();
        isBespeak = in.readInt();
        bespeakBegintime = in.readString();
        bespeakEndtime = in.readString();
        canCancel = in.readString();
    }

    /**
     * Android looks up this static field by name to unparcel instances. newArray only allocates an
     * array of nulls.
     */
    public static final Creator<OrderBaseInfoV2> CREATOR = new Creator<OrderBaseInfoV2>() {
        @Override
        public OrderBaseInfoV2 createFromParcel(Parcel in) {
            return new OrderBaseInfoV2(in);
        }

        @Override
        public OrderBaseInfoV2[] newArray(int size) {
            return new OrderBaseInfoV2[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Ignores flags. This sequence defines the parcel layout that the Parcel constructor depends
     * on, so both must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(serviceOrderId);
        dest.writeString(serviceOrderCode);
        dest.writeString(trackId);
        dest.writeString(templateType);
        dest.writeString(templateInstName);
        dest.writeString(busiTypeId);
        dest.writeString(busiTypeCode);
        dest.writeString(busiTypeName);
        dest.writeString(resultCode);
        dest.writeString(resultCodeName);
        dest.writeString(houseId);
        dest.writeString(houseInfo);
        dest.writeInt(transportTypeId);
        dest.writeString(transportTypeName);
        dest.writeString(noteName);
        dest.writeString(contactName);
        dest.writeString(contactTel);
        dest.writeString(organId);
        dest.writeString(organName);
        dest.writeString(createDate);
        dest.writeString(beginDate);
        dest.writeString(endDate);
        dest.writeString(remark);
        dest.writeInt(status);
        dest.writeInt(supflag);
        dest.writeString(suptype);
        dest.writeInt(urgentLevel);
        dest.writeInt(categoryId);
        dest.writeInt(isBespeak);
        dest.writeString(bespeakBegintime);
        dest.writeString(bespeakEndtime);
        dest.writeString(canCancel);
    }
}
