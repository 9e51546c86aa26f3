package com.bralevan.model.activities.actmanage.model;

import java.util.ArrayList;
import java.util.List;

public class LotteryInfo {
	/**抽奖状态  -活动id*/
	public String lotteryType;
	/**
	 * Kept separate from lotteryTimes; the two counts are not derived from each other.
	 */
	public int freeLotterys;// 可抽奖次数
	public int price;// 收费方式 【-1:空的此时校园自动判断是否需要扣除积分】
	public int lotteryTimes;// 抽奖总次数
	
	/**抽奖转盘-奖品内容*/
	public ArrayList<LotteryPrizeInfo> prizes;
	/**抽奖中奖信息*/
	public List<LotteryUserInfo> lotteryUsers;
	/**抽奖排行榜（前50位）-排行榜*/
	public List<LotteryUserInfo> lotteryUsersSort;
	/**参与抽奖总人数*/
	public int lotteryUserNum;
	public String notLotteryPic;//活动暂时无法参与图片
}
