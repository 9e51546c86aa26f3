/*
 * Dialog that renders a text code as a QR image, with the door name above it and a close button.
 * Clicks on the image go to the listener passed in, while close is handled here. showQrCode passes
 * 1 to ScreenUtils.setBrightness and closing passes -1, and both cast the context, so it must be
 * an Activity.
 */
package com.bralevan.module.doorV2.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevan.R;
import com.bralevan.base.utils.ScreenUtils;
import com.framework.scan.qrcode.QrCodeEncoder;

/**
 * 类描述：开门二维码对话框
 */
public class DoorQrCodeDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private View.OnClickListener clickListener;
    private TextView doorNameView;
    private ImageView qrImageView;
    private Button closeButton;

    public DoorQrCodeDialog(Context context, View.OnClickListener clickListener) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.clickListener = clickListener;
        setContentView(R.layout.open_door_2code_dialog);
        doorNameView = (TextView) findViewById(R.id.doorname);
        qrImageView = (ImageView) findViewById(R.id.invite_share);
        qrImageView.setOnClickListener(this.clickListener);
        closeButton = (Button) findViewById(R.id.close);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the close button is routed here; the image uses the caller's listener.
        if (view.getId() == R.id.close) {
            dismiss();
            ScreenUtils.setBrightness((Activity) context, -1);
        }
    }

    /**
     * When enabled, the image becomes clickable and shows the failure drawable; when disabled, it
     * is cleared with resource 0 and ignores clicks.
     */
    public void setShareEnabled(boolean enable) {
        qrImageView.setClickable(enable);
        if (enable) {
            qrImageView.setImageResource(R.drawable.door_qrcode_fail);
        } else {
            qrImageView.setImageResource(0);
        }
    }

    public void showQrCode(String code) {
        if(null==code||TextUtils.isEmpty(code)){
            return;
        }
        // A null or empty code returns before this point and leaves the current image unchanged;
        // otherwise the bitmap is encoded at the x380 pixel size.
        int dimen = (int) context.getResources().getDimensionPixelSize(R.dimen.x380);
        Bitmap bitmap = QrCodeEncoder.createQrCode(context, code, dimen);
        qrImageView.setImageBitmap(bitmap);
        ScreenUtils.setBrightness((Activity) context, 1);
    }

    public void setDoorName(String name) {
        // Null or empty names keep whatever text the view already had.
        if(null==name||TextUtils.isEmpty(name)){
            return;
        }
        doorNameView.setText(name);
    }

    public void hideDivider() {
        // Acts only while the name is visible, so a second call does nothing. The split_line gains
        // an x40 top margin, and its parent must be a LinearLayout for the cast to work.
        if (doorNameView != null && doorNameView.getVisibility() == View.VISIBLE) {
            doorNameView.setVisibility(View.GONE);
            View v = findViewById(R.id.split_line);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
            params.setMargins(0,
                    context.getResources().getDimensionPixelOffset(R.dimen.x40), 0, 0);
            v.setLayoutParams(params);
        }
    }
}
