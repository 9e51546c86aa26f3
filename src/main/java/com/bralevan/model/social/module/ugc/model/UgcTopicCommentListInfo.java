/*
 * A page of UgcTopicComment entries with the same four paging fields as UgcRecommendListInfo.
 */
package com.bralevan.model.social.module.ugc.model;

import java.util.ArrayList;

public class UgcTopicCommentListInfo {
    public int pageNo;  // 当前页码 1
    public int pageLimit; // 每页行数 30
    public int totalPages; // 总页数
    public int totalCount;  // 总记录数
    public ArrayList<UgcTopicComment> ugcTopicCommentArrayList;
}
