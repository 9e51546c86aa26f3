/*
 * Holds paging counts: total items, total pages and the current page number.
 */
package com.bralevan.model.common.model;

public class PageInfo {

    public int totalCount;

    public int totalPage;

    public int pageNo;
}
