/*
 * Two paging integers, total pages and current page number, with no behavior.
 */
package com.bralevan.model.integral.shareapp.model;

public class RecordsPageInfo {
    public int totalPage;
    public int pageNo;
}
