/*
 * Drives the property public-service screen through PropertyPublicServiceRequestModel, with two
 * message loads and one menu load. The network message load never hands its data to the view. On
 * data or a server error it falls through to loadMessagesFromDb, which reads the stored messages
 * for the intent's groupId. It then replaces the shared messages list and asks the view to
 * refresh, so the view sees new content from getMessages only after refreshMessages. The menu load
 * is separate and passes its list straight to showMenus.
 */
package com.bralevan.presenter.basic.property;

import android.content.Intent;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.base.preferences.ServiceNumberPreferences;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.home.model.NewMenuInfo;
import com.bralevan.model.basic.message.model.MessageInfo;
import com.bralevan.model.basic.property.model.ServiceNumberInfo;
import com.bralevan.model.basic.property.request.PropertyPublicServiceRequestModel;
import com.bralevan.model.common.model.UserInfo;
import com.bralevan.presenter.R;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 物业公共服务 Presenter
 */

public class PropertyPublicServicePresenter extends BasePresenter implements
        PropertyPublicServiceContract.PropertyPublicServicePresenterApi {

    /**
     * One list object lives for the presenter's lifetime; loadMessagesFromDb clears and refills it
     * in place, so a reference taken from getMessages stays current.
     */
    private ArrayList<MessageInfo> messages = new ArrayList<MessageInfo>();

    public PropertyPublicServicePresenter(PropertyPublicServiceContract.PropertyPublicServiceView view) {
        super(view);
    }

    @Override
    protected BaseModel createModel() {
        return newRequestModel();
    }

    /**
     * Protected factory so a subclass can supply its own request model; createModel calls it, and
     * every later cast of mModel expects this type.
     */
    protected PropertyPublicServiceRequestModel newRequestModel() {
        return new PropertyPublicServiceRequestModel();
    }

    @Override
    public void loadMessagesFromNet() {
        ((PropertyPublicServiceContract.PropertyPublicServiceView) mView).buildLoading(true, R.string.loading);
        // The request is scoped by the saved user's province and city.
        UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("provinceId", userInfo.provinceId);
        paramMap.put("cityId", userInfo.cityId);

        ((PropertyPublicServiceRequestModel) mModel).loadPropertyMessageFromNet(paramMap, new ObjectResultHandler() {

            @Override
            public void onDataReceived(Object responseData) {
                // The network response body is ignored; a successful call triggers a read from
                // local storage, so displayed messages come only from loadMessagesFromDb.
                loadMessagesFromDb();
            }

            @Override
            public void onEmptyResult(String msg) {
                ((PropertyPublicServiceContract.PropertyPublicServiceView) mView).showEmptyView();
            }

            @Override
            public void onServerError(int errCode, String errMsg) {
                // A server error still falls back to the stored messages, while an empty result or
                // a failed request shows the empty view instead.
                loadMessagesFromDb();
            }

            @Override
            public void onFailed(int errCode, String failMsg) {
                ((PropertyPublicServiceContract.PropertyPublicServiceView) mView).showEmptyView();
            }

            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                ((PropertyPublicServiceContract.PropertyPublicServiceView) mView).dismissLoading();
                ((PropertyPublicServiceContract.PropertyPublicServiceView) mView).onPullDownRefreshComplete();
            }
        });
    }

    @Override
    public void loadMessagesFromDb() {
        // 获取物业公共服务类型id
        Intent intent = ((PropertyPublicServiceContract.PropertyPublicServiceView) mView).getActivity().getIntent();
        // The message group comes from the launching activity's "groupId" extra; if that extra is
        // absent, getStringExtra returns null and null is put into the map.
        String groupId = intent.getStringExtra("groupId");
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("groupId", groupId);

        ((PropertyPublicServiceRequestModel) mModel).loadPropertyMessageFromDb(paramMap, new ObjectResultHandler<ArrayList<MessageInfo>>() {

            @Override
            public void onDataReceived(ArrayList<MessageInfo> list) {
                // Clear followed by addAll replaces the contents without swapping the list object;
                // for example, 5 old items and 3 loaded ones leave exactly those 3.
                messages.clear();
                messages.addAll(list);
                ((PropertyPublicServiceContract.PropertyPublicServiceView) mView).refreshMessages();
            }

            @Override
            public void onServerError(int errCode, String errMsg) {
                ((PropertyPublicServiceContract.PropertyPublicServiceView) mView).showEmptyView();
            }

            @Override
            public void onFailed(int errCode, String failMsg) {
                ((PropertyPublicServiceContract.PropertyPublicServiceView) mView).showEmptyView();
            }

            @Override
            public void onEmptyResult(String msg) {
                ((PropertyPublicServiceContract.PropertyPublicServiceView) mView).showEmptyView();
            }

        });
    }

    @Override
    public void loadMenus() {
        Map<String, String> paramMap = new HashMap<String, String>();
        // Menus are requested with the saved service number's serviceNbr and serviceNumberId plus
        // the user's communityId.
        ServiceNumberInfo serviceNumberInfo = ServiceNumberPreferences.getInstance().getServiceNumberInfo();
        paramMap.put("serviceNbr", serviceNumberInfo.serviceNbr);
        paramMap.put("serviceNumberId", serviceNumberInfo.serviceNumberId);
        UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
        paramMap.put("communityId", userInfo.communityId);
        ((PropertyPublicServiceRequestModel) mModel).loadPropertyMenuDataFromNet(paramMap, new ObjectResultHandler<ArrayList<NewMenuInfo>>() {

            @Override
            public void onDataReceived(ArrayList<NewMenuInfo> menuList) {
                ((PropertyPublicServiceContract.PropertyPublicServiceView) mView).showMenus(menuList);
            }

            @Override
            public void onServerError(int errCode, String errMsg) {
                ((PropertyPublicServiceContract.PropertyPublicServiceView) mView).showToast(errMsg);
            }

            @Override
            public void onFailed(int errCode, String failMsg) {
                ((PropertyPublicServiceContract.PropertyPublicServiceView) mView).showToast(failMsg);
            }

            // Ends the pull-down refresh; no loading indicator was built for menus, so none is
            // dismissed here.
            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                ((PropertyPublicServiceContract.PropertyPublicServiceView) mView).onPullDownRefreshComplete();
            }

            // An empty menu result leaves whatever menus are on screen untouched.
            @Override
            public void onEmptyResult(String msg) {
            }

        });
    }

    @Override
    public List<MessageInfo> getMessages() {

        // Returns the field itself, not a copy, so callers see later reloads and any change they
        // make lands in the presenter's list.
        return messages;
    }

}
