/*
 * Lists the idle item states with their numeric codes and display labels, and looks up a state or
 * its label from a code.
 */
package com.bralevan.model.social.module.idle.enums;

/**
 * 描述：闲置频道状态枚举类
 */
public enum IdleStatusEnums {
    DEFAULT(0,"默认"),
    IDLE_UP(1, "闲置中"),
    IDLE_RENT(2, "已出手(出借)"),
    IDLE_DELETE(3, "删除(已归还)"),
    ;

    private final int value;
    private final String tagName;

    IdleStatusEnums(int value, String tagName){
        this.value = value;
        this.tagName = tagName;
    }

    public int value(){
        return this.value;
    }

    public String tagName(){
        return  this.tagName;
    }

    /**
     * Scans values() in order and returns null for a code with no constant, e.g. 5, while 0 gives
     * DEFAULT.
     */
    public static IdleStatusEnums toEnum(int value){
        for(IdleStatusEnums e:IdleStatusEnums.values()){
            if(e.value() == value){
                return e;
            }
        }
        return null;
    }

    /**
     * Gives the label for a code, or an empty string when toEnum finds nothing; toTagName(2)
     * returns IDLE_RENT's label.
     */
    public static String toTagName(int value){
        IdleStatusEnums e = toEnum(value);
        if(e == null ){
            return "";
        }
        return e.tagName();
    }
}
