/*
 * Holds the share entry data and builds itself from a JSON object through fromJson, which
 * ShareAppProcessor calls with the data object of the reply. String fields use optString, total
 * falls back to 0, and rules and gifts are appended from their arrays, with each gift built by the
 * nested Gift.formJson.
 */
package com.bralevan.model.integral.shareapp.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShareEntryInfo {
    public String sharetitle;
    public String bannerUrl;
    public String paperId;
    /**
     * Both lists start empty rather than null, so a reply with no rules or gifts array leaves them
     * empty.
     */
    public ArrayList<String> rules = new ArrayList<>();
    public ArrayList<Gift> gifts = new ArrayList<>();
    public int total;
    public String inviteurl;
    public String shareicon;
    public String sharecontent;
    public String qrcodepic;
    public String shareCode;

    public static ShareEntryInfo fromJson(JSONObject json) {
        // A null input gives null back, not an empty object.
        if (json == null) {
            return null;
        }
        ShareEntryInfo info = new ShareEntryInfo();
        info.bannerUrl = json.optString("bannerUrl");
        info.inviteurl = json.optString("inviteurl");
        info.paperId = json.optString("paperId");
        info.qrcodepic = json.optString("qrcodepic");
        info.shareCode = json.optString("shareCode");
        info.sharecontent = json.optString("sharecontent");
        info.shareicon = json.optString("shareicon");
        info.sharetitle = json.optString("sharetitle");
        info.total = json.optInt("total", 0);
        JSONArray ruleArray = json.optJSONArray("rules");
        if ((null != ruleArray) && (ruleArray.length() > 0)) {
            for (int i = 0; i < ruleArray.length(); i++) {
                // optString turns non-string elements into their string form, so each array slot
                // adds exactly one rule.
                info.rules.add(ruleArray.optString(i));
            }
        }
        JSONArray giftArray = json.optJSONArray("gifts");
        if ((null != giftArray) && (giftArray.length() > 0)) {
            for (int i = 0; i < giftArray.length(); i++) {
                // Gift.formJson returns null for an element that is not an object, so gifts can
                // contain null entries.
                info.gifts.add(Gift.formJson(giftArray.optJSONObject(i)));
            }
        }

        return info;
    }

    public static class Gift {
        /**
         * The Gift fields are package-private, so only code in this package can read them
         * directly.
         */
        String name;
        String lowPorson;
        String icon;

        public static Gift formJson(JSONObject json) {
            if (json == null) {
                return null;
            }
            Gift g = new Gift();
            g.name = json.optString("name");
            g.lowPorson = json.optString("lowPorson");
            g.icon = json.optString("icon");
            return g;
        }
    }
}
