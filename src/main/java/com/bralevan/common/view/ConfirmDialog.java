/*
 * A modal confirmation dialog with a title, one line of content and two buttons, whose actions are
 * left to subclasses through onLeftClick and onRightClick. The title and content are kept from
 * construction and only put into the views in onCreate. After either handler runs, the dialog
 * dismisses itself.
 */
package com.bralevan.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bralevan.common.R;

/**
 * 确认弹框
 */

public abstract class ConfirmDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private String title;
    private String content;

    public ConfirmDialog(Context context, String title, String content) {
        // The three-argument form uses the customDialog style, and the other constructor lets the
        // caller pick the theme.
        super(context, R.style.customDialog);
        this.context = context;
        this.title = title;
        this.content = content;
    }

    public ConfirmDialog(Context context, int theme, String title, String content) {
        super(context, theme);
        this.context = context;
        this.title = title;
        this.content = content;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain dialog_title, dialog_content01, dialog_lbtn and dialog_rbtn,
        // because bindViews casts and uses each lookup without a null check.
        setContentView(R.layout.permission_dialog);
        bindViews();
        // Not cancelable, so the back key cannot close the dialog and only the two buttons end it.
        setCancelable(false);
    }

    private void bindViews() {
        TextView titleText = (TextView) this.findViewById(R.id.dialog_title);
        TextView content1Text = (TextView) this.findViewById(R.id.dialog_content01);
        titleText.setText(title);
        content1Text.setText(content);

        this.findViewById(R.id.dialog_lbtn).setOnClickListener(this);
        TextView rText = (TextView) this.findViewById(R.id.dialog_rbtn);
        rText.setOnClickListener(this);
        rText.setTextColor(context.getResources().getColor(R.color.color_theme));
        Window wm = getWindow();
        // The window is pinned to the top of the screen, and the null check skips this when no
        // window is attached.
        if (wm != null) wm.setGravity(Gravity.TOP);


    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.dialog_lbtn) {
            // The subclass handler runs while the dialog is still showing, and dismissal happens
            // after it returns.
            onLeftClick(view);
            dismiss();
        } else if (id == R.id.dialog_rbtn) {
            onRightClick(view);
            dismiss();
        }
    }

    public abstract void onLeftClick(View view);

    public abstract void onRightClick(View view);


}
