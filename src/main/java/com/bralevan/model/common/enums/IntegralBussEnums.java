/*
 * Maps each points-granting business action to the code string reported when points are granted,
 * plus a Chinese display name. toEnum turns a reported code back into its constant.
 */
package com.bralevan.model.common.enums;

/**
 * 积分业务编码（发放积分时上报的 code）
 */
public enum IntegralBussEnums {
	SHARE("share", "分享"),
	LIKE("like", "点赞"),
	BELIKE("beLike", "被点赞"),
	CANCELLIKE("cancelLike", "取消点赞"),
	ADDTOFAVORITES("addToFavorites", "收藏"),
	CANCELCOOLECT("cancelCollect", "取消收藏"),
	BROWSE("browse", "浏览"),
	REPLY("reply", "回复"),
	REPLYISDELETED("replyIsDeleted", "回复被删除"),
	FORNUMISDELETED("forumIsDeleted", "帖子被删除"),
	IDLE("idle", "发布闲置"),
	PGC("pgc", "画报"),
	TOPIC("topic", "参与话题"),
	POSTFORHELP("postForHelp", "发布求助"),
	PARTICIPATEACTIVITY("participateActivity", "参加活动"),
	AUTH("auth", "用户认证"),
	OPENDOOR("openDoor", "开门");

	private final String value;
	private final String tagName;

	IntegralBussEnums(String value, String tagName) {
		this.value = value;
		this.tagName = tagName;
	}

	public String value() {
		return value;
	}

	public String tagName() {
		return tagName;
	}

	/**
	 * Scans all constants for a case-sensitive exact match on value, so "openDoor" gives OPENDOOR
	 * but "opendoor" gives null. A null code also gives null, so callers must handle a null
	 * result.
	 */
	public static IntegralBussEnums toEnum(String tagValue) {
		for (IntegralBussEnums e : values()) {
			if (e.value().equals(tagValue)) {
				return e;
			}
		}
		return null;
	}
}
