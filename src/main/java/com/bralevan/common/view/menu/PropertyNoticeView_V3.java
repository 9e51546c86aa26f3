/*
 * Shows the first one or two property notices in two fixed rows, each with a title and a month-day
 * date. Tapping a row opens that notice's detail page in an H5 web view. onRetry requests the
 * first page of up to five notices, and onProcessSuccessResult stores a successful list and fills
 * the rows through showNotices. onClick reads the notice back from the row's tag, and only the
 * first two notices of a response ever reach the screen.
 */
package com.bralevan.common.view.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevan.base.config.AppConfig;
import com.bralevan.base.utils.ClickUtils;
import com.bralevan.common.R;
import com.bralevan.model.basic.home.action.PropertyNoticeActionType;
import com.bralevan.model.basic.home.logic.PropertyNoticeProcessor;
import com.bralevan.model.basic.home.model.MenuInfoGroup;
import com.bralevan.model.basic.home.model.PropertyNoticeInfo;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PropertyNoticeView_V3 extends RequestWidget implements View.OnClickListener {

    private LinearLayout itemLayout1,itemLayout2;
    private TextView titleView1,titleView2,timeView1,timeView2;
    /**
     * Holds the whole last successful list, though only entries 0 and 1 are displayed.
     */
    private List<PropertyNoticeInfo> notices = new ArrayList<PropertyNoticeInfo>();

    public PropertyNoticeView_V3(Context context, MenuInfoGroup menuInfo, WidgetViewPadding padding, Bundle args) {
        super(context, menuInfo, padding, args);
        initView();
    }

    @Override
    protected View createContentView(Context context, Bundle args) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(R.layout.property_notice_view_v3, null);
    }

    /**
     * Looks up both rows in contentView, makes this widget their click listener, then swaps the
     * widget's children for contentView.
     */
    private void initView() {
        titleView1 = (TextView)contentView.findViewById(R.id.notice_tv);
        titleView2 = (TextView)contentView.findViewById(R.id.notice_tv2);
        timeView1 = (TextView)contentView.findViewById(R.id.notice_tv_time);
        timeView2 = (TextView)contentView.findViewById(R.id.notice_tv_time2);
        itemLayout1 = (LinearLayout) contentView.findViewById(R.id.notice_ll);
        itemLayout2 = (LinearLayout) contentView.findViewById(R.id.notice_ll2);
        itemLayout1.setOnClickListener(this);
        itemLayout2.setOnClickListener(this);
        // Existing children are dropped first, so contentView ends up as the only child.
        removeAllViews();
        addView(contentView);
    }

    @Override
    public void onRetry() {
        // Offline, nothing is sent and the rows keep their current text.
        if (NetworkUtils.isNetworkAvailable()) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("platform", "cflife");
            params.put("pageNo", "1");
            params.put("pageLimit", "5");
            sendRequest(PropertyNoticeProcessor.getInstance(), PropertyNoticeActionType.NOTICE_LIST, params);
        }
    }


    @Override
    protected void onNotification(int notification) {
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat taps, as judged by ClickUtils.isFastClick, are ignored so one burst of taps
        // opens the detail page once.
        if (ClickUtils.isFastClick()) {
            return;
        }
        Object tag = view.getTag();
        // Rows get their tag only in showNotices, so tapping a row that was never filled, for
        // example before data arrives, does nothing.
        if (tag instanceof PropertyNoticeInfo) {
            PropertyNoticeInfo info = (PropertyNoticeInfo)tag;
            Intent intent = new Intent("com.bralevan.smartestate.action.WEBVIEW_H5");
            String url = AppConfig.BASE_URL + "h5/community-news-h5/?#/news/newsDetail?isHideHeader=1&infoId=" + info.infoId;
            intent.putExtra("params_url", url);
            intent.putExtra("params_title", info.title);
            getContext().startActivity(intent);
        }
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        int actionId = request.getActionId();
        if (actionId == PropertyNoticeActionType.NOTICE_LIST) {
            // A non-zero result code or non-List data leaves the rows as they are.
            if (response.getResultCode() == 0) {
                Object obj = response.getResultData();
                if (obj instanceof List) {
                    notices.clear();
                    notices.addAll((List<PropertyNoticeInfo>) obj);
                    showNotices();
                }
            }
        }
    }

    /**
     * One notice fills row 1 only and leaves row 2 as it was. Two or more fill both rows from
     * entries 0 and 1, and an empty list changes nothing.
     */
    private void showNotices() {
        if(notices.size() == 1){
            PropertyNoticeInfo info = notices.get(0);
            if(info != null){
                titleView1.setText(info.title);
                String showDate = info.createTime;
                // Dates are cut to characters 5 through 9, so a value shaped like yyyy-MM-dd HH:mm
                // shows as MM-dd. Values shorter than 10 characters leave the previous date text
                // in place.
                if (!TextUtils.isEmpty(showDate) && showDate.length() >= 10) {
                    showDate = showDate.substring(5, 10);
                    timeView1.setText(showDate);
                }
                itemLayout1.setTag(info);
            }
        } else if(notices.size() > 1){
            PropertyNoticeInfo info1 = notices.get(0);
            PropertyNoticeInfo info2 = notices.get(1);
            if(info1 != null){
                titleView1.setText(info1.title);
                String showDate = info1.createTime;
                if (!TextUtils.isEmpty(showDate) && showDate.length() >= 10) {
                    showDate = showDate.substring(5, 10);
                    timeView1.setText(showDate);
                }
                itemLayout1.setTag(info1);
            }
            if(info2 != null){
                titleView2.setText(info2.title);
                String showDate = info2.createTime;
                if (!TextUtils.isEmpty(showDate) && showDate.length() >= 10) {
                    showDate = showDate.substring(5,10);
                    timeView2.setText(showDate);
                }
                itemLayout2.setTag(info2);
            }
        }
    }
}
