/*
 * Holds one page of a parking-space listing response: the paging information plus the entries,
 * each reusing HouseListItem.
 */
package com.bralevan.model.business.rentsale.model;

import com.bralevan.model.common.model.PaginatorInfo;

import java.util.List;

public class PSListBean {
    private PaginatorInfo paginator;
    private List<HouseListItem> parkingRentalList;

    public PaginatorInfo getPaginator() {
        return paginator;
    }

    public void setPaginator(PaginatorInfo paginator) {
        this.paginator = paginator;
    }

    /**
     * The accessor names differ from the field parkingRentalList, but they read and write that
     * same list.
     */
    public List<HouseListItem> getPSDetailList() {
        return parkingRentalList;
    }

    public void setPSDetailList(List<HouseListItem> parkingRentalList) {
        this.parkingRentalList = parkingRentalList;
    }
}
