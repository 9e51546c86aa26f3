/*
 * Paging details from the evaluation reply; absent keys parse to 0, and toString joins all four
 * fields into one line.
 */
package com.bralevan.model.services.propertystar.model;

import java.io.Serializable;

public class Paginator implements Serializable {
    public int pageLimit;
    public int pageNo;
    public int totalCount;
    public int totalPages;

    public String toString() {

        return "pageLimit == " + pageLimit + " | pageNo == " + pageNo + " | totalCount == " + totalCount + " | totalPages == " + totalPages;

    }
}
