/*
 * Square image cropping screen built on the crop library's base activity. start sends a source
 * image to be cropped 1:1 into a fixed JPEG file under the app's compress path at quality 90. The
 * screen then sets up a title bar whose left button closes it and whose right button runs the
 * crop, supplies the app's LoadingDialog for progress, and colours the status and navigation bars.
 */
package com.bralevan.basic.common.photo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bralevan.basic.R;
import com.framework.lib.storage.AppStorage;
import com.framework.view.crop.BaseCropActivity;
import com.framework.view.crop.CropBuilder;
import com.framework.view.dialog.LoadingDialog;
import com.gyf.immersionbar.ImmersionBar;

import java.io.File;

public class CropImageActivity extends BaseCropActivity {
    private TextView titleView;

    public static void start(Activity activity, Uri srcUri) {
        // Every crop writes to the same crop_tmp.jpg, so a new crop overwrites the previous result
        // file.
        CropBuilder.of(srcUri, Uri.fromFile(new File(AppStorage.getImageCompressPath(),
                "crop_tmp.jpg")))
                .withActivityClass(activity, CropImageActivity.class)
                .withAspectRatio(1.0f, 1.0f)
                .withOptions(CropBuilder.Options
                        .create()
                        .setCompressionFormat(Bitmap.CompressFormat.JPEG)
                        .setCompressionQuality(90))  //压缩质量

                .start(activity);  //启动
    }

    @Override
    protected void initView() {
        super.initView();
        TextView leftBtn = (TextView) findViewById(R.id.LButton);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(getTitle());
        Button rightBtn = (Button) findViewById(R.id.RButton);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText(R.string.finish);
        findViewById(R.id.line).setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        super.initListener();
        findViewById(R.id.LButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.RButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCrop();
            }
        });
    }

    /**
     * The first call builds the dialog from isVisible and the message; later calls reuse it,
     * updating the message and passing isVisible to setDialogCancelable, so at most one dialog
     * exists per screen.
     */
    @Override
    protected void showLoading(boolean isVisible, CharSequence message) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, isVisible, message);
        } else {
            showMessage(message);
            setDialogCancelable(isVisible);
        }
    }

    @Override
    protected void showMessage(CharSequence message) {
        // Returns quietly when no dialog has been created yet, since only showLoading creates it.
        if (loadingDialog == null) return;
        ((LoadingDialog) loadingDialog).setMessage(message);
    }

    @Override
    protected int getStatusBarColor() {
        return com.bralevan.common.R.color.bar_color;
    }

    @Override
    protected void initImmersionBar() {
        // A zero colour resource skips all bar styling; this class always returns a real colour,
        // but a subclass returning 0 leaves the system bars untouched.
        if (getStatusBarColor() != 0) {
            ImmersionBar.with(this)
                    .statusBarColor(getStatusBarColor())
                    .fitsSystemWindows(true)
                    .navigationBarColor(com.bralevan.common.R.color.black_tip)
                    .statusBarDarkFont(false)
                    .keyboardEnable(true)
                    .init();
        }
    }

}
