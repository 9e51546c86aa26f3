/*
 * Keeps one SQLite database per user and community, naming the file from the stored user's id and
 * community id, so switching either opens a separate file. getInstance builds the helper on first
 * use, and getNewInstance replaces it with one built from the user info read at that moment. A new
 * file gets thirteen tables in a single transaction through onCreate. A file written at an older
 * schema version is brought to version 16 by onUpgrade, which runs every step from that version
 * upward in ascending order and uses clearTableData to empty tables along the way.
 */
package com.bralevan.model.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.common.model.UserInfo;
import com.framework.lib.application.FrameworkApplication;
import com.framework.lib.crash.Logger;
import com.framework.lib.db.DatabaseHelper;
import com.framework.lib.util.SqlUtils;

/**
 * UHome -- UHomeDBHelper
 * 
 */
public class UHomeDBHelper extends DatabaseHelper {

	private static final String TAG = "UHomeDBHelper";

	/**
	 * 基本字符串定义
	 */
	private static final String DATABASE_NAME_STR = "UHome_DB";
	private static final String DATABASE_NAME_SUFFIX = ".db";
	/**
	 * onUpgrade's last check, oldVersion < 16, matches this value, so a schema change pairs a bump
	 * here with a new check there.
	 */
	private static final int DATABASE_VERSION = 16;

	/**
	 * 构造函数
	 */
	private UHomeDBHelper(Context context, String dbName) {
		// For dbName "1001_88" the file is UHome_DB_1001_88.db; a null cursor factory and version
		// 16 go to the superclass.
		super(context, DATABASE_NAME_STR + "_" + dbName + DATABASE_NAME_SUFFIX,
				null, DATABASE_VERSION);
	}

	/**
	 * 获取唯一的DBHelper
	 * 
	 */
	public static synchronized DatabaseHelper getInstance() {
		// Created lazily under the class lock, so concurrent first calls share one helper; a later
		// change to the stored user does not affect an existing helper until getNewInstance runs.
		if (mSingleInstance == null) {
			// The user info must already be stored, since its userId and communityId become part
			// of the file name; two communities of the same user get separate databases.
			UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
			mSingleInstance = new UHomeDBHelper(
					FrameworkApplication.getContext(), userInfo.userId + "_"
							+ userInfo.communityId);
		}
		return mSingleInstance;
	}

	/**
	 * 重新获取一个DBHelper
	 * 
	 */
	public static synchronized void getNewInstance() {
		// On the very first call there is no previous helper and clearSingleInstance is skipped.
		if (mSingleInstance != null) {
			mSingleInstance.clearSingleInstance();
		}
		// Unlike getInstance, this always builds a new helper from the current user info; it
		// returns nothing, so callers fetch the new helper through getInstance.
		UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
		mSingleInstance = new UHomeDBHelper(
				FrameworkApplication.getContext(), userInfo.userId + "_"
						+ userInfo.communityId);
	}
	
	/**
	 * Deletes every row of the named table in its own transaction, since a null where clause
	 * matches all rows. If delete throws, the exception is dropped, success is never marked and
	 * endTransaction rolls the delete back, so the table keeps its rows and the caller is not
	 * told.
	 */
	public void  clearTableData(SQLiteDatabase db,String tableName){
		db.beginTransaction();
    	try{
        	db.delete(tableName, null, null);
        	db.setTransactionSuccessful();
		}catch (Exception e){  
		}finally{
			db.endTransaction();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
    	// All creations share one transaction: if any CREATE TABLE throws, the exception is
    	// printed, success is never marked, and endTransaction rolls back every table made so far.
    	db.beginTransaction();
    	// These tables already hold every column the upgrade steps add (news.image_url and menu's
    	// parent_settings_id, link_url and is_web_bill_pay), so a new file starts at the current
    	// schema.
    	try {
    		// 创建消息表
	    	createTableNews(db);

    		// 创建调查投票表
	    	createTableSurvey(db);
    		// 创建门禁表
    		createTableAccess(db);
    		// 创建预约服务列表表
    		createTableAppointList(db);
    		// 创建预约服务对象表
    		createTableAppointView(db);
    		//活动服务
    		createTableAct(db);

    		// 生活缴费常用缴费对象表
    		createTablePages(db);

    		// 快递界面
    		createTableExpress(db);
    		
    	       //创建联系人表
            createTableContact(db);
            
            //创建消息表
            createTableMessage(db);
	    	
	    	//创建服务表
	    	createTableService(db);
	    	
	    	//创建菜单表
	    	createTableMenu(db);
	    	//创建首页推荐缓存表
	    	createTableShareRecommendCache(db);
	    	
	    	// Reached only when all thirteen creations returned without throwing.
	    	db.setTransactionSuccessful();
    	}catch (Exception e) {
    		e.printStackTrace();
        }finally{
        	db.endTransaction();
        }
	}

	/**
	 * Each check compares oldVersion alone, so steps accumulate. A file at version 12 runs the
	 * steps for 12, 13, 14 and 15 in that order: it creates share_recommend_cache, empties menu
	 * and adds parent_settings_id, then adds link_url, then adds is_web_bill_pay. A file at
	 * version 15 runs only the last step.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Like the checks below, this is a range check. A file at version 9 or older gets the news
		// image_url column and the contentType 5 cleanup.
		if (oldVersion <= 9) {
			dbUpdateVersionFor9(db);
		}
		
		// Versions 10 and below land here, so a version 9 file loses its contentType 5 messages in
		// the step above and then every remaining message here.
		if(oldVersion < 11){
			dbUpdateVersionFor10(db);
		}
		// Every file below 13 runs this step, including those that ran the two steps above.
		if (oldVersion < 13) {
			daUpdateVersionFor12(db);
		}

		// When more than one menu step applies they run in ascending order, so menu is emptied
		// before the first of its three columns is added.
		if (oldVersion < 14) {
			daUpdateVersionFor13(db);
		}

		if (oldVersion < 15) {
			daUpdateVersionFor14(db);
		}
		
		if (oldVersion < 16) {
			daUpdateVersionFor15(db);
		}
		
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}
	
	
    /**
     * Empties message through clearTableData; a failure there is swallowed, and the upgrade
     * carries on with the old rows.
     */
    private void dbUpdateVersionFor10(SQLiteDatabase db){
        clearTableData(db,"message");
    }
    
    private void daUpdateVersionFor12(SQLiteDatabase db){
    	//储存首页推荐缓存表
    	createTableShareRecommendCache(db);
    }
    /**
     * Emptying menu first means the rows kept afterwards are written with parent_settings_id
     * available; if the delete fails, the old rows stay and read that column as NULL.
     */
    private void daUpdateVersionFor13(SQLiteDatabase db){
    	//清除原表数据
    	clearTableData(db,"menu");
    	
    	//创建新增字段
    	updateMenuVersionFor13(db);
    }
    
    private void daUpdateVersionFor14(SQLiteDatabase db){
    	//创建新增字段
    	updateMenuVersionFor14(db);
    }
    
    private void daUpdateVersionFor15(SQLiteDatabase db){
    	//创建新增字段
    	updateMenuVersionFor15(db);
    }
    
    /**
	 * 创建消息信息表
	 */
	public void createTableNews(SQLiteDatabase db) {
		// news is keyed by info_id as TEXT, so inserting an existing id conflicts; version
		// defaults to 0 when omitted. Unlike the other tables, this statement reaches execSQL as
		// built, without SqlUtils.wrap.
		StringBuffer sb = new StringBuffer("");
		sb.append("CREATE TABLE ").append("news")
				.append(" ( ").append("info_id")
				.append(" TEXT PRIMARY KEY, ").append("type")
				.append(" TEXT, ").append("title")
				.append(" TEXT, ").append("exp")
				.append(" TEXT, ").append("top_flg")
				.append(" TEXT, ").append("issur_person")
				.append(" TEXT, ").append("update_time")
				.append(" TEXT, ").append("create_time")
				.append(" TEXT, ").append("version")
				.append(" INTEGER NOT NULL DEFAULT 0, ")
				.append("read_status")
				.append(" TEXT, ").append("image_url")
				.append(" TEXT ").append(" );");
		db.execSQL(sb.toString());
	}

	/**
	 * 创建调查投票表
	 */
	public void createTableSurvey(SQLiteDatabase db) {
		StringBuffer sb = new StringBuffer("");
		// questionId is an INTEGER PRIMARY KEY, which SQLite uses as the rowid, so an insert
		// without it gets the next rowid; isShowResult and isRead default to 0.
		sb.append("CREATE TABLE ").append("survey").append(" ( ").append("questionId")
				.append(" INTEGER PRIMARY KEY, ").append("title").append(" TEXT, ")
				.append("explain").append(" TEXT, ").append("startTime")
				.append(" TEXT, ").append("endTime").append(" TEXT, ")
				.append("updateTime").append(" TEXT, ").append("type")
				.append(" INTEGER, ").append("status").append(" INTEGER, ")
				.append("version").append(" INTEGER NOT NULL DEFAULT 0,")
				.append("isShowResult").append(" INTEGER NOT NULL DEFAULT 0,")
				.append("isRead").append(" INTEGER NOT NULL DEFAULT 0").append(" );");
		db.execSQL(SqlUtils.wrap(sb.toString()));
	}
	
	/**
	 * 创建门禁信息表
	 */
	public void createTableAccess(SQLiteDatabase db) {
		StringBuffer sb = new StringBuffer("");
		// The declared type LONG here, like TIMESTAMP in act, holds none of SQLite's INT, CHAR,
		// TEXT, BLOB or REAL markers, so the column gets NUMERIC affinity and whole numbers are
		// still stored as integers.
		sb.append("CREATE TABLE ").append("access").append(" ( ").append("_id")
				.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ").append("doorid").append(" LONG, ")
				.append("name").append(" TEXT, ").append("flag").append(" INTEGER, ")
				.append("communityId").append(" TEXT, ").append("doorIdStr")
				.append(" TEXT, ").append("ssid").append(" TEXT, ").append("deviceid")
				.append(" TEXT, ").append("doorType").append(" INTEGER NOT NULL DEFAULT 0, ")
				.append("description").append(" TEXT, ")
				.append("deviceType").append(" TEXT, ")
				.append("flagName").append(" TEXT ")
				.append(" );");
		db.execSQL(SqlUtils.wrap(sb.toString()));
	}

	/**
	 * 创建自助服务列表
	 */
	public void createTableAppointList(SQLiteDatabase db) {
		StringBuffer sb = new StringBuffer("");
		// appoint_list is keyed by the text id; seqId, isRead and version default to 0.
		sb.append("CREATE TABLE ").append("appoint_list")
				.append(" ( ").append("id")
				.append(" TEXT PRIMARY KEY, ").append("name")
				.append(" TEXT, ").append("type")
				.append(" TEXT, ").append("icon")
				.append(" TEXT, ").append("templateInstId")
				.append(" TEXT, ").append("seqId")
				.append(" INTEGER NOT NULL DEFAULT 0, ")
				.append("isRead")
				.append(" INTEGER NOT NULL DEFAULT 0, ")
				.append("version")
				.append(" INTEGER NOT NULL DEFAULT 0 ").append(" );");
		db.execSQL(SqlUtils.wrap(sb.toString()));
	}
	
	
	/**
	 * 创建自助服务内容表
	 */
	public void createTableAppointView(SQLiteDatabase db) {
		StringBuffer sb = new StringBuffer("");
		// appoint_view has no primary key, so the same new_moduleId may appear on many rows; the
		// declared type APPMODULE gives NUMERIC affinity under SQLite's type rules.
		sb.append("CREATE TABLE ").append("appoint_view")
				.append(" ( ").append("new_moduleId")
				.append(" TEXT, ").append("appModule")
				.append(" APPMODULE, ").append("paramId")
				.append(" TEXT, ").append("viewType")
				.append(" TEXT, ").append("title")
				.append(" TEXT, ").append("hintContent")
				.append(" TEXT, ").append("expressCode")
				.append(" TEXT, ").append("required")
				.append(" INTEGER NOT NULL DEFAULT 0, ")
				.append("writable")
				.append(" INTEGER NOT NULL DEFAULT 0, ")
				.append("readable")
				.append(" INTEGER NOT NULL DEFAULT 0, ")
				.append("length_limit")
				.append(" INTEGER NOT NULL DEFAULT 0, ")
				.append("sequence")
				.append(" INTEGER NOT NULL DEFAULT 0, ")
				.append("value").append(" TEXT ")
				.append(" );");
		db.execSQL(SqlUtils.wrap(sb.toString()));
	}
	
	/**
	 * 创建活动服务表
	 */
	public void createTableAct(SQLiteDatabase db) {
		StringBuffer sb = new StringBuffer("");
		// With AUTOINCREMENT, SQLite never reuses a serviceId, even after the highest row is
		// deleted; top, isRead, version, isAttend, activityNum and personNum default to 0.
		sb.append("CREATE TABLE ").append("act").append(" ( ").append("serviceId")
				.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ").append("serviceTypeId").append(" INTEGER, ")
				.append("serviceName").append(" TEXT, ").append("brief").append(" TEXT, ")
				.append("description").append(" TEXT, ").append("userId").append(" TEXT, ")
				.append("userName").append(" TEXT, ").append("userIco").append(" TEXT, ")
				.append("startDate").append(" TEXT, ").append("endDate").append(" TEXT, ")
				.append("price").append(" TEXT, ").append("status").append(" INTEGER, ")
				.append("pic1").append(" TEXT, ").append("pic2").append(" TEXT, ")
				.append("pic3").append(" TEXT, ").append("pic4").append(" TEXT, ")
				.append("pic5").append(" TEXT, ").append("issueTime").append(" TIMESTAMP, ")
				.append("updateTime").append(" TIMESTAMP, ").append("place").append(" TEXT, ")
				.append("activityNum").append(" INTEGER NOT NULL DEFAULT 0, ").append("personNum")
				.append(" INTEGER NOT NULL DEFAULT 0, ").append("upPersionNum").append(" INTEGER, ")
				.append("createGroupFlg").append(" INTEGER, ").append("serviceGroup").append(" TEXT, ")
				.append("isAttend").append(" INTEGER NOT NULL DEFAULT 0, ").append("buildId")
				.append(" TEXT, ").append("version").append(" INTEGER NOT NULL DEFAULT 0, ")
				.append("isRead").append(" INTEGER NOT NULL DEFAULT 0, ")
				.append("top").append(" INTEGER NOT NULL DEFAULT 0")
				.append(" );");
		db.execSQL(SqlUtils.wrap(sb.toString()));
	}
	
	/**
	 * 创建缴费列表
	 */
	public void createTablePages(SQLiteDatabase db) {
		StringBuffer sb = new StringBuffer("");
		// _id autoincrements; CONVENIENTID is plain TEXT with no uniqueness rule, so duplicate ids
		// are not rejected.
		sb.append("CREATE TABLE ").append("pages").append(" ( ")
				.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
				.append("CONVENIENTID").append(" TEXT, ")
				.append("category").append(" TEXT, ")
				.append("categoryName").append(" TEXT, ")
				.append("name").append(" TEXT, ")
				.append("address").append(" TEXT, ")
				.append("tel").append(" TEXT, ")
				.append("isCommonUse").append(" INTEGER, ")
				.append("version").append(" INTEGER NOT NULL DEFAULT 0 ")
				.append(" );");
		db.execSQL(SqlUtils.wrap(sb.toString()));
	}
	
	
	/**
	 * 创建快递表
	 */
	public void createTableExpress(SQLiteDatabase db) {
		StringBuffer sb = new StringBuffer("");
		// expressId is a separate INTEGER column with no key or uniqueness rule; the row key is
		// _id.
		sb.append("CREATE TABLE ").append("express").append(" ( ")
				.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
				.append("expressId").append(" INTEGER, ")
				.append("expressNumber").append(" TEXT, ")
				.append("expressCompany").append(" TEXT, ")
				.append("contact").append(" TEXT, ")
				.append("sender").append(" TEXT, ")
				.append("tel").append(" TEXT, ")
				.append("imei").append(" TEXT, ")
				.append("issueTime").append(" TEXT, ")
				.append("newStatus").append(" TEXT, ")
				.append("type").append(" INTEGER, ")
				.append("isRead").append(" INTEGER NOT NULL DEFAULT 0")
				.append(" );");
		db.execSQL(SqlUtils.wrap(sb.toString()));
	}
	
	
	/**
     * 创建联系人信息表
     */
    public void createTableContact(SQLiteDatabase db) {
        StringBuffer sb = new StringBuffer("");
        // contact_id is the TEXT primary key; the other columns have no defaults and read NULL
        // when omitted.
        sb.append("CREATE TABLE ").append("contact").append(" ( ").append("contact_id")
                .append(" TEXT PRIMARY KEY, ").append("avatar_url").append(" TEXT, ")
                .append("first_alpha").append(" TEXT, ").append("nickname")
                .append(" TEXT, ").append("phone_number").append(" TEXT, ")
                .append("description").append(" TEXT, ").append("update_time")
                .append(" TEXT, ").append("type").append(" TEXT ")
                .append(" );");
        db.execSQL(SqlUtils.wrap(sb.toString()));
    }
	
	/**
	 * 创建消息表
	 *  msg_id,sender_id,sender_icon,title,content,group_id,object_id,
     *  business_type,type,create_time,sender,message_status;
	 */
	public void createTableMessage(SQLiteDatabase db) {
		StringBuffer sb = new StringBuffer("");
		// SQLite does not enforce VARCHAR(n) lengths: these columns get TEXT affinity, and longer
		// values are stored whole. contentType defaults to 1, and rows with value 5 are the ones
		// the version 9 step deletes.
		sb.append("CREATE TABLE ").append("message").append(" ( ")
				.append("msg_id").append(" VARCHAR(32) PRIMARY KEY, ")
				.append("sender_id").append(" VARCHAR(100), ")
				.append("sender_icon").append(" VARCHAR(100), ")
				.append("title").append(" VARCHAR(100), ")
				.append("content").append(" TEXT, ")
				.append("contentType").append(" INTEGER NOT NULL DEFAULT 1, ")
				.append("group_id").append(" VARCHAR(100), ")
				.append("object_id").append(" VARCHAR(100), ")
				.append("business_type").append(" VARCHAR(10), ")
				.append("type").append(" VARCHAR(10), ")
				.append("create_time").append(" VARCHAR(32), ")
				.append("sender").append(" VARCHAR(100), ")
				.append("message_status").append(" INTEGER NOT NULL DEFAULT 0, ")
				.append("sendStatus").append(" INTEGER NOT NULL DEFAULT 1, ")
				.append("isTop").append(" INTEGER DEFAULT 0, ")
				.append("turnTip").append(" TEXT, ")
				.append("turnType").append(" TEXT,")
				.append("submsg").append(" TEXT,")
				.append("lable").append(" TEXT")
				.append(" );");
		db.execSQL(SqlUtils.wrap(sb.toString()));
	}
	
	private void createTableService(SQLiteDatabase db) {
		StringBuffer sb = new StringBuffer("");
		// rn and service_row_col are INTEGER here, while menu stores its rn and row_col as TEXT.
		sb.append("CREATE TABLE ").append("service")
				.append(" ( ").append("service_id")
				.append(" INTEGER PRIMARY KEY AUTOINCREMENT,").append("service_name")
				.append(" VARCHAR, ").append("service_desc")
				.append(" VARCHAR, ").append("service_iconUrl")
				.append(" VARCHAR, ").append("service_url")
				.append(" VARCHAR, ").append("type")
				.append(" INTEGER, ").append("rn")
				.append(" INTEGER, ").append("service_row_col")
				.append(" INTEGER, ").append("tempinst_id")
				.append(" TEXT, ").append("node_tempinst_id")
				.append(" TEXT, ").append("user_type")
				.append(" TEXT, ").append("service_type")
				.append(" INTEGER NOT NULL DEFAULT 0 ").append(" );");
		db.execSQL(SqlUtils.wrap(sb.toString()));
	}

	
	/**
	 * Each of the two changes catches its own exception, so a failure in the first does not stop
	 * the second.
	 */
	private void dbUpdateVersionFor9(SQLiteDatabase db) {
		//增加了图片链接
		updateNewsVersionFor9(db);
		//删除contentType为5的消息
		updateMessagesVersionFor9(db);
	}

	private void updateNewsVersionFor9(SQLiteDatabase db) {
		try {
			// If news already has image_url, SQLite rejects the ALTER with a duplicate column
			// error; the error is printed and the upgrade continues.
			db.execSQL("alter table news add column image_url TEXT;");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void updateMessagesVersionFor9(SQLiteDatabase db) {
		try {
			// Only rows whose contentType equals 5 are removed; rows holding the default 1 or any
			// other value stay.
			db.execSQL("delete from message where contentType = 5;");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	private void createTableMenu(SQLiteDatabase db) {
		StringBuffer sb = new StringBuffer("");
		// settings_id is the TEXT primary key; parent_settings_id, link_url and is_web_bill_pay
		// are the columns that older files gain through the steps for 13, 14 and 15.
		sb.append("CREATE TABLE ").append("menu").append(" ( ")
				.append("settings_id").append(" TEXT PRIMARY KEY,")
				.append("action").append(" TEXT, ")
				.append("android_icon").append(" TEXT, ")
				.append("android_icon_pre").append(" TEXT, ")
				.append("dis_group").append(" TEXT, ")
				.append("inst_code").append(" TEXT, ")
				.append("menu_sid").append(" TEXT, ")
				.append("parent_menu_sid").append(" TEXT, ")
				.append("rn").append(" TEXT, ")
				.append("row_col").append(" TEXT, ")
				.append("service_desc").append(" TEXT, ")
				.append("service_name").append(" TEXT, ")
				.append("template_inst_id").append(" TEXT, ")
				.append("type").append(" TEXT, ")
				.append("user_type").append(" TEXT, ")
				.append("widget_type").append(" TEXT, ")
				.append("is_browser").append(" TEXT, ")
				.append("res_code").append(" TEXT, ")
				.append("menu_tree_ids").append(" TEXT, ")
				.append("parent_settings_id").append(" TEXT, ")
				.append("link_url").append(" TEXT, ")
				.append("is_web_bill_pay").append(" TEXT ")
				.append(" );");
		db.execSQL(SqlUtils.wrap(sb.toString()));
	}
	
	
	/**
	 * onCreate and the step for files below version 13 both call this, so both paths produce the
	 * same layout: one row per _time key with a single TEXT data_list.
	 */
	private void createTableShareRecommendCache(SQLiteDatabase db) {
		StringBuffer sb = new StringBuffer("");
		sb.append("CREATE TABLE ").append("share_recommend_cache").append(" ( ")
				.append("_time").append(" TEXT PRIMARY KEY,")
				.append("data_list").append(" TEXT ")
				.append(" );");
		db.execSQL(SqlUtils.wrap(sb.toString()));
		Logger.info("TAG", "创建首页推荐缓存表");
	}
	/**
	 * As with the news column, an ALTER on a column that already exists throws; the error is
	 * printed and the remaining steps still run.
	 */
	private void updateMenuVersionFor13(SQLiteDatabase db) {
		try {
			db.execSQL("alter table menu add column parent_settings_id TEXT;");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reached for files below version 15, after the step for 13 when both apply.
	 */
	private void updateMenuVersionFor14(SQLiteDatabase db) {
		try {
			db.execSQL("alter table menu add column link_url TEXT;");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reached for files below version 16; this is the last step onUpgrade runs.
	 */
	private void updateMenuVersionFor15(SQLiteDatabase db) {
		try {
			db.execSQL("alter table menu add column is_web_bill_pay TEXT;");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
