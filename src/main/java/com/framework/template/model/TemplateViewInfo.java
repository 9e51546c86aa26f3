/*
 * Describes one template field: its codes, widget type, title, display value, permissions, request
 * code and ordering. Widgets read and update attrValue on it. Natural ordering sorts fields by
 * disGroupId, then by seq within a group.
 */
package com.framework.template.model;

/**
 * 视图模型类继承TemplateViewInfo
 */
public class TemplateViewInfo implements Comparable<TemplateViewInfo> {

    /**
     * 控件准备类型initData, 类型不一
     */
    public Object initData;

    /**
     * 字段编码
     */
    public String attrCode;

    /** 字段实体Id*/
    public String attrInstId;

    /** 字段表达式*/
    public String expressCode;

    /**
     * 其他需要处理的数据
     */
    public Object otherData;

    /** 显示、录入时的属性值 */
    public Object attrValue;

    /** 排序字号，从上至下递增排序 */
    public int seq;

    /** 分组ID */
    public int disGroupId;

    /**
     * 控件视图的类型标识，是模版组件定义类里定义的常量
     */
    public String widgetType;

    /** 标题名字 */
    public String title;

    /** 文本域内容限制长度 */
    public int contentLengthLimit;

    /**
     * 标记词，如 提醒 类型为【标签】可展示在view中
     */
    public String markedWords;

    /** 属性值类型 */
    public int attrValueType;

    /** 是否可读 */
    public boolean readable;
    
    /** 是否可写 */
    public boolean writable;

    /** 是否必填 */
    public boolean required;

    /** 区分各个控件的标识 */
    public int requestCode;

    /**
     * A String attrValue is stored in the Object field. attrCode, attrInstId, disGroupId and
     * requestCode keep their defaults (null or 0).
     */
    public TemplateViewInfo(int seq, String widgetType, String title, String attrValue, String markedWords, int attrValueType, boolean readable, boolean writable, boolean required) {
        this.seq = seq;
        this.widgetType = widgetType;
        this.title = title;
        this.attrValue = attrValue;
        this.markedWords = markedWords;
        this.attrValueType = attrValueType;
        this.readable = readable;
        this.writable = writable;
        this.required = required;
    }

    public TemplateViewInfo() {
        super();
    }

    public int getRequestCode() {
        return requestCode;
    }
    
    @Override
    public int compareTo(TemplateViewInfo another) {
    	// Example: group 1 seq 5 against group 1 seq 2 gives 3, so the first sorts later; group 1
    	// against group 2 gives -1 whatever the seq values.
    	int groupid = disGroupId-another.disGroupId;
    	if(groupid==0){
    		return (this.seq - another.seq);    		
    	}
        return groupid;
    }
}
