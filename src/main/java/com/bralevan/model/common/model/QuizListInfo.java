/*
 * One page of question posts together with the paging totals that came with it.
 */
package com.bralevan.model.common.model;

import java.util.List;

/**
 * 提问列表列表实体类
 */
public class QuizListInfo {

    /**
     * 分页总页数
     */
    public int totalPage;
    /**
     * 分页总行数
     */
    public int totalSize;
    /**
     * 分页大小
     */
    public int pageSize;
    /**
     * 当前页数
     */
    public int pageNo;

    /**
     * Posts of the page named by pageNo; null until assigned.
     */
    public List<QuizDetailInfo> quizInfoList;
}
