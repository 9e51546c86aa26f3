/*
 * Shows a toolbar built from the first menu item, with its serviceName as the title and its
 * serviceDesc as a tappable action text next to a red dot. setItems chooses a theme, transparent
 * or white scheme for the background and both texts. It then sets the status bar offset and bottom
 * line when the inflated root is a ToolbarRelativeLayout. Style fields such as themeTextColor and
 * bottomLineHeight are filled by readStyleAttributes in createContentView.
 */
package com.bralevan.common.view.menu;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralevan.base.view.widget.ToolbarRelativeLayout;
import com.bralevan.common.R;
import com.bralevan.model.basic.home.model.MenuInfoGroup;
import com.bralevan.model.basic.home.model.NewMenuInfo;

import java.util.List;

public class ToolbarNormalServiceView extends AbsToolbarMenuView {

	public ToolbarNormalServiceView(Context context) {
		super(context);
	}

	public ToolbarNormalServiceView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	public ToolbarNormalServiceView(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ToolbarNormalServiceView(Context context,
			MenuInfoGroup menuInfoGroup, WidgetViewPadding padding,
			Bundle args) {
		super(context, menuInfoGroup, padding, args);
		// Only this constructor tags the view; the other three leave the tag unset.
		this.setTag("99001");
	}

	@Override
	protected View createContentView(Context context, Bundle args) {
		readStyleAttributes(args);
		// Inflated without a parent, so the layout root's layout_ attributes are dropped.
		return LayoutInflater.from(context).inflate(R.layout.toolbar_normal, null);
	}

	@Override
	public void onNotification(int countId) {
		
	}

	@Override
	public void setItems(List<NewMenuInfo> items) {
		// Keeps only the first entry. An empty list returns early and leaves the last bound state
		// on screen.
		this.items.clear();
		if(items.size() > 0)
			this.items.add(items.get(0));
		if(this.items.size() == 0){
			return;
		}
		
		final TextView title = (TextView) contentView.findViewById(R.id.title);
		final TextView actionDesc = (TextView) contentView.findViewById(R.id.action_desc);
		
		// Theme color takes precedence when both flags are 1, and in that case no click-swallowing
		// listener is installed.
		if(this.items.get(0).isShowThemeColor == 1){
			contentView.setBackgroundColor(getResources().getColor(R.color.color_theme));
			title.setTextColor(getResources().getColor(themeTextColor));
			actionDesc.setTextColor(getResources().getColor(themeTextColor));
		}else if(this.items.get(0).isTransparent == 1){
			// Alpha 0 makes the background fully see-through.
			contentView.setBackgroundColor(0x000000);
			// swallow clicks so they do not reach views below the transparent toolbar
			contentView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			});
			title.setTextColor(getResources().getColor(transparentTextColor));
			actionDesc.setTextColor(getResources().getColor(transparentTextColor));
		}else{
			contentView.setBackgroundColor(0xffffffff);
			// Removes any click swallower left by an earlier transparent binding.
			contentView.setOnClickListener(null);
			title.setTextColor(getResources().getColor(textColor));
			actionDesc.setTextColor(getResources().getColor(textColor));
		}
		
		if(contentView instanceof ToolbarRelativeLayout) {
			ToolbarRelativeLayout toolbar = (ToolbarRelativeLayout) contentView;
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) toolbar.getChildAt(0).getLayoutParams();
            // Offsets the first child by the status bar height so the title sits below it.
            lp.setMargins(0, statusBarHeight, 0, 0);
			toolbar.setTransparentLine(this.items.get(0).isTransparent == 1);
			toolbar.setLineColor(getResources().getColor(bottomLineColor));
			toolbar.setLineHeight(bottomLineHeight);
			toolbar.setLineLeftRightMargin(bottomLineMargin);
			if (this.items.get(0).isShowLine == 1) {
				toolbar.showLine();
			} else {
				toolbar.hideLine();
			}
        }

		
		View redPoint = contentView.findViewById(R.id.red_point);
		redPoint.setTag(this.items.get(0).settingsId);
		
		// Unlike the other toolbars, the title is the item's serviceName rather than the community
		// name.
		title.setText(this.items.get(0).serviceName);
		
		// An empty serviceDesc hides both the action text and the dot. Otherwise the dot depends
		// on isShowRedPoint being exactly "1".
		if(TextUtils.isEmpty(this.items.get(0).serviceDesc)){
			redPoint.setVisibility(View.GONE);
			actionDesc.setVisibility(View.GONE);
		}else{
			redPoint.setVisibility(View.VISIBLE);
			actionDesc.setVisibility(View.VISIBLE);
			actionDesc.setText(this.items.get(0).serviceDesc);
			if("1".equals(this.items.get(0).isShowRedPoint))
				redPoint.setVisibility(View.VISIBLE);
			else
				redPoint.setVisibility(View.INVISIBLE);
		}
		
		// Tapping the action text runs the item's menu click handling; the listener is set even
		// when the text is GONE.
		actionDesc.setOnClickListener(new MenuWidget.MenuItemClickListener(getContext(),this.items.get(0)));
		
	}

	@Override
	public void resetItems(List<NewMenuInfo> items) {
		setItems(items);
	}

	@Override
	public void clearContent() {
	}

	@Override
	public void onResume() {
		super.onResume();
		
	}

	@Override
	public void onPause() {
		super.onPause();
		
	}
}
