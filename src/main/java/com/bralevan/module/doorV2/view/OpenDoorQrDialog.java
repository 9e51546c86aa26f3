/*
 * A modal dialog that shows an invite code as a QR image, an optional door name and a close
 * button. The bitmap is built in onCreate from the stored code, at a pixel size read from a
 * dimension resource. An empty code dismisses the dialog instead of drawing anything, and an
 * encoding failure only prints its stack trace.
 */
package com.bralevan.module.doorV2.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevan.R;
import com.framework.scan.qrcode.QrCodeEncoder;

public class OpenDoorQrDialog extends Dialog implements View.OnClickListener{
    private Context context;
    private ImageView qrImageView;
    private TextView doorNameView;
    private Button closeButton;
    private String doorName;
    private String inviteCode;

    /**
     * This constructor leaves doorName null, so the name view is given no text.
     */
    public OpenDoorQrDialog(Context context, String inviteCode ) {
        super(context, R.style.CustomDialog);
        this.inviteCode = inviteCode;
        this.context = context;
    }
    public OpenDoorQrDialog(Context context, String inviteCode , String doorName) {
        super(context, R.style.CustomDialog);
        this.inviteCode = inviteCode;
        this.doorName = doorName;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.open_door_2code_dialog);

        qrImageView = (ImageView) findViewById(R.id.invite_share);
        doorNameView = (TextView) findViewById(R.id.doorname);
        closeButton = (Button) findViewById(R.id.close);
        closeButton.setOnClickListener(this);
        try {
            // A null or empty code skips QR generation, so the image view never gets a bitmap.
            if(!TextUtils.isEmpty(inviteCode)) {
                // The dimension is resolved to whole pixels for the current screen density and
                // used as the bitmap's requested size.
                int qrCodeSize = context.getResources().getDimensionPixelSize(R.dimen.x380);
                Bitmap bitmap = QrCodeEncoder.createQrCode(context, inviteCode, qrCodeSize);
                qrImageView.setImageBitmap(bitmap);
            }else {
                dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This line also runs in the empty-code branch after dismiss() has been called.
        doorNameView.setText(doorName);
    }

    @Override
    public void onClick(View v) {
        // The close button is the only view this listener is registered on, so other ids are
        // ignored.
        int id = v.getId();
        if(id == R.id.close) {
            dismiss();
        }
    }
}
