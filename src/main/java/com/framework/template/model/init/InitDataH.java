/*
 * Holds two lists for local caching, materials as PartsItem and services as ServiceItem; either
 * list stays null until it is assigned.
 */
package com.framework.template.model.init;

import com.framework.template.model.other.PartsItem;
import com.framework.template.model.other.ServiceItem;

import java.util.ArrayList;

/**
 * 用于缓存 物料 和 服务 字段
 */
public class InitDataH implements InitData {

    public ArrayList<PartsItem> partsItems;

    public ArrayList<ServiceItem> serviceItems;

}
