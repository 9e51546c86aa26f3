/*
 * Recommendation list whose items keep counts, objId and objType as ints, whereas
 * PictorialMoreViewItemInfo stores them as strings.
 */
package com.bralevan.model.social.module.pgc.model;

import java.util.List;

/**
 * PGC 推荐信息
 */
public class RecomInfo {

	public List<MoreViewBean> moreView;

	public static class MoreViewBean {
		public String channelName;
		public int commentTotal;
		public int objId;
		public int objType;
		public String pic;
		public String title;
		public int likeItTotal;
	}
}
