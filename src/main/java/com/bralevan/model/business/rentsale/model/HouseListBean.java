/*
 * Holds one page of a house listing response: the paging information alongside the house entries
 * on that page.
 */
package com.bralevan.model.business.rentsale.model;

import com.bralevan.model.common.model.PaginatorInfo;

import java.util.List;

public class HouseListBean {
    private PaginatorInfo paginator;
    /**
     * Null until set, so readers should check it before iterating.
     */
    private List<HouseListItem> houseDetailList;
    
    public PaginatorInfo getPaginator() {
        return paginator;
    }
    
    public void setPaginator(PaginatorInfo paginator) {
        this.paginator = paginator;
    }
    
    public List<HouseListItem> getHouseDetailList() {
        return houseDetailList;
    }
    
    public void setHouseDetailList(List<HouseListItem> houseDetailList) {
        this.houseDetailList = houseDetailList;
    }
}
