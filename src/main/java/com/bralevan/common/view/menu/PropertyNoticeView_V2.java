/*
 * Shows up to five property notices from PropertyNoticeProcessor as rotating pages in a
 * ViewFlipper. Each page marks urgent notices with an icon and, when tapped, opens the notice's
 * detail page in an H5 web view. onRetry requests the first page of the notice list, and
 * onProcessSuccessResult stores a successful list and rebuilds the pages through showNotices.
 * onClick reads the notice back from the page's tag, while onPrepare and onExecute resume and
 * pause the rotation.
 */
package com.bralevan.common.view.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bralevan.common.R;
import com.bralevan.base.config.AppConfig;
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

/**
 * 物业通知 Widget
 */
public class PropertyNoticeView_V2 extends RequestWidget implements View.OnClickListener {

    private ViewFlipper         noticeFlipper;
    private int                 bottomMargin    = 0;
    /**
     * Each successful list response replaces this list wholesale; its size decides whether
     * resumeFlipping may restart rotation.
     */
    private List<PropertyNoticeInfo> notices         = new ArrayList<>();

    public PropertyNoticeView_V2(Context context) {
        super(context);
    }

    public PropertyNoticeView_V2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PropertyNoticeView_V2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only this constructor sets up the layout and flipper; the others leave noticeFlipper null,
     * which resumeFlipping and pauseFlipping tolerate.
     */
    public PropertyNoticeView_V2(Context context, MenuInfoGroup menuInfo, WidgetViewPadding padding, Bundle args) {
        super(context, menuInfo, padding, args);
        setTag("20103");
        initLayout();
    }

    @Override
    protected View createContentView(Context context, Bundle args) {
        int id = R.layout.property_notice_view_v2;
        return LayoutInflater.from(getContext()).inflate(id, null);
    }

    @Override
    public void onRetry() {
        // Without a network nothing is sent and the current pages stay. The request asks for page
        // 1 with at most 5 entries, matching the five-page cap in showNotices.
        if (NetworkUtils.isNetworkAvailable()) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("platform", "cflife");
            params.put("pageNo", "1");
            params.put("pageLimit", "5");
            sendRequest(PropertyNoticeProcessor.getInstance(), PropertyNoticeActionType.NOTICE_LIST, params);
        }
    }

    private void initLayout() {
        // Fixes the content to full width and the x108 dimension's height. bottomMargin is 0 in
        // this class, so no bottom gap is added.
        int contentHeight = getResources().getDimensionPixelSize(R.dimen.x108);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, contentHeight);
        params.setMargins(0, 0, 0, bottomMargin);
        // Relies on contentView already being set when the constructor reaches initLayout.
        contentView.setLayoutParams(params);

        noticeFlipper    = (ViewFlipper) contentView.findViewById(R.id.notice_header_view);
    }

    /**
     * Existing pages are removed first, so each successful response replaces the pages already
     * shown.
     */
    private void showNotices() {
        noticeFlipper.removeAllViews();
        // An empty list leaves the flipper with no pages, because the removal above has already
        // run.
        if (notices != null && notices.size() > 0) {
            int size = Math.min(notices.size(), 5);
            for (int i = 0; i < size; i++) {
                PropertyNoticeInfo info = notices.get(i);
                View view = LayoutInflater.from(getContext()).inflate(R.layout.property_notice_view_item, null);
                TextView  noticeTV      = (TextView) view.findViewById(R.id.notice_text);
                ImageView urgentView    = (ImageView) view.findViewById(R.id.notice_urgent_img);
                // A topFlg of "2" marks the notice as urgent and shows the icon; any other value
                // hides it explicitly on the freshly inflated page.
                if (info.topFlg.equals("2")) {
                    urgentView.setVisibility(View.VISIBLE);
                } else {
                    urgentView.setVisibility(View.GONE);
                }
                noticeTV.setText(info.title);
                // The notice rides on the page's tag, so onClick can recover it without an index
                // lookup.
                view.setTag(info);
                view.setOnClickListener(this);
                noticeFlipper.addView(view);
            }

            // Two or more pages rotate; a single page is held still.
            if (size > 1) {
                noticeFlipper.startFlipping();
            } else {
                noticeFlipper.stopFlipping();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only views tagged with a PropertyNoticeInfo, which are the pages built in showNotices,
        // open anything.
        if (view != null) {
            Object tag = view.getTag();
            if (tag instanceof PropertyNoticeInfo) {
                PropertyNoticeInfo info = (PropertyNoticeInfo) tag;
                Intent intent = new Intent("com.bralevan.smartestate.action.WEBVIEW_H5");
                // The detail URL is AppConfig.BASE_URL plus the community-news H5 path, with the
                // header hidden and the notice's infoId as the query value. The title is passed
                // along for the web view screen.
                String url = AppConfig.BASE_URL + "h5/community-news-h5/?#/news/newsDetail?isHideHeader=1&infoId=" + info.infoId;
                intent.putExtra("params_url", url);
                intent.putExtra("params_title", info.title);
                getContext().startActivity(intent);
            }
        }
    }

    /**
     * Resumes flipping when the host becomes active.
     */
    @Override
    public void onPrepare() {
        super.onPrepare();
        resumeFlipping();
    }

    @Override
    public void onExecute() {
        super.onExecute();
        pauseFlipping();
    }

    /**
     * Public so the host can drive rotation directly. It restarts only when rotation is stopped
     * and there are at least two notices.
     */
    public void resumeFlipping() {
        if (noticeFlipper != null && !noticeFlipper.isFlipping() && notices.size() > 1) {
            noticeFlipper.startFlipping();
        }
    }

    public void pauseFlipping() {
        if (noticeFlipper != null && noticeFlipper.isFlipping()) {
            noticeFlipper.stopFlipping();
        }
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        int actionId = request.getActionId();
        if (actionId == PropertyNoticeActionType.NOTICE_LIST) {
            // Only result code 0 with List data replaces the notices. Anything else, including a
            // failed request, leaves the shown pages untouched.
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

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {

    }

}
