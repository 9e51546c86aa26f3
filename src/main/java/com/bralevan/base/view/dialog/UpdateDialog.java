/*
 * Shows an update notice that the back key and outside taps cannot close. The update button closes
 * it and then notifies the listener, and a close icon appears only when closable is true. Built
 * with the theme-only constructor, it has no content, no listener and no close icon.
 */
package com.bralevan.base.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevan.R;

public class UpdateDialog extends Dialog {
    public UpdateDialog(Context context, UpdateListener listener, String title, String content, boolean closable) {
        super(context, R.style.CustomDialog);
        this.title = title;
        this.content = content;
        this.listener = listener;
        this.closable = closable;
    }

    public UpdateDialog(Context context, int theme) {
        super(context, theme);
    }

    private String title;
    private String content;
    private boolean closable;
    private UpdateListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_version_update);
        TextView contentTv = (TextView) findViewById(R.id.content);
        ImageView close = (ImageView) findViewById(R.id.close);
        Button update = (Button) findViewById(R.id.update);

        // Empty or null content hides the text view. Otherwise the text scrolls inside the view
        // when it is longer than the view.
        if (TextUtils.isEmpty(content)) {
            contentTv.setVisibility(View.GONE);
        } else {
            contentTv.setText(content);
            contentTv.setMovementMethod(new ScrollingMovementMethod());
        }
        // Set in onCreate, so this overrides any cancelable value the caller set earlier.
        setCancelable(false);


        if (closable) {
            close.setVisibility(View.VISIBLE);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else {
            close.setVisibility(View.GONE);
        }
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before onUpdate runs, so the listener sees it already
                // dismissed.
                dismiss();
                if (listener != null) {
                    listener.onUpdate();
                }
            }
        });
    }

    public interface UpdateListener {
        void onUpdate();
    }
}
