/*
 * Plain string fields describing a shared item: channel, community, share text and picture, like
 * state and count, time and ids.
 */
package com.bralevan.model.social.module.ugc.model;

public class PGCShareModel {
    public String channelId;
    public String communityName;
    public String objType;
    public String channelName;
    public String shareTitle;
    public String shareContent;
    public String sharePicture;
    public String isPraise;
    /**
     * Kept as a string here, while UGCModelInfo stores praiseCount as an int.
     */
    public String praiseCount;
    public String time;
    public String objId;

    public String shareId;

}
