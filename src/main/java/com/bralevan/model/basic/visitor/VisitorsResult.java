/*
 * Serializable response envelope with success, code, message and timestamp, whose payload is a
 * VisitorListEntity.
 */
package com.bralevan.model.basic.visitor;

import java.io.Serializable;

public class VisitorsResult implements Serializable{

	public boolean success;
	public int code;
	public String message;
	public long timestamp;
	public VisitorListEntity result;
	

}
