/*
 * Either list stays null when the reply omits it, and FillHousePicker checks both.
 */
package com.bralevan.basic.housemanager;

import java.util.List;

/**
 * My sale and rental listings.
 */
public class SaleList {
    public List<SaleInfo> saleInfos;
    public List<LeaseInfo> leaseInfos;
}
