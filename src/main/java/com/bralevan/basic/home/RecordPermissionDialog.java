/*
 * An abstract dialog that cannot be cancelled and asks for microphone access. The left button
 * hands control to the subclass through onLeftButtonClick. The right button closes the dialog and
 * starts an AndPermission runtime request for RECORD_AUDIO. If a rationale is needed, a toast
 * appears and the request carries on; if permission is denied, a failure toast appears.
 */
package com.bralevan.basic.home;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bralevan.base.utils.ToastUtils;
import com.bralevan.common.R;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

/**
 * 功能摘要: 录音权限弹框对话框
 */
public abstract class RecordPermissionDialog extends Dialog implements View.OnClickListener {
    /**
     * Kept for the permission request and for resolving the button colour, both of which run after
     * construction.
     */
    private Context context;

    public RecordPermissionDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public RecordPermissionDialog(Context context) {
        super(context, R.style.customDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.request_permission_dialog);
        initViews();
        // With cancelable off, the back key cannot close the dialog, so only the two buttons
        // decide what happens next.
        setCancelable(false);
    }

    private void initViews() {
        findViewById(R.id.dialog_lbtn).setOnClickListener(this);
        TextView rbtn = (TextView) findViewById(R.id.dialog_rbtn);
        rbtn.setOnClickListener(this);
        rbtn.setTextColor(context.getResources().getColor(R.color.color_theme));
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The left button does not dismiss the dialog itself; closing it is up to the subclass.
        if (i == R.id.dialog_lbtn) {// 取消
            onLeftButtonClick(v);
        } else if (i == R.id.dialog_rbtn) {// 打开权限
            // The dialog is dismissed before the request starts, so it is already gone whatever
            // the user answers.
            dismiss();
            requestAudioPermission();
        }
    }

    /**
     * 功能描述:打开录音权限请求
     */
    private void requestAudioPermission() {
        AndPermission.with(context)
                .runtime().permission("android.permission.RECORD_AUDIO")
                .rationale(new Rationale<List<String>>() {
                    @Override
                    public void showRationale(Context context, List<String> data, RequestExecutor executor) {
                        ToastUtils.show(R.string.open_permission_from_setting);
                        // execute() resumes the request right after the toast instead of waiting
                        // for the user to act on it.
                        executor.execute();
                    }
                })
                .onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                    }
                }).onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                ToastUtils.show(R.string.open_permission_failed);
            }
        }).start();
    }

    /**
     * Called for the cancel button; the subclass decides whether to dismiss and what follows.
     */
    public abstract void onLeftButtonClick(View view);
}
