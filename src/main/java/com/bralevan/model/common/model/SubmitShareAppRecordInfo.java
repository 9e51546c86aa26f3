package com.bralevan.model.common.model;

/**
 * 分享app界面的分享参数
 */
public class SubmitShareAppRecordInfo {

    /**
     * 用户id
     */
    public String paperId;

    /**
     * 分享渠道
     */
    public String shareChannel;

    /**
     * 针对UGC帖子：帖子所属主体ID，目前指圈子ID;
     *  针对视频：视频ID;
     */
    public String shareCode;
}
