/*
 * Stores MessageInfo objects in the "message" table of the app's SQLite database and reads them
 * back for the conversation list, the per-group lists and the chat screen. setValues maps model
 * fields to columns on write and parseToModel maps a cursor row back, so both must agree on column
 * names; parseToModel also derives formatTime and re-parses submsg. Read state is message_status,
 * where 0 is unread and 1 is read. Several queries read the current user id from
 * UserInfoPreferences, so they need a non-null user info.
 */
package com.bralevan.model.basic.message.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.bralevan.base.utils.DateFormatter;
import com.bralevan.model.base.db.UHomeDBHelper;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.message.model.MessageInfo;
import com.framework.lib.db.BaseDbAdapter;
import com.framework.lib.util.SqlUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class MessageDbAdapter extends BaseDbAdapter<MessageInfo> {
	
	/**
	 * Created lazily in getInstance, which is synchronized so that concurrent first calls create a
	 * single instance.
	 */
	private static MessageDbAdapter sSingleton;
	
	public static synchronized MessageDbAdapter getInstance() {
		
		if(sSingleton == null) {
			
			sSingleton = new MessageDbAdapter();
		}
		return sSingleton;
	}
	
	public long inser(MessageInfo info) {
		
		return insert(info);
	}
	
	public int update(MessageInfo info) {
		
		// Overwrites every column from setValues on the row with the same msg_id. A null msgId
		// becomes the string "null" through String.valueOf and matches no stored NULL id.
		return update(info, "msg_id=?", new String[]{String.valueOf(info.msgId)});
	}
	
	public int updateCreateTimeByMsgId(String msgId, String updateTime) {
		
		// Changes only create_time, which moves the row in every time-ordered query below.
		return update(setValuesForStampTime(updateTime), "msg_id=?", new String[]{msgId});
	}

	public int updateReadStatusByMsgId(String msgId) {
		return update(setValuesForReadStatus(), "msg_id=?", new String[]{msgId});
	}

	public int updateReadStatusByGroupId(String groupId) {

		return update(setValuesForReadStatus(), "group_id=?", new String[]{groupId});
	}

	/**
	 * @描述:会话列表查询 <br>
	 */
	public ArrayList<MessageInfo> queryMessageByType() {

		// Stays null when there are no rows or any exception is swallowed, so callers must handle
		// null rather than an empty list.
		ArrayList<MessageInfo> messages = null;
		Cursor cursor = null;
		// Binds to the "sender_id != ?" placeholder in the inner query.
		String[] args = new String[]{UserInfoPreferences.getInstance().getUserInfo().userId};

		try {
			// The inner subquery groups non-own messages by group_id. Using SQLite's bare-column
			// rule with max(), it keeps the row holding each group's latest create_time and sorts
			// the groups newest first. The LEFT JOIN adds a per-group count of message_status = 0
			// rows, and IFNULL turns groups with no unread rows into 0. For example, a group with
			// three rows, two of them unread, yields one row with unread = 2. The count subquery
			// does not filter by sender.
			String sql = SqlUtils.format("SELECT m.*," +
					"IFNULL(b.unread,0)  as unread FROM " +
					"(select *,max(create_time) from message where sender_id != ?  group by group_id order by create_time desc) as m " +
					"LEFT JOIN ( SELECT count(1) AS unread, " +
					" group_id  FROM message " +
					" WHERE message_status = 0 GROUP BY group_id ) B ON m.group_id  = b.group_id");

			// 过滤掉自己发送的，只查询客服以及用户发送的
			cursor = getSqLiteDatabase().rawQuery(sql, args);
			if (cursor != null && cursor.moveToFirst()) {
				messages = new ArrayList<>();
				do {
					MessageInfo info = parseToModel(cursor);
					if (info != null) {
						messages.add(info);
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
		} finally {
			closeCursor(cursor);
		}
		return messages;
	}

	/**
	 * 查询是否存在未读消息
	 * @return
     */
	public boolean queryMessageNotRead(){
		// True if any row is unread, from any sender, unlike getUnReadMessageCount, which skips
		// the user's own messages.
		return isExist("message_status = ?", new String[]{"0"});
	}

	/**
	 * 按业务类型和分组查询消息
	 * @param businessType
	 * @param groupId
	 * @return
     */
	public ArrayList<MessageInfo> queryMessageByBussType(String businessType, String groupId) {
		ArrayList<MessageInfo> messages = null;
		
		Cursor cursor = null;
		try {
			// Orders by create_time truncated to the minute, then unread before read within the
			// same minute. Two messages at 10:05:12 and 10:05:48 tie on "10:05", so the unread one
			// comes first.
			cursor = getSqLiteDatabase().query(getTableName(), null, "business_type = ? AND group_id = ?", new String[]{businessType, groupId}, null, null, "strftime('%Y-%m-%d %H:%M',create_time) DESC,message_status ASC");

			if (cursor != null && cursor.moveToFirst()) {
				messages = new ArrayList<>();
				do {
					MessageInfo info = parseToModel(cursor);
					if (info != null) {
						messages.add(info);
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return messages;
	}

	/**
	 * 按分组查询消息
	 * @param groupId
	 * @return
     */
	public ArrayList<MessageInfo> queryMessageByGroupId(String groupId) {
		ArrayList<MessageInfo> messages = null;

		Cursor cursor = null;
		try {
			// Minute-level ordering only, so messages within the same minute have no defined
			// order.
			cursor = getSqLiteDatabase().query(getTableName(), null, "group_id = ?", new String[]{groupId}, null, null, "strftime('%Y-%m-%d %H:%M',create_time) DESC");

			if (cursor != null && cursor.moveToFirst()) {
				messages = new ArrayList<>();
				do {
					MessageInfo info = parseToModel(cursor);
					if (info != null) {
						messages.add(info);
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return messages;
	}

	/**
	 * @描述:删除指定消息 <br>
	 * @param
	 * @return
	 */
	public boolean deleteMessageByGroupId(String groupId) {
		try {
			// Succeeds, returning true, even when no row matched; false means only that delete
			// threw.
			getSqLiteDatabase().delete(getTableName(), "group_id = ?", new String[]{groupId});
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * @描述: 聊天界面数据的查询 <br>
	 */
	public ArrayList<MessageInfo> queryChatMessage(String receiverId) {
		ArrayList<MessageInfo> messages = null;
		Cursor cursor = null;
		try {
			// The argument is matched against group_id, not receiver_id. The full create_time
			// string sorts ascending, so the oldest message comes first for the chat view.
			cursor = getSqLiteDatabase().query(getTableName(), null, "group_id =? ", new String[]{receiverId}, null, null, "create_time ASC");
			if (cursor != null && cursor.moveToFirst()) {
				messages = new ArrayList<MessageInfo>();
                String userId = UserInfoPreferences.getInstance().getUserInfo().userId;
				do {
					MessageInfo info = parseToModel(cursor);
					if (info != null) {
						// Throws if senderId is null. Such a throw is caught by the outer catch,
						// which drops the whole result and leaves messages as built so far.
						if (info.senderId.equals(userId)) {
							info.isMine = -3;
						} else {
							info.isMine = -4;
						}
						messages.add(info);
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return messages;
	}

	/**
	 * @描述:根据ObjectId 查询一条消息 <br>
	 * @param
	 * @return
	 */
	public MessageInfo queryOneByObjectId(String objectId) {

		return queryOne("object_id = ?", new String[] { objectId }, null);
	}
	
    public int getUnReadMessageCount() {
		
		// Counts unread messages, excluding those the current user sent.
		return getCount("message_status = ? AND sender_id !=?",
				new String[] { "0",  UserInfoPreferences.getInstance().getUserInfo().userId});
	}

	public boolean isExist(String msgId){
		return isExist("msg_id= ?", new String[]{msgId});
	}

	public ContentValues setValuesForStampTime(String time) {
		
		ContentValues values = new ContentValues();
		values.put("create_time", time);
		return values;
	}

	public ContentValues setValuesForReadStatus() {

		ContentValues values = new ContentValues();
		values.put("message_status", 1);
		return values;
	}
	
	/**
	 * Columns written here must match the names read in parseToModel. formatTime, unReadCount,
	 * isMine, userId, usertype and receiverId are not persisted.
	 */
	@Override
	public ContentValues setValues(MessageInfo model) {
		
		ContentValues values = new ContentValues();
		
		values.put("msg_id", model.msgId);
		values.put("sender_id", model.senderId);
		values.put("sender", model.senderName);
		values.put("sender_icon", model.senderHeadImg);
		values.put("title", model.title);
		values.put("content", model.content);
		values.put("group_id", model.groupId);
		values.put("object_id", model.objectId);
		values.put("type", model.type);
		values.put("business_type", model.businessType);
		values.put("message_status", model.messageStatus);
		values.put("create_time", model.updateTime);
		values.put("contentType", model.contentType);
		values.put("sendStatus", model.sendStatus);
		values.put("turnTip", model.turnTip);
		values.put("turnType", model.turnType);
		values.put("isTop",model.isTop);
		values.put("submsg", model.submsg);
		values.put("lable", model.lable);
		return values;
	}

	@Override
	protected String getTableName() {
		
		return "message";
	}

	@Override
	protected SQLiteDatabase getSqLiteDatabase() {
		
		// The writable handle serves reads as well as writes.
		return UHomeDBHelper.getInstance().getWritableDatabase();
	}

	@Override
	protected MessageInfo parseToModel(Cursor cursor) {
		
		MessageInfo model = new MessageInfo();

		model.msgId = getCursorStringValues(cursor, "msg_id");
		model.senderId = getCursorStringValues(cursor, "sender_id");
		model.senderName = getCursorStringValues(cursor, "sender");
		model.senderHeadImg = getCursorStringValues(cursor, "sender_icon");
		model.title = getCursorStringValues(cursor, "title");
		model.content = getCursorStringValues(cursor, "content");
		model.contentType = getCursorIntValues(cursor, "contentType");
		model.groupId = getCursorStringValues(cursor, "group_id");
		model.objectId = getCursorStringValues(cursor, "object_id");
		model.type = getCursorStringValues(cursor, "type");
		model.businessType = getCursorIntValues(cursor, "business_type");
		model.messageStatus = getCursorIntValues(cursor, "message_status");
		// The create_time column feeds the model's updateTime field, mirroring setValues.
		model.updateTime = getCursorStringValues(cursor, "create_time");
		//将创建时间解析为时间戳，解析失败则为"0"
		if (!TextUtils.isEmpty(model.updateTime)) {
			try {
				// Only minute precision is parsed. When create_time is empty, formatTime is left
				// null rather than "0".
				model.formatTime = String.valueOf(DateFormatter.parse("yyyy-MM-dd HH:mm", model.updateTime).getTime());
			} catch (Exception e) {
				e.printStackTrace();
				model.formatTime = "0";
			}
		}
		model.sendStatus = getCursorIntValues(cursor, "sendStatus");
		model.turnTip = getCursorStringValues(cursor, "turnTip");
		model.turnType = getCursorStringValues(cursor, "turnType");
		model.submsg = getCursorStringValues(cursor, "submsg");
		if(!TextUtils.isEmpty(model.submsg)){
			try {
				// A malformed stored submsg leaves submsgObject null while keeping the raw string.
				model.submsgObject = MessageInfo.SubMessage.fromJson(new JSONObject(model.submsg));
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		model.lable = getCursorStringValues(cursor, "lable");
		model.isTop =  getCursorIntValues(cursor, "isTop");
		// Only queryMessageByType's SQL selects an unread column.
		model.unReadCount = getCursorIntValues(cursor, "unread");
		return model;
	}
}
