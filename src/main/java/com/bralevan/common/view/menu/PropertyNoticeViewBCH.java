/*
 * Shows up to five property notices in a ViewFlipper that cycles through them. When online,
 * onRetry requests the first page of five notices; a successful list replaces noticeList, and
 * populateNotices rebuilds the flipper children. Flipping runs only when more than one notice is
 * held; onPrepare resumes it and onExecute pauses it. Tapping a notice opens a web view for its
 * infoId, and tapping right_action jumps to the first menu item.
 */
package com.bralevan.common.view.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bralevan.base.config.AppConfig;
import com.bralevan.common.R;
import com.bralevan.common.utils.JumpHelper;
import com.bralevan.model.basic.home.action.PropertyNoticeActionType;
import com.bralevan.model.basic.home.logic.PropertyNoticeProcessor;
import com.bralevan.model.basic.home.model.MenuInfoGroup;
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
public class PropertyNoticeViewBCH extends RequestWidget implements View.OnClickListener {

	private ViewFlipper flipper;
	/**
	 * Kept across refreshes; resumeFlipping reads its size to decide whether to flip.
	 */
	private List<PropertyNoticeInfo> noticeList= new ArrayList<PropertyNoticeInfo>();

	public PropertyNoticeViewBCH(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PropertyNoticeViewBCH(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PropertyNoticeViewBCH(Context context) {
		super(context);
	}

	public PropertyNoticeViewBCH(Context context, MenuInfoGroup menuInfoGroup, WidgetViewPadding widgetViewPadding,
			Bundle arguments) {
		super(context, menuInfoGroup, widgetViewPadding, arguments);
		initViews();
	}

	@Override
	protected View createContentView(Context context, Bundle arguments) {
		return LayoutInflater.from(getContext()).inflate(R.layout.property_notice_view_bch, null);
	}

	@Override
	public void onRetry() {
		// Offline, nothing is sent and the notices already shown remain.
		if (NetworkUtils.isNetworkAvailable()) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("platform", "cflife");
			params.put("pageNo", "1");
			params.put("pageLimit", "5");
			sendRequest(PropertyNoticeProcessor.getInstance(),  PropertyNoticeActionType.NOTICE_LIST, params);			
		}
	}

	@Override
	public void onProcessSuccessResult(IRequest request, IResponse response) {
		if (request.getActionId()== PropertyNoticeActionType.NOTICE_LIST) {
			if (response.getResultCode()== 0) {

					Object object= response.getResultData();
					// A result that is not a List is ignored, and the previous notices are kept.
					if (object instanceof List) {
						Collection noticList = (Collection) object;
						// Clearing before adding makes each reply replace the list rather than
						// extend it.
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

	private void initViews() {
		setTag("20106");
		findViewById(R.id.right_action).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Does nothing when the widget has no menu items.
				if (items.size() > 0) {
					JumpHelper.jumpToMenu(getContext(), items.get(0));
				}
			}
		});
		flipper = (ViewFlipper) contentView.findViewById(R.id.notice_header_view);
	}

	/**
	 * Replaces the flipper's views with up to five item views.
	 */
	private void populateNotices() {
		// An empty reply empties noticeList but leaves the earlier flipper views in place.
		if (noticeList != null && noticeList.size() > 0) {
		// Count is the smaller of the list size and five: 8 notices give 5 views, and 3 give 3.
		int count= 5;
		if (noticeList.size()> 5) {
			count= 5;
		} else {
			count= noticeList.size();
		}
		// Old views are removed first, so a refresh does not append to the previous set.
		flipper.removeAllViews();
		for(int i = 0; i < count; i++) {
			PropertyNoticeInfo info = noticeList.get(i);
			View view = LayoutInflater.from(getContext()).inflate(
					R.layout.property_notice_view_item_bch, null);
			TextView tv= (TextView) view.findViewById(R.id.notice_text);
			ImageView imageView= (ImageView) view.findViewById(R.id.notice_urgent_img);
			// Only a topFlg equal to "2" shows the urgent image.
			if (info.topFlg.equals("2")) {
				imageView.setVisibility(View.VISIBLE);
			} else {
				imageView.setVisibility(View.GONE);
			}
			tv.setText(info.title);
			// The tag carries the notice, so onClick can tell item views apart and read their
			// infoId.
			view.setTag(info);
			view.setOnClickListener(this);
			flipper.addView(view);
		}
		// With one notice, flipping is stopped so the single view stays put.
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
			Object tag= view.getTag();
			if (tag instanceof PropertyNoticeInfo) {
				PropertyNoticeInfo propertyNoticeInfo= (PropertyNoticeInfo) tag;
				Intent intent= new Intent("com.bralevan.smartestate.action.WEBVIEW_H5");
				// The notice's infoId is appended to the detail page path under BASE_URL, and its
				// title is passed for the screen.
				intent.putExtra("params_url", AppConfig.BASE_URL +"h5/community-news-h5/?#/news/newsDetail?isHideHeader=1&infoId="+propertyNoticeInfo.infoId);
                intent.putExtra("params_title", propertyNoticeInfo.title);
				getContext().startActivity(intent);		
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
			// Checks noticeList rather than the flipper's child count, so eight stored notices
			// with only five views still start flipping.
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

}
