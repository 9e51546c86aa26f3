/*
 * Wraps a list of RegionBean entries in one public field, which is null until assigned.
 */
package com.bralevan.model.business.rentsale.model;

import java.util.List;

public class RegionBeanData {
	public List<RegionBean> regionList;
}
