/*
 * Stores and reads activity records in the local "act" SQLite table, mapping ActivityInfo fields
 * to columns and back. The insert and update methods each use one of several ContentValues
 * builders, and each builder writes a different set of columns, so the builder a caller picks
 * decides which columns keep their old values. Queries split rows by whether userId equals the
 * current user's id and by isAttend, which gives "created by me", "others', attended" and
 * "others', not attended" lists, ordered pinned-first and then by updateTime descending. Every
 * database method catches all exceptions and reports failure as -1, null or false, never by
 * throwing.
 */
package com.bralevan.model.activities.act.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.bralevan.model.activities.act.model.ActivityInfo;
import com.bralevan.model.base.db.UHomeDBHelper;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.owner.logic.OwnerProcessor;
import com.bralevan.model.common.model.IdVersionInfo;
import com.framework.lib.db.BaseDbAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Table adapter for activities; the shared instance comes from getInstance, and all reads and
 * writes go to the table named by getTableName.
 */
public class ActDbAdapter extends BaseDbAdapter<ActivityInfo>{
	
	private static ActDbAdapter sSingleton;
	
	/**
	 * Delegates to the inherited getInstance(Class) and casts the result; the cast only holds if
	 * the base class returns an ActDbAdapter for this class argument.
	 */
	public static synchronized ActDbAdapter getInstance() {
		return (ActDbAdapter)getInstance(ActDbAdapter.class);
	}
	
	/**
	 * 新增一条活动
	 * @param activities
	 * @return
	 */
	public long insertAct(ActivityInfo activities) {
		// -1 stands for failure, both when insert throws here and when SQLiteDatabase.insert
		// reports an error itself; otherwise the new row id is returned.
		long ret = -1;
		try {
			// setValues writes the widest column set but not version or top, so rows inserted here
			// keep the table's defaults for those two columns.
			ret = getSqLiteDatabase().insert(getTableName(), null, setValues(activities));
		}catch(Exception e) {
			
		}
		return ret;
	}
	
	/**
	 * 新增一条我参与的列表
	 * @param activities
	 * @return
	 */
	public long insertMyActList(ActivityInfo activities) {
		long ret = -1;
		try {
			// The my-list builder leaves out description, userName, userIco, updateTime, place,
			// personNum, version and top.
			ret = getSqLiteDatabase().insert(getTableName(), null, setMyListValues(activities));
		}catch(Exception e) {
			
		}
		return ret;
	}
	
	/**
	 * 新增一条其他活动列表
	 * @param activities
	 * @return
	 */
	public long insertOtherActList(ActivityInfo activities) {
		long ret = -1;
		try {
			// Only the other-list builder writes version and top, which queryIdsList and the
			// pinned-first ordering read back.
			ret = getSqLiteDatabase().insert(getTableName(), null, setOtherListValues(activities));
		}catch(Exception e) {
			
		}
		return ret;
	}
	
	/**
	 * 更新一条活动
	 * @param activities
	 * @return
	 */
	public int updateAct(ActivityInfo activities) {
		int ret = -1;
		try {
			// Matches on serviceId as text; update returns the number of rows changed, so 0 means
			// no matching row and -1 only means an exception was caught.
			ret = getSqLiteDatabase().update(getTableName(), 
					setUpdateValues(activities),
					"serviceId=?",
					new String[]{String.valueOf(activities.serviceId)});
		} catch (Exception e) {
			
		}
		return ret;
	}
	
	/**
	 * 更新一条我参与的列表
	 * @param activities
	 * @return
	 */
	public int updateMyActList(ActivityInfo activities) {
		int ret = -1;
		try {
			// Overwrites the matched row with the my-list column set; serviceId is written back
			// with the same value it is matched on, so the key does not change.
			ret = getSqLiteDatabase().update(getTableName(), 
					setMyListValues(activities),
					"serviceId=?",
					new String[]{String.valueOf(activities.serviceId)});
		} catch (Exception e) {
			
		}
		return ret;
	}
	
	/**
	 * 更新一条其他活动列表
	 * @param activities
	 * @return
	 */
	public int updateOtherActList(ActivityInfo activities) {
		int ret = -1;
		try {
			// Same as updateMyActList but with the other-list set, which also refreshes version,
			// top and updateTime.
			ret = getSqLiteDatabase().update(getTableName(), 
					setOtherListValues(activities),
					"serviceId=?",
					new String[]{String.valueOf(activities.serviceId)});
		} catch (Exception e) {
			
		}
		return ret;
	}
	
	/**
	 * 更新活动群ID和活动状态
	 * @param status
	 * @param groupId
	 * @param actId
	 * @return
	 */
	public int updateActStatuAndGroup(int status, String groupId, String actId) {
		int ret = -1;
		try {
			// actId is bound as given, without conversion, so it must be the textual form of the
			// serviceId.
			ret = getSqLiteDatabase().update(getTableName(),
					setStatusAndGroupValues(status, groupId),
					"serviceId=?",
					new String[]{actId});
		} catch (Exception e) {
			
		}
		return ret;
	}
	
	/**
	 * 根据活动Id 更新活动参与状态和参与人数
	 * @param attendId
	 * @param attendNum
	 * @param serviceId
	 * @return
	 */
	public int updateActAttend(int attendId, int attendNum, String serviceId) {
		int ret = -1;
		try {
			// attendId goes into isAttend; the queries treat 0 as not attended and any other value
			// as attended.
			ret = getSqLiteDatabase().update(getTableName(),
					setOnlyAttendNumValues(attendId, attendNum),
					"serviceId=?",
					new String[]{serviceId});
		} catch (Exception e) {
			
		}
		return ret;
	}
	
	/**
	 * 根据讨论组Id 更新活动参与状态
	 * @param attendId
	 * @param groupId
	 * @return
	 */
	public int updateActAttend(int attendId, String groupId) {
		int ret = -1;
		try {
			// Matches on serviceGroup rather than serviceId, so every row sharing that group id is
			// changed.
			ret = getSqLiteDatabase().update(getTableName(),
					setOnlyAttendValues(attendId),
					"serviceGroup=?",
					new String[]{groupId});
		} catch (Exception e) {
			
		}
		return ret;
	}
	
	/**
	 *根据活动Id 更新活动状态
	 * @param status
	 * @param actId
	 * @return
	 */
	public int updateActStatus(int status, String actId) {
		int ret = -1;
		try {
			// The values also write serviceId with actId, the same value used in the where clause,
			// so in effect only status changes.
			ret = getSqLiteDatabase().update(getTableName(),
					setOnlyStatusValues(status, actId),
					"serviceId=?",
					new String[]{actId});
		} catch (Exception e) {
			
		}
		return ret;
	}

	
	/**
	 * 根据讨论组Id 更新活动状态
	 * @param status
	 * @param groudId
	 * @return
	 */
	public int updateActStatusByGroupId(int status, String groudId) {
		int ret = -1;
		try {
			// serviceGroup is set to the id it is matched on, so only status actually changes.
			ret = getSqLiteDatabase().update(getTableName(),
					setStatusAndGroupValues(status, groudId),
					"serviceGroup=?",
					new String[]{groudId});
		} catch (Exception e) {
			
		}
		return ret;
	}
	
	/**
	 * 根据活动Id 移除该活动
	 * @param actId
	 * @return
	 */
	public int deleteActByID(String actId) {
		int ret = -1;
		try {
			// Returns the number of rows removed, 0 if none matched.
			ret = getSqLiteDatabase().delete(getTableName(),
					"serviceId=?",
					new String[]{actId});
		} catch (Exception e) {
			
		}
		return ret;
	}
	
	/*
	 * 删除其他所有活动列表
	 */
	public int deleteAllOtherAct() {
		int ret = -1;
		try {
			// Removes exactly the rows that queryActList (with no top filter) and queryIdsList
			// read. The current user comes from OwnerProcessor here, while the queries use
			// UserInfoPreferences; any exception from that lookup also ends in -1.
			ret = getSqLiteDatabase().delete(getTableName(),
					"userId!=? AND isAttend = 0 ",
					new String[]{OwnerProcessor.getInstance().getCurrentUser().userId});
		} catch (Exception e) {
			
		}
		return ret;
	}
	
	/*
	 * 删除我创建的所有活动列表
	 */
	public int deleteMyCreateAllAct() {
		int ret = -1;
		try {
			// Removes every row whose userId is the current user's, whatever its status or
			// isAttend.
			ret = getSqLiteDatabase().delete(getTableName(),
					"userId=?",
					new String[]{OwnerProcessor.getInstance().getCurrentUser().userId});
		} catch (Exception e) {
			
		}
		return ret;
	}
	 
	/**
	 * 查询所有我创建的活动群列表
	 * @return
	 */
	public List<ActivityInfo> queryMyGroup() {
		List<ActivityInfo> result = null;
		Cursor cursor = null;
		try {
			// Status 5 marks a deleted activity and is excluded. updateTime is held as "yyyy-MM-dd
			// HH:mm:ss" text, so sorting it descending as a string also puts the newest time
			// first.
			cursor = getSqLiteDatabase().query(getTableName(),
					null,
					"userId =? AND status != ?",
					new String[]{UserInfoPreferences.getInstance().getUserInfo().userId, String.valueOf(5)},
					null,
					null,
					"top DESC, updateTime DESC");
			// result stays null when no row matches, so callers get null rather than an empty
			// list.
			if(cursor != null) {
				if(cursor.moveToFirst()) {
					result = new ArrayList<ActivityInfo>();
					do {
						ActivityInfo act = parseToModel(cursor);
						if(act == null) {
							// In a do-while, continue jumps to the moveToNext() check, so a
							// skipped row still advances the cursor.
							continue;
						}
						result.add(act);
					} while(cursor.moveToNext());
				}
			}
		} catch(Exception e) {
			
		} finally {
			// Runs on the normal path and after a caught exception, so the cursor is closed either
			// way.
			closeCursor(cursor);
		}
		return result;
	}

	/**
	 * 查询所有他人发布且已参与的活动群列表
	 * @return
	 */
	public List<ActivityInfo> queryOtherGroup() {
		List<ActivityInfo> result = null;
		Cursor cursor = null;
		try {
			// Other users' activities that the current user has joined (isAttend not 0), excluding
			// status 5.
			cursor = getSqLiteDatabase().query(getTableName(),
					null,
					"userId != ? AND status != ? AND isAttend != 0",
					new String[]{UserInfoPreferences.getInstance().getUserInfo().userId, String.valueOf(5)},
					null,
					null,
					"top DESC, updateTime DESC");
			if(cursor != null) {
				if(cursor.moveToFirst()) {
					result = new ArrayList<ActivityInfo>();
					do {
						ActivityInfo act = parseToModel(cursor);
						if(act == null) {
							continue;
						}
						result.add(act);
					} while(cursor.moveToNext());
				}
			}
		} catch(Exception e) {
			
		} finally {
			closeCursor(cursor);
		}
		return result;
	}
	
	/**
	 * 查询所有活动列表
	 * @param top 置顶状态
	 * @return
	 */
	public List<ActivityInfo> queryActList(String top) {
		List<ActivityInfo> result = null;
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getSqLiteDatabase();
			// With a null or empty top there is no pin filter; with top "1", for example, only
			// rows whose top column equals "1" are returned. Unlike the two group queries, neither
			// branch excludes status 5.
			if(TextUtils.isEmpty(top)) {
				cursor = db.query(getTableName(),
						null,
						"userId!=? AND isAttend = 0 ",
						new String[]{UserInfoPreferences.getInstance().getUserInfo().userId},
						null,
						null,
						"top DESC, updateTime DESC ");
			} else {
				cursor = db.query(getTableName(),
						null,
						"userId!=? AND top =? AND isAttend = 0 ",
						new String[]{UserInfoPreferences.getInstance().getUserInfo().userId, top},
						null,
						null,
						"top DESC, updateTime DESC ");
			}
			if(cursor != null) {
				if(cursor.moveToFirst()) {
					result = new ArrayList<ActivityInfo>();
					do {
						ActivityInfo act = parseToModel(cursor);
						if(act == null) {
							continue;
						}
						result.add(act);
					} while(cursor.moveToNext());
				}
			}
		} catch(Exception e) {
			
		} finally {
			closeCursor(cursor);
		}
		return result;
	}
	
	/**
	 * 根据讨论组ID查询活动
	 * @param groupId
	 * @return
	 */
	public ActivityInfo queryActByGroupId(String groupId) {
		Cursor cursor = null;
		ActivityInfo act = null;
		try {
			// An empty or null groupId returns null without querying.
			if(TextUtils.isEmpty(groupId)) {
				return act;
			}
			cursor = getSqLiteDatabase().query(getTableName(), null, 
					"serviceGroup =? ", 
					new String[]{groupId}, 
					null, 
					null, 
					null);
			if(cursor != null) {
				// Only the first matching row is read, even if several rows share the group id.
				if(cursor.moveToFirst()) {
					act = new ActivityInfo();
					act = parseToModel(cursor);
				}
			}
		} catch(Exception e) {
			
		} finally {
			closeCursor(cursor);
		}
		return act;
	}
	
	/**
	 * 根据ID查询活动
	 * @param actId
	 * @return
	 */
	public ActivityInfo queryActDetial(int actId) {
		Cursor cursor = null;
		ActivityInfo act = null;
		try {
			// The int id is turned into text for the bind argument; null is returned when no row
			// matches.
			cursor = getSqLiteDatabase().query(getTableName(), null, 
					"serviceId =? ", 
					new String[]{String.valueOf(actId)}, 
					null, 
					null, 
					null);
			if(cursor != null) {
				if(cursor.moveToFirst()) {
					act = new ActivityInfo();
					act = parseToModel(cursor);
				}
			}
		} catch(Exception e) {
			
		} finally {
			closeCursor(cursor);
		}
		return act;
	}

	/**
	 * 获取服务数据库ID列表
	 * @return
	 */
	public ArrayList<IdVersionInfo> queryIdsList() {
		ArrayList<IdVersionInfo> result = null;
		Cursor cursor = null;
		try {
			// Uses the same filter and order as queryActList with no top filter, so the id/version
			// pairs line up with that list row by row.
			cursor = getSqLiteDatabase().query(getTableName(),
					null,
					"userId!=? AND isAttend = 0",
					new String[]{UserInfoPreferences.getInstance().getUserInfo().userId},
					null,
					null,
					"top DESC, updateTime DESC ");
			if(cursor != null) {
				if(cursor.moveToFirst()) {
					result = new ArrayList<IdVersionInfo>();
					do {
						IdVersionInfo idVersionItem = parseToIdVersion(cursor);
						if(idVersionItem == null) {
							continue;
						}
						result.add(idVersionItem);
					} while(cursor.moveToNext());
				}
			}
		} catch(Exception e) {
			
		} finally {
			closeCursor(cursor);
		}
		return result;
	}
	
	/**
	 * 更新服务的已读未读状态
	 * @param itemId
	 * @param isRead
	 * @return
	 */
	public int updateReadStatus(String itemId, int isRead) {
		int ret = -1;
		try {
			ret = getSqLiteDatabase().update(getTableName(), 
					setReadStatus(isRead),
					"serviceId=?",
					new String[]{itemId});
		} catch (Exception e) {
			
		}
		return ret;
	}
	
	/**
	 * 更新服务的置顶状态
	 * @param groupId
	 * @param topStatus
	 * @return
	 */
	public int updateTopStatus(String groupId, int topStatus) {
		int ret = -1;
		try {
			ret = getSqLiteDatabase().update(getTableName(), 
					setTopStatus(topStatus),
					"serviceGroup=?",
					new String[]{groupId});
		} catch (Exception e) {
			
		}
		return ret;
	}
	
	/**
	 * 根据活动ID判断活动是否存在
	 * @param actId
	 * @return
	 */
	public boolean isExistAct(String actId) {
		boolean isExist = false;
		Cursor cursor = null;
		try {
			// Only serviceId is fetched, since the result depends only on whether at least one row
			// matches.
			cursor = getSqLiteDatabase().query(getTableName(), new String[]{
					"serviceId"
			}, "serviceId=?", new String[]{actId}, null, null, null);
			if(cursor != null) {
				if(cursor.moveToFirst()) {
					isExist = true;
				}
			}
		} catch (Exception e) {
		} finally {
			closeCursor(cursor);
		}
		return isExist;
	}
	
	/**
	 * 判断数据库是否存在数据
	 * @return
	 */
	public boolean isExistData() {
		boolean isExistData = false;
		Cursor cursor = null;
		try {
			// Checks for any row at all, whichever user or status it belongs to.
			cursor = getSqLiteDatabase().query(getTableName(), new String[]{
					"serviceId"
			}, null, null, null, null, null);
			if(cursor != null) {
				if(cursor.moveToFirst()) {
					isExistData = true;
				}
			}
		} catch (Exception e) {
		} finally {
			closeCursor(cursor);
		}
		return isExistData;
	}
	
	/**
	 * 设置活动状态和讨论组Id
	 * @param status
	 * @param groupId
	 * @return
	 */
	public ContentValues setStatusAndGroupValues(int status, String groupId) {
		ContentValues values = new ContentValues();
		
			values.put("status", status);
			values.put("serviceGroup", groupId);
		
		return values;
	}
	
	/**
	 * 设置活动状态和活动Id
	 * @param status
	 * @param actId
	 * @return
	 */
	public ContentValues setOnlyStatusValues(int status, String actId) {
		ContentValues values = new ContentValues();
		
			values.put("status", status);
			values.put("serviceId", actId);
		
		return values;
	}
	
	/**
	 * 设置活动参与状态和参与人数
	 * @param attendId
	 * @param attendNum
	 * @return
	 */
	public ContentValues setOnlyAttendNumValues(int attendId, int attendNum) {
		ContentValues values = new ContentValues();
		
			values.put("isAttend", attendId);
			values.put("activityNum", attendNum);
		
		return values;
	}
	
	/**
	 * 设置活动参与状态
	 * @param attendId
	 * @return
	 */
	public ContentValues setOnlyAttendValues(int attendId) {
		ContentValues values = new ContentValues();
		
			values.put("isAttend", attendId);
		
		return values;
	}
	
	
	/**
	 * 设置服务阅读状态
	 * @param status
	 * @return
	 */
	public ContentValues setReadStatus(int status) {
		ContentValues values = new ContentValues();
		{
			values.put("isRead", status);
		}
		return values;
	}
	
	/**
	 * 更新置顶状态
	 * @param top
	 * @return
	 */
	public ContentValues setTopStatus(int top) {
		// A new formatter is created on each call because SimpleDateFormat instances are not
		// thread-safe.
		SimpleDateFormat df =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		ContentValues values = new ContentValues();
		{
			values.put("top", top);
			// Stamping updateTime with the current local time moves a row that was just pinned or
			// unpinned to the front of its pin group under the "top DESC, updateTime DESC" order.
			values.put("updateTime", df.format(new Date()));
		}
		return values;
	}
	
	/**
	 * 设置对象通用属性值
	 * @param activities
	 * @return
	 */
	@Override
	public ContentValues setValues(ActivityInfo activities) {
		ContentValues values = new ContentValues();
		{			
			// Field-to-column names differ: name goes to serviceName, image to pic1, issuePerson
			// to userId, contact to userName, contactImg to userIco, playTime to place and
			// activityGroup to serviceGroup.
			values.put("serviceId", activities.serviceId);
			values.put("serviceName", activities.name);
			values.put("description", activities.description);
			values.put("userId", activities.issuePerson);
			values.put("userName", activities.contact);
			values.put("userIco", activities.contactImg);
			values.put("startDate", activities.startDate);
			values.put("endDate", activities.endDate);
			values.put("status", activities.status);
			values.put("pic1", activities.image);
			values.put("issueTime", activities.issueTime);
			values.put("updateTime", activities.updateTime);
			values.put("place", activities.playTime);
			values.put("activityNum", activities.activityNum);
			values.put("personNum", activities.personNum);
			values.put("serviceGroup", activities.activityGroup);
			values.put("isAttend", activities.isAttend);
		}
		return values;
	}
	
	/**
	 * 更新活动信息设置通用属性值
	 * @param activities
	 * @return
	 */
	public ContentValues setUpdateValues(ActivityInfo activities) {
		ContentValues values = new ContentValues();
		{			
			// Leaves out status, userId, userName, userIco, issueTime, activityNum, isAttend,
			// version and top, so an edit keeps those stored values.
			values.put("serviceId", activities.serviceId);
			values.put("serviceName", activities.name);
			values.put("description", activities.description);
			values.put("startDate", activities.startDate);
			values.put("endDate", activities.endDate);
			values.put("pic1", activities.image);
			values.put("updateTime", activities.updateTime);
			values.put("place", activities.playTime);
			values.put("personNum", activities.personNum);
			values.put("serviceGroup", activities.activityGroup);
		}
		return values;
	}
	
	/**
	 * 设置我参与的活动列表入库通用属性值
	 * @param activities
	 * @return
	 */
	public ContentValues setMyListValues(ActivityInfo activities) {
		ContentValues values = new ContentValues();
		{			
			values.put("serviceId", activities.serviceId);
			values.put("serviceName", activities.name);
			values.put("startDate", activities.startDate);
			values.put("endDate", activities.endDate);
			values.put("status", activities.status);
			values.put("pic1", activities.image);
			values.put("userId", activities.issuePerson);
			values.put("issueTime", activities.issueTime);
			values.put("serviceGroup", activities.activityGroup);
			values.put("isAttend", activities.isAttend);
			values.put("activityNum", activities.activityNum);
			
			
		}
		return values;
	}
	
	/**
	 * 设置其他活动的活动列表入库通用属性值
	 * @param activities
	 * @return
	 */
	private ContentValues setOtherListValues(ActivityInfo activities) {
		ContentValues values = new ContentValues();
		{			
			values.put("serviceId", activities.serviceId);
			values.put("serviceName", activities.name);
			values.put("startDate", activities.startDate);
			values.put("endDate", activities.endDate);
			values.put("status", activities.status);
			values.put("pic1", activities.image);
			values.put("userId", activities.issuePerson);
			values.put("issueTime", activities.issueTime);
			values.put("updateTime", activities.updateTime);
			values.put("serviceGroup", activities.activityGroup);
			values.put("isAttend", activities.isAttend);
			values.put("activityNum", activities.activityNum);
			values.put("version", activities.version);
			values.put("top", activities.isTop);
		}
		return values;
	}
	
	/**
	 * 查询实体通用属性值解析
	 * @param cursor
	 * @return
	 */
	@Override
	protected ActivityInfo parseToModel(Cursor cursor) {
		ActivityInfo activities= new ActivityInfo();
		{
			// pic1 is read first so the image field can stay null when the column is null or "",
			// instead of holding an empty string.
			String image = getCursorStringValues(cursor, "pic1");
			activities.serviceId = getCursorIntValues(cursor, "serviceId");
			activities.name = getCursorStringValues(cursor, "serviceName");
			activities.description = getCursorStringValues(cursor, "description");
			activities.issuePerson = getCursorStringValues(cursor, "userId");
			activities.contact = getCursorStringValues(cursor, "userName");
			activities.contactImg = getCursorStringValues(cursor, "userIco");
			activities.startDate = getCursorStringValues(cursor, "startDate");
			activities.endDate = getCursorStringValues(cursor, "endDate");
			activities.status = getCursorIntValues(cursor, "status");
			if(image != null && !image.equals("")){
				activities.image = image;
			}
			activities.issueTime = getCursorStringValues(cursor, "issueTime");
			activities.updateTime = getCursorStringValues(cursor, "updateTime");
			activities.playTime = getCursorStringValues(cursor, "place");
			activities.activityNum = getCursorIntValues(cursor, "activityNum");
			activities.personNum = getCursorIntValues(cursor,"personNum");
			activities.activityGroup = getCursorStringValues(cursor, "serviceGroup");
			activities.isAttend = getCursorIntValues(cursor, "isAttend");
			// The top column fills isTop. Version is not read here; it is only read through
			// parseToIdVersion.
			activities.isTop = getCursorIntValues(cursor, "top");
			activities.isRead = getCursorIntValues(cursor, "isRead");
		}
		return activities;
	}
	
	/**
	 * id和version解析
	 * @param cursor
	 * @return
	 */
	  private IdVersionInfo parseToIdVersion(Cursor cursor) {
		IdVersionInfo item = new IdVersionInfo();
		{
			// Reads only the two columns needed to compare stored versions, leaving the rest of
			// the row unread.
			item.id = getCursorIntValues(cursor, "serviceId");
			item.version = getCursorIntValues(cursor, "version");
		}
		return item;
	}

	@Override
	protected SQLiteDatabase getSqLiteDatabase() {
		// Each call gets the writable database from UHomeDBHelper, and the read-only queries use
		// it too.
		return UHomeDBHelper.getInstance().getWritableDatabase();
	}

	@Override
	protected String getTableName() {
		// Every query, update and delete in this adapter targets this table name.
		return "act";
	}
}
