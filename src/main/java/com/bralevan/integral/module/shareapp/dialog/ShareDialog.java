/*
 * Dialog that shows a QR code for a share URL: onCreate sets the layout, wires the close button to
 * onClick, and encodes the URL into a bitmap whose size comes from a dimension resource.
 */
package com.bralevan.integral.module.shareapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bralevan.R;
import com.framework.scan.qrcode.QrCodeEncoder;

/**
 * 功能描述：二维码分享
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

    private ImageView qrImageView;  //二维码图片
    private Context context;
    private String shareUrl;
    private Button closeButton;

    public ShareDialog(Context context, String shareUrl) {
        super(context, R.style.CustomDialog);
        this.shareUrl = shareUrl;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shareapp_share_dialog);

        qrImageView = (ImageView) findViewById(R.id.invite_share);
        closeButton = (Button) findViewById(R.id.close);

        closeButton.setOnClickListener(this);

        try {
            // An empty or null URL dismisses the dialog right away instead of showing a blank
            // code.
            if (!TextUtils.isEmpty(shareUrl)) {
                int mImageWidth = context.getResources().getDimensionPixelSize(R.dimen.x380);
                Bitmap bitmap = QrCodeEncoder.createQrCode(context, shareUrl, mImageWidth);
                qrImageView.setImageBitmap(bitmap);
            } else {
                dismiss();
            }

        } catch (Exception e) {
            // An encoding failure is only printed; the dialog stays open with the image empty, and
            // the close button still works because its listener was set before the try block.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.close) {
            dismiss();
        }
    }
}
