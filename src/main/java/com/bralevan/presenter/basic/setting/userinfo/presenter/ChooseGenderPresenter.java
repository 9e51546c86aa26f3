/*
 * Sends the user's chosen sex to the server and mirrors it into the user info stored in
 * preferences. The presenter caches the user at construction. updateSex shows a loading indicator
 * and posts the sex with the current nickname; on success it saves the new sex and notifies the
 * view, while errors only show a toast. The indicator is dismissed when the request is done.
 */
package com.bralevan.presenter.basic.setting.userinfo.presenter;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.owner.request.SetUserSexRequestModel;
import com.bralevan.model.common.model.UserInfo;
import com.bralevan.presenter.R;
import com.bralevan.presenter.basic.setting.userinfo.constract.ChooseGenderContract;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.HashMap;

/**
 * 选择性别页面Presenter
 */
public class ChooseGenderPresenter extends BasePresenter implements ChooseGenderContract.ChooseGenderPresenterApi{

    private UserInfo userInfo;

    /**
     * The model comes from the protected factory so a subclass can supply a different request
     * model; updateSex casts mModel to that type.
     */
    @Override
    protected BaseModel createModel() {
        return createSexRequestModel();
    }

    public ChooseGenderPresenter(ChooseGenderContract.ChooseGenderView view) {
        super(view);
        userInfo = UserInfoPreferences.getInstance().getUserInfo();
    }

    protected SetUserSexRequestModel createSexRequestModel(){
        return new SetUserSexRequestModel();
    }

    @Override
    public UserInfo getUserInfo() {
        if (userInfo == null) {
            userInfo = UserInfoPreferences.getInstance().getUserInfo();
        }
        return userInfo;
    }

    @Override
    public void updateSex(final String sex) {

        ((ChooseGenderContract.ChooseGenderView) mView).buildLoading(false, R.string.creating);

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("sex", sex);
        // The nickname is sent together with sex. getUserInfo is used so the field is filled
        // before it is read.
        map.put("nickname", getUserInfo().nickName);

        ((SetUserSexRequestModel) mModel).updateUserSex(map,new ObjectResultHandler() {

            // Success with data and success with an empty result both write the sex into the
            // cached user and persist it before telling the view, so the profile read elsewhere
            // matches the server.
            @Override
            public void onDataReceived(Object o) {
                userInfo.sex = sex;
                UserInfoPreferences.getInstance().saveOrUpdateUserInfo(userInfo);
                ((ChooseGenderContract.ChooseGenderView) mView).onSexUpdated(sex);

            }

            // Server and transport failures leave the cached and stored sex unchanged, and only
            // the message is shown.
            @Override
            public void onServerError(int errorCode, String message) {
                ((ChooseGenderContract.ChooseGenderView) mView).showToast(message);

            }

            @Override
            public void onEmptyResult(String message) {
                userInfo.sex = sex;
                UserInfoPreferences.getInstance().saveOrUpdateUserInfo(userInfo);
                ((ChooseGenderContract.ChooseGenderView) mView).showToast(message);
                ((ChooseGenderContract.ChooseGenderView) mView).onSexUpdated(sex);
            }

            @Override
            public void onFailed(int errorCode, String message) {
                ((ChooseGenderContract.ChooseGenderView) mView).showToast(message);

            }

            // Runs after the request finishes and takes down the indicator built at the start of
            // updateSex.
            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                ((ChooseGenderContract.ChooseGenderView) mView).dismissLoading();
            }
        });
    }
}
