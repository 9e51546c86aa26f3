/*
 * Holds a winning notice with string fields behind getters and setters. fromJson fills every field
 * from a JSONObject, and the processor calls it for the notice action.
 */
package com.bralevan.model.basic.owner.model;

import org.json.JSONObject;

public class WinningNoticeInfo {
    /**
     * Ids and the isWinning flag are all kept as strings, so callers compare them as text.
     */
    private String noticeId;
    private String noticeName;
    private String noticeBanner;
    private String noticeDetails;
    private String winningRecordId;
    private String isWinning;
    private String shareLink;
    private String relationId;

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public String getNoticeName() {
        return noticeName;
    }

    public void setNoticeName(String noticeName) {
        this.noticeName = noticeName;
    }

    public String getNoticeBanner() {
        return noticeBanner;
    }

    public void setNoticeBanner(String noticeBanner) {
        this.noticeBanner = noticeBanner;
    }

    public String getNoticeDetails() {
        return noticeDetails;
    }

    public void setNoticeDetails(String noticeDetails) {
        this.noticeDetails = noticeDetails;
    }

    public String getWinningRecordId() {
        return winningRecordId;
    }

    public void setWinningRecordId(String winningRecordId) {
        this.winningRecordId = winningRecordId;
    }

    public String getIsWinning() {
        return isWinning;
    }

    public void setIsWinning(String isWinning) {
        this.isWinning = isWinning;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    /**
     * Returns null for null input. Otherwise each field comes from optString: a missing key gives
     * an empty string, and a numeric value is turned into its text, so isWinning 1 becomes "1".
     */
    public static WinningNoticeInfo fromJson(JSONObject jsonObject) {
        if(null==jsonObject){
            return null;
        }
        WinningNoticeInfo winningNoticeInfo = new WinningNoticeInfo();
        winningNoticeInfo.noticeId = jsonObject.optString("noticeId");
        winningNoticeInfo.noticeName = jsonObject.optString("noticeName");
        winningNoticeInfo.noticeBanner = jsonObject.optString("noticeBanner");
        winningNoticeInfo.noticeDetails = jsonObject.optString("noticeDetails");
        winningNoticeInfo.winningRecordId = jsonObject.optString("winningRecordId");
        winningNoticeInfo.isWinning = jsonObject.optString("isWinning");
        winningNoticeInfo.shareLink = jsonObject.optString("shareLink");
        winningNoticeInfo.relationId = jsonObject.optString("relationId");
        return winningNoticeInfo;
    }
}
