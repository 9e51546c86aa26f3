/*
 * Read-only bean: nothing in the class sets its fields, so they stay null or 0 unless the parser
 * fills them.
 */
package com.bralevan.model.business.rentsale.model;

/**
 * One region of a city, read from the "regionList" of the region query; level 1 is the city
 * itself, higher levels are its districts.
 */
public class RegionBean {

	private String regionId;
	private String name;
	private int level;

	public String getRegionId() {
		return regionId;
	}

	public String getName() {
		return name;
	}

	public int getLevel() {
		return level;
	}
}
