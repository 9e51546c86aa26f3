/*
 * Screen whose share button takes a screenshot of the whole window and opens an Umeng ShareAction
 * panel with that image for WEIXIN, WEIXIN_CIRCLE and QQ. shareListener reports the outcome with
 * toasts. initViews sets the title and raises the code container, code, tip and button views so
 * they draw above their siblings.
 */
package com.bralevan.integral.module.shareappnew.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bralevan.common.base.BaseActivity;
import com.bralevan.common.view.share.SharePopupWindow;
import com.bralevan.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAppNewActivity extends BaseActivity implements View.OnClickListener {

    private SharePopupWindow shareDialog;
    private TextView titleView ;

    @Override
    protected int bindLayoutId() {
        return R.layout.share_app_new_activity;
    }



    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        titleView = (TextView) findViewById(R.id.title);
        // Uses mMenuTitle when it is set, and otherwise falls back to the my_invite string.
        titleView.setText(TextUtils.isEmpty(mMenuTitle) ?
                getResources().getString(R.string.my_invite) : mMenuTitle);

        findViewById(R.id.LButton).setOnClickListener(this);
        findViewById(R.id.share_btn).setOnClickListener(this);

        // bringToFront reorders each view within its parent so it draws above overlapping
        // siblings, and the order of these calls decides which of them ends up on top.
        findViewById(R.id.share2code_container).bringToFront();
        findViewById(R.id.share2code).bringToFront();
        findViewById(R.id.code_tip).bringToFront();
        findViewById(R.id.share_btn).bringToFront();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.LButton) {
            finish();
        } else if (v.getId() == R.id.share_btn) {
            shareImage();
        }
    }


    /**
     * onStart and onCancel do nothing. onResult shows a success toast, and onError logs the media
     * and the throwable before showing a failure toast.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            showToast("成功了");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Log.d("错误日志",share_media.toString());
            Log.d("错误日志",throwable.toString());
            showToast("失败了");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };

    private void shareImage() {
        // The screenshot is taken at tap time, so the shared image shows the screen as it was
        // then, share button included.
        UMImage umImage = new UMImage(this, captureScreen());
        new ShareAction(this).withMedia(umImage).
                setDisplayList(
                        SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QQ)
                .setCallback(shareListener).open();
    }

    //截图
    private Bitmap captureScreen() {
        View cv = getWindow().getDecorView();
        // Turns on the decor view's drawing cache and builds it, then passes the cached bitmap to
        // Bitmap.createBitmap to get the image that is returned.
        cv.setDrawingCacheEnabled(true);
        cv.buildDrawingCache();
        return Bitmap.createBitmap(cv.getDrawingCache());
    }

}
