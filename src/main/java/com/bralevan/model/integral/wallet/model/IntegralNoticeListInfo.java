/*
 * One page of notice entries, with the page number, the page size and the total page count.
 */
package com.bralevan.model.integral.wallet.model;

import java.util.List;

public class IntegralNoticeListInfo {
    public int pageNo;
    public int pageSize;
    public int totalPage;
    public List<IntegralNoticeInfo> mIntegralNoticeInfoList;
}
