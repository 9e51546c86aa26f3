/*
 * Shows a centred toast built from a custom layout whose main line holds the business text passed
 * in.
 */
package com.bralevan.base.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevan.R;

public class ShareToast extends Toast {
    public ShareToast(Context context, String business, String info) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.integral_share_dialog, null);
        TextView shareBusinees = (TextView) contentView.findViewById(
                R.id.integral_busin);
        TextView shareInfo = (TextView) contentView.findViewById(R.id.integral_info);
        shareBusinees.setText(business);
        // An empty or null info hides the info line and turns the business text white.
        if (TextUtils.isEmpty(info)) {
            shareInfo.setVisibility(View.GONE);
            shareBusinees.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            shareInfo.setVisibility(View.GONE);
        }
        // No duration is set, so the toast keeps the Toast default.
        setView(contentView);
        setGravity(Gravity.CENTER, 0, 0);
    }
}
