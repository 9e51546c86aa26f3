/*
 * Persists app-wide flags, counters, strings and update metadata in one private SharedPreferences
 * file, and exposes each value through a paired setter and getter. A single lazily built instance,
 * obtained through getInstance, owns the Context and the SharedPreferences handle that every
 * method reads and writes. Getters never fail on an absent key; each falls back to its own
 * default, so most "first" flags read true until a setter stores false. Some keys are built at run
 * time by prefixing a caller value, the current user id or the app version code, which gives each
 * client, user, timestamp or version its own value. Most setters save with commit, which blocks
 * until the file is written, while a few use apply, which returns at once and writes in the
 * background.
 */
package com.bralevan.model.base.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralevan.model.basic.owner.model.VersionInfo;
import com.bralevan.model.common.UHomeInitializer;
import com.bralevan.model.common.model.UserInfo;
import com.bralevan.model.utils.AppInfoUtils;

public class UHomeCommonPreferences {

    /**
     * Name of the single preferences file. Every fixed key below lives in it, and so do the keys
     * that callers pass directly to setIsPopAdvert and setPerfectDataDialogComplete, so all of
     * these share one namespace.
     */
    private static final String SEGI_UHOME_COMMON_DATA = "segi_uhome_common_data";

    /**
     * Context received at construction; it is used only to open the preferences file.
     */
    private Context mContext;

    /**
     * Shared instance, created on the first getInstance call and then kept in this static field
     * for as long as the class stays loaded.
     */
    private static UHomeCommonPreferences instance;

    /**
     * Handle to the preferences file; every getter and setter reads or writes through it.
     */
    private SharedPreferences mUHomeCommonSharedPrefences;

    /**
     * Each constant's string value is the key on disk, not its Java name. Renaming a constant is
     * harmless, but changing a string makes the matching getter fall back to its default for data
     * already saved.
     */
    private static final String CLEANTYPE = "clientType";

    private static final String DOWNLOADURL = "downloadUrl";

    private static final String MUSTUPDATE = "mustUpdate";

    private static final String VERSIONID = "versionId";

    private static final String VERSIONMSG = "versionMsg";

    private static final String VERSIONNAME = "versionName";

    private static final String UPDATENEWSURL = "updateNewsUrl";

    private static final String UPDATETYPE = "updatetype";

    private static final String UGC_COMMENT_DETIL_GUIDE = "ugc_comment_detil_guide";

    private static final String UGC_COMMENT_CARD_GUIDE = "ugc_comment_card_guide";

    private static final String ISFIRSTACT = "isfirstact";

    private static final String ISFIRSTEXCHANGE = "isfirstexchange";

    private static final String ISFIRSTEXPRESS = "isfirstexpress";

    private static final String ISFIRSTRIDE = "isfirstride";

    private static final String ISFIRSTRENT = "isfirstrent";

    private static final String ISFIRST_OPENDOOR = "isfirst_opendoor";

    private static final String ISFIRST_HOME_ACCESS = "isfirst_home_access";

    private static final String ISFIRST_HOME_CBS = "isfirst_home_cbs";

    /**
     * The stored key is the exact string here, spelled as it is; the getter only finds values
     * saved under this same spelling.
     */
    private static final String ISFIRST_SCROLL_CHANGED = "isfirst_scroll_canged";

    private static final String ISFIRST_SET_COMMON_DOOR = "isfirst_set_common_door";

    private static final String ISFIRST_FLASH_BOX = "isfirst_flash_box";

    private static final String SET_OPEN_DOOR_SOUND = "set_open_door_sound";

    private static final String ISHAS_SET_OPEN_DOOR_SOUND = "ishas_set_open_door_sound";

    private static final String LAST_QUIZ_SCOPE = "last_quiz_scope";

    private static final String LAST_IDLE_SCOPE = "last_idle_scope";

    private static final String ISOPEN_SHAREAPP_PACKET = "isopen_shareapp_packet";

    private static final String REGISTER_SUCCESS = "register_success";

    private static final String IS_FIRST_SHOW_BROADCAST = "is_first_show_boradcast";

    private static final String NEW_STATISTICS_COUNT = "new_statistics_count";

    private static final String HISTORY_STATISTICS_COUNT = "history_statistics_count";

    private static final String IS_FIRST_LOGIN = "is_first_login";

    private static final String PERFECT_DATA_DIALOG_TIMESTAMP = "perfect_data_dialog_timestamp";

    private static final String KEY_DEVICE_ID = "key_device_id";

    private static final String KEY_LAST_VERSION_CODE = "key_last_version_code";

    private static final String TURN_TO_ACTIVITY = "turn_to_activity";

    private static final String PERFECT_DATA_ENTRANCE = "perfect_data_entrance";

    private static final String IS_NEED_REFRESH_USER_INFO = "is_need_refresh_user_info";

    private static final String INFO_PERFECT_REWARD = "info_perfect_reward";

    private static final String IDLE_LIST_TAG = "idle_list_tag";

    private static final String UGC_TOP_LINE_OBJ_ID = "ugc_top_line_obj_id";

    private static final String UGC_TOP_LINE_OBJ_TYPE = "ugc_top_line_obj_type";

    private static final String IS_TAB_UGC_LIST_NEED_REFRESH = "is_ugc_list_need_refresh";

    private static final String IS_REGISTER_SEARCH_COMMUNITY_FAIL = "is_register_search_community_fail";

    /**
     * The trailing "2" is part of the key, so getFirstInUgc reads true for any install that has
     * not written this exact key.
     */
    private static final String IS_FIRST_IN_UGC = "is_first_in_ugc2";

    private static final String IS_FIRST_IN_MESSAGE = "is_first_in_message";

    private static final String IS_FIRST_IN_SHARE = "is_first_in_share";

    private static final String LOGIN_SUCCESS = "login_success";

    private static final String PRIVACY_VERSION_CODE = "privacy_version_code";

    private static final String LOGIN_PASSWORD = "login_password";

    private static final String IS_HAS_MESSAGE_TAB = "is_has_message_tab";

    private static final String IS_HAS_UGC_TAB = "is_has_ugc_tab";

    private static final String IS_HAS_SHARE_TAB = "is_has_share_tab";

    private static final String IS_ADD_UPGRADE_INTRGAL = "is_add_upgrade_intrgal";

    private static final String ADVERT_INTERVAL_TIME = "advert_interval_time";

    private static final String IS_CLICK_UGC_PUBLISH = "is_click_ugc_publish";

    private static final String MUST_REFRESH_ACTSIGN_DATA = "must_refresh_actsign_data";

    private static final String IS_NEED_AUTO_LOGIN = "is_need_auto_login";

    private static final String LOCATION_PERMISSON = "location_permission";

    /**
     * Runs as a field initializer, before the constructor body, so UserInfoPreferences is read
     * once when the singleton is built. The per-user keys in the register and login methods all
     * take their userId prefix from this one object.
     */
    private UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();

    /**
     * 系统消息设置的key
     */
    private static final String KEY_SYS_NOTICE_SETTING = "key_sys_notice_setting";

    /**
     * 私聊设置
     */
    private static final String KEY_PRIVATE_SETTING = "key_private_setting";

    /**
     * 社交设置
     */
    private static final String KEY_SCOIAL_SETTING = "key_scoial_setting";

    /**
     * 表示是否需要显示引导（按版本号区分）
     */
    private static final String KEY_NEED_GUIDE = AppInfoUtils.getVersionCodeStr() + "need_guide3";

    /**
     * Private, so the only way to get an instance is through getInstance.
     */
    private UHomeCommonPreferences(Context context) {
        mContext = context;
        // xml文件的名字
        mUHomeCommonSharedPrefences = mContext.getSharedPreferences(SEGI_UHOME_COMMON_DATA, Context.MODE_PRIVATE);
    }

    /**
     * Creates the instance on first use from UHomeInitializer's context, so that context has to be
     * available before the first call. Every later call returns the same object.
     */
    public static UHomeCommonPreferences getInstance() {
        if (instance == null) {
            instance = new UHomeCommonPreferences(UHomeInitializer.getContext());
        }
        return instance;
    }

    /**
     * A null argument is ignored and leaves the stored values as they were. Otherwise all eight
     * fields are written, each with its own edit and commit, under the keys that getVersionInfo
     * reads back.
     */
    public void setVersionInfo(VersionInfo versionInfo) {
        if (versionInfo != null) {
            mUHomeCommonSharedPrefences.edit().putInt(VERSIONID, versionInfo.versionId).commit();
            mUHomeCommonSharedPrefences.edit().putString(VERSIONNAME, versionInfo.versionName).commit();
            mUHomeCommonSharedPrefences.edit().putString(VERSIONMSG, versionInfo.message).commit();
            mUHomeCommonSharedPrefences.edit().putString(DOWNLOADURL, versionInfo.url).commit();
            mUHomeCommonSharedPrefences.edit().putInt(MUSTUPDATE, versionInfo.must).commit();
            mUHomeCommonSharedPrefences.edit().putInt(CLEANTYPE, versionInfo.clientType).commit();
            mUHomeCommonSharedPrefences.edit().putString(UPDATENEWSURL, versionInfo.updateNewsUrl).commit();
            mUHomeCommonSharedPrefences.edit().putInt(UPDATETYPE, versionInfo.updateType).commit();
        }
    }

    /**
     * Always returns a new object and never null. With nothing stored, versionId is -1, the text
     * fields are empty strings, must is 0, and clientType and updateType are 1. For example, after
     * setVersionInfo with versionId 12 this returns 12, but before any save it returns -1.
     */
    public VersionInfo getVersionInfo() {
        VersionInfo versionInfo = new VersionInfo();
        versionInfo.versionId = mUHomeCommonSharedPrefences.getInt(VERSIONID, -1);
        versionInfo.message = mUHomeCommonSharedPrefences.getString(VERSIONMSG, "");
        versionInfo.versionName = mUHomeCommonSharedPrefences.getString(VERSIONNAME, "");
        versionInfo.url = mUHomeCommonSharedPrefences.getString(DOWNLOADURL, "");
        versionInfo.must = mUHomeCommonSharedPrefences.getInt(MUSTUPDATE, 0);
        versionInfo.clientType = mUHomeCommonSharedPrefences.getInt(CLEANTYPE, 1);
        versionInfo.updateNewsUrl = mUHomeCommonSharedPrefences.getString(UPDATENEWSURL, "");
        versionInfo.updateType = mUHomeCommonSharedPrefences.getInt(UPDATETYPE, 1);
        return versionInfo;
    }

    /**
     * 帖子详情评论引导
     */
    public boolean isShowCommentGuide() {
        // Defaults to true, so the comment guide reads as due until setShowCommentGuide(false) has
        // been stored.
        return mUHomeCommonSharedPrefences.getBoolean(UGC_COMMENT_DETIL_GUIDE, true);
    }

    public void setShowCommentGuide(boolean isComment) {
        mUHomeCommonSharedPrefences.edit().putBoolean(UGC_COMMENT_DETIL_GUIDE, isComment).commit();
    }

    public boolean isShowCardGuide() {
        // Same default as the comment guide: true until setCardGuide(false) is stored.
        return mUHomeCommonSharedPrefences.getBoolean(UGC_COMMENT_CARD_GUIDE, true);
    }

    public void setCardGuide(boolean isCard) {
        mUHomeCommonSharedPrefences.edit().putBoolean(UGC_COMMENT_CARD_GUIDE, isCard).commit();
    }

    /**
     * KEY_NEED_GUIDE begins with the version code string, so each app version reads its own flag.
     * If that string were "30", the key would be "30need_guide3"; after moving to "31", the new
     * key is unset and this returns true again.
     */
    public boolean isNeedGuide() {
        return mUHomeCommonSharedPrefences.getBoolean(KEY_NEED_GUIDE, true);
    }

    /**
     * Writes only the key for the running version. Flags stored under earlier versions' keys stay
     * in the file untouched.
     */
    public void setNeedGuide(boolean isNeedGuide) {
        mUHomeCommonSharedPrefences.edit().putBoolean(KEY_NEED_GUIDE, isNeedGuide).commit();
    }

    /**
     * 设置是否是第一次进入我的活动区
     * 
     * @param isFirstAct
     */
    public void setFirstAct(Boolean isFirstAct) {
        // Takes a boxed Boolean, which putBoolean unboxes, so passing null throws
        // NullPointerException.
        mUHomeCommonSharedPrefences.edit().putBoolean(ISFIRSTACT, isFirstAct).commit();
    }

    /**
     * 是否是第一次进入我的活动区
     */
    public Boolean getFirstAct() {
        // Returns a boxed value that defaults to true when nothing is stored.
        return mUHomeCommonSharedPrefences.getBoolean(ISFIRSTACT, true);
    }

    /**
     * The exchange, express, ride and rent flags have the same shape as the act flag: the boxed
     * setter argument must not be null, and each getter defaults to true.
     */
    public void setFirstExchange(Boolean isFirstExchange) {
        mUHomeCommonSharedPrefences.edit().putBoolean(ISFIRSTEXCHANGE, isFirstExchange).commit();
    }

    public Boolean getFirstExchange() {
        return mUHomeCommonSharedPrefences.getBoolean(ISFIRSTEXCHANGE, true);
    }

    public void setFirstExpress(Boolean isFirstExpress) {
        mUHomeCommonSharedPrefences.edit().putBoolean(ISFIRSTEXPRESS, isFirstExpress).commit();
    }

    public Boolean getFirstExpress() {
        return mUHomeCommonSharedPrefences.getBoolean(ISFIRSTEXPRESS, true);
    }

    public void setFirstRide(Boolean isFirstRide) {
        mUHomeCommonSharedPrefences.edit().putBoolean(ISFIRSTRIDE, isFirstRide).commit();
    }

    public Boolean getFirstRide() {
        return mUHomeCommonSharedPrefences.getBoolean(ISFIRSTRIDE, true);
    }

    public void setFirstRent(Boolean isFirstRent) {
        mUHomeCommonSharedPrefences.edit().putBoolean(ISFIRSTRENT, isFirstRent).commit();
    }

    public Boolean getFirstRent() {
        return mUHomeCommonSharedPrefences.getBoolean(ISFIRSTRENT, true);
    }

    /**
     * 设置上一次选择的问答圈范围
     * 
     * @param rangeID
     */
    public void setLastQuizRangeId(int rangeID) {
        mUHomeCommonSharedPrefences.edit().putInt(LAST_QUIZ_SCOPE, rangeID).commit();
    }

    /**
     * 获取上一次选择的问答圈范围ID
     */
    public int getLastQuizRangeId() {
        // Returns range id 3 when no range has been saved yet; getLastIdleRangeId uses the same
        // default.
        return mUHomeCommonSharedPrefences.getInt(LAST_QUIZ_SCOPE, 3);
    }

    /**
     * 设置上一次选择的闲置范围
     * 
     * @param rangeID
     */
    public void setLastIdleRangeId(int rangeID) {
        mUHomeCommonSharedPrefences.edit().putInt(LAST_IDLE_SCOPE, rangeID).commit();
    }

    /**
     * 获取上一次选择的闲置范围ID
     */
    public int getLastIdleRangeId() {
        // Shares the default of 3 with the quiz range but uses its own key, so the two choices
        // never affect each other.
        return mUHomeCommonSharedPrefences.getInt(LAST_IDLE_SCOPE, 3);
    }

    /**
     * 设置是否第一次开门
     * 
     * @param isFirstOpen
     */
    public void setFirstOpen(boolean isFirstOpen) {
        mUHomeCommonSharedPrefences.edit().putBoolean(ISFIRST_OPENDOOR, isFirstOpen).commit();
    }

    public boolean isFirstOpen() {
        // Defaults to true, so it reads as first open until setFirstOpen(false) is stored.
        return mUHomeCommonSharedPrefences.getBoolean(ISFIRST_OPENDOOR, true);
    }

    /**
     * 设置家/已访/曾访第一次提示
     * 
     * @param isFirstHomeAccess
     */
    public void setFirstHomeAccess(boolean isFirstHomeAccess) {
        mUHomeCommonSharedPrefences.edit().putBoolean(ISFIRST_HOME_ACCESS, isFirstHomeAccess).commit();
    }

    public boolean isFirstHomeAccess() {
        // The home access, home cbs, scroll-changed, common door and flash box flags all default
        // to true when unset.
        return mUHomeCommonSharedPrefences.getBoolean(ISFIRST_HOME_ACCESS, true);
    }

    /**
     * 设置车礼宾第一次提示
     * 
     * @param isFirstHomeCbs
     */
    public void setFirstHomeCbs(boolean isFirstHomeCbs) {
        mUHomeCommonSharedPrefences.edit().putBoolean(ISFIRST_HOME_CBS, isFirstHomeCbs).commit();
    }

    public boolean isFirstHomeCbs() {
        return mUHomeCommonSharedPrefences.getBoolean(ISFIRST_HOME_CBS, true);
    }

    /**
     * 设置滑动的高度改变后是否第一次滑动
     * 
     * @param isScrollChanged
     */
    public void setFirstScrollChanged(boolean isScrollChanged) {
        mUHomeCommonSharedPrefences.edit().putBoolean(ISFIRST_SCROLL_CHANGED, isScrollChanged).commit();
    }

    public boolean isFirstScrollChanged() {
        return mUHomeCommonSharedPrefences.getBoolean(ISFIRST_SCROLL_CHANGED, true);
    }

    /**
     * 设置常用门第一次提示的第一次
     * 
     * @param isSetCommonDoor
     */
    public void setFirstSetCommonDoor(boolean isSetCommonDoor) {
        mUHomeCommonSharedPrefences.edit().putBoolean(ISFIRST_SET_COMMON_DOOR, isSetCommonDoor).commit();
    }

    public boolean isFirstSetCommonDoor() {
        return mUHomeCommonSharedPrefences.getBoolean(ISFIRST_SET_COMMON_DOOR, true);
    }

    /**
     * 设置开门音效
     * 
     * @param voice
     */
    public void setOpenDoorSound(int voice) {
        mUHomeCommonSharedPrefences.edit().putInt(SET_OPEN_DOOR_SOUND, voice).commit();
    }

    public int getOpenDoorSound() {
        // Returns 0 both when 0 was stored and when nothing was stored. Whether a value was ever
        // chosen is held in the separate flag that setHasOpenDoorSound writes.
        return mUHomeCommonSharedPrefences.getInt(SET_OPEN_DOOR_SOUND, 0);
    }

    /**
     * 设置是否已设置开门音效
     * 
     * @param hasOpenDoorSound
     */
    public void setHasOpenDoorSound(boolean hasOpenDoorSound) {
        mUHomeCommonSharedPrefences.edit().putBoolean(ISHAS_SET_OPEN_DOOR_SOUND, hasOpenDoorSound).commit();
    }

    public boolean hasOpenDoorSound() {
        // Unlike most flags here, this one defaults to false.
        return mUHomeCommonSharedPrefences.getBoolean(ISHAS_SET_OPEN_DOOR_SOUND, false);
    }

    /**
     * 设置是否启动弹出广告
     */
    public void setIsPopAdvert(String isPopAdvert) {
        // The argument is the key itself, not a value, and false is always stored under it. For
        // example, after setIsPopAdvert("ad_7"), getIsPopAdvert("ad_7") returns false, while any
        // key never passed here reads true.
        mUHomeCommonSharedPrefences.edit().putBoolean(isPopAdvert, false).commit();
    }

    public boolean getIsPopAdvert(String isPopAdvert) {
        // Returns true for any key that has not been written.
        return mUHomeCommonSharedPrefences.getBoolean(isPopAdvert, true);
    }

    /**
     * 设置第一次进入快递闪电箱
     */
    public void setFirstFlashBox(boolean isFirstFlashBox) {
        mUHomeCommonSharedPrefences.edit().putBoolean(ISFIRST_FLASH_BOX, isFirstFlashBox).commit();
    }

    public boolean isFirstFlashBox() {
        return mUHomeCommonSharedPrefences.getBoolean(ISFIRST_FLASH_BOX, true);
    }

    public void setAddUpgradeIntrgal(boolean isAddUpgradeIntrgal) {
        mUHomeCommonSharedPrefences.edit().putBoolean(IS_ADD_UPGRADE_INTRGAL, isAddUpgradeIntrgal).commit();
    }

    public boolean isAddUpgradeIntrgal() {
        // Defaults to true until false is stored.
        return mUHomeCommonSharedPrefences.getBoolean(IS_ADD_UPGRADE_INTRGAL, true);
    }

    /**
     * 是否开启分享App送红包
     */
    public void setOpenShareAppPacket(String clientId, boolean openShareAppPacket) {
        // The key is clientId followed by the suffix, so each client id gets its own flag; client
        // "c9" uses "c9isopen_shareapp_packet". A null clientId becomes the text "null" through
        // Java string concatenation.
        mUHomeCommonSharedPrefences.edit().putBoolean(clientId + ISOPEN_SHAREAPP_PACKET, openShareAppPacket)
                .commit();
    }

    public boolean isOpenShareAppPacket(String clientId) {
        // Defaults to true for any client id with no stored value.
        return mUHomeCommonSharedPrefences.getBoolean(clientId + ISOPEN_SHAREAPP_PACKET, true);
    }

    public void setRegisterSuccess(boolean isRegisterSuccess) {
        // The key is the captured userInfo's userId followed by REGISTER_SUCCESS, so each user id
        // has its own flag. isRegisterSuccess defaults to false.
        mUHomeCommonSharedPrefences.edit().putBoolean(userInfo.userId + REGISTER_SUCCESS, isRegisterSuccess).commit();
    }

    public boolean isRegisterSuccess() {
        return mUHomeCommonSharedPrefences.getBoolean(userInfo.userId + REGISTER_SUCCESS, false);
    }

    public void setIsBroadCast(String timeStamp, int is_first) {
        // Stores one int per timestamp string. For example, getIsBroadCast("t1") returns 1 until
        // setIsBroadCast("t1", 0) is called, after which it returns 0; other timestamps are
        // unaffected.
        mUHomeCommonSharedPrefences.edit().putInt(timeStamp + IS_FIRST_SHOW_BROADCAST, is_first).commit();
    }

    public int getIsBroadCast(String timeStamp) {
        // Returns 1 for any timestamp that has never been stored.
        return mUHomeCommonSharedPrefences.getInt(timeStamp + IS_FIRST_SHOW_BROADCAST, 1);
    }

    public void setNewStatus(int status) {
        // The new and history counts use separate keys, and both read 0 when unset.
        mUHomeCommonSharedPrefences.edit().putInt(NEW_STATISTICS_COUNT, status).commit();
    }

    public int getNewStatus() {
        return mUHomeCommonSharedPrefences.getInt(NEW_STATISTICS_COUNT, 0);
    }

    public int getHistoryStatus() {
        return mUHomeCommonSharedPrefences.getInt(HISTORY_STATISTICS_COUNT, 0);
    }

    public void setHistoryStatus(int status) {
        mUHomeCommonSharedPrefences.edit().putInt(HISTORY_STATISTICS_COUNT, status).commit();
    }

    public void setScoialSetting(boolean open) {
        // The social, private chat and system notice settings all default to true when unset.
        mUHomeCommonSharedPrefences.edit().putBoolean(KEY_SCOIAL_SETTING, open).commit();
    }

    /**
     * 获取系统社交设置
     */
    public boolean getScoialSetting() {
        return mUHomeCommonSharedPrefences.getBoolean(KEY_SCOIAL_SETTING, true);
    }

    /**
     * 设置私聊设置
     * 
     * @param setPrivate
     */
    public void setPrivateChatSetting(boolean setPrivate) {
        mUHomeCommonSharedPrefences.edit().putBoolean(KEY_PRIVATE_SETTING, setPrivate).commit();
    }

    /**
     * 设置是否是第一次登陆
     * 
     * @param isFirstLogin
     */
    public void setIsFirstLogin(boolean isFirstLogin) {
        mUHomeCommonSharedPrefences.edit().putBoolean(IS_FIRST_LOGIN, isFirstLogin).commit();
    }

    /**
     * 获取是否第一次登陆
     */
    public boolean getIsFirstLogin() {
        return mUHomeCommonSharedPrefences.getBoolean(IS_FIRST_LOGIN, true);
    }

    public void setPerfectDataDialogTimestamp(long timestamp) {
        // Stored as a long; the getter returns 0 when no timestamp has been saved.
        mUHomeCommonSharedPrefences.edit().putLong(PERFECT_DATA_DIALOG_TIMESTAMP, timestamp).commit();
    }

    public long getPerfectDataDialogTimestamp() {
        return mUHomeCommonSharedPrefences.getLong(PERFECT_DATA_DIALOG_TIMESTAMP, 0);
    }

    /*
     * 按传入的key记录完善资料弹窗的完成状态
     */
    public void setPerfectDataDialogComplete(String uerInfoPerfectComplete, boolean isComplete) {
        // The caller's string is used directly as the key, so it shares the file's namespace with
        // the fixed keys. The getter returns a boxed Boolean that defaults to false.
        mUHomeCommonSharedPrefences.edit().putBoolean(uerInfoPerfectComplete, isComplete).commit();
    }

    public Boolean getPerfectDataDialogComplete(String uerInfoPerfectComplete) {
        return mUHomeCommonSharedPrefences.getBoolean(uerInfoPerfectComplete, false);
    }

    /**
     * 获取私聊设置
     */
    public boolean getPrivateChatSetting() {
        return mUHomeCommonSharedPrefences.getBoolean(KEY_PRIVATE_SETTING, true);
    }

    /**
     * 设置系统消息设置
     * 
     * @param setSysNotice
     */
    public void setSysNoticeSetting(boolean setSysNotice) {
        mUHomeCommonSharedPrefences.edit().putBoolean(KEY_SYS_NOTICE_SETTING, setSysNotice).commit();
    }

    /**
     * 获取系统消息设置
     */
    public boolean getSysNoticeSetting() {
        return mUHomeCommonSharedPrefences.getBoolean(KEY_SYS_NOTICE_SETTING, true);
    }

    public void setLastVersionCode(int versionCode) {
        // The getter returns 0 when no version code has been saved.
        mUHomeCommonSharedPrefences.edit().putInt(KEY_LAST_VERSION_CODE, versionCode).commit();
    }

    public int getLastVersionCode() {
        return mUHomeCommonSharedPrefences.getInt(KEY_LAST_VERSION_CODE, 0);
    }

    /**
     * 设置要跳转的活动
     */
    public void setTurnToActivity(String loadUrl) {
        mUHomeCommonSharedPrefences.edit().putString(TURN_TO_ACTIVITY, loadUrl).commit();
    }

    public String getTurnToActivity() {
        // Returns an empty string when no value has been stored.
        return mUHomeCommonSharedPrefences.getString(TURN_TO_ACTIVITY, "");
    }

    /**
     * 设置是否显示完善个人资料入口
     * 
     * @param isDisplayPrefectEntrance
     */
    public void setPerfectDataEntrance(boolean isDisplayPrefectEntrance) {
        mUHomeCommonSharedPrefences.edit().putBoolean(PERFECT_DATA_ENTRANCE, isDisplayPrefectEntrance).commit();
    }

    public boolean getPerfectDataEntrance() {
        // Defaults to false, so the entrance reads as hidden until true is stored.
        return mUHomeCommonSharedPrefences.getBoolean(PERFECT_DATA_ENTRANCE, false);
    }

    /**
     * 设置是否需要刷新用户数据
     * 
     * @param isNeedRefreshUserInfo
     */
    public void setIsNeedRefreshUserInfo(boolean isNeedRefreshUserInfo) {
        mUHomeCommonSharedPrefences.edit().putBoolean(IS_NEED_REFRESH_USER_INFO, isNeedRefreshUserInfo).commit();
    }

    public boolean getIsNeedRefreshUserInfo() {
        // Defaults to false until true is stored.
        return mUHomeCommonSharedPrefences.getBoolean(IS_NEED_REFRESH_USER_INFO, false);
    }

    /**
     * 记录完善资料奖励
     * 
     * @param timestamp
     */
    public void setInfoPerfectReward(String timestamp) {
        // Kept as a string; getInfoPerfectReward returns an empty string when nothing has been
        // saved.
        mUHomeCommonSharedPrefences.edit().putString(INFO_PERFECT_REWARD, timestamp).commit();
    }

    public String getInfoPerfectReward() {
        return mUHomeCommonSharedPrefences.getString(INFO_PERFECT_REWARD, "");
    }

    /**
     * 设置闲置列表的标签
     * 
     * @param tag
     */
    public void setIdleListTag(String tag) {
        mUHomeCommonSharedPrefences.edit().putString(IDLE_LIST_TAG, tag).commit();
    }

    public String getIdleListTag() {
        // Returns "2" when no tag has been saved.
        return mUHomeCommonSharedPrefences.getString(IDLE_LIST_TAG, "2");
    }

    /**
     * 置顶 id
     * 
     * @param id
     */
    public void setTopLineObjId(String id) {
        // The id and the type are saved under separate keys with separate commits, and both read
        // as an empty string when unset.
        mUHomeCommonSharedPrefences.edit().putString(UGC_TOP_LINE_OBJ_ID, id).commit();
    }

    public String getTopLineObjId() {
        return mUHomeCommonSharedPrefences.getString(UGC_TOP_LINE_OBJ_ID, "");
    }

    /**
     * 置顶type
     * 
     * @param type
     */
    public void setTopLineObjType(String type) {
        mUHomeCommonSharedPrefences.edit().putString(UGC_TOP_LINE_OBJ_TYPE, type).commit();
    }

    public String getTopLineObjType() {
        return mUHomeCommonSharedPrefences.getString(UGC_TOP_LINE_OBJ_TYPE, "");
    }

    /**
     * 设置UGC列表是否需要刷新
     * 
     * @param isTabUgcListNeedRefresh
     */
    public void setIsTabUgcListNeedRefresh(boolean isTabUgcListNeedRefresh) {
        mUHomeCommonSharedPrefences.edit().putBoolean(IS_TAB_UGC_LIST_NEED_REFRESH, isTabUgcListNeedRefresh).commit();
    }

    public Boolean getIsTabUgcListNeedRefresh() {
        // Returns a boxed Boolean that defaults to false.
        return mUHomeCommonSharedPrefences.getBoolean(IS_TAB_UGC_LIST_NEED_REFRESH, false);
    }

    /**
     * 设置设备ID
     * 
     * @param deviceId
     */
    public void setDeviceId(String deviceId) {
        mUHomeCommonSharedPrefences.edit().putString(KEY_DEVICE_ID, deviceId).commit();
    }

    public String getDeviceId() {
        // An empty return value means no device id has been stored.
        return mUHomeCommonSharedPrefences.getString(KEY_DEVICE_ID, "");
    }

    /**
     * 设置注册时搜索小区是否失败
     * 
     * @param isNeedRegisterAccount
     */
    public void setIsRegisterSearchCommunityFail(boolean isNeedRegisterAccount) {
        // Whatever the parameter is called, the value is stored under
        // IS_REGISTER_SEARCH_COMMUNITY_FAIL, and the getter defaults to false.
        mUHomeCommonSharedPrefences.edit().putBoolean(IS_REGISTER_SEARCH_COMMUNITY_FAIL, isNeedRegisterAccount)
                .commit();
    }

    public Boolean getIsRegisterSearchCommunityFail() {
        return mUHomeCommonSharedPrefences.getBoolean(IS_REGISTER_SEARCH_COMMUNITY_FAIL, false);
    }

    /**
     * 设置是否为第一次进入UGC页
     * 
     * @param isFirstInUgc
     */
    public void setFirstInUgc(boolean isFirstInUgc) {
        mUHomeCommonSharedPrefences.edit().putBoolean(IS_FIRST_IN_UGC, isFirstInUgc).commit();
    }

    public boolean getFirstInUgc() {
        return mUHomeCommonSharedPrefences.getBoolean(IS_FIRST_IN_UGC, true);
    }

    /**
     * 设置是否为第一次进入消息页
     * 
     * @param isFirstInMessage
     */
    public void setFirstInMessage(boolean isFirstInMessage) {
        mUHomeCommonSharedPrefences.edit().putBoolean(IS_FIRST_IN_MESSAGE, isFirstInMessage).commit();
    }

    public boolean getFirstInMessage() {
        // The message and share page flags both default to true until false is stored.
        return mUHomeCommonSharedPrefences.getBoolean(IS_FIRST_IN_MESSAGE, true);
    }


    /**
     * 设置是否为第一次进入分享页
     *
     * @param isFirstInShare
     */
    public void setFirstInShare(boolean isFirstInShare) {
        mUHomeCommonSharedPrefences.edit().putBoolean(IS_FIRST_IN_SHARE, isFirstInShare).commit();
    }

    public boolean getFirstInShare() {
        return mUHomeCommonSharedPrefences.getBoolean(IS_FIRST_IN_SHARE, true);
    }

    public void setLoginSuccess(boolean isLoginSuccess) {
        // Keyed by the captured userInfo's userId followed by LOGIN_SUCCESS, like the register
        // flag. isLoginSuccess defaults to false.
        mUHomeCommonSharedPrefences.edit().putBoolean(userInfo.userId + LOGIN_SUCCESS, isLoginSuccess).commit();
    }

    public boolean isLoginSuccess() {
        return mUHomeCommonSharedPrefences.getBoolean(userInfo.userId + LOGIN_SUCCESS, false);
    }

    public void setPrivacyVersionCode(String loadUrl) {
        // The argument is stored as given under PRIVACY_VERSION_CODE; the getter returns an empty
        // string when unset.
        mUHomeCommonSharedPrefences.edit().putString(PRIVACY_VERSION_CODE, loadUrl).commit();
    }

    public String getPrivacyVersionCode() {
        return mUHomeCommonSharedPrefences.getString(PRIVACY_VERSION_CODE, "");
    }

    public void setLoginPassword(String password) {
        // Stores the string as given; getLoginPassword returns an empty string when nothing has
        // been stored.
        mUHomeCommonSharedPrefences.edit().putString(LOGIN_PASSWORD, password).commit();
    }

    public String getLoginPassword() {
        return mUHomeCommonSharedPrefences.getString(LOGIN_PASSWORD, "");
    }

    /**
     * 设置是否有消息tab
     */
    public void setIsHasMessageTab(boolean isHasMessageTab) {
        mUHomeCommonSharedPrefences.edit().putBoolean(IS_HAS_MESSAGE_TAB, isHasMessageTab).commit();
    }

    public boolean getIsHasMessageTab() {
        // The message, UGC and share tab flags all default to false.
        return mUHomeCommonSharedPrefences.getBoolean(IS_HAS_MESSAGE_TAB, false);
    }

    /**
     * 设置是否有UGC tab
     */
    public void setIsHasUGCTab(boolean isHasUGCTab) {
        // Uses apply, not commit: the in-memory value changes at once, so getIsHasUGCTab sees it
        // immediately, while the disk write finishes in the background.
        mUHomeCommonSharedPrefences.edit().putBoolean(IS_HAS_UGC_TAB, isHasUGCTab).apply();
    }

    public boolean getIsHasUGCTab() {
        return mUHomeCommonSharedPrefences.getBoolean(IS_HAS_UGC_TAB, false);
    }

    /**
     * 设置是否有分享tab
     */
    public void setIsHasShareTab(boolean isHasShareTab) {
        // Also saved with apply, so the call returns before the file is written.
        mUHomeCommonSharedPrefences.edit().putBoolean(IS_HAS_SHARE_TAB, isHasShareTab).apply();
    }

    public boolean getIsHasShareTab() {
        return mUHomeCommonSharedPrefences.getBoolean(IS_HAS_SHARE_TAB, false);
    }

    /**
     * 设置广告间隔时间
     */
    public void setAdvertIntervalTime(int clicked) {
        // Stores whatever int is passed, whatever the parameter is called; the getter returns 0
        // when unset.
        mUHomeCommonSharedPrefences.edit().putInt(ADVERT_INTERVAL_TIME, clicked).commit();
    }

    public int getAdvertIntervalTime() {
        return mUHomeCommonSharedPrefences.getInt(ADVERT_INTERVAL_TIME, 0);
    }

    /**
     * 设置是否点击了UGC发布按钮
     *
     * @param clicked
     */
    public void setIsClickUgcPublish(boolean clicked) {
        // Saved with commit, and the getter defaults to false.
        mUHomeCommonSharedPrefences.edit().putBoolean(IS_CLICK_UGC_PUBLISH, clicked).commit();
    }

    public boolean getIsClickUgcPublish() {
        return mUHomeCommonSharedPrefences.getBoolean(IS_CLICK_UGC_PUBLISH, false);
    }

    /**
     * 设置是否必须刷新活动签到数据
     *
     * @param isNeed
     */
    public void setMustRefreshActsignData(boolean isNeed) {
        // Saved with apply; the getter defaults to false, so no refresh is required until true is
        // stored.
        mUHomeCommonSharedPrefences.edit().putBoolean(MUST_REFRESH_ACTSIGN_DATA, isNeed).apply();
    }

    public boolean getMustRefreshActsignData() {
        return mUHomeCommonSharedPrefences.getBoolean(MUST_REFRESH_ACTSIGN_DATA, false);
    }

    /**
     * 设置是否需要自动登录
     *
     * @param isNeedAutoLogin
     */
    public void setIsNeedAutoLogin(boolean isNeedAutoLogin) {
        // Saved with apply; the getter defaults to true, so auto login reads as needed until false
        // is stored.
        mUHomeCommonSharedPrefences.edit().putBoolean(IS_NEED_AUTO_LOGIN, isNeedAutoLogin).apply();
    }

    public boolean getIsNeedAutoLogin() {
        return mUHomeCommonSharedPrefences.getBoolean(IS_NEED_AUTO_LOGIN, true);
    }

    /**
     * 设置是否允许获取定位
     *
     * @param hasPermisson
     */
    public void setLocationPermisson(boolean hasPermisson) {
        // Saved with apply; getLocationPermisson returns true when nothing has been stored.
        mUHomeCommonSharedPrefences.edit().putBoolean(LOCATION_PERMISSON, hasPermisson).apply();
    }

    public boolean getLocationPermisson() {
        return mUHomeCommonSharedPrefences.getBoolean(LOCATION_PERMISSON, true);
    }


}
