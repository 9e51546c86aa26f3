/*
 * Maps integer codes 1 to 6 for the categories of top-line posts to labels. toEnum returns the
 * first constant whose code matches, or null, and toTagName returns "" for an unknown code. For
 * example, toTagName(6) gives HELP's label and toTagName(7) gives "".
 */
package com.bralevan.model.social.module.ugc.enums;

public enum TopLineTypeEnums {
	
	SMALL_BUS(1,"小生意"),
	SECOND_HAND(2,"二手"),
	GIFT(3,"赠送"),
	RENT(4,"租借"),
	/**
	 * CHAT is 5 and HELP is 6 here, swapped relative to AddUGCTypeEnums.
	 */
	CHAT(5,"聊一聊"),
	HELP(6,"求助");
	
	private final int value;
	private final String tagName;
	private TopLineTypeEnums(int value,String tagName)
    {
        this.value = value;
        this.tagName = tagName;
    }
	
	public int value()
    {
        return this.value;
    }
	
	public String tagName()
    {
        return this.tagName;
    }
	
	public static TopLineTypeEnums toEnum(int value){
		for (TopLineTypeEnums e : values()){
			if (e.value() == value) return e;
		}
		return null;
	}
	
	public static String toTagName(int value){
		TopLineTypeEnums enums = toEnum(value);
		if(null == enums){
			return "";
		}
		return enums.tagName();
	}
}
