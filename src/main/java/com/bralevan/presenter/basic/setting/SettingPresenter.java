/*
 * Backs the settings screen. Logout stops push, tells the server when a network is available,
 * blanks the saved password and restarts at the home entry. Version handling compares the cached
 * VersionInfo with the installed version code. loadVersionInfo fills the versionInfo field that
 * checkUpdate reads, so calling checkUpdate before any load finds null and reports the app as
 * current.
 */
package com.bralevan.presenter.basic.setting;

import android.content.Intent;

import androidx.lifecycle.LifecycleOwner;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.EmptyNetListener;
import com.bralevan.model.base.notice.TagAliasOperatorHelper;
import com.bralevan.model.base.preferences.UHomeCommonPreferences;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.owner.model.VersionInfo;
import com.bralevan.model.basic.setting.SettingModel;
import com.bralevan.model.common.model.UserInfo;
import com.bralevan.presenter.R;
import com.framework.lib.util.AppInfo;
import com.framework.lib.util.NetworkUtils;

public class SettingPresenter extends BasePresenter implements SettingContract.ISettingPresenter {
    // 新版本信息
    private VersionInfo versionInfo = null;

    public SettingPresenter(SettingContract.SettingView view) {
        super(view);
    }

    @Override
    protected BaseModel createModel() {
        return newSettingModel();
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);

    }

    protected SettingModel newSettingModel() {
        return new SettingModel();
    }

    @Override
    public void logout() {
        // 停止云推送
        TagAliasOperatorHelper.stopPush();
        // The server logout is sent only when a network is available, and its result is ignored;
        // the local cleanup below runs either way.
        if (NetworkUtils.isNetworkAvailable()) {
            ((SettingModel) mModel).logOut(new EmptyNetListener());
        }
        clearUserPassword();
        gotoHome();
    }

    private void clearUserPassword() {
        UserInfoPreferences instance = UserInfoPreferences.getInstance();
        UserInfo userInfo = instance.getUserInfo();
        userInfo.password = "";
        instance.saveOrUpdateUserInfo(userInfo);
    }

    private void gotoHome() {
        // Starts whichever activity handles this action, with extra_from set to 13; NEW_TASK
        // combined with CLEAR_TASK clears the existing task, so back does not return to settings.
        Intent mainIntent = new Intent("com.bralevan.smartestate.action.GOIN");
        mainIntent.putExtra("extra_from", 13);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ((SettingContract.SettingView) mView).getActivity().startActivity(mainIntent);
        ((SettingContract.SettingView) mView).getActivity().finish();
    }

    @Override
    public void checkUpdate() {
        // An update is offered only when a cached version is strictly newer than the installed
        // code, e.g. 42 against 41; equal codes or no cached info show the latest-version toast.
        if (versionInfo != null && versionInfo.versionId > AppInfo.getVersionCode()) {
            ((SettingContract.SettingView) mView).showVersionUpdate(versionInfo);
        } else {
            ((SettingContract.SettingView) mView).showToast(R.string.version_lastest);
        }
    }

    @Override
    public void loadVersionInfo() {
        // Reads the cached version, not the network; isLatest is false both when info is missing
        // and when a newer version exists, so the view cannot tell those two cases apart.
        versionInfo = UHomeCommonPreferences.getInstance().getVersionInfo();
        ((SettingContract.SettingView) mView).showVersionLatest(versionInfo != null
                && versionInfo.versionId <= AppInfo.getVersionCode());
    }
}
