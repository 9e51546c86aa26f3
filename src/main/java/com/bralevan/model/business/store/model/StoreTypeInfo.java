/*
 * Serializable holder for one store category: its code, its name and the stores parsed under it.
 */
package com.bralevan.model.business.store.model;

import java.io.Serializable;
import java.util.List;

public class StoreTypeInfo implements Serializable {

    /** 商家分类码 */
    public int serviceProviderTypeCode;
    /** 商家分类名称 */
    public String serviceProviderTypeName;
    /** 分类商家列表 */
    public List<StoreInfo> storeInfoList;
}
