/*
 * One talk-square item; TopicProcessor fills every field except select, which starts false.
 */
package com.bralevan.model.social.module.topic.model;

import java.io.Serializable;

public class TalkSquareItemInfo implements Serializable{

	public String banner;
	public String title;
	public String objId;
	public String objType;
	public String label;
	public int pgcType;
	public String isParticipation;
	public String quizTypeId;
	public boolean select = false;
	
}
