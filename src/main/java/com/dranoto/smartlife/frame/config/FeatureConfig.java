/*
 * Feature switches mapped by Gson from a server response: the BaseResponse fields plus integer
 * flags read from snake_case JSON keys.
 */
package com.dranoto.smartlife.frame.config;

import com.google.gson.annotations.SerializedName;
import com.dranoto.smartlife.frame.transport.BaseResponse;

public class FeatureConfig extends BaseResponse {
    /**
     * pollInterval has no default, so it stays null when the key is missing, while the other flags
     * fall back to 0.
     */
    @SerializedName("poll_interval")
    public Integer pollInterval;
    @SerializedName("need_author")
    public Integer needAuthor = 0;
    @SerializedName("black_cards")
    public Integer blackCards = 0;
    @SerializedName("has_ad")
    public Integer hasAd = 0;
    @SerializedName("show_lock_ad")
    public Integer showLockAd = 0;
    @SerializedName("stat_enable")
    public Integer statEnable = 0;

    @SerializedName("up_accesslog_enable")
    public Integer upAccesslogEnable = 0;
}
