/*
 * Shows whether the app is on the latest version, lets the user check for an update, download it
 * and install it, and offers logout. On start, initDatas asks the presenter for the stored version
 * info and also sends a VERSION_CHECK network action through VersionProcessor. When that request
 * succeeds, onProcessSuccessResult asks the presenter again, so the label follows the fresh
 * result. The presenter answers through the anonymous SettingView: showVersionLatest rewrites the
 * label, and showVersionUpdate builds a NewVersionAutoDownloadUtil whose callback installs the
 * downloaded package or reports the failure. onClick passes the button clicks on to the presenter.
 */
package com.bralevan.basic.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.basic.R;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.common.utils.NewVersionAutoDownloadUtil;
import com.bralevan.model.basic.owner.model.VersionInfo;
import com.bralevan.model.common.action.CommonRequestSetting;
import com.bralevan.model.common.logic.VersionProcessor;
import com.bralevan.presenter.basic.setting.SettingContract;
import com.bralevan.presenter.basic.setting.SettingPresenter;
import com.framework.download.DownloadError;
import com.framework.download.callback.DownloadCallback;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.AppInfo;
import com.framework.lib.util.FileUriUtil;

import java.io.File;

/**
 * 设置界面：当前版本与检查更新（服务端版本检查的结果，新版本可下载安装）、退出登录。
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private TextView versionView;
    /**
     * Replaced each time showVersionUpdate runs, so it refers to the helper for the most recently
     * reported version.
     */
    private NewVersionAutoDownloadUtil versionUpdate;

    @Override
    protected IBasePresenter createPresenter() {
        return new SettingPresenter(new SettingContract.SettingView(this) {
            @Override
            public void showVersionUpdate(VersionInfo verInfo) {
                // The download outcome arrives here: a path on success goes straight to install,
                // and any DownloadError only shows the setting_download_failed string.
                versionUpdate = new NewVersionAutoDownloadUtil(SettingActivity.this, verInfo, new DownloadCallback() {
                    @Override
                    public void onSuccess(String path) {
                        install(path);
                    }

                    @Override
                    public void onError(DownloadError error) {
                        show(R.string.setting_download_failed);
                    }
                });
                versionUpdate.getUpdateDialog().show();
            }

            @Override
            public void showVersionLatest(boolean isLatest) {
                // Both string resources receive the same AppInfo.getVersionName() argument;
                // isLatest only chooses which of the two wraps it.
                versionView.setText(getString(isLatest ? R.string.setting_version_latest : R.string.setting_version_new,
                        AppInfo.getVersionName()));
            }
        });
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.setting_activity;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        Button back = findViewById(R.id.LButton);
        back.setText(R.string.setting_title);
        back.setOnClickListener(this);
        versionView = findViewById(R.id.setting_version);
        findViewById(R.id.setting_check_update).setOnClickListener(this);
        findViewById(R.id.setting_logout).setOnClickListener(this);
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected void initDatas() {
        ((SettingContract.ISettingPresenter) mPresenter).loadVersionInfo();
        // The loadVersionInfo call above fills the label from what the presenter holds now; this
        // request refreshes that data, and its success comes back through onProcessSuccessResult.
        processNetAction(VersionProcessor.getInstance(), CommonRequestSetting.VERSION_CHECK, null);
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        super.onProcessSuccessResult(request, response);
        // Other actions passed up to the base class are ignored here; only a finished version
        // check triggers a reload of the label.
        if (request.getActionId() == CommonRequestSetting.VERSION_CHECK) {
            ((SettingContract.ISettingPresenter) mPresenter).loadVersionInfo();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.LButton) {
            finish();
        } else if (v.getId() == R.id.setting_check_update) {
            ((SettingContract.ISettingPresenter) mPresenter).checkUpdate();
        } else if (v.getId() == R.id.setting_logout) {
            ((SettingContract.ISettingPresenter) mPresenter).logout();
        }
    }

    /** 打开下载好的安装包 */
    private void install(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The package is opened through the Uri that FileUriUtil builds for the file, typed as an
        // Android package so the installer handles it.
        intent.setDataAndType(FileUriUtil.getUriForFile(new File(path)), "application/vnd.android.package-archive");
        // NEW_TASK lets the installer start in its own task, and the read grant lets it open the
        // Uri given above.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }
}
