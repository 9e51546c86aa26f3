/*
 * Maps lottery and activity actions to their paths. The activity-check, door-lottery and unpack
 * branches post forms, the event notice posts JSON, and the share-record check sets only a path.
 * The constants take their values from id() in declaration order.
 */
package com.bralevan.model.common.action;

import com.framework.lib.net.BaseRequestBuilder;

public class LotteryRequestSetting extends BaseRequestBuilder {
	
	/** 检查活动是否有效 */
	public static final int LOAD_GIFT_URL = id();
    /** 检查活动是否有效 */
    public static final int LOAD_GIFT_URL_AIR_BUBBLE = id();
    /** 开门抽奖 */
    public static final int SWEEPSTAKE = id();
	/** 开启礼包 */
	public static final int LOTTERY_RESULT = id();
	/** 临时活动领取通知 */
	public static final int ACT_LOTTERY_NOTICE = id();

	/**
	 * build sends this action to the share-api checkShareRecord path without choosing a post
	 * method.
	 */
	public static final int CHECK_SHARE_RECORD = id();

	public LotteryRequestSetting(int action, Object extra) {
		super(action, extra);
	}
	
	@Override
	public void build(int action, Object extra) {
		if (action == LOAD_GIFT_URL) {
            url("uhomecp-app/ecomm/activity/checkActivity.json")
                    .postForm();
        } else if (action == LOAD_GIFT_URL_AIR_BUBBLE) {
            url("uhomecp-app/ecomm/activity/checkActivity.json")
                    .postForm();
        } else if (action == SWEEPSTAKE){
            url("uhomecp-app/ecomm/activity/startActByDoor.json")
                    .postForm();
        } else if (action == LOTTERY_RESULT) {
            url("uhomecp-app/ecomm/activity/activityUnpackWin.json")
                    .postForm();
        } else if (action == ACT_LOTTERY_NOTICE) {
            url("act-api/actvityBehavior/event")
                    .postJson();
        } else if (action == CHECK_SHARE_RECORD) {
            url("uhomecp-app/share-api/v1/checkShareRecord.json");
        }
	}

}
