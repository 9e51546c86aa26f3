/*
 * Holds one hot-topic entry, which TopicProcessor fills with an id and a title.
 */
package com.bralevan.model.social.module.topic.model;

public class HotTopicInfo {
	public String id;//话题id
	public String title;//热门话题标题
}
