/*
 * Holds recipient fields parsed from a record's winnerDetail JSON text.
 */
package com.bralevan.model.activities.record.task.model;

public class TaskWinnerDetail {
	/**
	 * 收件人电话
	 */
	public String tel;
	/**
	 * 收件人姓名
	 */
	public String addressee;
	/**
	 * 收件地址
	 */
	public String address;
}
