package com.bralevan.model.activities.actmanage.model;

import java.util.List;

/**
 * @describe:触屏版用户抽奖信息
 */
public class TouchLotteryInfo {
	/**中奖状态 0-商城活动 1-业务服务活动  2-触屏版抽奖*/
	public String lotteryType;
	/**活动id*/
	public String actId;
	/**userId*/
	public String userId;
	/**触发ID*/
	public String triggerEventId;
	/**本次消息类型 0-返回异常 1-正常消息 2-错误消息*/
	public String msgType;
	/**本次抽奖ID*/
	public String lotteryId;

	/**奖品信息*/
	public List<LotteryPrizeInfo> prizeList;
}
