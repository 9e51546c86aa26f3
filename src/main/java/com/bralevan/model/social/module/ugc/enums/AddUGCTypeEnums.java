/*
 * Maps integer codes 1 to 7 for the kinds of UGC post to labels. toEnum scans values() linearly
 * and returns null on a miss, and toTagName turns that miss into "". So toTagName(7) gives
 * JOIN_TOPIC's label and toTagName(0) gives "".
 */
package com.bralevan.model.social.module.ugc.enums;

public enum AddUGCTypeEnums {
	
	SMALLBUS(1,"小生意"),
	SECONDE_HAND(2,"二手"),
	GIFT(3,"赠送"),
	LEND(4,"租借"),
	/**
	 * HELP is 5 and CHAT is 6 here, the reverse of TopLineTypeEnums, so the same number names
	 * different constants in the two enums.
	 */
	HELP(5,"互助"),
	CHAT(6,"随意聊"),
	JOIN_TOPIC(7,"参与话题");
	
	private final int value;
	private final String tagName;
	private AddUGCTypeEnums(int value,String tagName)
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
	
	public static AddUGCTypeEnums toEnum(int value){
		for (AddUGCTypeEnums e : values()){
			if (e.value() == value) return e;
		}
		return null;
	}
	
	public static String toTagName(int value){
		AddUGCTypeEnums enums = toEnum(value);
		if(null == enums){
			return "";
		}
		return enums.tagName();
	}
}
