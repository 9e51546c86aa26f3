/*
 * Holds a scan's type and code, with isOk true until set otherwise.
 */
package com.bralevan.model.common.model;

public class ScanResult {

	public String type;
	public String code;
	public boolean isOk = true;
}
