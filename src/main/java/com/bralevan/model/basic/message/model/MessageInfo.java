/*
 * Holds one message, either parsed from server JSON by fromJson or read back from the local
 * message table by MessageDbAdapter, plus display fields that other code fills in. fromJson copies
 * JSON keys into fields and, when the "submsg" string is non-empty, parses that string a second
 * time into a nested SubMessage. getMessageGroupType reduces a group id to a category tag by
 * substring matching. getItemType tells a list adapter whether the entry carries an ad object.
 */
package com.bralevan.model.basic.message.model;

import android.text.TextUtils;

import com.bralevan.base.config.MessageTypeEnum;
import com.bralevan.model.basic.advert.model.TxAdListItemInfo;
import com.bralevan.model.common.model.MessageUserInfo;
import com.framework.lib.adapter.recycler.entity.MultiItemEntity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageInfo implements MultiItemEntity ,Serializable{

    /**消息Id*/
    public String msgId;
    /** 消息类型 */
    public int contentType;
    /** 用户ID */
    public String userId;
    /** 用户类型 */
    public String usertype;
    /** im系统配置*/
    public String lable;
    /** 消息标题 */
    public String title;
    /** 消息内容 */
    public String content;

    /**
     * Set only when submsg holds valid JSON object text; otherwise it stays null, so readers must
     * null-check it even when submsg is non-empty.
     */
    public SubMessage submsgObject;

    /** 子消息的JSON字符串，解析后存入submsgObject */
    public String submsg;

    /*** 对象Id */
    public String objectId;
    /*** 分组Id */
    public String groupId;
    /*** 发送者的名字 */
    public String senderName;
    /*** 发送者的ID */
    public String senderId;
    /*** 消息接受者的ID */
    public String receiverId;
    /*** 发送者的头像地址 */
    public String senderHeadImg;
    /*** 用于区分IM项目中的各个业务 */
    public int businessType;
    /** 用于区分IM项目中的各个业务 */
    public String type;
    /*** 更新消息时间 */
    public String updateTime;

    public String turnType;

    public String turnTip;

    /**
     * Filled by MessageDbAdapter.parseToModel with create_time as epoch milliseconds in string
     * form, or "0" when parsing fails; null when create_time is empty.
     */
    public String formatTime;

    /**
     * MessageDbAdapter.queryChatMessage sets -3 for the current user's own messages and -4 for
     * everyone else's.
     */
    public int isMine;

    public MessageUserInfo messageUserInfo;

    /** 发送状态 */
    public int sendStatus;
    /** 消息状态 (0:未读, 1:已读)*/
    public int messageStatus;
    public int isTop;

    public MessageTypeEnum typeEnum;

    /**
     * Comes from the "unread" column, which only the conversation-list query (queryMessageByType)
     * produces.
     */
    public int unReadCount;

    public String brandLogo;

    /**
     * Returns null for a null input. Absent string keys become "" through optString, so groupId is
     * never null here. contenttype and businesstype default to 1, while isTop, messageStatus,
     * sendStatus and isMine stay 0. Several JSON keys differ from the field names: "message" fills
     * content, "createTime" fills updateTime and "sendUserId" fills senderId.
     */
    public static MessageInfo fromJson(JSONObject json) {
        if(json == null){
            return null;
        }
        MessageInfo instance = new MessageInfo();
        instance.msgId = json.optString("messageId");
        instance.contentType = json.optInt("contenttype", 1);

        instance.userId = json.optString("userid");
        instance.usertype = json.optString("usertype");
        instance.title = json.optString("title");
        instance.content = json.optString("message");
        instance.submsg = json.optString("submsg");
        // A JSONException from malformed submsg is caught and printed. The raw submsg string is
        // kept, so it is still stored and re-parsed later.
        if(!TextUtils.isEmpty(instance.submsg)){
            try {
                instance.submsgObject = SubMessage.fromJson(new JSONObject(instance.submsg));
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
        instance.lable = json.optString("lable");
        instance.objectId = json.optString("objectid");
        instance.groupId = json.optString("groupid");


        instance.senderName = json.optString("sender");
        instance.senderId = json.optString("sendUserId");
        instance.senderHeadImg = json.optString("usericon");
        instance.businessType = json.optInt("businesstype", 1);
        instance.type = json.optString("type");

        instance.updateTime = json.optString("createTime");

        instance.turnTip = json.optString("turnTip");
        instance.turnType = json.optString("turnType");
        instance.isTop = json.optInt("isTop");
        return instance;
    }

    /**
     * Precondition: groupId must be non-null, or contains throws a NullPointerException. The
     * checks run in order and the first match wins. PRIZE_TASK is tested before PRIZE because any
     * id containing PRIZE_TASK also contains PRIZE; for example "x_PRIZE_TASK_7" yields
     * "PRIZE_TASK". An id matching no tag is returned unchanged.
     */
    public String getMessageGroupType() {
        if (groupId.contains("fixedGroup")) {
            return "fixedGroup";
        } else if (groupId.contains("SYSTEM")) {
            return "SYSTEM";
        } else if (groupId.contains("LIKE")) {
            return "LIKE";
        } else if (groupId.contains("COMMENT")) {
            return "COMMENT";
        } else if (groupId.contains("RADIOTAG")) {
            return "RADIOTAG";
        } else if (groupId.contains("ACTIVITYTAG")) {
            return "ACTIVITYTAG";
        } else if (groupId.contains("PRIZE_TASK")) {
            return "PRIZE_TASK";
        } else if (groupId.contains("PRIZE")) {
            return "PRIZE";
        } else if (groupId.contains("RADIOREVIEW")) {
            return "RADIOREVIEW";
        }else if (groupId.contains("SEGI_OPEN_NOTICE_GROUP")) {
            return "SEGI_OPEN_NOTICE_GROUP";
        }else {
            return groupId;
        }
    }

    /**
     * Nested payload decoded from the submsg JSON string; fromJson defaults every missing key to
     * "" instead of null.
     */
    public static class SubMessage implements Serializable {

        public String objectId;
        public String parentObjId;
        public String title;
        public String url;
        public String userId;
        public String content;
        public String picture;
        public String operationType;
        public String parentObjType;
        public String templateName;
        public String organId;
        public String communityId;
        public String orderTime;
        public String orderStatus;
        public String pic;
        public String pgcUserId;

        public static SubMessage fromJson(JSONObject json){
            if(json == null){
                return null;
            }
            SubMessage subMessage = new SubMessage();
            subMessage.objectId = json.optString("objectId","");
            subMessage.parentObjId = json.optString("parentObjId","");
            subMessage.title = json.optString("title","");
            subMessage.url = json.optString("url","");
            subMessage.userId = json.optString("userId","");
            subMessage.content = json.optString("content","");
            subMessage.picture = json.optString("picture","");
            subMessage.operationType = json.optString("operationType","");
            subMessage.parentObjType = json.optString("parentObjType","");
            subMessage.templateName = json.optString("templateName","");
            subMessage.organId = json.optString("organId","");
            subMessage.communityId = json.optString("communityId","");
            subMessage.orderTime = json.optString("orderTime","");
            subMessage.orderStatus = json.optString("orderStatus","");
            subMessage.pic = json.optString("pic","");
            subMessage.pgcUserId = json.optString("pgcUserId","");
            return subMessage;
        }

        /**
         * url may hold a comma-separated list, and only the first entry is returned. "a.jpg,b.jpg"
         * gives "a.jpg", and ",b.jpg" gives "". A lone "," splits into an empty array, so the
         * length check falls through and "," itself is returned.
         */
        public String getSubMessageUrl(){
            if(!TextUtils.isEmpty(url) && url.contains(",")){
                String[] split = url.split(",");
                if(split != null && split.length != 0){
                    return split[0];
                }
            }
            return url;
        }
    }

    // 广告对象
    public TxAdListItemInfo txInfo;

    @Override
    public int getItemType() {
        // 1 marks an ad row (txInfo set) and 0 marks an ordinary message row.
        return txInfo == null ? 0 : 1;
    }
}
