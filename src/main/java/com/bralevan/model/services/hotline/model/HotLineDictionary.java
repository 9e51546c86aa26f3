/*
 * Holds one dictionary entry from the SUPERVISE_HOTLINE response; HotlineProcessor fills it from
 * JSON keys of the same names, using 0 or an empty string for missing keys.
 */
package com.bralevan.model.services.hotline.model;

/**
 * 便民电话
 */
public class HotLineDictionary {
    public int dictionaryId;
    public int dicId;
    /**
     * 字典代码
     */
    public String code;
    /**
     * 字典名称
     */
    public String name;
    /**
     * 字典值-手机号码/地址
     */
    public String value;
    /**
     * 排序
     */
    public int orderNo;
    public String type;
    /**
     * 状态
     */
    public String status;
    /**
     * 备注
     */
    public String remark;
    /**
     * Both timestamps are kept as the raw strings from the response and are not parsed.
     */
    public String createTime;
    public String updateTime;
    /**
     * 大图标显示样式
     */
    public int iconId;


}
