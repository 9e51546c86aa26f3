package com.bralevan.model.activities.actmanage.model;

/**
 * Status fields are kept as Strings so that an empty value stays distinct from "0".
 */
public class LineActInfo {
	/**每日次数  可参与则返回0，不可参与返回 1*/
	public int perCount;
	/**报名审核状态为空则显示 “请报名成功后扫码签到”；为“0”时显示“您的报名尚在审核中，请耐心等待”，为“1”时显示扫码；为“2”时显示 “您的报名失败已被审核拒绝，请联系客户”*/
	public String applyAuditStatus;
}
