/*
 * Holds paging state: the current page in two fields, page and pageNo, total pages and items, and
 * items per page.
 */
package com.bralevan.model.common.model;

import java.io.Serializable;

/**
 * 分页实体类
 */
public class PaginatorInfo implements Serializable {

    /**
     * 当前页
     */
    public int page;

    public int pageNo;

    /**
     * 总页数
     */
    public int totalPages;

    /**
     * 总条数
     */
    public int totalCount;

    /**
     * 每页多少条
     */
    public int pageLimit;
}
