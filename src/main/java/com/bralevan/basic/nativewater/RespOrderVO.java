/*
 * One order, with amount and expected time held as text; its product lines are DetailBo entries
 * and stay null when the reply omits them.
 */
package com.bralevan.basic.nativewater;

import java.util.List;

/**
 * 送水订单
 */
public class RespOrderVO {
    private String amount;
    private String address;
    private String expectedTime;
    private List<DetailBo> detailBoList;

    public String getAmount() {
        return amount;
    }

    public String getAddress() {
        return address;
    }

    public String getExpectedTime() {
        return expectedTime;
    }

    public List<DetailBo> getDetailBoList() {
        return detailBoList;
    }
}
