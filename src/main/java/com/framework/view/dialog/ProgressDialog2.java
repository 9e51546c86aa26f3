/*
 * Shows a progress bar from 0 to 100 with a tip line under it, sized as a fraction of the screen
 * width. setProgress updates the bar and rewrites the tip from a format string. setTip and
 * setProgress can be called before the views exist; setTip keeps its text for initViews to show,
 * and setProgress records the value for getProgress.
 */
package com.framework.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.framework.lib.dialog.BaseDialog;
import com.framework.lib.util.ScreenUtils;
import com.bralevan.R;

public class ProgressDialog2 extends BaseDialog {

    private String tip;

    /**
     * A format string with one %s placeholder, which receives the progress with a percent sign
     * added, such as 45%.
     */
    private String progressFormat;

    private ProgressBar progressBar;

    private int progress = 0;

    private TextView tipView;

    public ProgressDialog2(Context context, String tip, String progressFormat, boolean cancelable) {
        super(context, R.style.CustomDialog);
        this.tip = tip;
        this.progressFormat = progressFormat;
        // The cancelable flag is applied here in the constructor, not in initViews.
        setCancelable(cancelable);
    }

    public ProgressDialog2(Context context, String tip, String progressFormat) {
        this(context, tip, progressFormat, false);
    }

    public ProgressDialog2(Context context, String tip) {
        this(context, tip, null);
    }

    public ProgressDialog2(Context context) {
        this(context, null);
    }

    public ProgressDialog2(Context context, boolean cancelable) {
        this(context, null, null, cancelable);
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.v_alert_determine_progress_dialog;
    }

    @Override
    protected void initViews(Bundle bundle) {
        tipView = (TextView) findViewById(R.id.tip_tv);
        progressBar = (ProgressBar) findViewById(R.id.progress_pb);
        progressBar.setMax(100);

        // The box is 72% of the screen width and the bar is 45%. On a 1080 px screen, 777.6 is cut
        // to 777 px and the bar gets 486 px.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (ScreenUtils.getScreenWidth() * 0.72), FrameLayout.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.bg_ll).setLayoutParams(lp);

        // The cast requires the progress bar's parent in the layout to be a LinearLayout.
        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) progressBar.getLayoutParams();
        lp2.width = (int) (ScreenUtils.getScreenWidth() * 0.45);
        progressBar.setLayoutParams(lp2);

        if (!TextUtils.isEmpty(tip)) {
            tipView.setText(tip);
        }
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initEvents() {

    }

    public void setProgress(int progress) {
        // The value is stored even before the views exist, so getProgress returns the last value
        // set.
        this.progress = progress;

        if (progressBar != null) {
            progressBar.setProgress(progress);
        }

        if (tipView != null) {
            if (TextUtils.isEmpty(progressFormat)) {
                // The built-in string receives the bare number, for example 45. A custom format
                // receives 45%, with the percent sign added by the code on the next branch.
                tipView.setText(String.format(getContext().getString(R.string.progress_tip), Integer.toString(progress)));
            } else {
                tipView.setText(String.format(progressFormat, progress + "%"));
            }
        }
    }

    /**
     * Before the views exist, the text is stored and shown by initViews. After that it goes
     * straight to the view and the tip field is left unchanged.
     */
    public void setTip(String tip) {
        if (tipView != null) {
            tipView.setText(tip);
        } else {
            this.tip = tip;
        }
    }

    public int getProgress() {
        return progress;
    }
}
