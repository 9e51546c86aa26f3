/*
 * Shows a popup anchored to the bottom of the screen, with a text input, a send button and an
 * optional banner ad below them. Construction inflates the views through initialize(). It then
 * calls refreshAd(), which asks the ad config manager whether a banner should be shown and either
 * loads one into the container or clears it. Tapping send hands the trimmed input text to the
 * submit listener. Dismissing clears the input and restores the hint, and onDestroy releases the
 * banner.
 */
package com.bralevan.common.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bralevan.base.config.TxAdvertConfig;
import com.bralevan.base.utils.AdBannerHelper;
import com.bralevan.common.R;
import com.bralevan.model.basic.advert.logic.TxAdConfigManager;
import com.bralevan.model.basic.advert.model.TxAdConfigInfo;
import com.framework.lib.popup.base.BaseFrameworkPopupWindowV2;
import com.qq.e.ads.banner2.UnifiedBannerView;

/**
 * 添加内容弹窗
 */

public class AddContentPopupWindow extends BaseFrameworkPopupWindowV2 implements View.OnClickListener {

    private Context context;

    /**
     * Receives the trimmed text on each send tap; text made only of spaces reaches it as an empty
     * string.
     */
    private OnContentSubmitListener listener;

    /**
     * 输入框
     */
    private EditText contentInput;

    /**
     * 广告
     */
    private TxAdvertConfig adConfig;

    /**
     * 广告容器
     */
    private ViewGroup bannerContainer;

    /**
     * 广告
     */
    private UnifiedBannerView bannerView;

    /**
     * 输入框提示词
     */
    private String hint;

    /**
     * Returning true consumes every long press on the input, so the widget's default long-press
     * handling does not run.
     */
    private View.OnLongClickListener longClickBlocker = new View.OnLongClickListener() {
        @Override public boolean onLongClick(View v) {
            return true;
        }
    };


    /**
     * The hint is stored before initialize() runs, because initViews() reads it when setting up
     * the input.
     */
    public AddContentPopupWindow(Context context, OnContentSubmitListener listener, TxAdvertConfig adConfig, String hint) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.adConfig = adConfig;
        this.hint = hint;
        // Views must be bound first, since refreshAd() uses bannerContainer in both of its
        // branches.
        initialize();
        refreshAd();

    }

    public AddContentPopupWindow(Context context, OnContentSubmitListener listener, TxAdvertConfig adConfig) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.adConfig = adConfig;
        initialize();
        refreshAd();
    }

    /**
     * Loads a banner only when a config exists for this ad code and is not currently closed;
     * otherwise it empties the container. It can be called again, because loadBannerAd() replaces
     * any earlier banner.
     */
    public void refreshAd() {
        TxAdConfigInfo config = TxAdConfigManager.getInstance().getConfigByCode(adConfig);
        if (config != null && !config.isCurrentClosed()) {
            loadBannerAd();
        } else {
            bannerContainer.removeAllViews();
        }

    }

    @Override protected int getLayoutId() {
        return R.layout.add_content_pop;
    }

    @Override protected void initialize() {
        initViews();
        initData();
        initListeners();
    }

    @Override protected void initViews() {
        contentInput = (EditText) findView(R.id.content_input);

        if (hint != null && !TextUtils.isEmpty(hint)) {
            contentInput.setHint(hint);
        }
        contentInput.setOnLongClickListener(longClickBlocker);
        ((TextView) findView(R.id.content_send)).setOnClickListener(this);
        bannerContainer = (ViewGroup) findView(R.id.gdt_banner_container);

        bindInputView(contentInput, true);
        setSoftInputEnabled(true);
    }

    @Override protected void initData() {

    }

    @Override protected void initListeners() {

    }

    @Override protected void onInputTextChanged(CharSequence s) {

    }

    @Override protected void onAtUserChanged(boolean isDelete, CharSequence runDelAtUser) {

    }

    @Override protected int getAnimationStyle() {
        return R.style.AnimBottom;
    }

    @Override protected void setupWindow() {
        super.setupWindow();
        setGravity(Gravity.BOTTOM);
    }

    /**
     * Runs on every close, so the next opening starts with an empty input and the stored hint.
     */
    @Override public void onDismiss() {
        super.onDismiss();
        contentInput.setText("");
        contentInput.setHint(hint);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.content_send) {
            // trim() removes leading and trailing whitespace before the text is handed on.
            listener.onSend(contentInput.getText().toString().trim());
        }

    }

    public interface OnContentSubmitListener {
        void onSend(String content);
    }

    /**
     * Detaches and destroys any existing banner before creating a new one, so repeated refreshes
     * leave at most one banner in the container.
     */
    private void loadBannerAd() {
        if (bannerView != null) {
            bannerContainer.removeAllViews();
            bannerView.destroy();
        }

        // The context must be an Activity here, or the cast throws ClassCastException.
        bannerView = new AdBannerHelper().createBannerView((Activity) context, adConfig, new AdBannerHelper.AdBannerListener() {
            @Override public void onAdLoaded() {
                bannerContainer.setVisibility(View.VISIBLE);
            }

            @Override public void onAdShown() {
                bannerContainer.setVisibility(View.VISIBLE);
            }

            // Empties and hides the container and destroys the banner; the bannerView field still
            // refers to it afterwards.
            @Override public void onAdClosed() {
                bannerContainer.removeAllViews();
                bannerContainer.setVisibility(View.GONE);
                if (bannerView != null) {
                    bannerView.destroy();
                }
            }
        });

        // The view is added right after the load starts; the callbacks make the container visible
        // once the ad loads or shows.
        bannerView.loadAD();
        bannerContainer.addView(bannerView, AdBannerHelper.getBannerLayoutParams((Activity) context));
    }

    /**
     * A null or empty hint is stored but not applied, so the input keeps the hint it already had.
     */
    public void setHint(String hint) {
        this.hint = hint;
        if (hint != null && !TextUtils.isEmpty(hint)) {
            contentInput.setHint(hint);
        }
    }

    /**
     * Only the banner is released here.
     */
    @Override
    public void onDestroy() {
        if (bannerView != null) {
            bannerView.destroy();
        }
    }

}
