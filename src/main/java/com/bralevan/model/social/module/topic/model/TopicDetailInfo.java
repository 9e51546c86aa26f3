/*
 * Result of a topic detail request; each field stays null when the response lacks its key.
 */
package com.bralevan.model.social.module.topic.model;

import java.util.ArrayList;

public class TopicDetailInfo {
	
	public TopicDetailModelInfo model;
	public ArrayList<HotTopicInfo> hotTopic;
	
	
}
