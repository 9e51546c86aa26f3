/*
 * Maps string module codes such as topicDetail onto enum constants with Chinese display labels.
 * Lookups are a case-sensitive linear scan over values().
 */
package com.bralevan.model.common.enums;

public enum IntegralModuleCodeEnums {
	// topicDetail(话题详情),articleDetail(文章详情),inviteNeighbor(邀请邻居),enjoy(纷享),activitySquare(活动广场),
	// mainStation(主站),chatSquare(聊聊广场),activityDetail(活动详情),neighborhoodCircle(邻里圈)
	TOPICDETAIL("topicDetail", "话题详情"), ARTICLEDETAIL("articleDetail","文章详情"),
		INVITENEIGHBOR("inviteNeighbor","邀请邻居"),ENJOY("enjoy","纷享"), ACTIVITYSQUARE("activitySquare","活动广场"), 
		MAINSTATION("mainStation","主站"),CHATSQUARE("chatSquare","聊聊广场"),ACTIVITYDETAIL("activityDetail","活动详情"),
		NEIGHBORHOODCIRCLE("neighborhoodCircle","邻里圈")
	;
	private final String value;
	private final String tagName;

	private IntegralModuleCodeEnums(String value, String tagName) {
		this.value = value;
		this.tagName = tagName;
	}

	public String value() {
		return value;
	}

	public String tagName() {
		return tagName;
	}

	public static IntegralModuleCodeEnums toEnum(String tagValue) {
		for (var e : IntegralModuleCodeEnums.values()) {
			// Calling equals on the stored code, which is never null, means a null tagValue
			// matches nothing instead of throwing. The lookup then returns null.
			if (e.value().equals(tagValue)) {
				return e;
			}
		}
		return null;
	}

	/**
	 * Unmatched codes fall back to an empty string; for example, "TopicDetail" differs in case
	 * from "topicDetail" and gives "".
	 */
	public static String toTagName(String tagValue) {
		var e = toEnum(tagValue);
		return e == null ? "" : e.tagName();
	}
}
