/*
 * Each constant carries a field string, and a field is shown when its code appears in that string:
 * YYYY year, MM month, DD day, HH hour and lowercase mm minute. The constant names write minute as
 * MM, so the field string, not the name, decides.
 */
package com.framework.view.picker.num;

/**
 * 数字选择器的显示模式：名称里出现的字段才显示（YYYY年 MM月 DD日 HH时 mm分）
 */
public enum PickerEnum {
    YYYYMMDDHHMM("YYYYMMDDHHmm"),
    YYYYMMDDHH("YYYYMMDDHH"),
    YYYYMMDD("YYYYMMDD"),
    YYYYMM("YYYYMM"),
    YYYY("YYYY"),
    MMDDHHMM("MMDDHHmm"),
    MMDDHH("MMDDHH"),
    MMDD("MMDD"),
    MM("MM"),
    DDHHMM("DDHHmm"),
    DDHH("DDHH"),
    DD("DD"),
    HHMM("HHmm"),
    HH("HH"),
    mm("mm");

    private final String fields;

    PickerEnum(String fields) {
        this.fields = fields;
    }

    public boolean hasYear() {
        return fields.contains("YYYY");
    }

    public boolean hasMonth() {
        // The match is case-sensitive, so "MM" never matches the lowercase minute code "mm".
        return fields.contains("MM");
    }

    public boolean hasDay() {
        return fields.contains("DD");
    }

    public boolean hasHour() {
        return fields.contains("HH");
    }

    public boolean hasMinute() {
        return fields.contains("mm");
    }
}
