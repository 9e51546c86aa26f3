/*
 * Maps the integer layout codes of PGC items, 1 to 10, to enum constants and display names. toEnum
 * scans values() in order and returns null for an unmatched code such as 0 or 11, and toTagName
 * returns an empty string in that case.
 */
package com.bralevan.model.social.module.pgc.enums;

/**
 * Description: Pgc 模式
 */
public enum PgcModeEnums {

    /** 小三图 */
    SMALL_THREE_PIC(1, "小三图" ),
    /** 小一图 */
    SMALL_ONE_PIC(2, "小一图" ),
    /** 大一图 */
    BIG_ONE_PIC(3, "大一图" ),
    /** 一对图 */
    DUBLE_PIC(4, "一对图" ),
    /** 纯文字 */
    WORD(5, "纯文字" ),
    /** 推荐位 */
    RECOMMEND(6, "推荐位" ),
    /** 文字说说 */
    TEXT_SHUOSHUO(7, "文字说说" ),
    /** 图片说说 */
    PIC_SHUOSHUO(8, "图片说说" ),
    /** 第三方广告 */
    THRID_AD(9, "第三方广告" ),
    /** 中线*/
    MIDDLE_REFRESH(10, "中线" );

    /**
     * The numeric code stored on items; NewPgcProcessor writes THRID_AD's code, 9, as the style of
     * the ad placeholder it inserts.
     */
    private final int value;
    private final String tagName;

    PgcModeEnums(int value, String tagName) {
        this.value = value;
        this.tagName = tagName;
    }

    public int value() {
        return this.value;
    }

    public String tagName() {
        return this.tagName;
    }

    public static PgcModeEnums toEnum(int target) {
        for (PgcModeEnums en : values()) {
            if (en.value() == target) {
                return en;
            }
        }
        return null;
    }

    public static String toTagName(int target){
        PgcModeEnums en = toEnum(target);
        if(en == null) return "";
        return en.tagName();
    }
}
