/*
 * Handles message actions: processBusiness dispatches on the action id either to a local database
 * operation (listing, unread count, read-status update, notice loading, per-group listing or
 * deletion) or to parsing the server's message list into the local table. The database handlers
 * set result code 0 first and switch to -1 when any exception occurs; the parser has no catch of
 * its own. The list handlers filter by the current user's id: personal groups must equal exactly
 * type|userId. The property service number entry is pinned to the front of the list or dropped,
 * depending on the isHaveProperty flag.
 */
package com.bralevan.model.basic.message.logic;

import android.text.TextUtils;

import com.bralevan.base.event.UpdateMessageListEvent;
import com.bralevan.base.utils.DateFormatter;
import com.bralevan.model.base.preferences.ServiceNumberPreferences;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.message.action.MessageActionType;
import com.bralevan.model.basic.message.action.MessageGroup;
import com.bralevan.model.basic.message.model.MessageInfo;
import com.bralevan.model.basic.message.provider.MessageDbAdapter;
import com.bralevan.model.basic.property.model.ServiceNumberInfo;
import com.bralevan.model.common.BaseHttpProcessor;
import com.bralevan.model.common.model.UserInfo;
import com.framework.lib.net.BaseRequestBuilder;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class MessageProcessor extends BaseHttpProcessor {
    public final static String TAG                           = "MessageProcessor";

    @Override
    protected Class<? extends BaseRequestBuilder> bindRequestSetting() {
        return MessageActionType.class;
    }

    public static MessageProcessor getInstance() {
        // The instance comes from the base class's per-class registry, and the cast is valid
        // because the key is this class.
        return (MessageProcessor) getInstance(MessageProcessor.class);
    }

    @Override
    protected void processBusiness(IRequest request, IResponse response) {
        int actionId = request.getActionId();
        if (actionId == MessageActionType.GET_MESSAGE_DB_LIST) {
            getMessageListFromDB(request, response);
        } else if (actionId == MessageActionType.UPDATE_MESSAGE_STATUS_DB) {
            updateMessageStatus(request, response);
        } else if (actionId == MessageActionType.GET_UNREAD_MESSAGE_COUNT) {
            getMessageUnReadCount(request, response);
        } else if(actionId == MessageActionType.LOADING_NOTICE_DB){
            getMessageNoticeList(request,response);
        } else if (actionId == MessageActionType.GET_MESSAGE_DB_LIST_BY_GROUPID) {
            getMessageListByGroupId(request, response);
        } else if (actionId == MessageActionType.DELETE_SYSTEM_MESSAGE_DB) {
            deleteMessageByGroupId(request, response);
        }else if(actionId == MessageActionType.GET_MESSAGE_LIST){
            parsedMessageData(request,response);
        }
    }

    /**
     * Returns the locally stored message groups after filtering: service-number entries are
     * removed and, when isHaveProperty is "1", one entry for the current service number is put
     * back at index 0, real or placeholder. Personal groups that belong to another user are then
     * dropped.
     */
    protected void getMessageListFromDB(IRequest request, IResponse response) {
        try {
            Map<String, String> map = (HashMap<String, String>) request.getRequestData();
            // Defaults to the empty string, so a missing key behaves the same as any value other
            // than "1".
            String isHaveProperty = "";
            if(map.containsKey("isHaveProperty")){
                isHaveProperty = map.get("isHaveProperty");
            }
            // Set before the work starts; any exception below replaces it with -1, and in that
            // case no result data is set.
            response.setResultCode(0);
            ArrayList<MessageInfo> dataList = MessageDbAdapter.getInstance().queryMessageByType();
            UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
            //物业服务号
            MessageInfo serviceNumber = null;
            if("1".equals(isHaveProperty)){
                ServiceNumberInfo serviceInfo = ServiceNumberPreferences.getInstance().getServiceNumberInfo();
                if(dataList!=null){
                    if(dataList.size()>0){
                        for (int i=0;i<dataList.size();i++){
                            // Every service-number entry is removed from the list. The one whose
                            // groupId equals serviceNbr|userId, for example "S1|u9" for serviceNbr
                            // S1 and user u9, is first kept aside and given the current name and
                            // logo.
                            if(MessageGroup.MESSAGE_GROUP_PROPERTY_SERVICE_NUMBER.equals(dataList.get(i).getMessageGroupType())){
                                if((serviceInfo.serviceNbr+"|"+userInfo.userId).equals(dataList.get(i).groupId)){
                                    serviceNumber = dataList.get(i);
                                    serviceNumber.senderName = serviceInfo.serviceNumberName;
                                    serviceNumber.senderHeadImg = serviceInfo.serviceNumberLogo;
                                }
                                dataList.remove(dataList.get(i));
                                // stay on the same index after removal
                                i--;
                            }
                        }
                    }
                }else{
                    // A null list from the database is replaced by an empty one, so the add at
                    // index 0 below still works.
                    dataList = new ArrayList<MessageInfo>();
                }
                // No stored entry matched, so a placeholder carrying the service name, logo and an
                // empty-title text is shown instead.
                if(serviceNumber==null){
                    serviceNumber = new MessageInfo();
                    serviceNumber.groupId = serviceInfo.serviceNbr+"|"+userInfo.userId;
                    serviceNumber.senderName = serviceInfo.serviceNumberName;
                    serviceNumber.title="暂无消息";
                    serviceNumber.updateTime=serviceInfo.createdDate;
                    try {
                        // createdDate is treated as seconds and formatTime holds milliseconds, for
                        // example "120" becomes "120000".
                        if(!TextUtils.isEmpty(serviceInfo.createdDate)&&!"0".equals(serviceInfo.createdDate)) {
                            serviceNumber.formatTime = String.valueOf(Long.parseLong(serviceInfo.createdDate) * 1000L);
                        }else{
                            long time = System.currentTimeMillis();
                            serviceNumber.updateTime = DateFormatter.format("yyyy-MM-dd HH:mm", new Date(time));
                            serviceNumber.formatTime = String.valueOf(time);
                        }
                    }catch (NumberFormatException ex){
                        ex.printStackTrace();
                    }
                    serviceNumber.senderHeadImg = serviceInfo.serviceNumberLogo;
                }
                // Index 0 pins the service number above every other group.
                dataList.add(0,serviceNumber);
            }else {
                // Without property access, all service-number entries are dropped and none is
                // added back.
                if (dataList!=null&&dataList.size() > 0) {
                    for (int i = 0; i < dataList.size(); i++) {
                        if (MessageGroup.MESSAGE_GROUP_PROPERTY_SERVICE_NUMBER.equals(dataList.get(i).getMessageGroupType())) {
                            dataList.remove(dataList.get(i));
                            // stay on the same index after removal
                            i--;
                        }
                    }
                }
            }
            // LIKE, COMMENT and SYSTEM groups are kept only when groupId is exactly type|userId,
            // for example "LIKE|u9" for user u9; copies stored for other users are removed. A null
            // groupId throws, which turns the whole result into -1.
            if(dataList!=null) {
                for (int i = 0; i < dataList.size(); i++) {
                    if (MessageGroup.MESSAGE_GROUP_LIKE.equals(dataList.get(i).getMessageGroupType()) || MessageGroup.MESSAGE_GROUP_COMMENT.equals(dataList.get(i).getMessageGroupType()) || MessageGroup.MESSAGE_GROUP_SYSTEM.equals(dataList.get(i).getMessageGroupType())) {
                        if (!dataList.get(i).groupId.equals(dataList.get(i).getMessageGroupType() + "|" + userInfo.userId)) {
                            dataList.remove(dataList.get(i));
                            // stay on the same index after removal
                            i--;
                        }
                    }
                }
            }
            response.setResultData(dataList);
        } catch (Exception e) {
            response.setResultCode(-1);
        }

    }

    /**
     * On failure the result data is set to 0 as well, so callers always receive a number.
     */
    protected void getMessageUnReadCount(IRequest request, IResponse response) {
        try {
            response.setResultCode(0);
            response.setResultData(MessageDbAdapter.getInstance().getUnReadMessageCount());
        } catch (Exception e) {
            response.setResultCode(-1);
            response.setResultData(0);
        }

    }

    /**
     * Marks the group read and then posts UpdateMessageListEvent so that subscribers reload. The
     * event is posted only when the update did not throw.
     */
    protected void updateMessageStatus(IRequest request, IResponse response) {
        try {
            HashMap<String, String> map = (HashMap<String, String>) request.getRequestData();
            response.setResultCode(0);
            MessageDbAdapter.getInstance().updateReadStatusByGroupId(map.get("groupId"));
            EventBus.getDefault().post(new UpdateMessageListEvent());
        } catch (Exception e) {
            response.setResultCode(-1);
        }
    }

    /**
     * 加载公告
     */
    private void getMessageNoticeList(IRequest request,IResponse response){
        try {
            Map<String, String> map = (Map<String, String>) request.getRequestData();
            response.setResultCode(0);
            ArrayList<MessageInfo> dataList = MessageDbAdapter.getInstance().queryMessageByBussType(map.get("bussType"),map.get("groupId"));
            response.setResultData(dataList);
        } catch (Exception e) {
            response.setResultCode(-1);
        }
    }

    private void getMessageListByGroupId(IRequest request, IResponse response) {
        try {
            Map<String, String> map = (Map<String, String>) request.getRequestData();
            response.setResultCode(0);
            ArrayList<MessageInfo> dataList = MessageDbAdapter.getInstance()
                    .queryMessageByGroupId(
                            map.get("groupId"));
            response.setResultData(dataList);
        } catch (Exception e) {
            response.setResultCode(-1);
        }
    }

    /**
     * Expects the request data to be the groupId String itself; any other type throws
     * ClassCastException and produces -1.
     */
    private void deleteMessageByGroupId(IRequest request, IResponse response) {
        try {
            String groupId = (String) request.getRequestData();
            response.setResultCode(0);
            MessageDbAdapter.getInstance().deleteMessageByGroupId(groupId);
            response.setResultData("删除成功");
        } catch (Exception e) {
            response.setResultCode(-1);
        }
    }

    /**
     * Runs only when the network call returned code 0. It stores new messages from other senders
     * and sets the result data to a Boolean: true when nothing was written, including an empty or
     * missing data array, and false once any row was inserted or updated.
     */
    private void parsedMessageData(IRequest cmd, IResponse resp){
        if(resp.getResultCode()== 0){
            JSONObject obj =  (JSONObject)resp.getNetOriginalData();
            JSONArray array =  obj.optJSONArray("data");
            if(array!=null&&array.length()>0) {
                MessageDbAdapter msgDB = MessageDbAdapter.getInstance();
                UserInfo userInfo =  UserInfoPreferences.getInstance().getUserInfo();
                ArrayList<MessageInfo> msgList = new ArrayList<MessageInfo>();
                String currentUserId = UserInfoPreferences.getInstance().getUserInfo().userId;
                boolean isRefresh = true;
                 for (int i=0;i<array.length();i++){
                     JSONObject object = array.optJSONObject(i);
                     MessageInfo model = MessageInfo.fromJson(object);
                     // A groupId that contains LIKE, COMMENT or SYSTEM is skipped unless it is
                     // exactly type|userId, so messages meant for another user are never stored.
                     if(model.groupId.contains(MessageGroup.MESSAGE_GROUP_LIKE)||model.groupId.contains(MessageGroup.MESSAGE_GROUP_COMMENT)||model.groupId.contains(MessageGroup.MESSAGE_GROUP_SYSTEM)){
                         if (!model.groupId.equals(model.getMessageGroupType() + "|" + userInfo.userId)) {
                             continue;
                         }
                     }else if(model.groupId.contains(MessageGroup.MESSAGE_GROUP_PROPERTY_SERVICE_NUMBER)&&!model.groupId.contains(userInfo.userId)){
                         if(model.groupId.contains("|")){
                             continue;
                         }else{
                             model.groupId = model.groupId+"|"+userInfo.userId;
                         }
                     }
                     model.lable = object.optString("lable");
                     model.isTop = object.optInt("isTop");
                     model.sendStatus = 1;
                     msgList.add(model);
                     // Messages sent by the current user get messageStatus 1 and are not written
                     // to the database here.
                     if (currentUserId.equals(model.senderId)) {
                         model.messageStatus = 1;
                     } else {
                         model.messageStatus = 0;
                         // Only messages whose msgId is not already stored are written, so
                         // receiving the same list twice adds no duplicates.
                         if (!msgDB.isExist(model.msgId)) {
                             // For type "500000", a stored row with the same objectId is
                             // overwritten: the model takes over that row's msgId so the update
                             // targets it instead of inserting a second row.
                             if ("500000".equals(model.type)) {
                                 MessageInfo msg = msgDB.queryOneByObjectId(model.objectId);
                                 if (msg != null) {
                                     model.msgId = msg.msgId;
                                     msgDB.update(model);
                                 } else {
                                     msgDB.inser(model);
                                 }
                             } else {
                                 msgDB.inser(model);
                             }
                             // Any insert or update in this pass flips the flag to false for the
                             // whole response.
                             isRefresh = false;
                         }
                     }
                }
                 resp.setResultData(isRefresh);
            }else{
                resp.setResultData(true);
            }
        }
    }
}
