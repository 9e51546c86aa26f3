/*
 * One page of the neighborhood list with its paging numbers, a tip, a new-data flag and a
 * recommendation.
 */
package com.bralevan.model.social.module.ugc.model;

import java.util.ArrayList;

public class UGCInfo {
    public ArrayList<UGCItemInfo> neighborhood;
    public int pageNo;
    public int pageSize;
    public int totalPage;
    public int totalSize;
    public String tips;
    public String isHasNewDate; // 控制是否显示最新的消息
    public UgcRecommend ugcRecommend;
}
