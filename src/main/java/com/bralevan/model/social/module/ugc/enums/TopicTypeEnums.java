/*
 * Maps topic kind codes 1 (TOPIC_WORDS) and 2 (TOPIC_IMAGE) to labels. toEnum scans values() and
 * returns null for any other code, and toTagName returns "" in that case, so toTagName(3) gives
 * "".
 */
package com.bralevan.model.social.module.ugc.enums;

public enum TopicTypeEnums {
	
	TOPIC_WORDS(1,"文字话题"),
	TOPIC_IMAGE(2,"图文话题");
	
	private final int value;
	private final String tagName;
	private TopicTypeEnums(int value,String tagName)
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
	
	/**
	 * A linear scan is enough for two constants; a duplicate code would resolve to the one
	 * declared first.
	 */
	public static TopicTypeEnums toEnum(int value){
		for (TopicTypeEnums e : values()){
			if (e.value() == value) return e;
		}
		return null;
	}
	
	public static String toTagName(int value){
		TopicTypeEnums enums = toEnum(value);
		if(null == enums){
			return "";
		}
		return enums.tagName();
	}
}
