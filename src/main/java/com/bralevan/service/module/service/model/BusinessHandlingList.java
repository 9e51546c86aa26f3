/*
 * Pairs a list of BusinessHandlingInfo entries, which starts empty rather than null, with one
 * PaginatorInfo.
 */
package com.bralevan.service.module.service.model;

import java.util.ArrayList;
import java.util.List;

public class BusinessHandlingList {
    public List<BusinessHandlingInfo> mAceneServiceInfos = new ArrayList<>();
    public PaginatorInfo mPaginatorInfo;
}
