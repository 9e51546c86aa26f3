/*
 * Paging values are kept as strings, so callers must parse them before doing any arithmetic.
 */
package com.bralevan.model.hardware.hkvideo.model;

/**
 * 分页信息
 */
public class PageInfo {
    public String totalCount;
    public String pageNo;
    public String pageLength;
}
