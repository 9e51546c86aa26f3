/*
 * Keeps the nickname and the picked head image for the head-and-nickname completion step in
 * memory, and reads the user and the reward saved by the gender step from preferences. Because
 * createModel returns null, this presenter makes no requests itself.
 */
package com.bralevan.presenter.basic.setting.userinfo.presenter;

import android.text.TextUtils;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.model.base.preferences.UHomeCommonPreferences;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.common.model.ImageInfo;
import com.bralevan.model.common.model.UserInfo;
import com.bralevan.presenter.basic.setting.userinfo.constract.PrefectHeadAndNickNameContract;

import java.util.ArrayList;

public class PrefectHeadAndNickNamePresenter extends BasePresenter<BaseModel,PrefectHeadAndNickNameContract.PrefectHeadAndNickNameView>
                implements PrefectHeadAndNickNameContract.PrefectHeadAndNickNamePresenterApi{

    /**
     * Both start as empty strings, so the getters return "" rather than null until a setter
     * supplies a value.
     */
    private String nickName = "";
    private String headImageUrl = "";

    public PrefectHeadAndNickNamePresenter(PrefectHeadAndNickNameContract.PrefectHeadAndNickNameView view) {
        super(view);
    }

    @Override
    protected BaseModel createModel() {
        // No model is built; none of the methods here use mModel.
        return null;
    }

    @Override
    public void setNickName(String nick) {
        nickName = nick;
    }

    @Override
    public String getNickName() {
        return nickName;
    }

    @Override
    public UserInfo getUserInfo() {
        return UserInfoPreferences.getInstance().getUserInfo();
    }

    @Override
    public String getInfoPerfectReward() {
        // Returns the reward stored by the gender step.
        return UHomeCommonPreferences.getInstance().getInfoPerfectReward();
    }

    @Override
    public void setHeadImage(ArrayList<ImageInfo> images) {
        // Needs a non-null, non-empty list, because only get(0) is read. An empty URL is still
        // stored, but the view is not told about it.
        headImageUrl = images.get(0).getUrl();
        if (!TextUtils.isEmpty(headImageUrl)) {
            mView.onHeadImageChanged(headImageUrl);
        }
    }

    @Override
    public String getLocalPath() {
        // Returns the picked image's URL, or "" if no image has been picked.
        return headImageUrl;
    }

}
