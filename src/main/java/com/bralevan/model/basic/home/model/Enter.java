/*
 * Gson model of one menu entry from the server, shared by navigation tabs and module menus.
 * toMenuInfo copies its fields into a NewMenuInfo. Based on integrationType, pageCode and funCode,
 * it also derives the launch type and extra fields from the JSON in funExtraInfo.
 */
package com.bralevan.model.basic.home.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 入口
 */
public class Enter {
    public String funId;
    /**
     * 是否显示红点（一级导航/低功能模块才有）
     */
    public String isShowRedPoint;
    /**
     * 功能模块ID
     */
    @SerializedName("componentId")
    public String moduleId;
    /**
     * 一级导航/低功能模块ID
     */
    @SerializedName("pageId")
    public String pageId;
    /**
     * 功能编码（二级导航/具体入口才有）
     */
    public String funCode;
    /**
     * 1-安卓使用，此类型：弹框提示信息、2-苹果使用
     */
    public String msgCode;
    /**
     * 标题
     */
    @SerializedName("menuName")
    public String title;
    /**
     * 描述
     */
    @SerializedName("menuDesc")
    public String title1;
    /**
     * 默认ICON
     */
    @SerializedName("androidDefaultUrl")
    public String iconNor;
    /**
     * 点击ICON
     */
    @SerializedName("androidClickUrl")
    public String iconPre;
    /**
     * 链接地址URL
     */
    @SerializedName("url")
    public String url;
    /**
     * 页面编码
     */
    @SerializedName("pageCode")
    public String pageCode;
    /**
     * 功能类型
     * <p>为1时需要菜单授权</p>
     */
    @SerializedName("funType")
    public String funType;
    /**
     * 额外补充信息
     */
    public String extraInfo;
    /**
     * 集成类型
     */
    @SerializedName("integrationType")
    public String integrationType;
    /**
     * 集成扩展信息，JSON格式
     * <p>h5Type、wxPath、wxMiniProgramType、wxUserName、linkUrl</p>
     */
    public String funExtraInfo;
    /**
     * 特殊功能跳转类型
     * <p>0:正常 1:特殊功能跳转</p>
     */
    public String jumpType;

    /**
     * 该功能settingsId
     */
    @SerializedName("id")
    public String settingsId;

    /**
     * Navigation entries get a T-prefixed settings id and their pageCode as action; all others get
     * a P-prefixed id and their url as action. For example, id "12" becomes "T12" or "P12".
     * SanyMenuProcessor's parent keys and Module's saved-menu matching depend on these prefixes.
     */
    public NewMenuInfo toMenuInfo(boolean isNavigationMenu) {
        NewMenuInfo menuInfo = new NewMenuInfo();
        menuInfo.disGroup = moduleId;
        menuInfo.parentSettingsId = pageId;
        if (isNavigationMenu) {
            menuInfo.settingsId = String.format("T%s", settingsId);
            menuInfo.action = pageCode;
        } else {
            menuInfo.settingsId = String.format("P%s", settingsId);
            menuInfo.action = url;
            // A url containing the old action namespace is rewritten to use the app's own package
            // prefix. A null or empty url is left as it is.
            if (!TextUtils.isEmpty(menuInfo.action) && menuInfo.action.contains("cn.segi.uhome.action")) {
                menuInfo.action = menuInfo.action.replace("cn.segi.uhome", "com.bralevan.smartestate");
            }
        }

        menuInfo.androidIcon = iconNor;
        menuInfo.androidIconPre = iconPre;
        menuInfo.serviceName = title;
        menuInfo.serviceDesc = title1;
        menuInfo.resCode = msgCode;
        menuInfo.type = integrationType;
        menuInfo.authCode = funCode;
        menuInfo.needAuth = funType;
        // integrationType is remapped. "2" becomes type "1" and reads h5Type into isBrowser,
        // defaulting to "0". "3" stays "3" and reads the mini-program fields. "1" becomes "2". Any
        // other value is copied unchanged.
        if ("2".equals(integrationType)) {
            menuInfo.type = "1";
            try {
                // A null funExtraInfo is parsed as an empty string, which JSONObject rejects. The
                // exception is caught, and this method then leaves isBrowser unset.
                JSONObject obj = new JSONObject(funExtraInfo == null ? "" : funExtraInfo);
                menuInfo.isBrowser = obj.optString("h5Type", "0");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("3".equals(integrationType)) {
            menuInfo.type = "3";//微信
            try {
                JSONObject obj = new JSONObject(funExtraInfo == null ? "" : funExtraInfo);
                menuInfo.wxPath = obj.optString("wxPath", "");
                menuInfo.wxMiniProgramType = obj.optInt("wxMiniProgramType", 0);
                menuInfo.wxUserName = obj.optString("wxUserName", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("1".equals(integrationType)) {
            menuInfo.type = "2";
        } else {
            menuInfo.type = integrationType;
        }
        // A tab whose pageCode is TAB_WEB also reads linkUrl from funExtraInfo into youzanHomeUrl.
        // optString yields an empty string when the key is missing.
        if ("TAB_WEB".equals(pageCode)) {
            try {
                JSONObject obj = new JSONObject(funExtraInfo == null ? "" : funExtraInfo);
                menuInfo.youzanHomeUrl = obj.optString("linkUrl");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // isWebBillPay is always set: "1" only when funCode is webBillPay, otherwise "0".
        if ("webBillPay".equals(funCode)) {
            menuInfo.isWebBillPay = "1";
        } else {
            menuInfo.isWebBillPay = "0";
        }
        return menuInfo;
    }

}
