/*
 * Holds one serializable menu entry and its nested children. An entry is built either by Gson,
 * through the SerializedName aliases, or by the recursive fromJson, which also rewrites the action
 * prefix and sets the red-point flag from RedPointSharedPreferences. The nested interfaces hold
 * the string codes that widgetType, disGroupWidgetType and tab or sid values are compared against.
 * toJson writes only a subset of the fields back, and isHasTab checks navigation tab codes.
 */
package com.bralevan.model.basic.home.model;

import com.bralevan.model.base.notice.preferences.RedPointSharedPreferences;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class NewMenuInfo implements Serializable {
    /**
     * isDefaultCommonMenu holds 1 for a default common menu. The private value 2 is what fromJson
     * stores when the key is absent, so only an explicit 1 in the JSON marks a default menu.
     */
    public static final int IS_DEFAULT_COMMON_MENU = 1;
    private static final int NOT_DEFAULT_COMMON_MENU = 2;
    /**
     * 别名: 几种字段都可以格式化该成员变量
     */
    @SerializedName(value = "androidicon", alternate = {"androidIcon"})
    public String androidIcon;
    /**
     * Gson accepts either key spelling here. fromJson reads only the lowercase keys "androidicon"
     * and "androidiconpre", while toJson writes the camel-case ones.
     */
    @SerializedName(value = "androidiconpre", alternate = {"androidIconPre"})
    public String androidIconPre;
    public String rowCol;
    public String disGroup;
    public String rn;
    public String action;
    public String type;
    public String userType;
    /**
     * Compared by equals against the MenuWidgetType codes, for example by Page when it detects the
     * "99002" toolbar.
     */
    public String widgetType;
    public String instCode;
    public String parentMenuSid;
    public String menuSid;
    public String serviceName;
    public String templateInstId;
    public String serviceDesc;

    /**
     * 标签 isShow
     */
    public String isShowRedPoint = "0";
    /**
     * These flags are "0"/"1" strings rather than booleans. fromJson overwrites isShowRedPoint
     * only; isAddIconTip and isNew keep "0" unless set elsewhere.
     */
    public String isAddIconTip = "0";
    public String isNew = "0";
    /**
     * fromJson never sets listPosition or iconTip, so they stay 0 and null after parsing.
     */
    public int listPosition;
    public String iconTip;

    /**
     * Left null, not empty, when the JSON has no childList or an empty one, so readers must
     * null-check it.
     */
    public ArrayList<NewMenuInfo> childList;
    /**
     * 是否通用菜单
     */
    public int isDefaultCommonMenu;
    /**
     * H5 链接
     */
    public String linkUrl;
    /**
     * fromJson stores "" when the key is absent, so after parsing this and the other defaulted
     * string fields are never null for missing keys.
     */
    public String isBrowser;
    /**
     * 服务id, 唯一id, 后台返回
     */
    public String settingsId;
    public String resCode;
    public String menuTreeIds;
    /*有赞链接地址*/

    public String youzanHomeUrl;
    /**
     * fromJson does not fill parentSettingsId. Page sets it for the message toolbar entry.
     */
    public String parentSettingsId;//1级分类时 settingsId
    public String disGroupName;//一级分类name
    public String disGroupAndroidIcon;
    public String disGroupWidgetType;
    public String disGroupDesc;
    /**
     * These int flags take 0 from fromJson when their key is missing.
     */
    public int disGroupIsShow;
    public int disGroupIsMargin;
    public int isShowThemeColor;
    public int isShowLine;
    public int isTransparent;

    /*小程序的相关字段*/
    public String wxUserName;
    public String wxPath;
    /**
     * Defaults to 0 when absent from the JSON, like the other two mini-program fields default to
     * "".
     */
    public int wxMiniProgramType;

    public String isWebBillPay;

    public String authCode;
    public String needAuth;

    /**
     * Numeric codes kept as strings. They must be compared with equals against widgetType, not
     * with ==.
     */
    public interface MenuWidgetType {
        String PROPERTY_NOTICE = "30001";
        String OWNER_HEADER_VIEW = "80002";
        String TOOLBAR_NORMAL = "99001";
        String TOOLBAR_LEFT_ICON_TITLE_RIGHT_ACTION = "99002";
        String TOOLBAR_BIG_TITLE = "99003";
        String TOOLBAR_LEFT_ICON_RIGHT_COMMUNITY = "99004";
        String TOOLBAR_LEFT_COMMUNITY_RIGHT_CHECKIN = "99005";
        /**
         * 占位首页底部按钮用 20001
         * 公用细按钮菜单 , 列表和网格混排
         */
        String HOME_BOTTOM_COMMON_BUTTON = "20001";
        /**《欢聚焦龙华》俱乐部模块（20002）*/
        String HOME_BOTTOM_SPEC_BUTTON = "20002";
        String MORE_COMMON_MENU_1ROW_4COR = "100000";
        /**
         * 公用细按钮菜单 , 单网格 1 行 4 列
         */
        String COMMON_MENU_1ROW_4COR = "20013";
        /**
         * 社区分享中的 社区活动卡片
         */
        String COMMUNITY_ACTIVITY = "20101";
        /**
         * 全民分享首页-资讯列表
         */
        @Deprecated
        String SHARE_HOME_TOOLBAR = "70001";
        /**
         * 全民分享首页-搜索框（带Logo）
         */
        @Deprecated
        String SHARE_HOME_TOOLBAR_WITH_LOGO = "70002";
        /**
         * pgc 列表 去掉了，由ugc 补充的
         */
        @Deprecated
        String PGC_LIST = "20006";
        /**
         * v2.0 【移动版未按pgc实现过】pgc 列表 相比v1 改为 最左侧展示封面 v3 去掉 副标题和推荐语
         */
        String PGC_V2_LIST = "20100";
        /**
         * *【移动版未按UGC实现】ugc 列表
         */
        String UGC_LIST = "20009";
        /**
         * 《广告系列活动广告横幅模块》，原有效果显示，点击收起展开内容改为直接下方显示（20003）
         */
        String ADVENT_BANNER = "20003";
        /**
         * 本期热推
         */
        String SCROLL_RECOMMEND = "20005";
        /**
         * 上端最新资讯模块（20004）、新用户资讯通知模块（20004）
         */
        String TOPLINES_BANNER = "20004";
        /**
         * Several layouts have extra variant codes here, such as the property-notice variants, and
         * each needs its own equals check wherever it is handled.
         */
        String PROPERTY_NOTICE_KONGGANG = "30011";
        String SERVICE_MENU_1_ROW_4_COR_HORIZENTAL = "20010";
        /**
         * 业主头部
         */
        String OWNER_HEADER_INTEGRATION = "80004";
        String LEFT_BIG_RIGHT_2_SMALL = "80005";
        /**
         * 颜色简单块菜单（80001）
         */
        String COLOR_BLOCK_MENU = "80001";
        /**
         * 品牌屋服务特色职能模块（80003）
         */
        String COLOR_BLOCK_MENU_SYWY = "80003";
        /**
         * 欢聚荟龙华--颜色简单块菜单80001
         */
        String COLOR_BLOCK_MENU_HLB = "100001";
        /**
         * 精品推荐模块
         */
        String HIGH_QUALITY_RECOMMENDATION = "100002";
        /**
         * 公用细按钮菜单 , 横向滚动公共菜单
         */
        String SERVICE_MENU_1ROW_3COR = "20099";
        /**
         * 公用细按钮菜单 , 横向滚动公共菜单
         */
        String SERVICE_MENU_1ROW_2COR = "20007";
        /**
         * 公用细按钮菜单 , 单列表
         */
        String SERVICE_MENU_1ROW_1COR = "20008";
        /**
         * 菜单墙
         */
        String SERVICE_MENU_1ROW_4COR = "20011";
        /**
         * 品牌屋 菜单模块（30004）
         */
        String SERVICE_MENU_1ROW_5COR = "30004";
        /**
         * 房屋认证
         */
        String TYPE_HOUSE_AUTHENTICATION = "40001";
        String SERVICE_MENU_1ROW_5COR_PAGE_TURN = "90001";
        String SERVICE_MENU_TITLE = "90002";
        String TAB_MID_BIG_PIC_STYLE = "20012";
        /**
         * 门禁列表
         */
        String DOOR_LIST = "30003";
        String YOU_ZAN_BUSS = "30002";
        // ###################### 中台新的配置模块 ###############################
        /**
         * 【新】积分商城模块 100004: 积分商城
         */
        String INTEGRATION_MALL = "100004";
        /**
         * 文体名人馆 110001:横滑（左大右小-3个图片）， 不带标签的
         */
        String HORIZENTAL_SCROLL_BIG_BG = "110001";
        /** 推荐服务上面积分UGC
         * 【论坛】积分UGC模块 100003:论坛-服务上面的积分UGC
         */
        String NEW_UGC_LIST = "100003";
        String PROPERTY_NOTICE_BCH = "20106";
        String PROPERTY_NOTICE_JN = "20107";
        String NEW_SCENED_HAND_MARKET = "20105";
        String PROPERTY_NOTICE_v2 = "20103";
        String PROPERTY_NOTICE_v3 = "30005";
    }

    /**
     * Values for disGroupWidgetType, the style of a first-level category header.
     */
    public interface DisGroupWidgetType {
        String DEFAULT = "10001";
        /**
         * 分类样式2:矩形轮廓带左边线(10002)
         * 暂默认分类样式 左边一个颜色条，分类标题
         */
        String LEFT_LINE = "10002";
        /**
         * 分类样式3:右上角图标(10003)
         * 暂默认分类样式  默认样式 + 分类标题下面有一个长条
         */
        String UNDER_LINE = "10003";
    }

    /**
     * 中台的数据库类型
     */
    public interface MenuHomeBottomTab {
        /**
         * 仅仅用于Home 页面的按钮布局, - 晒
         */
        String TAB_SHARE = "TAB_HOME";
        /**
         * 仅仅用于Home 页面的按钮布局, 服务
         */
        String TAB_SERVICE = "TAB_SERVICE";
        /**
         * 仅仅用于Home 页面的按钮布局, 物业
         */
        String TAB_PROPERTY = "TAB_PROPERTY";
        /**
         * 仅仅用于Home 页面的按钮布局, 门禁
         */
        String TAB_DOOR = "TAB_DOOR_CF";
        /**
         * 仅仅用于Home 页面的按钮布局, 消息
         */
        String TAB_MESSAGE = "TAB_MESSAGE";
        /**
         * 仅仅用于Home 页面的按钮布局, 我的
         */
        String TAB_ME = "TAB_MINE";
        /**
         * 仅仅用于Home 页面的按钮布局, 社区
         */
        String TAB_COMMUNITY = "TAB_COMMUNITY";
        /**
         * 仅仅用于Home 页面的按钮布局, UGC
         */
        String TAB_UGC = "TAB_UGC";
        /**
         * 仅仅用于Home 页面的按钮布局, Web
         */
        String TAB_WEB = "TAB_WEB";
        /**
         * 仅仅用于Home 页面的按钮布局, 活动
         */
        String TAB_ACTIVITY = "TAB_ACTIVITY";
        /**
         * 仅仅用于Home 页面的按钮布局, 公用菜单列表
         */
        String COMMON_MENU_LIST = "COMMON_MENU_LIST";
    }

    /**
     * 中台的数据库类型
     */
    public interface MenuSid {
        /**
         * 底部 , 也包含了公用菜单
         */
        String HOME_BOTTOM_MENU = "0";
        /*获取所有的树形菜单*/
        String ALL_TREE_MENU = "-1";
    }

    /**
     * Reads each field with the opt getters, so a missing key gives "" or the stated default
     * instead of throwing. childList is then parsed recursively with the same rules.
     */
    public static NewMenuInfo fromJson(JSONObject jsonObject) {
        NewMenuInfo info = new NewMenuInfo();
        info.action = jsonObject.optString("action");
        // sany 的action需要重写
        if(info.action.contains("cn.segi.uhome.action")){
            info.action = info.action.replace("cn.segi.uhome","com.bralevan.smartestate");
        }

        info.androidIcon = jsonObject.optString("androidicon");
        info.androidIconPre = jsonObject.optString("androidiconpre");
        info.disGroup = jsonObject.optString("disGroup");

        info.instCode = jsonObject.optString("instCode");
        info.menuSid = jsonObject.optString("menuSid");

        info.parentMenuSid = jsonObject.optString("parentMenuSid");
        info.rn = jsonObject.optString("rn");
        info.rowCol = jsonObject.optString("rowCol");
        info.serviceDesc = jsonObject.optString("serviceDesc");
        info.serviceName = jsonObject.optString("serviceName");

        info.templateInstId = jsonObject.optString("templateInstId");
        info.type = jsonObject.optString("type");
        info.userType = jsonObject.optString("userType");
        info.widgetType = jsonObject.optString("widgetType");
        // The child array is fetched here but only turned into entries after all scalar fields are
        // set.
        JSONArray jsonArray = jsonObject.optJSONArray("childList");
        // Defaulting to "" gives the red-point lookup a non-null id even when the key is missing.
        info.settingsId = jsonObject.optString("settingsId", "");
        // Derived rather than read from JSON: "1" when isHasId reports this settingsId, otherwise
        // "0". Parsing the same JSON can therefore give different results as the stored ids
        // change.
        info.isShowRedPoint = RedPointSharedPreferences.getInstance().isHasId(info.settingsId) ? "1" : "0";
        info.isBrowser = jsonObject.optString("isBrowser", "");
        info.resCode = jsonObject.optString("resCode", "");
        info.youzanHomeUrl = jsonObject.optString("youzanHomeUrl", "");
        info.disGroupName = jsonObject.optString("disGroupName", "");
        info.disGroupAndroidIcon = jsonObject.optString("disGroupAndroidIcon", "");
        info.disGroupDesc = jsonObject.optString("disGroupDesc", "");
        info.disGroupWidgetType = jsonObject.optString("disGroupWidgetType", "");
        info.disGroupIsMargin = jsonObject.optInt("disGroupIsMargin", 0);
        info.disGroupIsShow = jsonObject.optInt("disGroupIsShow", 0);
        info.isShowLine = jsonObject.optInt("isShowLine", 0);
        info.isTransparent = jsonObject.optInt("isTransparent", 0);
        // The JSON key is "linkURL" with a capital URL, which differs from the field name. toJson
        // does not write this field back.
        info.linkUrl = jsonObject.optString("linkURL", "");
        info.isShowThemeColor = jsonObject.optInt("isShowThemeColor", 0);
        info.wxUserName = jsonObject.optString("wxUserName", "");
        info.wxPath = jsonObject.optString("wxPath", "");
        info.wxMiniProgramType = jsonObject.optInt("wxMiniProgramType", 0);
        info.isWebBillPay = jsonObject.optString("isWebBillPay", "");
        // A missing key yields 2, so an entry counts as a default common menu only when the JSON
        // explicitly carries 1.
        info.isDefaultCommonMenu = jsonObject.optInt("isDefaultCommonMenu", NOT_DEFAULT_COMMON_MENU);
        info.needAuth = jsonObject.optString("needAuth", "");
        info.authCode = jsonObject.optString("authCode", "");
        // An empty array leaves childList null, matching the absent-key case.
        if (jsonArray != null && jsonArray.length() > 0) {
            info.childList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element must be a JSON object. optJSONObject yields null for anything else,
                // and the recursive call then dereferences it.
                info.childList.add(NewMenuInfo.fromJson(jsonArray.optJSONObject(i)));
            }
        }
        return info;
    }

    /**
     * Methods have been discarded
     */
    @Deprecated
    public JSONObject toJson() {
        // Writes only part of the fields, using camel-case icon keys. org.json drops a key whose
        // value is null, so null fields are omitted rather than written as null.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", action);

            jsonObject.put("androidIcon", androidIcon);
            jsonObject.put("androidIconPre", androidIconPre);

            jsonObject.put("disGroup", disGroup);

            jsonObject.put("instCode", instCode);
            jsonObject.put("menuSid", menuSid);

            jsonObject.put("parentMenuSid", parentMenuSid);
            jsonObject.put("rn", rn);
            jsonObject.put("rowCol", rowCol);
            jsonObject.put("serviceDesc", serviceDesc);
            jsonObject.put("serviceName", serviceName);

            jsonObject.put("templateInstId", templateInstId);
            jsonObject.put("type", type);
            jsonObject.put("userType", userType);
            jsonObject.put("widgetType", widgetType);
            jsonObject.put("isBrowser", isBrowser);
            jsonObject.put("isShowThemeColor", isShowThemeColor);
            // childList is always written, as an empty array when there are no children, and each
            // child is serialised through the same method.
            JSONArray jsonArray = new JSONArray();
            if (childList != null && childList.size() > 0) {
                for (NewMenuInfo menuInfo : childList) {
                    jsonArray.put(menuInfo.toJson());
                }
            }
            jsonObject.put("childList", jsonArray);
        } catch (JSONException e) {
            // On a JSONException the object built so far is still returned.
            e.printStackTrace();
        }
        return jsonObject;
    }

    // 是否导航菜单
    public static boolean isHasTab(String navigationTabCode) {
        // Matches the same literals as the MenuHomeBottomTab constants except COMMON_MENU_LIST.
        // Null returns false because equals is called on the literal.
        if ("TAB_HOME".equals(navigationTabCode) ||
                "TAB_SERVICE".equals(navigationTabCode) ||
                "TAB_PROPERTY".equals(navigationTabCode) ||
                "TAB_DOOR_CF".equals(navigationTabCode) ||
                "TAB_MESSAGE".equals(navigationTabCode) ||
                "TAB_MINE".equals(navigationTabCode) ||
                "TAB_COMMUNITY".equals(navigationTabCode) ||
                "TAB_UGC".equals(navigationTabCode) ||
                "TAB_WEB".equals(navigationTabCode) ||
                "TAB_ACTIVITY".equals(navigationTabCode)) return true;
        return false;

    }

    /**
     * Lists most fields and nests children through the list's own toString. The mini-program,
     * bill-pay, auth and default-menu fields are not shown.
     */
    @Override
    public String toString() {
        return "NewMenuInfo{" +
                "androidIcon='" + androidIcon + '\'' +
                ", androidIconPre='" + androidIconPre + '\'' +
                ", rowCol='" + rowCol + '\'' +
                ", disGroup='" + disGroup + '\'' +
                ", rn='" + rn + '\'' +
                ", action='" + action + '\'' +
                ", type='" + type + '\'' +
                ", userType='" + userType + '\'' +
                ", widgetType='" + widgetType + '\'' +
                ", instCode='" + instCode + '\'' +
                ", parentMenuSid='" + parentMenuSid + '\'' +
                ", menuSid='" + menuSid + '\'' +
                ", serviceName='" + serviceName + '\'' +
                ", templateInstId='" + templateInstId + '\'' +
                ", serviceDesc='" + serviceDesc + '\'' +
                ", linkUrl='" + linkUrl + '\'' +
                ", isShowRedPoint='" + isShowRedPoint + '\'' +
                ", isAddIconTip='" + isAddIconTip + '\'' +
                ", isNew='" + isNew + '\'' +
                ", iconTip='" + iconTip + '\'' +
                ", childList=" + childList +
                ", isBrowser='" + isBrowser + '\'' +
                ", settingsId='" + settingsId + '\'' +
                ", resCode='" + resCode + '\'' +
                ", menuTreeIds='" + menuTreeIds + '\'' +
                ", youzanHomeUrl='" + youzanHomeUrl + '\'' +
                ", parentSettingsId='" + parentSettingsId + '\'' +
                ", disGroupName='" + disGroupName + '\'' +
                ", disGroupAndroidIcon='" + disGroupAndroidIcon + '\'' +
                ", disGroupWidgetType='" + disGroupWidgetType + '\'' +
                ", disGroupDesc='" + disGroupDesc + '\'' +
                ", disGroupIsShow=" + disGroupIsShow +
                ", disGroupIsMargin=" + disGroupIsMargin +
                ", isShowThemeColor=" + isShowThemeColor +
                ", isShowLine=" + isShowLine +
                ", isTransparent=" + isTransparent +
                '}';
    }
}
