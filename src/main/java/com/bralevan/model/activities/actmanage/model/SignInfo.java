package com.bralevan.model.activities.actmanage.model;

import java.util.List;

public class SignInfo {
	public String hadSign;//今天是否已签到 1:是 0:否
	public int continuousDays;//连续签到天数
	/**
	 * One award entry per sign-in milestone.
	 */
	public List<SignAwardInfo> signAwards;//签到奖项
}
