/*
 * Main topic of a detail response; TopicProcessor defaults missing strings to "", pgcType to 1 and
 * picture to an empty list.
 */
package com.bralevan.model.social.module.topic.model;

import java.util.ArrayList;

public class TopicDetailModelInfo {

	public String content;//话题内容
	public String id;//话题标识
    public String objType;
	public ArrayList<String> picture;//图片路径
	public String title;//标题
	public String tag;//话题名字
	public String objId;
	public String quizTypeId;
	public int pgcType;
	
}
