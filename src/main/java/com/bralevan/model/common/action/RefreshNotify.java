/*
 * Holds integer codes for refresh notifications, one per module. Most are BASE (100000) plus an
 * offset, some are built from another code, and a few are plain literals outside that band, such
 * as 99996 to 99999 and 50001 to 50004. Checked one by one, no two constants share a value.
 * Changing a base or an offset can therefore create a clash, and any code derived from another
 * constant moves with it.
 */
package com.bralevan.model.common.action;

/**
 * Derived codes sit between their neighbours; for example, IDLE_SMALLBUS_TYPE is 100330 + 1 =
 * 100331, which falls between EXCHANGE_REPLY_TYPE and IDLE_RENT_TYPE at 100340.
 */
public interface RefreshNotify {
	
	/**Base**/
	final static int BASE = 100000;
	
	/**咨询**/
	final static int NEW_TYPE = BASE +100;
	
	/**交友**/
	final static int EXCHANGE_TYPE = BASE +300;
	/**交友回复**/
	final static int EXCHANGE_REPLY_TYPE = BASE +330;
	
	/**闲置--二手**/
	final static int IDLE_SECOND_HAND_TYPE = BASE +320;
	/**闲置--小件回收**/
	final static int IDLE_SMALLBUS_TYPE = EXCHANGE_REPLY_TYPE +1;
	/**闲置--租凭**/
	final static int IDLE_RENT_TYPE = BASE +340;
	/**闲置--闲置赠送**/
	final static int IDLE_GIFT_TYPE = IDLE_RENT_TYPE +1;
	
	/**有偶**/
	final static int RIDE_TYPE = BASE +400;
		
	/**物业**/
	final static int PRODUCT_TYPE = 99997;
	/**调查**/
	final static int SURVEY_TYPE = 99998;
	
	/**个人中心**/
	final static int MESSAGE_CENTER_TYPE = 99996;
	/**个人中心**/
	final static int CUSTOMERS_TYPE = BASE +1300;
	
	/**活动**/
	final static int ACTIVITY_TYPE = BASE +200;
	/**已发活动**/
	final static int ACTIVITY_MY_TYPE = NEW_TYPE +110;
	/**帮邻**/
	final static int HELP_TYPE = BASE +2000;
	/**楼宇通知**/
	final static int EXPRESS_RECEIVE_TYPE = BASE +500;
	/**楼宇通知**/
	final static int EXPRESS_SEND_TYPE = EXPRESS_RECEIVE_TYPE +100;
	/**预约**/
	final static int APPOINTMENT_TYPE = BASE +700;
	/**登出通知**/
	final static int LOGIN_OUT = 99999;
	
	/**
	 * BILL_TYPE is 101000. BILL_TYPE_QF and BILL_TYPE_YJ follow at 101001 and 101002, and
	 * MOTCH_CARD_PAYMENT sits at 101100.
	 */
	final static int BILL_TYPE = BASE +1000;

	final static int BILL_TYPE_QF = BILL_TYPE +1;

	final static int BILL_TYPE_YJ = BILL_TYPE +2;
	/**往来消息**/
	final static int CHAT_ONE_TYPE = BASE +1800;
	
	/**我的有偶**/
	final static int RIDE_MY_TYPE = RIDE_TYPE +10;
	
	/**我的交友**/
	final static int EXCHANGE_MY_TYPE = EXCHANGE_TYPE +10;
	
	/**新消息中-- 快递消息**/
	final static int PUSH_TYPE_EXPRESS = NEW_TYPE +1;

	/**服务--楼宇生活服务的**/
	final static int HOME_SERVICE_TYPE = BASE +888;

	/**
	 * ACT_SPECIAL is 102200, just above HELP_TYPE at 102000.
	 */
	final static int ACT_SPECIAL = BASE +2200;

	/**抽奖活动--开门抽奖活动**/
	final static int ACT_MANAGE_LOTTERY = 50001;

	/**抽奖活动--门禁评价活动**/
	final static int ACT_MANAGE_REVIEW = ACT_MANAGE_LOTTERY+2;

	/**抽奖活动--分享推广**/
	final static int ACT_MANAGE_EXTENSION = ACT_MANAGE_LOTTERY+3;

	//首页--专属
	final static int MOTCH_CARD_PAYMENT=BILL_TYPE +100;

	//首页--专属
	final static int MEI_ZHI=BASE +200003;

	//首页--图片问答
	final static int PICTORIAL_TYPE=CHAT_ONE_TYPE +100;

}
