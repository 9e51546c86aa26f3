package com.bralevan.model.activities.actmanage.model;

public class MineUploadInfo {
	public int quizId;//问答ID
	public String quizContent;//	问答内容
	public int communityId;//问答主贴社区ID
	public String communityName;//问答社区名称	
	public String quizPic;//问答图片
	public String createDate;//问答创建时间
	public int isShow;//是否可见-0:不可见，1:可见
	/**
	 * Stored as a single int even though its note speaks of a set of community ids.
	 */
	public int objId;//问答对象ID{【0】：不作限制，【有社区ID集合】：指定社区可见}
	public int status;//问答审核状态
}
