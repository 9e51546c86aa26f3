/*
 * Stores the logged-in user's fields in the preference file "user_data", one key per field,
 * through BasePreferences' chained put and typed get calls. saveOrUpdateUserInfo writes the keys
 * and getUserInfo reads them back into a UserInfo. getUserInfo reuses a single cached object and
 * overwrites its fields on every call, so earlier callers see each reload. Other values use keys
 * prefixed by a user id or customer id, or suffixed by the community id that getUserInfo reads.
 * The owner house list is kept as a raw JSON string and parsed into HouseInfo objects on each
 * read.
 */
package com.bralevan.model.base.preferences;

import android.text.TextUtils;

import com.bralevan.model.basic.numeric.model.HouseInfo;
import com.bralevan.model.common.model.CommunityBizConfigInfo;
import com.bralevan.model.common.model.UserAuthInfo;
import com.bralevan.model.common.model.UserInfo;
import com.framework.lib.preferences.BasePreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoPreferences extends BasePreferences {

    public static final String FILE_NAME = "user_data";

    // 用户信息key
    public static final String KEY_USER_INFO = "loginUserInfo";
    private static final String KEY_OWNER_HOUSE_LIST = "key_owner_house_list";

    public static final String KEY_ACCOUNT_NAME = "user_account";

    public static final String KEY_USER_TYPE ="user_type";

    public static final String KEY_USER_NICKNAME= "user_nickname";// 登录用户昵称

    public static final String KEY_PASSWORD = "user_password";// 密码

    public static final String KEY_USER_ID = "user_id";// 登录用户id


    public static final String KEY_SEND_EXPRESS_SERVICE_TEL = "send_express_service_tel";//送货上门配送员电话

    public static final String KEY_TOKEN = "user_token";// 用户token

    public static final String KEY_USER_HEAD = "user_head";// 用户头像

    public static final String KEY_USER_DESC = "user_desc";// 用户描述

    public static final String KEY_COMUNITY_NAME = "community_name";

    public static final String KEY_COMUNITY_ID = "community_id";

    private static final String KEY_ISDOOR = "isdoor";// 门户是否设置

    public static final String KEY_ADDRESS_ID = "addressId";// 地址id

    public static final String KEY_ADDRESS_NAME = "addressName";// 地址信息

    public static final String KEY_USER_SIGN = "key_user_sign";// 用户签名

    public static final String KEY_CITY_CODE = "city_code";//城市

    public static final String KEY_PROVINCE_CODE = "province_code";//省

    public static final String KEY_REGION_CODE = "region_code";//县区

    public static final String KEY_USER_LEVEL = "key_user_level";//用户等级
    public static final String KEY_USER_GROWTH = "key_user_growth";//用户成长值
    public static final String KEY_USER_LEVELURL = "key_user_levelurl";//等级URL

    public static final String KEY_USER_AUTH_TYPE = "key_user_authtype";

    public static final String KEY_USER_CARNO = "key_user_carno";//车牌号


    public static final String KEY_HOUSE_ID = "houseId";// 房屋id

    public static final String KEY_HOUSE_NAME = "houseName";// 房屋信息

    public static final String KEY_REGION = "region";// 县名

    public static final String KEY_CITY = "city";// 城市名

    public static final String KEY_PROVINCE = "province";// 省名

    public static final String WINID = "winId";// 途信key

    private static final String PWD = "pwd";// 密码

    private static final String KEY_COMMUNITY_TEL = "community_tel";// 物业电话

    private static final String KEY_ISHASEXPRESS = "isHasExpress";// 是否有快递

    public static final String KEY_CUSTID = "cust_id";// 客户id

    public static final String KEY_GENDER = "key_gender";// 性别

    private static final String KEY_SUBMIT_AUTH_FLAG = "key_submit_auth_flag";// 已提交实名认证标志

    public static final String KEY_PROFESSION_ID = "key_profession_id";// 职业id

    public static final String KEY_PROFESSION_NAME = "key_profession_name";// 职业名称
    

    public static final String KEY_PROFILE_FINISH_FLAG = "key_profile_finish_flag";// 提交资料标志

    private static final String KEY_PARENT_PROFESSION_POSITION = "key_parent_profession_position";// 上级职业（或上级单位）位置
    
    public static final String KEY_BOOLEAN_ALIAS_FOR_VIDEO_INTERCOM = "BOOLEAN_ALIAS_FOR_VIDEO_INTERCOM";// 是否绑定别名
    
    private static final String AUTH_IS_ADMIN = "isAdmin";
    private static final String AUTH_ORGANID = "organId";
    private static final String AUTH_PROPID = "propId";
    private static final String IS_SUBMIT_APPROVE = "isSubmitApprove";
    private static final String MENU_AUTH_CODE = "menu_auth_code";
    private static final String AUTH_ENTERPRISE_NAME = "enterpriseName";
    private static final String AUTH_ENTERPRISE_USERID = "enterpriseUserId";
    private static final String AUTH_ENTERPRISE_ID = "enterpriseId";
    private static final String AUTH_COMMUNITYID = "communityId";
    private static final String AUTH_STATUS = "status";
    private static final String TASK_POP_DISMISS_CURRENT_DAY = "task_pop_dismiss_current_day";

    public static final String USE_BLACK_LIST = "use_black_list";
    public static final String SELF_APPROVE = "self_approve";

    public static final String SUBMIT_RECHARGE_TIME = "submit_recharge_time";

    /**
     * Cached result of getUserInfo: it is allocated once and then refilled from storage on every
     * call.
     */
    private UserInfo userInfo;

    // =============================================================
    // 单例模式
    // =============================================================
    private volatile static UserInfoPreferences sInstance;

    /**
     * Delegates to the base class's getInstance, keyed by this class.
     */
    public static UserInfoPreferences getInstance() {
        return getInstance(UserInfoPreferences.class);
    }

    /**
     * 保存用户信息
     */
    public void saveOrUpdateUserInfo(UserInfo userInfo) {
        // Both userInfo and userInfo.userAuthInfo must be non-null, since both are dereferenced
        // here. The nested auth fields are flattened into top-level keys such as "isAdmin" and
        // "status", the same keys getUserInfo reads back.
        put(KEY_ACCOUNT_NAME, userInfo.accountName)
                .put(KEY_USER_NICKNAME, userInfo.nickName)
                .put(KEY_PASSWORD, userInfo.password)
                .put(KEY_USER_ID, userInfo.userId)
                .put(KEY_COMUNITY_NAME, userInfo.communityName)
                .put(KEY_COMUNITY_ID, userInfo.communityId)
                .put(KEY_TOKEN, userInfo.token)
                .put(KEY_USER_TYPE, userInfo.userType)
                .put(KEY_USER_HEAD, userInfo.ico)
                .put(KEY_USER_DESC, userInfo.desc)
                .put(KEY_ISDOOR, userInfo.isDoor)
                .put(KEY_ADDRESS_ID, userInfo.addressId)
                .put(KEY_ADDRESS_NAME, userInfo.addressInfo)
                .put(KEY_USER_SIGN, userInfo.sign)
                .put(KEY_PROVINCE_CODE, userInfo.provinceId)
                .put(KEY_REGION_CODE, userInfo.regionId)
                .put(KEY_CITY_CODE, userInfo.cityId)
                .put(KEY_USER_LEVEL, userInfo.level)
                .put(KEY_USER_LEVELURL, userInfo.levelUrl)
                .put(KEY_USER_GROWTH, userInfo.growth)
                .put(KEY_USER_AUTH_TYPE, userInfo.authType)
                .put(KEY_HOUSE_ID, userInfo.houseId)
                .put(KEY_HOUSE_NAME, userInfo.houseName)
                .put(KEY_REGION, userInfo.region)
                .put(KEY_CITY, userInfo.cityName)
                .put(KEY_PROVINCE, userInfo.provinceName)
                .put(KEY_COMMUNITY_TEL, userInfo.communityTel)
                .put(KEY_ISHASEXPRESS, userInfo.isHasExpress)
                .put(KEY_SEND_EXPRESS_SERVICE_TEL, userInfo.sendExpressServiceTel)
                .put(KEY_CUSTID, userInfo.custId)
                .put(KEY_GENDER, userInfo.sex)
                .put(KEY_PROFESSION_ID, userInfo.professionId)
                .put(KEY_PROFESSION_NAME, userInfo.professionName)
                .put(KEY_PARENT_PROFESSION_POSITION, userInfo.parentProfessionPosition)
                .put(KEY_SUBMIT_AUTH_FLAG, userInfo.submitAuthFlag)
                .put(KEY_PROFILE_FINISH_FLAG, userInfo.profileFinishFlag)

                .put(AUTH_COMMUNITYID, userInfo.userAuthInfo.communityId)
                .put(AUTH_ENTERPRISE_ID, userInfo.userAuthInfo.enterpriseId)
                .put(AUTH_ENTERPRISE_NAME, userInfo.userAuthInfo.enterpriseName)
                .put(AUTH_ENTERPRISE_USERID, userInfo.userAuthInfo.enterpriseUserId)
                .put(AUTH_IS_ADMIN, userInfo.userAuthInfo.isAdmin)
                .put(AUTH_ORGANID, userInfo.userAuthInfo.organId)
                .put(AUTH_PROPID, userInfo.userAuthInfo.propId)
                .put(AUTH_STATUS, userInfo.userAuthInfo.status)
                .put(IS_SUBMIT_APPROVE, userInfo.userAuthInfo.isSubmitApprove)
                .put(MENU_AUTH_CODE, userInfo.userAuthInfo.menuAuthCode)
        ;
    }

    /**
     * 获取用户信息
     */
    public UserInfo getUserInfo() {
        // The object is created only the first time, and each later call overwrites the same
        // instance.
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        // The default's type selects which get overload runs, so each key is read with the same
        // type saveOrUpdateUserInfo wrote it with.
        userInfo.accountName = get(KEY_ACCOUNT_NAME, "");//用户账号
        userInfo.nickName = get(KEY_USER_NICKNAME, "");
        userInfo.password = get(KEY_PASSWORD, "");//用户密码
        userInfo.userId = get(KEY_USER_ID, "");
        userInfo.communityName = get(KEY_COMUNITY_NAME, "");
        userInfo.communityId = get(KEY_COMUNITY_ID, "");//用户社区id
        userInfo.token = get(KEY_TOKEN, "");//用户token
        // -1 marks a user type that was never saved, and 0 would not do, because addressId and
        // other numeric fields use 0 as their own default.
        userInfo.userType = get(KEY_USER_TYPE,-1);
        userInfo.ico = get(KEY_USER_HEAD, "");
        userInfo.desc = get(KEY_USER_DESC, "");
        userInfo.isDoor = get(KEY_ISDOOR, "");
        userInfo.addressId =get(KEY_ADDRESS_ID, 0);//详细的房屋地址id
        userInfo.addressInfo = get(KEY_ADDRESS_NAME, "");//详细的房屋地址信息
        userInfo.sign = get(KEY_USER_SIGN,"");
        userInfo.provinceId = get(KEY_PROVINCE_CODE, "");
        userInfo.regionId =get(KEY_REGION_CODE, "");
        userInfo.cityId =get(KEY_CITY_CODE,"");
        userInfo.level =get(KEY_USER_LEVEL, "");
        userInfo.levelUrl =get(KEY_USER_LEVELURL, "");
        userInfo.growth =get(KEY_USER_GROWTH, "");;
        userInfo.authType =get(KEY_USER_AUTH_TYPE, 0);

        userInfo.houseId =get(KEY_HOUSE_ID, 0);
        userInfo.houseName =get(KEY_HOUSE_NAME, "");
        userInfo.region = get(KEY_REGION, "");
        userInfo.cityName = get(KEY_CITY, "");
        userInfo.provinceName = get(KEY_PROVINCE, "");

        userInfo.communityTel = get(KEY_COMMUNITY_TEL, "");// 物业电话
        // Express availability defaults to 1 rather than 0 when never saved.
        userInfo.isHasExpress = get(KEY_ISHASEXPRESS, 1);// 是否有快递
        userInfo.sendExpressServiceTel = get(KEY_SEND_EXPRESS_SERVICE_TEL, "");// 配送员电话

        userInfo.custId = get(KEY_CUSTID, "");// 客户id
        userInfo.sex = get(KEY_GENDER, "");// 性别

        userInfo.professionId = get(KEY_PROFESSION_ID, "");// 职业id
        userInfo.professionName = get(KEY_PROFESSION_NAME, "");// 职业名称
        userInfo.parentProfessionPosition = get(KEY_PARENT_PROFESSION_POSITION, "");// 上级职业（或上级单位）位置
        userInfo.submitAuthFlag = get(KEY_SUBMIT_AUTH_FLAG, "");// 已提交实名认证标志
        userInfo.profileFinishFlag = get(KEY_PROFILE_FINISH_FLAG, "");// 提交资料标志

        // Only a missing auth object is created; an existing one keeps its identity and gets its
        // fields overwritten.
        if(userInfo.userAuthInfo == null){
            userInfo.userAuthInfo = new UserAuthInfo();
        }
        userInfo.userAuthInfo.propId = get(AUTH_PROPID, 0);
        userInfo.userAuthInfo.organId = get(AUTH_ORGANID, 0);
        // isAdmin defaults to 2 when nothing has been stored.
        userInfo.userAuthInfo.isAdmin = get(AUTH_IS_ADMIN, 2);
        userInfo.userAuthInfo.enterpriseUserId = get(AUTH_ENTERPRISE_USERID, 0);
        userInfo.userAuthInfo.enterpriseName = get(AUTH_ENTERPRISE_NAME, "");
        userInfo.userAuthInfo.enterpriseId = get(AUTH_ENTERPRISE_ID, 0);
        userInfo.userAuthInfo.communityId = get(AUTH_COMMUNITYID, 0);
        userInfo.userAuthInfo.status = get(AUTH_STATUS, 0);
        userInfo.userAuthInfo.isSubmitApprove = get(IS_SUBMIT_APPROVE, false);
        // With no stored set, an empty HashSet is returned.
        userInfo.userAuthInfo.menuAuthCode = get(MENU_AUTH_CODE, new HashSet<String>(0));
        return userInfo;
    }

    public void setWinId(String userId, String winId) {
        // Keyed per user, so userId "42" stores under "42winId".
        put(userId + WINID, winId);
    }

    public String getWinId(String userId) {
        return get(userId + WINID, "");
    }

    public String getPwd() {
        // The "pwd" key is separate from "user_password", which saveOrUpdateUserInfo writes, so
        // these two methods do not touch that value.
        return get(PWD, "");
    }

    public void setPwd(String pwd) {
        put(PWD, pwd);
    }

    public void setSubmitRechargeTime(String custId, String time){
        // Keyed per customer, so custId "C1" stores the given time string under
        // "C1submit_recharge_time".
        put(custId + SUBMIT_RECHARGE_TIME, time);
    }

    public String getSubmitRechargeTime(String custId){
        return get(custId + SUBMIT_RECHARGE_TIME, "");
    }

    /**
     * 将业务维度配置存入sp
     */
    public void setCommunityBizConfig(CommunityBizConfigInfo communityBizConfigInfo){
        // The community id comes from the stored user, so the config is filed under the current
        // community: communityId "5" gives the keys "use_black_list5" and "self_approve5".
        UserInfo userInfo = getUserInfo();
        put(USE_BLACK_LIST + userInfo.communityId, communityBizConfigInfo.useBlackList);
        put(SELF_APPROVE + userInfo.communityId, communityBizConfigInfo.selfApprove);
    }

    /**
     * 返回业务维度配置
     */
    public CommunityBizConfigInfo getCommunityBizConfig(){
        CommunityBizConfigInfo communityBizConfigInfo = new CommunityBizConfigInfo();
        UserInfo userInfo = getUserInfo();
        // A community with no saved config reads "0" for both flags, and a config saved under
        // another community id is not seen.
        communityBizConfigInfo.useBlackList = get(USE_BLACK_LIST + userInfo.communityId, "0");
        communityBizConfigInfo.selfApprove = get(SELF_APPROVE + userInfo.communityId, "0");
        return communityBizConfigInfo;
    }

    public void setUserInfoJson(String jsonStr){
        // The JSON is stored whole under "loginUserInfo" and is not kept in step with the
        // per-field keys above.
        put(KEY_USER_INFO, jsonStr);
    }

    public String getUserInfoJson(){
        return get(KEY_USER_INFO, "");
    }

    public void setOwnerHouseList(String ownerList){
        put(KEY_OWNER_HOUSE_LIST, ownerList);
    }

    /**
     * Returns a new list on each call; it is empty when nothing was stored or the stored string is
     * "".
     */
    public List<HouseInfo> getOwnerHouseList(){
        List<HouseInfo> houseList = new ArrayList<HouseInfo>();
        String ownerListJson = get(KEY_OWNER_HOUSE_LIST, "");
        if(!TextUtils.isEmpty(ownerListJson)){
            try {
                JSONArray jsonArray = new JSONArray(ownerListJson);
                if (jsonArray.length() > 0) {
                    for(int i = 0;i < jsonArray.length();i ++){
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        HouseInfo houseInfo = new HouseInfo();
                        // Missing fields fall back to 0 for numbers and "" for strings.
                        houseInfo.houseId = jsonObject.optInt("houseId", 0);
                        houseInfo.houseName = jsonObject.optString("houseName", "");
                        houseInfo.communityId = jsonObject.optInt("communityId", 0);
                        houseInfo.communityName = jsonObject.optString("communityName", "");
                        houseInfo.buildId = jsonObject.optInt("buildId", 0);
                        houseInfo.unitId = jsonObject.optInt("unitId", 0);
                        houseInfo.roomNo = jsonObject.optString("roomNo", "");
                        houseInfo.custId = jsonObject.optString("custId", "");
                        houseInfo.custType = jsonObject.optString("custType", "");
                        // The display text is the community name followed directly by the house
                        // name, so "Garden" and "3-101" give "Garden3-101".
                        houseInfo.houseInfo = String.valueOf(houseInfo.communityName + houseInfo.houseName);
                        houseList.add(houseInfo);
                    }
                }
            } catch (JSONException e) {
                // Bad JSON fails in the JSONArray constructor before any house is added, so an
                // empty list is returned.
                e.printStackTrace();
            }
        }
        return houseList;
    }

    public void setDismissTaskPopCurrentTime(Long time){
        // The time is stored as a Long, so it must be read back with a Long default.
        put(TASK_POP_DISMISS_CURRENT_DAY, time);
    }

    public Long getDismissTaskPopTime(){
       // Returns 1L when no dismissal time has ever been saved.
       return get(TASK_POP_DISMISS_CURRENT_DAY, 1L);
    }

    @Override
    protected String getFileName() {
        // Names the preference file, "user_data", that every get and put in this class reads and
        // writes.
        return FILE_NAME;
    }
}
