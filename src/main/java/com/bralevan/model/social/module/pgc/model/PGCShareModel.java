package com.bralevan.model.social.module.pgc.model;

/**
 * Plain holder for a shared post; it is not filled anywhere in these files.
 */
public class PGCShareModel {

	public String channelId; //板块id
	public String objType;//分享类型
	public String objId; //分享话题的id
	public String channelName;//板块名称
	public int praiseCount; //点赞次数
	public String communityName; //小区名字
	public int isPraise;
	public String shareId; //分享信息的id
	public String shareTitle; //分享标题
	public String shareContent; //分享内容
	public String sharePicture;//分享图片
	public String time;//分享时间
}
