/*
 * Holds one parsed page of quiz items with its paging counters.
 */
package com.bralevan.model.services.praise.model;

import java.util.List;

public class PraiseDetailListInfo {
    public int pageSize ;
    public int pageNo;
    public int totalPage;
    public List<PraiseDetailInfo> praiseDetailInfos;
}
