/*
 * Pairs each Tencent ad position code with a placement id kept as a string. Each code is its
 * constant's name without the AD_ID_ prefix; for example, AD_ID_ACT_DETAIL carries "ACT_DETAIL".
 */
package com.bralevan.base.config;

/**
 * Tencent ad positions: getApiCode() is the position code the server's ad configuration is keyed
 * by, getAdIdValue() the ad SDK's placement id.
 */
public enum TxAdvertConfig {

	AD_ID_START_POP("START_POP", "1000000000000001"),
	AD_ID_MESSAGE_CENTER("MESSAGE_CENTER", "1000000000000002"),
	AD_ID_MESSAGE_ACT("MESSAGE_ACT", "1000000000000003"),
	AD_ID_MESSAGE_RECOMMENDATION("MESSAGE_RECOMMENDATION", "1000000000000004"),
	AD_ID_ACT_DETAIL("ACT_DETAIL", "1000000000000005"),
	AD_ID_ACT_WELFARE("ACT_WELFARE", "1000000000000006"),
	AD_ID_ACT_COMMENT_LIST_COMMENT("ACT_COMMENT_LIST_COMMENT", "1000000000000007"),
	AD_ID_ACT_COMMENT_DETAIL_COMMENT("ACT_COMMENT_DETAIL_COMMENT", "1000000000000008"),
	AD_ID_PGC_DETAIL("PGC_DETAIL", "1000000000000009"),
	AD_ID_CHANNEL_DETAIL("CHANNEL_DETAIL", "1000000000000010"),
	AD_ID_UGC_LIST("UGC_LIST", "1000000000000011"),
	AD_ID_IMAGE_TOPIC("IMAGE_TOPIC", "1000000000000012");

	private final String apiCode;
	private final String adIdValue;

	TxAdvertConfig(String apiCode, String adIdValue) {
		this.apiCode = apiCode;
		this.adIdValue = adIdValue;
	}

	/**
	 * No lookup from code back to constant exists here, so finding a position by server code means
	 * scanning values().
	 */
	public String getApiCode() {
		return apiCode;
	}

	public String getAdIdValue() {
		return adIdValue;
	}
}
