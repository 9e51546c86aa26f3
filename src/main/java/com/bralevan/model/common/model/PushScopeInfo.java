/*
 * Describes one selectable push scope by id, type and description, with its selection state.
 */
package com.bralevan.model.common.model;

public class PushScopeInfo {

	public int id;
	public String scopeType;
	public String scopeDesc;
	public boolean isChosed;
}
