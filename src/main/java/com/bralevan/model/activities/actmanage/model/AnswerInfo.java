/*
 * One answer entry listed in AnswerListInfo. It carries the author's details, a UserIntegralLevel,
 * praise counts and the nickname of the reviewed user.
 */
package com.bralevan.model.activities.actmanage.model;

import com.bralevan.model.common.model.UserIntegralLevel;

public class AnswerInfo {
	public int answId;
	public int userId;
	public int quizId;
	public String createTime;
	public int byReviewId;
	public String answContent;
	public int isAuth;
	public UserIntegralLevel userLevel;
	public String answNick;
	public String iconUrl;
	public String answCommunityName;
	public int praiseTotal;
	public int isPraise;
	public String byReviewNick;
}
