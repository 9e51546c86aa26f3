/*
 * Shows up to five property notices, each with its title and content, in a ViewFlipper that cycles
 * through them inside a fixed-height header. When online, onRetry requests the first page of five
 * notices. A successful list replaces noticeList, and populateNotices hides the empty placeholder
 * and rebuilds the flipper children. Flipping runs only with more than one notice; onPrepare
 * resumes it and onExecute pauses it. One onClick serves both the header, which jumps to the first
 * menu item, and each notice view, which opens a web view for its infoId.
 */
package com.bralevan.common.view.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bralevan.base.config.AppConfig;
import com.bralevan.common.R;
import com.bralevan.common.utils.JumpHelper;
import com.bralevan.model.basic.home.action.PropertyNoticeActionType;
import com.bralevan.model.basic.home.logic.PropertyNoticeProcessor;
import com.bralevan.model.basic.home.model.MenuInfoGroup;
import com.bralevan.model.basic.home.model.NewMenuInfo;
import com.bralevan.model.basic.home.model.PropertyNoticeInfo;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.NetworkUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 物业公告
 *
 */
public class PropertyNoticeViewJN extends RequestWidget implements View.OnClickListener {

	private ViewFlipper flipper;
	private List<PropertyNoticeInfo> noticeList= new ArrayList<PropertyNoticeInfo>();

	public PropertyNoticeViewJN(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PropertyNoticeViewJN(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PropertyNoticeViewJN(Context context) {
		super(context);
	}

	public PropertyNoticeViewJN(Context context, MenuInfoGroup menuInfoGroup, WidgetViewPadding widgetViewPadding,
			Bundle arguments) {
		super(context, menuInfoGroup, widgetViewPadding, arguments);
		initViews();
	}

	@Override
	protected View createContentView(Context context, Bundle arguments) {
		return LayoutInflater.from(getContext()).inflate(R.layout.property_notice_view_jn, null);
	}
	@Override
	protected void setItems(List<NewMenuInfo> items) {
		// Only delegates to the superclass; onClick later reads the first entry of items.
		super.setItems(items);
	}

	@Override
	public void onRetry() {
		// Offline, nothing is sent and the current notices stay.
		if (NetworkUtils.isNetworkAvailable()) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("platform", "cflife");
			params.put("pageNo", "1");
			params.put("pageLimit", "5");
			sendRequest(PropertyNoticeProcessor.getInstance(),  PropertyNoticeActionType.NOTICE_LIST, params);			
		}
	}

	private void initViews() {
		// Fixes contentView at full width and at the x150 dimension in height, using FrameLayout
		// params.
		FrameLayout.LayoutParams layoutParams= new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				getResources().getDimensionPixelSize(R.dimen.x150));
		contentView.setLayoutParams(layoutParams);
		flipper = (ViewFlipper) contentView.findViewById(R.id.notice_header_view);
		// The header shares this class's onClick with the notice views, and onClick tells them
		// apart by id.
		contentView.findViewById(R.id.notice_header).setOnClickListener(this);
	}

	private void populateNotices() {
		// An empty reply leaves the placeholder state and the earlier flipper views unchanged.
		if (noticeList != null && noticeList.size() > 0) {
			// Hidden as soon as any notice arrives; nothing in this class shows it again.
			contentView.findViewById(R.id.property_notice_null).setVisibility(View.GONE);

			// Caps item views at five, matching pageLimit; earlier views are removed first, so
			// each refresh replaces them.
			int count= Math.min(noticeList.size(), 5);
			flipper.removeAllViews();
			for(int i = 0; i < count; i++) {
				PropertyNoticeInfo info = noticeList.get(i);
				View view = LayoutInflater.from(getContext()).inflate(
						R.layout.property_notice_view_item_jn, null);
				TextView tv= (TextView) view.findViewById(R.id.notice_text);
				tv.setText(info.title);
				TextView contentTv= (TextView) view.findViewById(R.id.notice_desc);
				contentTv.setText(info.content);
				// The tag lets onClick recognise a notice view and read its infoId and title.
				view.setTag(info);
				view.setOnClickListener(this);
				flipper.addView(view);
			}

			// A single notice is shown without flipping.
			if (count> 1) {
				resumeFlipping();
			} else {
				pauseFlipping();
			}
		}
	}

	@Override
	public void onClick(View view) {
		if (view != null) {
			// The header id is checked first; every other view falls through to the tag check, and
			// a view without a notice tag does nothing.
			if (view.getId() == R.id.notice_header) {
				if (items.size() > 0) {
					JumpHelper.jumpToMenu(getContext(), items.get(0));
				}
			} else {
				Object tag= view.getTag();
				if (tag instanceof PropertyNoticeInfo) {
					PropertyNoticeInfo propertyNoticeInfo= (PropertyNoticeInfo) tag;
					Intent intent= new Intent("com.bralevan.smartestate.action.WEBVIEW_H5");
					// The notice's infoId goes into the detail page path under BASE_URL, and the
					// title is passed for the screen.
					intent.putExtra("params_url", AppConfig.BASE_URL +"h5/community-news-h5/?#/news/newsDetail?isHideHeader=1&infoId="+propertyNoticeInfo.infoId);
					intent.putExtra("params_title", propertyNoticeInfo.title);
					getContext().startActivity(intent);
				}
			}
		}
	}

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

	public void resumeFlipping() {
		if (flipper != null) {
			// Compares the noticeList size rather than the flipper's child count, so eight stored
			// notices with five views still flip.
			if (!flipper.isFlipping() && noticeList.size() > 1) {
				flipper.startFlipping();
			}
		}
	}

	public void pauseFlipping() {
		if (flipper != null) {
			if (flipper.isFlipping()) {
				flipper.stopFlipping();
			}
		}
	}

	@Override
	public void onProcessSuccessResult(IRequest request, IResponse response) {
		if (request.getActionId()== PropertyNoticeActionType.NOTICE_LIST) {
			if (response.getResultCode()== 0) {
				Object object= response.getResultData();
				if (object instanceof List) {
					// Elements are taken as PropertyNoticeInfo; clearing first makes each reply
					// replace the list.
					Collection<PropertyNoticeInfo> noticList = (Collection<PropertyNoticeInfo>) object;
					noticeList.clear();
					noticeList.addAll(noticList);
					populateNotices();
				}
			}
		}
	}

	@Override
	public void onProcessFailResult(IRequest request, IResponse response) {

	}
}
