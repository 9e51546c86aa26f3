/*
 * Shows a cancelable or fixed progress dialog with a single message line. The message is stored by
 * a constructor, either as text or resolved from a string resource, and is written to progress_tv
 * once initViews has found that view. setMessage writes straight to the view after that point and
 * only buffers the text before it.
 */
package com.framework.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.framework.lib.dialog.BaseDialog;
import com.bralevan.R;

/**
 * Notes:等待弹窗
 */
public class LoadingDialog extends BaseDialog{

    private CharSequence message;
    private TextView progressText;

    public LoadingDialog(Context context, boolean cancelable, CharSequence message) {
        super(context, R.style.CustomProgressDialog);
        this.setCancelable(cancelable);
        this.message = message;
    }

    public LoadingDialog(Context context, boolean cancelable,int resId) {
        super(context, R.style.CustomProgressDialog);
        this.setCancelable(cancelable);
        // The resource is resolved to text at construction time.
        this.message = findString(resId);
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.v_alert_progress_dialog;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        progressText = (TextView)findViewById(R.id.progress_tv);
        progressText.setText(message);
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initEvents() {

    }

    /**
     * After initViews only the view changes, and the stored message field keeps its earlier value.
     */
    public void setMessage(CharSequence message) {
        if(progressText!=null) {
            progressText.setText(message);
        }else{
            this.message = message;
        }
    }

    public void setMessageResId(int msgRes) {
        setMessage(findString(msgRes));
    }

}
