/*
 * Maps prize-type codes "1" to "6" to enum constants and their display labels. toEnum finds the
 * constant whose code equals the argument, and toTagName turns that into a label.
 */
package com.bralevan.model.basic.owner.enums;

/**
 * 奖品类型
 */

public enum PrizeTypeEnums {

    COST("1", "话费"),
    INTEGRAL("2", "积分"),
    RECHARGE("3", "充值卡"),
    ONLINE("4", "线上实物"),
    OFFLINE("5", "线下实物"),
    COUPON("6", "优惠券");

    private final String value;
    private final String tagName;

    PrizeTypeEnums(String value, String tagName) {
        this.value = value;
        this.tagName = tagName;
    }

    public String value() {
        return this.value;
    }

    public String tagName() {
        return this.tagName;
    }

    /**
     * Uses type.value.equals(value), so a null argument returns null instead of throwing. For
     * example, "3" gives RECHARGE and "7" gives null.
     */
    public static PrizeTypeEnums toEnum(String value) {
        for (PrizeTypeEnums type : PrizeTypeEnums.values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        return null;
    }

    /**
     * Never returns null: an unknown code gives "", while "6" gives COUPON's label.
     */
    public static String toTagName(String value) {
        final PrizeTypeEnums type = toEnum(value);
        if (type == null) {
            return "";
        } else {
            return type.tagName();
        }
    }
}
