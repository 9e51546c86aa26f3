/*
 * Backs the gender step of profile completion: it keeps the chosen gender in memory and, on
 * finish, requests the completion reward, saves it to common preferences and passes it to the
 * view. The user is read from preferences at construction, and read again lazily if that first
 * read gave null.
 */
package com.bralevan.presenter.basic.setting.userinfo.presenter;

import android.text.TextUtils;

import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.base.preferences.UHomeCommonPreferences;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.owner.request.PrefectGenderRequestModel;
import com.bralevan.model.common.model.UserInfo;
import com.bralevan.presenter.basic.setting.userinfo.constract.PrefectGenderContract;

public class PrefectGenderPresenter extends BasePresenter<PrefectGenderRequestModel, PrefectGenderContract.PrefectGenderView>
        implements PrefectGenderContract.PrefectGenderPresenterApi {

    private UserInfo userInfo;
    /**
     * Holds the code passed in by the view; it stays null until updateGender is called.
     */
    private String selectedGender;

    public PrefectGenderPresenter(PrefectGenderContract.PrefectGenderView view) {
        super(view);
        userInfo = UserInfoPreferences.getInstance().getUserInfo();
    }

    @Override
    protected PrefectGenderRequestModel createModel() {
        return createRequestModel();
    }

    protected PrefectGenderRequestModel createRequestModel() {
        return new PrefectGenderRequestModel();
    }

    @Override
    public UserInfo getUserInfo() {
        if (userInfo == null) {
            userInfo = UserInfoPreferences.getInstance().getUserInfo();
        }
        return userInfo;
    }

    @Override
    public void updateGender(String gender) {
        selectedGender = gender;
    }

    @Override
    public String getGender() {
        // A null or empty value falls back to "1" and that default is stored, so later calls also
        // return "1" until updateGender replaces it.
        if (TextUtils.isEmpty(selectedGender)) {
            selectedGender = "1";
        }
        return selectedGender;
    }

    @Override
    public void finishPerfect() {
        // On success the reward string is saved where
        // PrefectHeadAndNickNamePresenter.getInfoPerfectReward reads it back, then the view is
        // notified. The error paths only show a toast and do not call onGenderUpdated.
        mModel.getCompleteInformation(new ObjectResultHandler<String>() {
            @Override
            public void onDataReceived(String rewardStr) {
                UHomeCommonPreferences.getInstance().setInfoPerfectReward(rewardStr);
                mView.onGenderUpdated(rewardStr);
            }

            @Override
            public void onServerError(int errCode, String errMsg) {
                mView.showToast(errMsg);
            }

            @Override
            public void onEmptyResult(String errMsg) {
                mView.showToast(errMsg);
            }

            @Override
            public void onFailed(int errStatus, String errMsg) {
                mView.showToast(errMsg);
            }
        });
    }

}
