/*
 * Maps the integer label codes of PGC content to enum constants and display names. toEnum scans
 * values() linearly and returns null for an unknown code, and toTagName turns that null into an
 * empty string, so callers that need only text skip the null check.
 */
package com.bralevan.model.social.module.pgc.enums;

/**
 * 类描述: PGC 内容标签 枚举
 */

public enum PgcLabEnums{

    POPULARIZE(1, "推广" ),
    ADVERT(2, "广告" ),
    ORIGINAL(3, "原创" ),
    PICTORIAL(4,"画报"),
    NO_LAB(5, "无标签" );

    private final int value;
    private final String tagName;

    PgcLabEnums(int value, String tagName) {
        this.value = value;
        this.tagName = tagName;
    }

    public int value() {
        return this.value;
    }

    public String tagName() {
        return this.tagName;
    }

    public static PgcLabEnums toEnum(int target) {
        for (PgcLabEnums en : values()) {
            if (en.value() == target) {
                return en;
            }
        }
        return null;
    }

    public static String toTagName(int target){
        PgcLabEnums en = toEnum(target);
        if(en == null) return "";
        return en.tagName();
    }
}
