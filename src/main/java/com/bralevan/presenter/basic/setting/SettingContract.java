/*
 * Pairs the settings screen's view and presenter: the presenter handles logout and version checks
 * and reports through showVersionUpdate and showVersionLatest, which are empty hooks for a
 * subclass to fill.
 */
package com.bralevan.presenter.basic.setting;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.model.basic.owner.model.VersionInfo;

public interface SettingContract {

    // 设置页面
    public abstract static class SettingView extends ViewDelegate {
        public SettingView(LoadingView loadingView) {
            super(loadingView);
        }

        public void showVersionUpdate(VersionInfo verInfo) {
        }

        public void showVersionLatest(boolean isLatest) {
        }

    }

    // 设置页面
    public interface ISettingPresenter extends IBasePresenter {

        public void logout();

        public void checkUpdate();

        public void loadVersionInfo();
    }
}
