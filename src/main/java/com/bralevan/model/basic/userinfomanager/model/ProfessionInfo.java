/*
 * Holds one profession with its name, id, order number and its list of child entries.
 */
package com.bralevan.model.basic.userinfomanager.model;

import java.util.ArrayList;

public class ProfessionInfo {
	public String professionName;  //行业名称
	public String professionId;    //行业Id
	public String orderNo;
	public ArrayList<ProfessionChildInfo> childList;
}
