/*
 * Maps the type ids carried by notices to a tag string that names one or more resources; ids are
 * numeric strings such as "101000" or named codes such as "C_PUSH_TYPE_TASK". Each constant stores
 * its id in value and a comma-separated tag list in tagName. toEnum finds a constant by scanning
 * values() with an exact, case-sensitive string match. toTagName builds on toEnum and turns a miss
 * into an empty string instead of null. Ids are compared as text, so "050002" does not match the
 * constant holding "50002".
 */
package com.bralevan.base.customer.notice.enums;

import android.text.TextUtils;

/**
 * Declaration order is the order toEnum scans in, so if two constants ever shared a value, only
 * the earlier one could be found; a new constant needs an id not already used here.
 */
public enum TypeAndResCodeEnum {
        //100700-物管报修消息
        //100888-家政服务消息
        //200000-新邻里拆红包通知
        NOTICE_PROPERTY_SERVICE("100700", "RES_PROPERTY_SERVICE,RES_PROPERTY_PUBLIC_SERVICE,RES_MESSAGE"),
        /**
         * Like most constants, this one carries only RES_MESSAGE. Constants that list several
         * tags, such as NOTICE_BILL, hand all of them back as one string that callers must split
         * on commas.
         */
        NOTICE_PGC_COMMENT_PRAISE("101900", "RES_MESSAGE"),
        NOTICE_BBS_EXAMINE("102000", "RES_MESSAGE"),
        NOTICE_TOPIC_COMMENT_PRAISE("102200", "RES_MESSAGE"),
        //新邻里拼团状态变化
        NOTICE_GROUP_PURCHASE("101300", "RES_MESSAGE"),
        //缴费通知消息
        NOTICE_BILL("101000", "RES_FEE_ARREARS,RES_PROPERTY_PUBLIC_SERVICE,RES_MESSAGE"),
        NOTICE_CHAT("101800", "RES_MESSAGE"),
        NOTICE_OLD_ACT_JOIN("100200", "RES_MESSAGE"),
        //小型物菜市场
        NOTICE_MARKET_EXCHANGE("100330", "RES_MESSAGE"),
        /**
         * "100340" here and "100341" for NOTICE_MARKET_SMALL_BUS differ by one digit, as do
         * "100330" and "100331". Because ids are matched whole with equals, no prefix or
         * numeric-range grouping takes place.
         */
        NOTICE_MARKET_LEND("100340", "RES_MESSAGE"),
        NOTICE_MARKET_GIFT("100331", "RES_MESSAGE"),
        NOTICE_MARKET_SMALL_BUS("100341","RES_MESSAGE"),
        NOTICE_CARPOOL("100400", "RES_MESSAGE"),
        NOTICE_CARPOOL_CHAT("100410","RES_MESSAGE"),
        NOTICE_LOTTERY("101600", "RES_MESSAGE"),
        NOTICE_TOPIC_WINNING_NOTICE("200000", "RES_MESSAGE"),
        NOTICE_USER_FEEDBACK_REPLY("500000", "RES_MESSAGE"),
        /**
         * NOTICE_MARKET_CHAT_ONE and NOTICE_MARKET_CHAT_TWO have different ids ("100320",
         * "100310") but the same tag, so toTagName cannot tell them apart; only toEnum keeps the
         * difference.
         */
        NOTICE_MARKET_CHAT_ONE("100320", "RES_MESSAGE"),
        NOTICE_MARKET_CHAT_TWO("100310", "RES_MESSAGE"),
        //中奖记录，领取成功，取消领取
        NOTICE_WINNING_RECORD("50002", "RES_MESSAGE"),
        //线下活动审核
        NOTICE_LINE_ACT_AUDIT("50003", "RES_MESSAGE"),
        //活动通知，即参加活动，活动核销提醒
        NOTICE_ACT_NOTICE("50004", "RES_MESSAGE"),
        //删除中奖记录推送
        NOTICE_DELETE_WINNING_RECORD("50005", "RES_MESSAGE"),
        /**
         * This constant's id "300004" and NOTICE_RADIOREVIEW's "300000" are separate constants
         * with different tag lists: this one yields only RES_MESSAGE, that one also yields
         * RES_PROPERTY_PUBLIC_SERVICE.
         */
        NOTICE_INCREASE_OR_DECREASE_INTEGRAL("300004", "RES_MESSAGE"),
        //物管服务开通
        NOTICE_SERVICE_OPEN("100777", "RES_PROPERTY_SERVICE"),
        //拼团订单
        NOTICE_GROUP_ORDER("101500", "RES_GROUP_ORDER"),
        //家政订单
        NOTICE_HOME_SERVICE_ORDER("100888", "RES_HOME_SERVICE,RES_MESSAGE"),
        /// <summary>
        /// 报名
        /// </summary>
        NOTICE_SIGN_UP("signUp", "RES_MESSAGE"),
        /// <summary>
        /// 审核通过，升级
        /// </summary>
        NOTICE_UPGRADE("upgrade", "RES_MESSAGE"),
        /// <summary>
        /// 审核不通过，降级
        /// </summary>
        NOTICE_DOWNGRADE("downgrade", "RES_MESSAGE"),
        /// <summary>
        /// 兑换记录
        /// </summary>
        NOTICE_EXCHANGE_RECORD("exChangeRecord", "RES_MESSAGE"),
        /// <summary>
        /// 审核失败
        /// </summary>
        NOTICE_AUDIT_FAIL("auditFail", "RES_MESSAGE"),
        /// <summary>
        /// 登录
        /// </summary>
        NOTICE_LOGIN("login", "RES_MESSAGE"),
        /// <summary>
        /// 认证
        /// </summary>
        NOTICE_AUTH("auth", "RES_MESSAGE"),
        /**
         * 新的租约
         * **/
        NOTICE_NEW_RENT("C_LEASE_EXAMINE", "RES_MESSAGE"),
        /// <summary>
        /// 完善信息
        /// </summary>
        NOTICE_COMPLETE_INFORMATION("completeInformation", "RES_MESSAGE"),
        /// <summary>
        /// 更新会员产品信息及价格
        /// </summary>
        NOTICE_UPDATE_PRODUCT("updateProduct", "RES_MESSAGE"),
        /// <summary>
        /// 发互助求助帖子
        /// </summary>
        NOTICE_POST_FOR_HELP("postForHelp", "RES_MESSAGE"),
        /// <summary>
        /// 发话题贴子
        /// </summary>
        NOTICE_POST_FOR_TOPIC("topic", "RES_MESSAGE"),
        /// <summary>
        /// 发闲置帖子
        /// </summary>
        NOTICE_POST_FOR_IDLE("idle", "RES_MESSAGE"),
        /// <summary>
        /// 发邻友拼车帖子
        /// </summary>
        NOTICE_POST_FOR_CARPOOLING("postForCarpooling", "RES_MESSAGE"),
        /// <summary>
        /// 常规-好友回复--PGC
        /// </summary>
        NOTICE_REPLY_PGC("reply", "RES_MESSAGE"),
        /// <summary>
        /// 点赞
        /// </summary>
        NOTICE_LIKE("like", "RES_MESSAGE"),
        /// <summary>
        /// 被点赞
        /// </summary>
        NOTICE_BE_LIKE("beLike", "RES_MESSAGE"),
        /// <summary>
        /// 收藏
        /// </summary>
        NOTICE_ADD_TO_FAVORITES("addToFavorites", "RES_MESSAGE"),
        /// <summary>
        /// 访问个人帖子
        /// </summary>
        NOTICE_ACCESS_TO_PERSONAL("accessToPersonal", "RES_MESSAGE"),
        /// <summary>
        /// 完善个人信息气泡
        /// </summary>
        NOTICE_PERSONAL_INFORMATION("personalInfarmation", "RES_MESSAGE"),
        /// <summary>
        /// 分享
        /// </summary>
        NOTICE_SHARE("share", "RES_MESSAGE"),
        /// <summary>
        /// 话题被删除
        /// </summary>
        NOTICE_FORUM_IS_DELETED("fornumIsDeleted", "RES_MESSAGE"),
        /// <summary>
        /// 回复被删除
        /// </summary>
        NOTICE_REPLY_IS_DELETED("replyIsDeleted", "RES_MESSAGE"),
        /// <summary>
        /// 表扬卖家
        /// </summary>
        NOTICE_COMMEND_SELLER("commendSeller", "RES_MESSAGE"),
        /// <summary>
        /// 服务评价
        /// </summary>
        NOTICE_COMMENT_SERVICE("commentService", "RES_MESSAGE"),
        /// <summary>
        /// 一键开门
        /// </summary>
        NOTICE_OPEN_DOOR("openDoor", "RES_MESSAGE"),
        /// <summary>
        /// 去缴费
        /// </summary>
        NOTICE_PAY_MANAGEMENT_FEE("payManagementFee", "RES_MESSAGE"),
        /// <summary>
        /// 物业报修
        /// </summary>
        NOTICE_REPAIR("repair", "RES_MESSAGE"),
        /// <summary>
        /// 调查问卷
        /// </summary>
        NOTICE_QUESTIONNAIRE_INVESTIGATION("questionNaire", "RES_MESSAGE"),
        /// <summary>
        /// 访客
        /// </summary>
        NOTICE_VISITOR("visitor", "RES_MESSAGE"),
        /// <summary>
        /// 商品销售
        /// </summary>
        NOTICE_PURCHASE_PRODUCT("purchanceProduct", "RES_MESSAGE"),
        /// <summary>
        /// 服务销售
        /// </summary>
        NOTICE_SALE_SERVICE("saleService", "RES_MESSAGE"),
        /// <summary>
        /// PGC
        /// </summary>
        NOTICE_PGC("pgc", "RES_MESSAGE"),
        /// <summary>
        /// 取消赞
        /// </summary>
        NOTICE_CANCEL_LIKE("cancelLike", "RES_MESSAGE"),
        /// <summary>
        /// 取消收藏
        /// </summary>
        NOTICE_CANCEL_COLLECT("cancelCollect", "RES_MESSAGE"),
        /// <summary>
        /// 分享红包
        /// </summary>
        NOTICE_SHARE_GIFT("shareGift", "RES_MESSAGE"),
        /// <summary>
        /// 邀请成功
        /// </summary>
        NOTICE_INVITATION_SUCCESS("invitationSuccess", "RES_MESSAGE"),
        /// <summary>
        /// 被邀请成功
        /// </summary>
        NOTICE_QUILT_INVITATION_SUCCESS("quiltInvitationSuccess", "RES_MESSAGE"),
        /// <summary>
        /// 删除分享红包
        /// </summary>
        NOTICE_DEL_SHARE_GIFT("delShareGift", "RES_MESSAGE"),
        /// <summary>
        /// 操作员普通信息推送
        /// </summary>
        NOTICE_OPERATOR_ORDINARY("operatorOrdinary", "RES_MESSAGE"),
        //住户--推送帖子礼券
        NOTICE_PUSH_SHARING_COURTESY("push_sharing_courtesy", "RES_INVITING_NEIGHBORS"),
        /// <summary>
        /// 奖品信息过期
        /// </summary>
        NOTICE_C_PUSH_NOTICE_PRIZE_ACTIVITY("C_PUSH_NOTICE_PRIZE_ACTIVITY", "RES_MESSAGE"),
        /// <summary>
        /// 拆红包通知
        /// </summary>
        NOTICE_C_PUSH_NOTICE_PRIZE_TOPIC("C_PUSH_NOTICE_PRIZE_TOPIC", "RES_MESSAGE"),
        /// <summary>
        /// 积分商城变更自己积分通知
        /// </summary>
        NOTICE_C_PUSH_NOTICE_INTEGRAL("C_PUSH_NOTICE_INTEGRAL", "RES_MESSAGE"),
        /// <summary>
        /// 静默激活推送
        /// </summary>
        NOTICE_C_PUSH_SILENT_ON("C_PUSH_SILENT_ON", "RES_MESSAGE"),
        /// <summary>
        /// 静默注销推送
        /// </summary>
        NOTICE_C_PUSH_SILENT_OFF("C_PUSH_SILENT_OFF", "RES_MESSAGE"),
        /// <summary>
        /// PGC新闻删除
        /// </summary>
        NOTICE_C_PUSH_PGC_DELETE("C_PUSH_PGC_DELETE", "RES_MESSAGE"),
        /// <summary>
        /// PGC话题新增
        /// </summary>
        NOTICE_C_PUSH_PGC_TOPIC("C_PUSH_TOPIC", "RES_MESSAGE"),
        /// <summary>
        /// PGC积分变更
        /// </summary>
        NOTICE_C_PUSH_INTEGRAL("C_PUSH_INTEGRAL", "RES_MESSAGE"),
        /// <summary>
        /// PGC Push
        /// </summary>
        NOTICE_C_PUSH_PGC("C_PUSH_PGC", "RES_MESSAGE"),
        //快递通知
        NOTICE_NEW_TYPE("100100", "RES_PROPERTY_PUBLIC_SERVICE,RES_MESSAGE"),
        /**
         * The ids 100100, 100500 and 100600 all carry the same two-tag list, so toTagName returns
         * "RES_PROPERTY_PUBLIC_SERVICE,RES_MESSAGE" for each of them.
         */
        NOTICE_EXPRESS_RECEIVE_TYPE("100500", "RES_PROPERTY_PUBLIC_SERVICE,RES_MESSAGE"),
        //    快递寄送相关推送
        NOTICE_EXPRESS_SEND_TYPE("100600", "RES_PROPERTY_PUBLIC_SERVICE,RES_MESSAGE"),
        //    物管上的无车牌设备申请审核
        NOTICE_C_PUSH_TYPE_WJ("C_PUSH_TYPE_WJ", "RES_PROPERTY_PUBLIC_SERVICE,RES_MESSAGE"),
        //    租户登录或绑定设备认证通过
        NOTICE_AUTH_PASS("1", "RES_PROPERTY_PUBLIC_SERVICE,RES_MESSAGE"),
        //    租户登录、绑定设备、业主认证、填加家庭成员、微信填加家庭成员审核不通过
        NOTICE_C_PUSH_AUTH_NO("C_PUSH_AUTH_NO", "RES_PROPERTY_PUBLIC_SERVICE,RES_MESSAGE"),
        //  常规（老的），我收到物管评价
        NOTICE_RADIOREVIEW("300000", "RES_PROPERTY_PUBLIC_SERVICE,RES_MESSAGE"),
        //  常规- 互动,老的，url
        NOTICE_NEIGHBORHOODMORE("C_PUSH_NOTICE_NEIGHBORHOODMORE", "RES_MESSAGE"),
        //  有赞
        NOTICE_YOUZAN("C_PUSH_YOUZAN", "RES_MESSAGE"),
        //  邀请邻居   老的
        NOTICE_INVITE_NEIGHBOR("C_PUSH_INVITE_NEIGHBOR", "RES_MESSAGE"),
        /**
         * 发帖成功后个自定义的成功提示推送
         * **/
        NOTICE_CUSTOM("C_PUSH_CUSTOM", "RES_MESSAGE"),
        /**
         * 新邻里新闻
         * **/
        NEIGHBORHOOD_NEWS("C_NEIGHBORHOOD_NEWS", "RES_NEIGHBOR"),
        /**
         * 通行卡激活提醒
         * */
        PUSH_TYPE_CARD_ACTIVE_REMIND("B_PUSH_TYPE_CARD_ACTIVE_REMIND", "RES_PROPERTY_PUBLIC_SERVICE,RES_MESSAGE"),
        /**
         * 卡过期提醒
         * */
        PUSH_TYPE_CARD_EXPIRE_REMIND("B_PUSH_TYPE_CARD_EXPIRE_REMIND", "RES_PROPERTY_PUBLIC_SERVICE,RES_MESSAGE"),
        /**
         * 无牌车审核推送新增
         * **/
        PUSH_TYPE_CHARING_ADD_CAR("B_PUSH_TYPE_CHARING_ADD_CAR", "RES_PROPERTY_PUBLIC_SERVICE,RES_MESSAGE"),
        // 业主认证通知
        NOTICE_C_PUSH_OWNER_AUTH("C_PUSH_OWNER_AUTH", "RES_MESSAGE"),
        // 租约到期
        NOTICE_C_PUSH_LEASE_EXPIRES("C_PUSH_LEASE_EXPIRES", "RES_MESSAGE"),
        // 消息通知
        C_PUSH_TYPE_TASK("C_PUSH_TYPE_TASK", "RES_MESSAGE");
        /**
         * The type id matched by toEnum. It is compared with equals, so case and leading zeros
         * count.
         */
        private final String value;
        /**
         * One or more resource tag names joined by commas with no spaces. Example:
         * "RES_HOME_SERVICE,RES_MESSAGE" for NOTICE_HOME_SERVICE_ORDER.
         */
        private final String tagName;

        TypeAndResCodeEnum(String value, String tagName) {
            this.value = value;
            this.tagName = tagName;
        }

        /**
         * 类型id
         */
        public String value() {
            return value;
        }

        /**
         * TAG名
         */
        public String tagName() {
            return tagName;
        }

        /**
         * 根据typeId取枚举
         */
        public static TypeAndResCodeEnum toEnum(String value) {
            // values() returns a new array copy on each call, and a miss visits every constant, so
            // each lookup takes time linear in the number of constants.
            for (TypeAndResCodeEnum e : TypeAndResCodeEnum.values()) {
                // The isEmpty guard skips any constant with an empty id, so an empty argument
                // never matches. A null argument also fails, because equals(null) is false.
                // Example: toEnum("101000") stops at NOTICE_BILL.
                if (!TextUtils.isEmpty(e.value()) && e.value().equals(value)) {
                    return e;
                }
            }
            // Unknown, null and empty ids all end here, so callers must check for null before
            // calling value() or tagName() on the result.
            return null;
        }

        /**
         * 根据类型id取TAG名
         */
        public static String toTagName(String value) {
            TypeAndResCodeEnum e = TypeAndResCodeEnum.toEnum(value);
            // Example: toTagName("999999") finds no constant and returns "". By contrast,
            // toTagName("100888") returns "RES_HOME_SERVICE,RES_MESSAGE" without splitting it.
            if (e == null) {
                return "";
            }
            return e.tagName();
        }
    }
