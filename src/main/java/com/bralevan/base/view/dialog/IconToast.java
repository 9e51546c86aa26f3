/*
 * Builds a centred short toast from a custom layout holding a line of text and an optional icon,
 * using the application context so no activity is needed.
 */
package com.bralevan.base.view.dialog;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevan.R;
import com.bralevan.base.customer.CustomApplication;

/**
 * 带图片的Toast
 */
public class IconToast extends Toast {


    public IconToast(int imageId, CharSequence text) {
        super(CustomApplication.getContext());
        initView(imageId, text);
    }

    public IconToast(int imageId, int text) {
        super(CustomApplication.getContext());
        // The text resource id is resolved to a string here so both constructors share one setup
        // path.
        CharSequence charSequence = CustomApplication.getContext().getResources().getString(text);
        initView(imageId, charSequence);
    }

    private void initView(int drawableId, CharSequence text) {
        View imageToastContent = LayoutInflater.from(CustomApplication.getContext()).inflate(
                R.layout.v_alert_toast_dialog, null);
        TextView textView = (TextView) imageToastContent.findViewById(R.id.toast_tv);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        ImageView iconView = (ImageView) imageToastContent.findViewById(R.id.toast_status_img);
        // Passing 0 or a negative id gives a text-only toast, because the icon view is removed
        // from the layout instead of being left empty.
        if (drawableId > 0) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(drawableId);
        } else {
            iconView.setVisibility(View.GONE);
        }
        setView(imageToastContent);
        // 0 equals Toast.LENGTH_SHORT.
        setDuration(0);
        setGravity(Gravity.CENTER, 0, 0);
    }
}
