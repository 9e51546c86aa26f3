/*
 * One page of picture sets with paging counters, filled by PictorialProcessor.
 */
package com.bralevan.model.social.module.pgc.model;

import java.util.List;

/**
 * 图集列表信息
 */
public class PictorialListInfo {
	
	public int pageNo;
	public int pageSize;
	public int totalPage;
	public List<PictorialInfo> pictorialInfoList;
}
