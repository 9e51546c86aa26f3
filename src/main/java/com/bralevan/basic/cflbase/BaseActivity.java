/*
 * initData runs right after super.onCreate, so subclasses override it instead of onCreate. One
 * ProgressDialog is created on first use and reused by later start and stop calls. onDestroy
 * dismisses it before the activity goes.
 */
package com.bralevan.basic.cflbase;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.bralevan.base.utils.ToastUtils;

/**
 * Base of the plain (non-MVP) screens: onCreate hands over to initData, where a screen sets its
 * content view and binds its views; it also offers toast, progress dialog and start helpers.
 */
public class BaseActivity extends FragmentActivity {

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    /**
     * Sets up the screen; called once from onCreate.
     */
    protected void initData() {
    }

    public void showToast(String message) {
        ToastUtils.showToast(message);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startProgressDialog() {
        // The user cannot cancel it, so each startProgressDialog needs a matching
        // stopProgressDialog.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("加载中...");
            progressDialog.setCancelable(false);
        }
        // Skipped while the activity is finishing or the dialog is already showing, so repeated
        // calls show it once.
        if (!isFinishing() && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void stopProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy, so the dialog doesn't stay up past the activity.
        stopProgressDialog();
        super.onDestroy();
    }
}
