/*
 * Public-field bean; id and name are text, and isChecked starts false.
 */
package com.bralevan.model.business.businesscircle.model;

/**
 * One merchant type from the type list; isChecked marks the type picked in the filter.
 */
public class BusinessTypeInfo {

	public String id;

	public String name;

	public boolean isChecked;

}
