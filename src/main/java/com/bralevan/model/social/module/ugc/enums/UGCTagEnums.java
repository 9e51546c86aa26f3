/*
 * Maps scope codes 1 (COMMUNITY) and 2 (CITY) to labels. toEnum returns null for any other code,
 * which toTagName turns into "". For example, toTagName(2) gives CITY's label and toTagName(0)
 * gives "".
 */
package com.bralevan.model.social.module.ugc.enums;

public enum UGCTagEnums {

	COMMUNITY(1,"本社区"),
	CITY(2,"同城");
	
	private final int value;
	private final String tagName;
	private UGCTagEnums(int value,String tagName)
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
	
	public static UGCTagEnums toEnum(int value){
		for (UGCTagEnums e : values()){
			if (e.value() == value) return e;
		}
		return null;
	}
	
	public static String toTagName(int value){
		UGCTagEnums enums = toEnum(value);
		if(null == enums){
			return "";
		}
		return enums.tagName();
	}
}
