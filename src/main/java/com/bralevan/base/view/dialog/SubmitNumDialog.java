/*
 * Shows a phone number with a title, two tips and Back and OK buttons, and forwards button taps to
 * a listener without closing itself. Views are bound in onCreate, so setTitle, setTips,
 * setPhoneNum and setPhoneNumStyle work only once the dialog has been shown. dismiss drops the
 * listener, so setListener must be called again before the dialog is reused.
 */
package com.bralevan.base.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bralevan.R;

/**
 * Describe: 提交手机号码de弹框
 */
public class SubmitNumDialog extends Dialog implements View.OnClickListener {
    private String phoneNum;
    private SubmitActionListener listener;

    public SubmitNumDialog(Context context, String phoneNum, SubmitActionListener listener) {
        super(context, R.style.CustomDialog);
        this.phoneNum = phoneNum;
        this.listener = listener;

    }

    public void setListener(SubmitActionListener listener) {
        this.listener = listener;
    }

    private TextView titleView;
    private TextView tips1View;
    private TextView tips2View;
    private TextView phoneNumView;
    private Button backButton;
    private Button okButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shareapp_submit_num_dialog);
        titleView = (TextView) findViewById(R.id.title);
        tips1View = (TextView) findViewById(R.id.tips_1);
        tips2View = (TextView) findViewById(R.id.tips_2);
        backButton = (Button) findViewById(R.id.dialog_back);
        backButton.setOnClickListener(this);
        okButton = (Button) findViewById(R.id.dialog_ok);
        okButton.setOnClickListener(this);
        phoneNumView = (TextView) findViewById(R.id.phone_num);
        // The number given at construction is shown first, and the setters can replace it later.
        phoneNumView.setText(phoneNum);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Applies the text appearance style and a top padding of pad pixels; left, right and bottom
     * padding are reset to 0.
     */
    public void setPhoneNumStyle(Context context, String phoneNum, int style, int pad) {
        phoneNumView.setText(phoneNum);
        phoneNumView.setTextAppearance(context, style);
        phoneNumView.setPadding(0, pad, 0, 0);
    }

    public void setPhoneNum(String phoneNum) {
        phoneNumView.setText(phoneNum);
    }

    public void setTips(String tips1, String tips2) {
        tips1View.setText(tips1);
        tips2View.setText(tips2);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.dialog_back) {
            listener.onBack();
        } else if (id == R.id.dialog_ok) {
            listener.onOk();
        }
    }

    @Override
    public void dismiss() {
        // The listener is released so the dialog no longer holds a reference to the caller after
        // closing.
        listener = null;
        super.dismiss();
    }

    public interface SubmitActionListener {
        void onOk();

        void onBack();
    }

}
