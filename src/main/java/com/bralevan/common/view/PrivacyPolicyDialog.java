/*
 * A non-cancelable consent dialog for the legal statement and privacy policy. Two clickable ranges
 * in its text open those pages in a web view. The left button ends the process. The right button
 * first initializes analytics, then posts PrivacyAgreedEvent, dismisses, stores privacy version
 * "1" and runs the remaining SDK initializers in a fixed order. Nothing is recorded unless the
 * right button is pressed.
 */
package com.bralevan.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Process;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.bralevan.base.config.AppConfig;
import com.bralevan.base.view.widget.TextViewFixTouchConsume;
import com.bralevan.common.R;
import com.bralevan.common.event.PrivacyAgreedEvent;
import com.bralevan.model.base.preferences.UHomeCommonPreferences;
import com.bralevan.model.base.umeng.UmengUtil;
import com.bralevan.model.common.UHomeInitializer;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

/**
 * 隐私协议弹框
 */
public class PrivacyPolicyDialog extends Dialog implements View.OnClickListener {
    private Context context;

    public PrivacyPolicyDialog(Context context) {
        super(context, R.style.customDialog);
        this.context = context;
    }

    public PrivacyPolicyDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_policy_dialog);
        bindViews();
        setCancelable(false);
    }

    private void bindViews() {
        TextView content4Text = (TextView) this.findViewById(R.id.dialog_content04);

        // The spans use fixed offsets [7,13) and [14,20), so the string resource needs at least 20
        // characters with the two titles at those positions. The length guard only checks for more
        // than 4.
        String privacyPolicy = context.getResources().getString(R.string.privacy_dialog_content04);

        SpannableString spannableString = new SpannableString(privacyPolicy);
        if (privacyPolicy.length() > 4) {
            //《法律声明》
            spannableString.setSpan(new PrivacySpan(1), 7, 13,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //《隐私政策》
            spannableString.setSpan(new PrivacySpan(2), 14, 20,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // ClickableSpan only receives taps when the TextView has a link-style movement method.
            content4Text.setMovementMethod(TextViewFixTouchConsume.ClickableSpanMovementMethod.getInstance());
            content4Text.setHighlightColor(Color.TRANSPARENT); // 设置点击后的颜色为透明
        }

        // The text is set in every case, so a string of 4 characters or fewer shows plain with no
        // links.
        content4Text.setText(spannableString);

        this.findViewById(R.id.dialog_lbtn).setOnClickListener(this);
        TextView rText = (TextView) this.findViewById(R.id.dialog_rbtn);
        rText.setOnClickListener(this);
        rText.setTextColor(context.getResources().getColor(R.color.color_theme));

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.dialog_lbtn) {
            // Killing the process records no choice and does not dismiss the dialog first.
            exitApp();

        } else if (id == R.id.dialog_rbtn) {

            // Analytics is initialized before the event is posted, so subscribers run after it is
            // ready.
            UmengUtil.init(getContext(), 1, "", MobclickAgent.PageMode.AUTO);

            EventBus.getDefault().post(new PrivacyAgreedEvent());
            dismiss();

            // Consent is stored as version "1" before the SDK initializers run.
            UHomeCommonPreferences.getInstance().setPrivacyVersionCode("1");
            // These initializers are reached only from the accept button, and they run in this
            // order after dismissal.
            UHomeInitializer.getInstance().initLocation();
            UHomeInitializer.getInstance().initTxAdvert();
            UHomeInitializer.getInstance().initJPush();
            UHomeInitializer.getInstance().initJVerification();
            UHomeInitializer.getInstance().intiWebSetting();
            UHomeInitializer.getInstance().initQb();

        }


    }

    private void exitApp() {
        Process.killProcess(Process.myPid());
    }


    /**
     * An inner class, so it can use the dialog's context to start activities and read resources.
     */
    class PrivacySpan extends ClickableSpan {

        /**
         * 1 法律声明
         * 2 隐私政策
         */
        public int linkType;

        public PrivacySpan(int linkType) {
            this.linkType = linkType;
        }


        @Override
        public void onClick(View view) {
            if (linkType == 1) { //《法律声明》
                // Implicit actions: startActivity throws ActivityNotFoundException if no activity
                // handles them.
                Intent intent = new Intent("com.bralevan.smartestate.action.PRIVACY_WEBVIEW_H5");
                intent.putExtra("params_url", AppConfig.BASE_URL + "h5/protocol/disclaimer.html");
                intent.putExtra("params_title", context.getResources().getString(R.string.regulations));
                context.startActivity(intent);

            } else if (linkType == 2) { //《隐私政策》
                // Only the privacy-policy branch checks for a null view.
                if (view == null) {
                    return;
                }
                Intent intent = new Intent("com.bralevan.smartestate.action.PRIVACY_WEBVIEW_H5");
                intent.putExtra("params_url", AppConfig.BASE_URL + "h5/policy/cfwy-policy.html");
                intent.putExtra("params_title", context.getResources().getString(R.string.privacy));
                context.startActivity(intent);
            }

        }

        @Override
        public void updateDrawState(TextPaint textPaint) {
            // Calling super first keeps the default link paint, and the underline and the color_s3
            // color are then set on top.
            super.updateDrawState(textPaint);
            textPaint.setUnderlineText(true);
            textPaint.setColor(context.getResources().getColor(R.color.color_s3));
        }
    }


}
