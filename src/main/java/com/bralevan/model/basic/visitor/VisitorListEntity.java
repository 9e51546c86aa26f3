/*
 * Paging data (pageNo, pageSize, total) plus the records of one page.
 */
package com.bralevan.model.basic.visitor;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the visitor list (VisitorsResult.result).
 */
public class VisitorListEntity implements Serializable {
    public int pageNo;
    public int pageSize;
    public int total;
    public List<CreateNewVisitorReq> records;
}
