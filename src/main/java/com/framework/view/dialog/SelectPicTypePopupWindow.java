/*
 * A popup at the bottom of the screen that offers camera, album and an optional file source, plus
 * a cancel button. The constructor stores which options are enabled, then calls initPopup. Any
 * click closes the popup first and then calls the matching PicTypeListener method; cancel calls
 * nothing. A touch released above the content area also closes the popup.
 */
package com.framework.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.framework.lib.popup.base.BaseFrameworkPopupWindowV2;
import com.framework.lib.util.InputUtils;
import com.bralevan.R;
import com.framework.view.dialog.callback.PicTypeListener;

public class SelectPicTypePopupWindow extends BaseFrameworkPopupWindowV2 implements View.OnClickListener {

    private PicTypeListener listener;

    private boolean cameraEnabled;

    private boolean albumEnabled;

    private boolean fileEnabled;

    public SelectPicTypePopupWindow(Context context, PicTypeListener listener,
                                    boolean cameraEnabled, boolean albumEnabled, boolean fileEnabled) {
        super(context);
        this.listener = listener;
        this.cameraEnabled = cameraEnabled;
        this.albumEnabled = albumEnabled;
        this.fileEnabled = fileEnabled;
        // initPopup is the last step of the constructor, after the flags it may depend on are set.
        initPopup();
    }

    public SelectPicTypePopupWindow(Context context, PicTypeListener listener) {
        // Camera and album are offered; the file option is not.
        this(context, listener, true, true, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.v_alert_pic_type_select_ppw;
    }

    @Override
    protected int getAnimationStyle() {
        return R.style.BottomToTopAnim;
    }

    @Override
    protected void initPopupConfig() {
        super.initPopupConfig();
        setPopupGravity(Gravity.BOTTOM);
        setBackgroundColor(Color.parseColor("#80000000"));
    }

    @Override
    protected void initViews() {
        // A disabled option is hidden; an enabled one gets this class as its click listener.
        if (cameraEnabled) {
            findView(R.id.camera_tv).setOnClickListener(this);
        } else {
            findView(R.id.camera_tv).setVisibility(View.GONE);
        }

        if (albumEnabled) {
            findView(R.id.album_tv).setOnClickListener(this);
        } else {
            findView(R.id.album_tv).setVisibility(View.GONE);
        }

        // The file row is made visible only here. When the file option is disabled, the row keeps
        // the visibility the layout gives it.
        if (fileEnabled) {
            findView(R.id.file_ll).setVisibility(View.VISIBLE);
            findView(R.id.file_tv).setOnClickListener(this);
        }

        findView(R.id.cancel_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The popup closes before the listener is called. The cancel button matches no branch, so
        // it only closes the popup.
        dismiss();
        if (listener != null) {
            if (R.id.camera_tv == view.getId()) {
                listener.onCameraClick();
            } else if (R.id.album_tv == view.getId()) {
                listener.onAlbumClick();
            } else if (R.id.file_tv == view.getId()) {
                listener.onFileClick();
            }
        }
    }

    @Override
    protected void hideLoading() {

    }

    @Override
    protected void initEvents() {
        getPopupView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The top of pop_ll within the popup view marks where the content starts; touches
                // with a smaller y lie in the backdrop above it.
                int height = getPopupView().findViewById(R.id.pop_ll).getTop();

                int y = (int) event.getY();
                // a touch released above the popup content dismisses the popup
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch on the popup view, whether or not it closes
                // the popup.
                return true;
            }
        });
    }

    @Override
    protected void showLoading(boolean cancelable) {

    }

    @Override
    protected void showLoading(CharSequence text) {

    }

    @Override
    protected void showLoading(boolean cancelable, CharSequence text) {

    }

    /**
     * Hides the soft keyboard before closing the popup with dismissDirectly.
     */
    public void dismissPopup() {
        InputUtils.hideSoftInput(getContext());
        dismissDirectly();
    }
}
