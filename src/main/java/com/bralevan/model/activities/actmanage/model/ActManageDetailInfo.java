package com.bralevan.model.activities.actmanage.model;

import java.io.Serializable;
import java.util.List;

	/**
	 * Serializable so it can be passed whole, for example through an Android Bundle.
	 */
	public class ActManageDetailInfo implements Serializable {
		public int actId;// 活动id
		public List<String> actPic;// 活动图片
		public String actName;// 活动名称
		public String actStatus;// 活动状态
		public String isReview;// 是否审核通过
		public String actType;// 活动类型
		public String isLikeed;// 该活动是否点赞
		public int praiseCount;// 该活动点赞数
		public String shareTitle;// 分享标题
		public String shareDigest;// 分享描述
		public String sharePic;// 分享图片
		public String rulesDesc;// 活动规则说明
		public String triggerEvent;// 触发事件
		public int joinCount;// 参加人数
		public int startTime;// 活动开始时间
		public int endTime;// 活动结束时间
		public List<String> joinList;// 活动参与列表
		public List<String> praiseList;// 活动点赞列表
		public int actObj;// 对象id
		public List<String> joinObj;//参与对象列表-业主id
		public String signPic;//签到图片
		/**
		 * A boxed Long, so it may be null where the primitive fields default to 0.
		 */
		public Long eventValue;//签到EventValue
	}
