/*
 * Shows a toolbar whose title is the stored community name, and tapping that title opens the
 * community list. setItems uses the first menu item only for its isTransparent and isShowLine
 * flags; the text comes from user preferences. The title color is fixed to white or gray1. The
 * line color, height and margin and the status bar height read by readStyleAttributes in
 * createContentView are applied to the ToolbarRelativeLayout.
 */
package com.bralevan.common.view.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralevan.base.view.widget.ToolbarRelativeLayout;
import com.bralevan.common.R;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.home.model.MenuInfoGroup;
import com.bralevan.model.basic.home.model.NewMenuInfo;

import java.util.List;

public class ToolbarServiceViewWithLogo extends AbsToolbarMenuView {
	
	public ToolbarServiceViewWithLogo(Context context) {
		super(context);
	}

	public ToolbarServiceViewWithLogo(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	public ToolbarServiceViewWithLogo(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ToolbarServiceViewWithLogo(Context context,
			MenuInfoGroup menuInfoGroup, WidgetViewPadding padding,
			Bundle args) {
		super(context, menuInfoGroup, padding, args);
		// Only this constructor tags the view; the other three leave the tag unset.
		this.setTag("70002");
	}

	@Override
	protected View createContentView(Context context, Bundle args) {
		readStyleAttributes(args);
		return LayoutInflater.from(context).inflate(R.layout.tool_bar_view, null);
	}

	@Override
	protected void onNotification(int countId) {
		
	}

	@Override
	public void setItems(List<NewMenuInfo> items) {
		this.items.clear();
		// Only the first entry is kept; an empty list returns with the views unchanged.
		if(items.size() > 0)
			this.items.add(items.get(0));
		
		if(this.items.size() == 0){
			return;
		}
		
		final TextView title = (TextView) contentView.findViewById(R.id.community_name);
		
		// There are only two schemes. Transparent means an alpha-0 background, white text and
		// swallowed clicks; anything else is opaque white with gray1 text.
		if(this.items.get(0).isTransparent == 1){
			contentView.setBackgroundColor(0x000000);
			// swallow clicks so they do not reach views below the transparent toolbar
			contentView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			});
			title.setTextColor(getResources().getColor(R.color.white));
		}else{
			contentView.setBackgroundColor(0xffffffff);
			contentView.setOnClickListener(null);
			title.setTextColor(getResources().getColor(R.color.gray1));
		}
		
		if(contentView instanceof ToolbarRelativeLayout) {
			ToolbarRelativeLayout toolbar = (ToolbarRelativeLayout) contentView;
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) toolbar.getChildAt(0).getLayoutParams();
            // Moves the first child below the status bar by its height.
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
		
		title.setText(UserInfoPreferences.getInstance().getUserInfo().communityName);
		
		// The listener sits on the title text itself, so only the text, not the whole bar, opens
		// the community list.
		title.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				getContext().startActivity(new Intent("com.bralevan.smartestate.action.COMMUNITY_LIST"));		
			}
		});
	}

	@Override
	public void resetItems(List<NewMenuInfo> items) {
		setItems(items);
	}

	@Override
	public void clearContent() {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
	}

	@Override
	public int getDrawingCacheQuality() {
		// Returns the inherited value unchanged.
		return super.getDrawingCacheQuality();
	}
}
