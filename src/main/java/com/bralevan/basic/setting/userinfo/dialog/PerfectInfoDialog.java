/*
 * Shows a styled dialog with a content text and back and ok buttons, and forwards each button
 * click to an ActionListener. The content text can only be set after onCreate has found its view,
 * and dismiss drops the listener, so a reused dialog needs setListener again.
 */
package com.bralevan.basic.setting.userinfo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bralevan.basic.R;

public class PerfectInfoDialog extends Dialog implements android.view.View.OnClickListener {

    private ActionListener listener;
    private TextView contentView;

    public PerfectInfoDialog(Context context, ActionListener actionListener) {
        super(context, R.style.CustomDialog);
        this.listener = actionListener;
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.perfect_information_dialog);

        contentView = (TextView) findViewById(R.id.content);

        findViewById(R.id.dialog_back).setOnClickListener(this);
        findViewById(R.id.dialog_ok).setOnClickListener(this);
    }

    /**
     * contentView is assigned in onCreate, so this works only once the dialog has been created,
     * for example after show().
     */
    public void setContent(String content) {
        this.contentView.setText(content);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.dialog_back) {
            listener.onBack();
        } else if (id == R.id.dialog_ok) {
            listener.onOk();
        }
    }

    @Override
    public void dismiss() {
        // Clears the listener reference on dismiss so the dialog stops holding on to the caller.
        listener = null;
        super.dismiss();
    }

    public interface ActionListener {
        void onBack();

        void onOk();
    }
}
