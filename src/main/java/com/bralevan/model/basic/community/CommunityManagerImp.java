/*
 * Forwards community, account, menu and feedback requests to the network layer. Each public method
 * makes one processNetAction call that names a processor, an action constant, a payload and a
 * listener, and the outcome goes to that listener. Most calls go to OwnerProcessor with a
 * UserActionType constant, while menuListNew uses MenuProcessor and submit uses
 * CousterSuggestProcessor. Payloads differ by method: a bare int community ID, a string map, a
 * JSONObject, or null when the action takes no input.
 */
package com.bralevan.model.basic.community;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.basic.account.LoginRequestModel;
import com.bralevan.model.basic.home.action.MenuRequestSetting;
import com.bralevan.model.basic.home.logic.MenuProcessor;
import com.bralevan.model.basic.owner.action.UserActionType;
import com.bralevan.model.basic.owner.logic.OwnerProcessor;
import com.bralevan.model.basic.suggest.action.SuggestActionType;
import com.bralevan.model.basic.suggest.logic.CousterSuggestProcessor;
import com.framework.lib.net.ResultListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CommunityManagerImp extends BaseModel {


    /**
     * 添加小区
     */
    public void addCommunity(int communityId, ResultListener listener) {
        // The community ID is the whole payload, not an entry in a map; changeCommunity and
        // deleteCommunity do the same.
        processNetAction(OwnerProcessor.getInstance(), UserActionType.ADD_COMMUNITY, communityId, listener);
    }

    /**
     * 切换小区
     */
    public void changeCommunity(int communityId, ResultListener listener) {
        processNetAction(OwnerProcessor.getInstance(), UserActionType.CHANGE_COMMUNITY, communityId, listener);
    }

    //获取用户信息接口
    public void getUserInfoV3(ResultListener listener) {
        // the profile of the community switched to brings that community's intercom and business switches
        processNetAction(OwnerProcessor.getInstance(), UserActionType.GET_USER_INFO_V3, null,
                new LoginRequestModel().withProfileFollowUps(listener));
    }

    /**
     * 自动认证
     */
    public void automaticAuth(JSONObject params, ObjectResultHandler listener) {
        // Takes a JSONObject payload and an ObjectResultHandler in place of a map and a plain
        // ResultListener, as fastRegister also does.
        processNetAction(OwnerProcessor.getInstance(), UserActionType.AUTOMATIC_AUTH, params, listener);
    }

    /**
     * 拉取用户认证信息
     */
    public void loadUserAuthInfo(HashMap<String, String> params, ResultListener listener) {
        // Declared with HashMap rather than Map, so callers must pass a HashMap.
        processNetAction(OwnerProcessor.getInstance(), UserActionType.QUERY_AUTH_INFO, params, listener);
    }

    /**
     * 获取菜单列表
     */
    public void menuListNew(Map<String, String> params, ResultListener listener) {
        // Goes through MenuProcessor with a MenuRequestSetting constant, so the menu reply is
        // handled there and not by OwnerProcessor.
        processNetAction(MenuProcessor.getInstance(), MenuRequestSetting.MENU_LIST_NEW, params, listener);
    }

    /**
     * 注册
     */
    public void register(Map<String, String> params, ResultListener listener) {
        processNetAction(OwnerProcessor.getInstance(), UserActionType.REGISTER, params, listener);
    }

    /**
     * 登录
     */
    public void login(Map<String, String> params, ResultListener listener) {
        processNetAction(OwnerProcessor.getInstance(), UserActionType.LOGIN, params, listener);
    }

    /**
     * 获取城市列表
     */
    public void getCityList(ResultListener listener) {
        // Sends the same action with the same null payload as CityListImp.getCityList.
        processNetAction(OwnerProcessor.getInstance(), UserActionType.GET_CITY_LIST, null, listener);
    }

    public void submit(Map<String, String> params, ResultListener listener) {
        // Feedback submission goes to CousterSuggestProcessor with SuggestActionType.SUBMIT, and
        // the map is handed straight to processNetAction.
        processNetAction(CousterSuggestProcessor.getInstance(), SuggestActionType.SUBMIT, params, listener);
    }

    /**
     * 查找小区
     */
    public void searchCommunity(Map<String, String> params, ResultListener listener) {
        processNetAction(OwnerProcessor.getInstance(), UserActionType.SEARCH_COMMUNITY, params, listener);
    }


    /**
     * 查找小区（停车）
     */
    public void searchCommunityForPark(Map<String, String> params, ResultListener listener) {
        processNetAction(OwnerProcessor.getInstance(), UserActionType.SEARCH_COMMUNITY_FOR_PARK, params, listener);
    }


    /**
     * 获取用户所属小区
     */
    public void getCommunity(ResultListener listener) {
        // Needs no input, so the payload is null.
        processNetAction(OwnerProcessor.getInstance(), UserActionType.GET_COMMUNITY, null, listener);
    }

    /**
     * 删除小区
     */
    public void deleteCommunity(int communityId, ResultListener listener) {
        processNetAction(OwnerProcessor.getInstance(), UserActionType.DELETE_COMMUNITY, communityId, listener);
    }

    /**
     * 获取热门城市
     */

    public void getHotCity(Map<String, String> params, ResultListener listener) {
        processNetAction(OwnerProcessor.getInstance(), UserActionType.GET_HOT_CITY, params, listener);
    }

    /**
     * 快速注册
     */
    public void fastRegister(JSONObject params, ObjectResultHandler listener) {
        processNetAction(OwnerProcessor.getInstance(), UserActionType.FAST_REGISTER, params, listener);
    }

}
