/*
 * One-off guide overlay inflated from a caller's layout, with optional text and image resources,
 * that dismisses itself when its content is tapped. mode picks both size and placement: 1 and 3
 * wrap their content at the bottom centre, while 2 and any other value fill the window from the
 * top-left. The anchor's visible rectangle is measured in the constructor. The popup then shows
 * itself 250 ms later, so callers do not call show.
 */
package com.bralevan.base.view.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bralevan.R;
import com.bralevan.base.utils.ScreenUtils;

/**
 * 引导图弹窗
 */
public class GuidePopupWindow extends PopupWindow {

	private Context context ;
	private View contentView ;

	public GuidePopupWindow(final Activity activity, final View anchorView, final int layout, int content, int resId, final int mode) {
		super(activity);
		this.context = activity;
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(layout, null);
		ImageView ivImage = (ImageView) contentView.findViewById(R.id.guide_img);
		TextView tvContent = (TextView) contentView.findViewById(R.id.guide_content);

		// Zero means not supplied, which keeps the layout's own text or image.
		if (content != 0) {
			tvContent.setText(content);
		}

		if (resId != 0) {
			ivImage.setBackgroundResource(resId);
		}

		if(mode == 2) {
			Rect targetRect = new Rect();
			anchorView.getGlobalVisibleRect(targetRect);
			int screenHeight = ScreenUtils.getScreenHeight();
			// The cast requires guide_content to sit in a LinearLayout. Mode 2 sizes the text to
			// fill the space below the anchor: screen height 1920 and anchor bottom 400 give 1920
			// - 400 - 8 = 1512 px.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvContent.getLayoutParams();
			params.width = LinearLayout.LayoutParams.MATCH_PARENT ;
			params.height = screenHeight - targetRect.bottom - 8;
			tvContent.setLayoutParams(params);
		} else if(mode == 3) {
			Rect targetRect = new Rect();
			anchorView.getGlobalVisibleRect(targetRect);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvContent.getLayoutParams();
			// The bottom margin equals the anchor's visible height, e.g. top 1700 and bottom 1820
			// give 120 px.
			params.bottomMargin = targetRect.bottom - targetRect.top;
			tvContent.setLayoutParams(params);
		}

		setContentView(contentView);

		setWidth(mode == 1 || mode == 3 ? FrameLayout.LayoutParams.WRAP_CONTENT : FrameLayout.LayoutParams.MATCH_PARENT);
		setHeight(mode == 1 || mode == 3 ? FrameLayout.LayoutParams.WRAP_CONTENT : FrameLayout.LayoutParams.MATCH_PARENT);

		setFocusable(false);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// With clipping off, the popup may extend past the screen edges, e.g. under the status
		// bar.
		setClippingEnabled(false);
		setOutsideTouchable(true);

		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});

		// new Handler() binds to the calling thread's Looper, so the constructor must run on a
		// thread that has one, normally the main thread.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mode == 1) {
					// With BOTTOM gravity the y offset lifts the popup up from the bottom edge by
					// the status bar height.
					GuidePopupWindow.this.showAtLocation(
							anchorView,
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
							0,
							ScreenUtils.getStatusBarHeight(activity)
					);
				} else if(mode == 2) {
					GuidePopupWindow.this.showAtLocation(
							anchorView,
							Gravity.NO_GRAVITY,
							0,
							0
					);
				} else if(mode == 3) {
					GuidePopupWindow.this.showAtLocation(
							anchorView,
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
							0,
							0
					);
				} else {
					GuidePopupWindow.this.showAtLocation(
							anchorView,
							Gravity.NO_GRAVITY,
							0,
							ScreenUtils.getStatusBarHeight(activity)
					);
				}
			}
		}, 250);

	}

}
