/*
 * One page of talk-square items with its paging counts, filled by TopicProcessor.
 */
package com.bralevan.model.social.module.topic.model;

import java.util.List;

public class TalkSquareInfo {
	public int pageNo;
	public int pageSize;
	public int totalPage;
	public int totalSize;
	public List<TalkSquareItemInfo> mList;
}
