/*
 * Pairs a tab's display name with its recommend flag string.
 */
package com.bralevan.model.activities.actmanage.model;

public class ActListTabInfo {
	/**名称*/
	public String name;
	/**标志*/
	public String isRecommend;
}
