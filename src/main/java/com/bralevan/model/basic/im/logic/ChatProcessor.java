/*
 * Handles the results of IM chat actions, chosen by action id: loading a chat's stored messages,
 * recording a sent message, and reading tag lists. For a sent message, the request's JSON string
 * is rebuilt into a MessageInfo, saved through MessageDbAdapter and returned. Stored messages are
 * read from the same adapter and given a display type by screenMessageType. In both paths, the
 * contentType and isMine codes (-3 for own, -4 for the other side) decide that display type.
 */
package com.bralevan.model.basic.im.logic;

import android.text.TextUtils;

import com.bralevan.base.config.MessageTypeEnum;
import com.bralevan.base.utils.DateFormatter;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.im.action.ImActionType;
import com.bralevan.model.basic.message.model.MessageInfo;
import com.bralevan.model.basic.message.provider.MessageDbAdapter;
import com.bralevan.model.common.BaseHttpProcessor;
import com.framework.lib.crash.Logger;
import com.framework.lib.net.BaseRequestBuilder;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatProcessor extends BaseHttpProcessor {
    private static final String TAG = "ChatProcessor";
    /**
     * Goes through the base class's per-class getInstance and casts the result.
     */
    public static ChatProcessor getInstance() {
        return (ChatProcessor) getInstance(ChatProcessor.class);
    }

    /**
     * Tells the base class to build this processor's requests from ImActionType.
     */
    @Override
    protected Class<? extends BaseRequestBuilder> bindRequestSetting() {
        return ImActionType.class;
    }

    @Override
    protected void processBusiness(IRequest request, IResponse response) {
        int actionId = request.getActionId();
        // SUBMIT_TOKEN is matched but gets no result processing here, and ids other than these
        // four are ignored.
        if (actionId == ImActionType.LOADING_MESSAGES_DB) {
            getAllMessage(request, response);
        } else if (actionId == ImActionType.SEND_MESSAGE) {
            parsedSendMsgData(request, response);
        } else if (actionId == ImActionType.SUBMIT_TOKEN) {
        } else if (actionId == ImActionType.GET_TAG) {
            getTagData(request, response);
        }
    }

    // 查询数据库当前人与这条消息的聊天记录
    private void getAllMessage(IRequest request, IResponse response) {
        // Marks success before the read, because this path queries the local database, not a
        // server. A query failure still leaves code 0 with null data, so callers must check the
        // data.
        response.setResultCode(0);
        List<MessageInfo> list = null;
        try {
            list = MessageDbAdapter.getInstance().queryChatMessage((String) request.getRequestData());
            // A null or empty result skips type screening and is returned as it is.
            if (list != null && list.size() > 0) {
                screenMessageType(list);
            }
            response.setResultData(list);
        } catch (Exception e) {
            Logger.log(TAG, e.getMessage());
            response.setResultData(null);
        }
    }

    /**
     * 解析标签列表
     */
    private void getTagData(IRequest request, IResponse response) {
        // Parses only on a success code. The result data is set only when the tags array has
        // entries, so an empty or absent array leaves it unset. Duplicate tags collapse in the
        // set, e.g. ["a","b","a"] gives {a,b}.
        if (response.getResultCode() == 0) {
            JSONObject rootJson = (JSONObject) response.getNetOriginalData();
            JSONObject dataJson = rootJson.optJSONObject("data");
            JSONArray array = dataJson.optJSONArray("tags");
            Set set = null;
            if (array != null && array.length() > 0) {
                int length = array.length();
                set = new HashSet();
                for (int i = 0; i < length; i ++) {
                    String tag = array.optString(i);
                    set.add(tag);
                }
                response.setResultData(set);
            }
        }
    }

    /**
     * 解析发送消息成功返回数据
     */
    private void parsedSendMsgData(IRequest request, IResponse response) {
        // Runs only after the server reports success, and builds the local copy of the message
        // from the JSON the caller sent, not from the reply.
        if (response.getResultCode() == 0) {
            String jsonStr = (String) request.getRequestData();
            // Null or empty request data leaves the response untouched.
            if (jsonStr == null || TextUtils.isEmpty(jsonStr)) return;
            MessageDbAdapter dbAdapter = MessageDbAdapter.getInstance();
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(jsonStr);
                MessageInfo info = new MessageInfo();
                info.content = jsonObject.optString("content", "");
                info.receiverId = jsonObject.optString("userId", "");
                info.type = jsonObject.optString("type", "");
                info.contentType = jsonObject.optInt("contentType", 0);
                info.groupId = jsonObject.optString("groupId", "");
                info.objectId = jsonObject.optString("serviceId", "");
                // -3 marks the message as the user's own, the same code screenMessageType reads
                // back.
                info.isMine = -3;
                info.sendStatus = 1;
                info.messageStatus = 1;
                // The time is kept to the minute, and formatTime holds that minute as epoch
                // milliseconds, so seconds are dropped: a send at 10:15:42 stores the value for
                // 10:15:00.
                info.updateTime = DateFormatter.format("yyyy-MM-dd HH:mm", new Date());
                if (!TextUtils.isEmpty(info.updateTime)) {
                    try {
                        info.formatTime = String.valueOf(DateFormatter.parse("yyyy-MM-dd HH:mm", info.updateTime).getTime());
                    }catch (Exception e) {
                        e.printStackTrace();
                        // A parse failure falls back to "0".
                        info.formatTime = "0";
                    }
                }
                info.brandLogo = jsonObject.optString("providerIcon", "");
                info.senderName = jsonObject.optString("provider", "");
                String userId =  UserInfoPreferences.getInstance().getUserInfo().userId;
                info.senderId = userId;
                try {
                    // A failed insert is only logged; the message is still returned to the caller.
                    dbAdapter.inser(info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // typeEnum is set after the insert, so only the returned object carries it.
                // contentType values other than 1, 2 and 5 leave it unset.
                if (jsonObject.optString("contentType") != null && !TextUtils.isEmpty(jsonObject.optString("contentType"))) {
                    int contentType = Integer.valueOf(jsonObject.optString("contentType"));
                    if (contentType == 1) {//text
                        info.typeEnum = MessageTypeEnum.MESSAGETYPE_TEXT_MINE;
                    } else if (contentType == 2) {//img
                        info.typeEnum = MessageTypeEnum.MESSAGETYPE_IMG_MINE;
                    } else if (contentType == 5) {
                        info.typeEnum = MessageTypeEnum.MESSAGETYPE_RENT_MINE;
                    }
                }
                response.setResultData(info);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // 筛选消息类型
    // 本人文本   contentType = 1    isMine = -3
    // 朋友文本   contentType = 1    isMine = -4
    // 本人租口   contentType = 5    isMine = -3
    // 朋友租口   contentType = 5    isMine = -4
    // 本人图片   contentType = 2    isMine = -3
    private void screenMessageType(List<MessageInfo> list) {
        // Each message gets a typeEnum from its contentType and isMine pair. Pairs not listed,
        // such as a friend's image, or an own image whose type is not "100888", keep whatever
        // typeEnum they already had.
        for (MessageInfo info : list) {
            // 本人文本消息
            if (info.contentType == 1 && info.isMine == -3) {
                info.typeEnum = MessageTypeEnum.MESSAGETYPE_TEXT_MINE;
            }
            // 朋友文本消息
            else if (info.contentType == 1 && info.isMine == -4) {
                // 推送物业消息服务消息
                if (("100888").equals(info.type)) {
                    // Among friend text messages, type "100888" picks this type instead of the
                    // friend text type.
                    info.typeEnum = MessageTypeEnum.MESSAGETYPE_MSG_HOMESERVICE;
                } else {
                    info.typeEnum = MessageTypeEnum.MESSAGETYPE_TEXT_FRIEND;
                }
            }
            // 本人租口消息
            else if (info.contentType == 5 && info.isMine == -3) {
                info.typeEnum = MessageTypeEnum.MESSAGETYPE_RENT_MINE;
            }
            // 朋友租口消息
            else if (info.contentType == 5 && info.isMine == -4) {
                info.typeEnum = MessageTypeEnum.MESSAGETYPE_RENT_FRIEND;
            }
            // 本人图片消息, 只接收物业发送的图片
            else if (info.contentType == 2 && info.isMine == -3 && ("100888").equals(info.type)) {
                info.typeEnum = MessageTypeEnum.MESSAGETYPE_IMG_MINE;
            }
        }
    }
}
