/*
 * Lists the idle item types with their numeric codes and labels, and looks up a type or its label
 * from a code.
 */
package com.bralevan.model.social.module.idle.enums;

/**
 * 描述：闲置频道类型枚举类
 */
public enum IdleTypeEnums {
    SMALLBUS(1, " 生意 "),
    SECONDE_HAND(2, " 二手 "),
    GIFT(3, " 赠送 "),
    LEND(4, " 租借 "),
    ;

    private final int value;
    private final String tagName;

    IdleTypeEnums(int value, String tagName){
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
     * Scans values() in order; codes outside 1 to 4 return null.
     */
    public static IdleTypeEnums toEnum(int value){
        for(IdleTypeEnums e:IdleTypeEnums.values()){
            if(e.value() == value){
                return e;
            }
        }
        return null;
    }

    /**
     * Unknown codes give an empty string. Known labels keep their leading and trailing spaces,
     * which are returned as is.
     */
    public static String toTagName(int value){
        IdleTypeEnums e = toEnum(value);
        if(e == null ){
            return "";
        }
        return e.tagName();
    }
}
