/*
 * Represents one service order entry, built either from a JSON object or from a Parcel, and
 * written back to a Parcel to pass between Android components. The JSON constructor fills the
 * fields with org.json opt getters, formats createTime through DateFormatter and turns <br>
 * markers in remark into newlines. The Parcel constructor and writeToParcel mirror each other
 * field by field, including three booleans stored as bytes at the end. Static and instance helpers
 * derive display strings for the supervision level and the channel, and isAutoOrder classifies
 * channels 3, 5 and 6.
 */
package com.bralevan.service.module.service.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bralevan.base.utils.DateFormatter;

import org.json.JSONObject;

public class OrderInfoV2 implements Parcelable {
    /**
     * 换行
     */
    public static final String LINE_PART = "<br>";
    public static final int STATUS_DJD = 1;// 待接单
    public static final int STATUS_DCL = 2;// 待处理
    public static final int STATUS_ALL = 3;// 全部

    public static final String NODE_DS_TAKE = "NODE_DS_TAKE";


    //服务单id
    public String serviceOrderId;

    //任务id
    public String trackId;

    //机构id
    public String organId;

    //机构名称
    public String organName;

    //人员id
    public String userId;

    //联系人姓名
    public String contactName;

    //联系人电话
    public String contactTel;

    //任务创建时间
    public String createTime;

    //模板ID
    public String templateId;

    //模板名称
    public String templateName;

    //非服务单来源ID
    public String templateDifId;

    //模板实例名称
    public String templateInstName;

    //工单类型
    public String busiTypeName;

    //房屋信息
    public String houseInfo;

    //渠道
    public int chanel;

    //服务类型ID
    public int categoryId;

    //描述
    public String remark;

    //评价
    public String evalue;

    //评价信息
    public String evalueInfo;

    public String resultCode;
    public String resultCodeName;

    //督办
    public int supflag;

    //督办
    public String suptype;

    //督办人Ids
    public String superviseUserIds;

    //督办人
    public String superviseUserNames;

    //等级（优先级）
    public int urgentLevel;

    public String checkType;//核查类型

    /**
     * 是否有缓存
     */
    public boolean hasCache;


    /**
     * Each character of suptype, counted from the right, flags one supervision level: level
     * supflag reads chars[length - supflag], so supflag 1 checks the last character. A '1' there
     * yields the "级督办" label. Any other character, an empty or null suptype, or a supflag larger
     * than the length of suptype yields "级超时". A supflag of 0 or below yields an empty string.
     * Example: supflag 2 with suptype "010" reads index 1, finds '1' and returns "2级督办".
     */
    public static String getSupFlagStr(int supflag, String suptype) {
        if (supflag > 0) {
            if (!TextUtils.isEmpty(suptype)) {
                char[] chars = suptype.toCharArray();
                // Keeps length - supflag at 0 or above. For example, supflag 4 with a
                // three-character suptype goes straight to the timeout label.
                if (supflag <= chars.length) {
                    char flag = chars[chars.length - supflag];
                    if (flag == '1') {
                        return supflag + "级督办";
                    }
                }
            }
            return supflag + "级超时";
        } else {
            return "";
        }
    }

    /**
     * Applies the static rule to this order's own supflag and suptype.
     */
    public String getSupFlagStr() {
        return getSupFlagStr(supflag, suptype);
    }

    /**
     * Uses the same grouping as OrderBaseInfoV2.getChanelStr but different labels: 0 to 2 give one
     * label, 3, 5, 6 and 7 give the other, and anything else gives an empty string.
     */
    public String getChanelStr() {
        switch (chanel) {
            case 0:
            case 1:
            case 2:
                return "客户报单";
            case 3:
            case 5:
            case 6:
            case 7:
                return "任务计划";
        }
        return "";
    }

    /**
     * True only for channels 3, 5 and 6. Channel 7 gets the same label from getChanelStr but
     * returns false here.
     */
    public boolean isAutoOrder() {
        return 3 == this.chanel || 5 == this.chanel || 6 == this.chanel;
    }

    public OrderInfoV2() {
    }

    /**
     * A null object leaves every field at its default. optString returns an empty string for a
     * missing key, not null, and optInt returns 0, so later code sees "" and 0 for absent data.
     * hasCache, hasRedPoint and isChecked are not read from JSON and stay false.
     */
    public OrderInfoV2(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        this.serviceOrderId = jsonObject.optString("serviceOrderId");
        this.trackId = jsonObject.optString("trackId");
        this.organId = jsonObject.optString("organId");
        this.organName = jsonObject.optString("organName");
        this.userId = jsonObject.optString("userId");
        this.contactName = jsonObject.optString("contactName");
        this.contactTel = jsonObject.optString("contactTel");
        this.templateId = jsonObject.optString("templateId");
        this.templateName = jsonObject.optString("templateName");
        this.templateDifId = jsonObject.optString("templateDifId");
        this.templateInstName = jsonObject.optString("templateInstName");
        this.busiTypeName = jsonObject.optString("busiTypeName");
        this.houseInfo = jsonObject.optString("houseInfo");
        this.chanel = jsonObject.optInt("chanel");
        this.categoryId = jsonObject.optInt("categoryId");
        this.remark = jsonObject.optString("remark");
        this.evalue = jsonObject.optString("evalue");
        this.evalueInfo = jsonObject.optString("evalueInfo");
        this.resultCode = jsonObject.optString("resultCode");
        this.resultCodeName = jsonObject.optString("resultCodeName");
        this.supflag = jsonObject.optInt("supflag");
        this.suptype = jsonObject.optString("suptype");
        this.superviseUserIds = jsonObject.optString("superviseUserIds");
        this.superviseUserNames = jsonObject.optString("superviseUserNames");
        this.urgentLevel = jsonObject.optInt("urgentLevel");
        this.checkType = jsonObject.optString("checkType");
        // createTime arrives as a long and is stored already formatted. A missing key passes 0 to
        // the formatter.
        this.createTime = DateFormatter.formatTime(jsonObject.optLong("createTime"));
        // Replaces every <br>, so "a<br>b<br>c" becomes a, b and c on three lines. The isEmpty
        // check also covers a null remark.
        if (!TextUtils.isEmpty(remark) && remark.contains(LINE_PART)) {
            remark = remark.replace(LINE_PART, "\n");
        }
    }

    /**
     * Must read in the exact order and with the exact types that writeToParcel uses. The last
     * three bytes become hasCache, hasRedPoint and isChecked, and any non-zero byte means true.
     */
    protected OrderInfoV2(Parcel in) {
        serviceOrderId = in.readString();
        trackId = in.readString();
        organId = in.readString();
        organName = in.readString();
        userId = in.readString();
        contactName = in.readString();
        contactTel = in.readString();
        createTime = in.readString();
        templateId = in.readString();
        templateName = in.readString();
        templateDifId = in.readString();
        templateInstName = in.readString();
        busiTypeName = in.readString();
        houseInfo = in.readString();
        chanel = in.readInt();
        categoryId = in.readInt();
        remark = in.readString();
        evalue = in.readString();
        evalueInfo = in.readString();
        resultCode = in.readString();
        resultCodeName = in.readString();
        supflag = in.readInt();
        suptype = in.readString();
        superviseUserIds = in.readString();
        superviseUserNames = in.readString();
        urgentLevel = in.readInt();
        checkType = in.readString();
        hasCache = in.readByte() != 0;
        hasRedPoint = in.readByte() != 0;
        isChecked = in.readByte() != 0;

    }

    /**
     * Static field that Android finds by name to rebuild instances from a parcel. newArray only
     * allocates an array of nulls.
     */
    public static final Creator<OrderInfoV2> CREATOR = new Creator<OrderInfoV2>() {
        @Override
        public OrderInfoV2 createFromParcel(Parcel in) {
            return new OrderInfoV2(in);
        }

        @Override
        public OrderInfoV2[] newArray(int size) {
            return new OrderInfoV2[size];
        }
    };

    /**
     * Returns 0 because no field written to the parcel is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Defines the parcel layout: 27 typed fields, then three booleans as bytes of 1 or 0. Keep it
     * in step with the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(serviceOrderId);
        dest.writeString(trackId);
        dest.writeString(organId);
        dest.writeString(organName);
        dest.writeString(userId);
        dest.writeString(contactName);
        dest.writeString(contactTel);
        dest.writeString(createTime);
        dest.writeString(templateId);
        dest.writeString(templateName);
        dest.writeString(templateDifId);
        dest.writeString(templateInstName);
        dest.writeString(busiTypeName);
        dest.writeString(houseInfo);
        dest.writeInt(chanel);
        dest.writeInt(categoryId);
        dest.writeString(remark);
        dest.writeString(evalue);
        dest.writeString(evalueInfo);
        dest.writeString(resultCode);
        dest.writeString(resultCodeName);
        dest.writeInt(supflag);
        dest.writeString(suptype);
        dest.writeString(superviseUserIds);
        dest.writeString(superviseUserNames);
        dest.writeInt(urgentLevel);
        dest.writeString(checkType);
        dest.writeByte((byte) (hasCache ? 1 : 0));
        dest.writeByte((byte) (hasRedPoint ? 1 : 0));
        dest.writeByte((byte) (isChecked ? 1 : 0));

    }

    /**
     * Declared after the methods, but these two fields are still the second and third trailing
     * bytes of the parcel layout.
     */
    public boolean hasRedPoint;// 是否有气泡
    public boolean isChecked;

}
