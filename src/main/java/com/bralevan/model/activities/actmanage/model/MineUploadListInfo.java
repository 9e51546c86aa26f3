/*
 * One page of MineUploadInfo entries, with the paging numbers.
 */
package com.bralevan.model.activities.actmanage.model;

import java.util.List;

public class MineUploadListInfo {
	public int pageNo;
	public int pageSize;
	public int totalPage;
	public List<MineUploadInfo> mineUploadInfos;
}
