/*
 * Describes a gift activity by a forward type code and an H5 address, with the known type codes
 * kept as string constants.
 */
package com.bralevan.model.common.model;

import android.text.TextUtils;

/**
 * 礼物实体类
 *
 */
public class GiftEntity {
    /*** H5 活动标识 */
    public static final String H5_TYPE = "10";
    /*** native 活动标识 */
    public static final String NATIVE_TYPE = "20";
    /*** 红包雨 */
    public static final String REDPACKET_RAIN__TYPE = "30";
    /*** 刮刮乐 */
    public static final String SCRATCH_TICHETS_TYPE = "40";
    /*** 翻牌 */
    public static final String FLOP_TYPE = "50";

    /** 转向标识 */
    public String forwardType;
    /*** 碎片H5地址 */
    public String forwardUrl;

    /**
     * True only when forwardType is "20", "30", "40" or "50"; null, empty or "10" (the H5 code)
     * gives false. Example: "40" returns true. The isEmpty check keeps equals from running on
     * null.
     */
    public boolean isNativeActive(){
        if(!TextUtils.isEmpty(this.forwardType))
            return this.forwardType.equals(NATIVE_TYPE)||
                    this.forwardType.equals(REDPACKET_RAIN__TYPE)||this.forwardType.equals(SCRATCH_TICHETS_TYPE)||this.forwardType.equals(FLOP_TYPE);
        return false;
    }
}
