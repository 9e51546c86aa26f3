/*
 * Maps quiz type ids, stored as decimal strings, to labels. toEnum takes an int and compares its
 * String.valueOf form with each value, so toEnum(10001) returns NEWEST and toEnum(14) returns
 * CHAT. A miss returns null, which toTagName turns into "".
 */
package com.bralevan.model.social.module.ugc.enums;

public enum NeiHelpQuizTypeEnums {
	
	HOTTEST("10000","最热"),
	NEWEST("10001","广场"),
	REWARD("10002","求助"),
	ME("10003","我的"),
	ZAN("10010","赞赞"),
	CHAT("14", "其他");
	
	private final String value;
	private final String tagName;
	private NeiHelpQuizTypeEnums(String value,String tagName)
    {
        this.value = value;
        this.tagName = tagName;
    }
	
	public String value()
    {
        return this.value;
    }
	
	public String tagName()
    {
        return this.tagName;
    }
	
	/**
	 * Because the int is turned into a string, a stored value with leading zeros could never
	 * match; every value here is written without them.
	 */
	public static NeiHelpQuizTypeEnums toEnum(int value){
		for (NeiHelpQuizTypeEnums e : values()){
			if (e.value().equals(String.valueOf(value))) return e;
		}
		return null;
	}
	
	public static String toTagName(int value){
		NeiHelpQuizTypeEnums enums = toEnum(value);
		if(null == enums){
			return "";
		}
		return enums.tagName();
	}
}
