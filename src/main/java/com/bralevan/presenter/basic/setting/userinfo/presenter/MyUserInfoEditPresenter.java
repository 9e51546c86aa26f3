/*
 * Saves profile edits, either a nickname or a description, to the server and copies each accepted
 * change into the user info stored in preferences. Each update shows a loading indicator and sends
 * a string map through the request model. On success it re-reads the stored user, sets the one
 * changed field, saves it and calls onEditSaved; failures only show the message. The indicator is
 * taken down when the request is done.
 */
package com.bralevan.presenter.basic.setting.userinfo.presenter;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.owner.request.MyUserInfoRequestModel;
import com.bralevan.model.common.model.UserInfo;
import com.bralevan.presenter.R;
import com.bralevan.presenter.basic.setting.userinfo.constract.MyUserInfoEditContract;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.HashMap;

/**
 * 我的个人信息编辑页面对应的Presenter
 */
public class MyUserInfoEditPresenter extends BasePresenter implements MyUserInfoEditContract.MyUserInfoEditPresenterApi {

    /**
     * Built through the protected factory so a subclass can swap the request model; the update
     * methods cast mModel to it.
     */
    @Override
    protected BaseModel createModel() {
        return createRequestModel();
    }

    public MyUserInfoEditPresenter(MyUserInfoEditContract.MyUserInfoEditView view) {
        super(view);
    }


    protected MyUserInfoRequestModel createRequestModel(){
        return new MyUserInfoRequestModel();
    }

    @Override
    public void updateNickName(final String nickName) {

        ((MyUserInfoEditContract.MyUserInfoEditView) mView).buildLoading(false, R.string.creating);

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("nickname", nickName);

        ((MyUserInfoRequestModel) mModel).updateMyUserNickName(map, new ObjectResultHandler() {

            // The user is read fresh from preferences rather than cached, so only the nickname
            // changes and fields saved elsewhere since this screen opened are kept.
            @Override
            public void onDataReceived(Object o) {
                UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
                userInfo.nickName = nickName;
                UserInfoPreferences.getInstance().saveOrUpdateUserInfo(userInfo);
                ((MyUserInfoEditContract.MyUserInfoEditView) mView).onEditSaved();
            }

            @Override
            public void onServerError(int errorCode, String message) {
                ((MyUserInfoEditContract.MyUserInfoEditView) mView).showToast(message);
            }

            // An empty result is handled as a success: the same write happens, and the server's
            // message is shown as well.
            @Override
            public void onEmptyResult(String message) {
                UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
                userInfo.nickName = nickName;
                UserInfoPreferences.getInstance().saveOrUpdateUserInfo(userInfo);
                ((MyUserInfoEditContract.MyUserInfoEditView) mView).onEditSaved();
                ((MyUserInfoEditContract.MyUserInfoEditView) mView).showToast(message);
            }

            // On failure nothing is written, so the stored nickname keeps its old value.
            @Override
            public void onFailed(int errorCode, String message) {
                ((MyUserInfoEditContract.MyUserInfoEditView) mView).showToast(message);
            }
            // Takes down the indicator built at the start of updateNickName once the request is
            // done.
            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                ((MyUserInfoEditContract.MyUserInfoEditView) mView).dismissLoading();
            }
        });

    }

    /**
     * Sends the nickname with the description, but the success handlers store only desc, so the
     * stored nickname is not changed by this call.
     */
    @Override
    public void updateDescription(final String desc, final String nickName) {

        ((MyUserInfoEditContract.MyUserInfoEditView) mView).buildLoading(false, R.string.creating);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("desc",desc);
        map.put("nickname", nickName);
        ((MyUserInfoRequestModel) mModel).updateMyUserDesc(map, new ObjectResultHandler() {

            @Override
            public void onDataReceived(Object o) {
                UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
                userInfo.desc = desc;
                UserInfoPreferences.getInstance().saveOrUpdateUserInfo(userInfo);
                ((MyUserInfoEditContract.MyUserInfoEditView) mView).onEditSaved();
            }

            @Override
            public void onServerError(int errorCode, String message) {
                ((MyUserInfoEditContract.MyUserInfoEditView) mView).showToast(message);
            }

            // Same as the data case, plus a toast with the server's message.
            @Override
            public void onEmptyResult(String message) {
                UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
                userInfo.desc = desc;
                UserInfoPreferences.getInstance().saveOrUpdateUserInfo(userInfo);
                ((MyUserInfoEditContract.MyUserInfoEditView) mView).onEditSaved();
                ((MyUserInfoEditContract.MyUserInfoEditView) mView).showToast(message);
            }

            @Override
            public void onFailed(int errorCode, String message) {
                ((MyUserInfoEditContract.MyUserInfoEditView) mView).showToast(message);

            }

            // Dismisses the indicator from the start of updateDescription once the request
            // completes.
            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                ((MyUserInfoEditContract.MyUserInfoEditView) mView).dismissLoading();
            }
        });
    }
}
