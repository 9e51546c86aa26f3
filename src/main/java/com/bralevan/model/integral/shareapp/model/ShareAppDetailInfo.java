/*
 * Result of the share record list parse: weekly and monthly counts, paging values and the parsed
 * records, all filled in by ShareAppProcessor.
 */
package com.bralevan.model.integral.shareapp.model;

import java.util.List;

/**
 * 分享成功之后的信息
 */
public class ShareAppDetailInfo {
    public int thisweek;
    public int lastweek;
    public int thismonth;
    public int lastmonth;
    public int totalSize;
    public int totalPage;
    public int pageNo;
    public int pageSize;
    public List<ShareRecordInfo> recordInfos;
}
