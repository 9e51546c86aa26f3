/*
 * Shows a won prize with its name, icon and price. The go button opens the prize's target and the
 * close button only dismisses, and both buttons dismiss the dialog. bindViews reads packet and
 * context, which only the two-argument constructor sets.
 */
package com.bralevan.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevan.common.R;
import com.bralevan.model.common.model.RedPacketEntity;
import com.framework.lib.image.ImageLoader;

/**
 * 红包弹框
 */
public class RedPacketDialog extends Dialog implements android.view.View.OnClickListener {
    private TextView priceView;
    private TextView nameView;
    private ImageView iconView;
    private Context context;
    private RedPacketEntity packet;

    public RedPacketDialog(Context context, RedPacketEntity packet) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.packet = packet;
    }

    public RedPacketDialog(Context context, int theme) {
        super(context, theme);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_spread_dialog);
        bindViews();
    }

    private void bindViews() {

        this.findViewById(R.id.btn_go).setOnClickListener(this);
        priceView = (TextView) this.findViewById(R.id.price);
        nameView = (TextView) this.findViewById(R.id.content_name);
        iconView = (ImageView) this.findViewById(R.id.icon);
        this.findViewById(R.id.btn_close).setOnClickListener(this);
        // Only taps outside are blocked. setCancelable is not called, so the back key can still
        // cancel.
        this.setCanceledOnTouchOutside(false);

        nameView.setText(packet.prizeName);
        // The icon URL is a fixed prefix followed directly by prizeIcon, with no separator added.
        ImageLoader.loadImage(context, iconView, "https://pic.example/small" + packet.prizeIcon, R.drawable.pic_default_170x120);

        // Price is in hundredths. For example, 250 becomes 250 / 100.0 and shows "2.5 元". Other
        // prize types keep the layout's default price text.
        if (packet.prizeType == 40 || packet.prizeType == 50) {
            priceView.setText((double) packet.price / 100 + " 元");
        } else if (packet.prizeType == 60) {
            priceView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_close) {
            dismiss();

        } else if (id == R.id.btn_go) {
            // The target is started before the dialog is dismissed.
            openPrizeTarget();
            dismiss();

        }
    }


    private void openPrizeTarget() {
        // Type 50 opens forwardUrl in the web view without checking that it is empty.
        if (packet.prizeType == 50) {
            Intent intent = new Intent("com.bralevan.smartestate.action.WEBVIEW_H5");
            intent.putExtra("params_url", packet.forwardUrl);
            context.startActivity(intent);

        } else {
            // Other types expect "action#payload". For example, "X#42" splits into action X and
            // message 42. Anything other than exactly two parts is ignored, and "a#" splits to one
            // part because trailing empties are dropped.
            if (!TextUtils.isEmpty(packet.forwardUrl) && packet.forwardUrl.contains("#")) {
                String[] urls = packet.forwardUrl.split("#");
                if (urls.length == 2) {
                    try {
                        String action = urls[0];
                        String message = urls[1];

                        // 需要跳转的页面
                        Intent intent = new Intent();
                        intent.setAction(action);
                        if (action.equals("com.bralevan.smartestate.action.GROUPBUY_DETAIL")) {
                            // GROUPBUY_DETAIL needs an integer payload. Other actions get only the
                            // pictorial id or no extra at all.
                            intent.putExtra("extra_data1", Integer.parseInt(message));
                        } else if (action.equals("com.bralevan.smartestate.action.PICTORIAL_DETAIL")) {
                            intent.putExtra("pictorial_id", message);
                        }
                        context.startActivity(intent);
                    } catch (Exception e) {
                        // This catch also covers NumberFormatException and
                        // ActivityNotFoundException, so either failure just skips navigation.
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
