/*
 * Shows one property-notice line with a red dot, driven by a notice string kept in
 * RedPointSharedPreferences rather than by any request. initView reads that string and switches
 * between showing it and showing a default label. It runs on retry and on each
 * UpdatePropertyNoticeEvent received while the view is attached. A click opens the notice screen
 * and then empties the stored string, and event-bus registration follows attach and detach.
 */
package com.bralevan.common.view.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevan.base.customer.advert.AdvertDisplayConfig;
import com.bralevan.base.event.UpdatePropertyNoticeEvent;
import com.bralevan.common.R;
import com.bralevan.model.base.notice.preferences.RedPointSharedPreferences;
import com.bralevan.model.base.preferences.ServiceNumberPreferences;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.home.model.MenuInfoGroup;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 物业公告
 *
 */
public class PropertyNoticeView extends RequestWidget implements View.OnClickListener {

    private TextView noticeText;
    private ImageView redPointView;

    public PropertyNoticeView(Context context) {
        super(context);
        initViews();
    }

    public PropertyNoticeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public PropertyNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PropertyNoticeView(Context context, MenuInfoGroup menuInfoGroup, WidgetViewPadding widgetViewPadding,
                              Bundle arguments) {
        super(context, menuInfoGroup, widgetViewPadding, arguments);
        setTag("30001");
        initViews();
    }

    @Override
    protected void onNotification(int what) {

    }

    @Override
    protected View createContentView(Context context, Bundle arguments) {
        return LayoutInflater.from(context).inflate(R.layout.property_notice_view, null);
    }

    @Override
    public void onRetry() {
        // Retry re-reads the stored string; no request is sent, and the result callbacks below are
        // empty.
        initView();
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {

    }

    /**
     * Reads views from contentView, which must already be set when the constructors call this.
     */
    private void initViews() {
        noticeText = (TextView) contentView.findViewById(R.id.notice_tv);
        redPointView = (ImageView) contentView.findViewById(R.id.red_point);
        contentView.findViewById(R.id.notice_lay).setOnClickListener(this);
    }

    public void initView() {
        String data = RedPointSharedPreferences.getInstance().getPropertyNoticeData();
        // A non-empty string is shown in the theme color at the margin size; otherwise the default
        // label appears in the accent color at the padding size with no dot. Both sizes are
        // applied as raw pixels.
        if (!TextUtils.isEmpty(data)) {
            // The dot needs both stored text and the config flag; INVISIBLE keeps its space, so
            // the text does not shift.
            if (AdvertDisplayConfig.isShowNoticeRedPoint()) {
                redPointView.setVisibility(View.VISIBLE);
            } else {
                redPointView.setVisibility(View.INVISIBLE);
            }
            noticeText.setTextColor(AdvertDisplayConfig.getThemeColor(getContext()));
            noticeText.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, AdvertDisplayConfig.getMarginSmall(getContext()));
            noticeText.setText(data);
        } else {
            redPointView.setVisibility(View.INVISIBLE);
            noticeText.setTextColor(AdvertDisplayConfig.getAccentColor(getContext()));
            noticeText.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, AdvertDisplayConfig.getPaddingSmall(getContext()));
            noticeText.setText(R.string.property_notice_str);
        }
    }

    @Override
    public void onClick(View v) {
        String serviceNumber= ServiceNumberPreferences.getInstance().getServiceNumberInfo().serviceNbr;
        Intent intent= new Intent("com.bralevan.smartestate.action.PROPERTY_PUBLIC");
        // groupId joins the service number and the user id with a pipe; for example, service
        // number A and user 7 give "A|7".
        intent.putExtra("groupId", serviceNumber+ "|"+ UserInfoPreferences.getInstance().getUserInfo().userId);
        getContext().startActivity(intent);
        // Clearing the stored text after launch means the next initView shows the default label;
        // the view itself is not redrawn here.
        if (!TextUtils.isEmpty(RedPointSharedPreferences.getInstance().getPropertyNoticeData())) {
            RedPointSharedPreferences.getInstance().savePropertyNoticeData("");
        }
    }

    /**
     * MAIN mode delivers the event on the main thread, where the views can be updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEventReceived(final UpdatePropertyNoticeEvent event) {
        initView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering before the superclass detach stops events from reaching a detached view.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }
}
