/*
 * Builds an update dialog for a VersionInfo and, on confirmation, either downloads the new package
 * with a progress dialog or starts the intent from IntentUtils.buildIntent. The caller shows the
 * dialog returned by getUpdateDialog. Registering as a lifecycle observer lets onDestroy dismiss
 * both dialogs when the activity dies. Download progress and results go through an adapter that
 * closes the progress dialog and then calls the caller's callback.
 */
package com.bralevan.common.utils;

import android.app.Activity;
import android.app.Dialog;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.bralevan.common.R;
import com.bralevan.base.view.dialog.UpdateDialog;
import com.bralevan.model.basic.owner.model.VersionInfo;
import com.framework.download.DownloadError;
import com.framework.download.DownloadManager;
import com.framework.download.Progress;
import com.framework.download.callback.DownloadCallback;
import com.framework.lib.storage.AppStorage;
import com.framework.lib.util.IntentUtils;
import com.framework.view.dialog.ProgressDialog2;

public class NewVersionAutoDownloadUtil implements LifecycleObserver {

    private UpdateDialog updateDialog;
    private ProgressDialog2 progressDialog;


    public NewVersionAutoDownloadUtil(final Activity activity, final VersionInfo versionInfo, final DownloadCallback callback) {
        // Only a LifecycleOwner activity gets automatic cleanup; for any other activity onDestroy
        // must be called by hand.
        if (activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().addObserver(this);
        }
        updateDialog = new UpdateDialog(
                activity,
                new UpdateDialog.UpdateListener() {
                    @Override
                    public void onUpdate() {
                        // An updateType of 1 downloads in-app; any other value leaves the app
                        // through the intent instead.
                        if (versionInfo.updateType == 1) {
                            startDownload(activity, versionInfo.url, callback);
                        } else {
                            activity.startActivity(IntentUtils.buildIntent(""));
                        }
                    }
                },
                String.format(activity.getString(R.string.version_code), versionInfo.versionName),
                versionInfo.message,
                versionInfo.must == 0
        );
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        updateDialog.dismiss();
        // Once this runs, getUpdateDialog returns null.
        updateDialog = null;
    }

    public Dialog getUpdateDialog() {
        return updateDialog;
    }

    private void startDownload(Activity activity, String url, final DownloadCallback callback) {
        progressDialog = new ProgressDialog2(activity);
        progressDialog.show();
        // The class name is the download's identifier, and the file goes to AppStorage's download
        // directory.
        DownloadManager.getInstance().download(
                NewVersionAutoDownloadUtil.class.getName(),
                url,
                AppStorage.getDownloadDir(),
                new DownloadCallbackAdapter() {
                    @Override
                    public void onStart() {
                        callback.onStart();
                    }

                    @Override
                    public void onSuccess(String path) {
                        // The null and isShowing checks matter because onDestroy may already have
                        // dismissed the dialog and cleared the field before the download ends.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        callback.onSuccess(path);
                    }

                    @Override
                    public void onError(DownloadError error) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        callback.onError(error);
                    }

                    @Override
                    public void onProgress(Progress progress) {
                        if (progressDialog != null) {
                            progressDialog.setProgress(progress.getPercent());
                        }
                    }
                }
        );
    }

    /**
     * Empty abstract subclass of DownloadCallback that serves as the base type of the anonymous
     * listener in startDownload.
     */
    private static abstract class DownloadCallbackAdapter extends DownloadCallback {

    }
}
