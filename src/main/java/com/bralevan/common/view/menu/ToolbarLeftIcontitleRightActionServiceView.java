/*
 * Shows a toolbar built from the first menu item: the user's community name on the left, whose
 * area opens the community list, and an image action with a red dot on the right. Each setItems
 * call does all the work. It picks a theme, transparent or white color scheme, sets up the status
 * bar offset and bottom line when the inflated root is a ToolbarRelativeLayout, and binds the
 * action icon to the item. The text colors, status bar height and line settings it uses are read
 * from args by readStyleAttributes in createContentView, before the layout is inflated.
 */
package com.bralevan.common.view.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralevan.base.view.widget.ToolbarRelativeLayout;
import com.bralevan.common.R;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.home.model.MenuInfoGroup;
import com.bralevan.model.basic.home.model.NewMenuInfo;
import com.framework.lib.image.ImageLoader;

import java.util.List;

public class ToolbarLeftIcontitleRightActionServiceView extends AbsToolbarMenuView {
	
	public ToolbarLeftIcontitleRightActionServiceView(Context context) {
		super(context);
	}

	public ToolbarLeftIcontitleRightActionServiceView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	public ToolbarLeftIcontitleRightActionServiceView(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ToolbarLeftIcontitleRightActionServiceView(Context context,
			MenuInfoGroup menuInfoGroup, WidgetViewPadding padding,
			Bundle args) {
		super(context, menuInfoGroup, padding, args);
		// Only this constructor tags the view; the three standard view constructors leave the tag
		// unset.
		this.setTag("99002");
	}

	@Override
	protected View createContentView(Context context, Bundle args) {
		readStyleAttributes(args);
		// With a null parent, the layout root's own layout_ attributes are not applied at
		// inflation.
		return LayoutInflater.from(context).inflate(R.layout.toolbar_left_icon_title_right_action, null);
	}

	@Override
	public void setItems(List<NewMenuInfo> items) {
		// Only the first entry is kept. An empty list returns before any view is touched, so the
		// previous colors, texts and listeners stay as they were.
		this.items.clear();
		if(items.size() > 0)
			this.items.add(items.get(0));
		
		if(this.items.size() == 0){
			return;
		}
		
		final TextView communityName = (TextView) contentView.findViewById(R.id.community_name);
		
		// isShowThemeColor wins over isTransparent: an item with both set to 1 gets the theme
		// background and no click-swallowing listener.
		if(this.items.get(0).isShowThemeColor == 1){
			contentView.setBackgroundColor(getResources().getColor(R.color.color_theme));
			communityName.setTextColor(getResources().getColor(themeTextColor));
		}else if(this.items.get(0).isTransparent == 1){
			// 0x000000 has alpha 0, so the background is fully see-through rather than black.
			contentView.setBackgroundColor(0x000000);
			// swallow clicks so they do not reach views below the transparent toolbar
			contentView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
				}
			});
			communityName.setTextColor(getResources().getColor(transparentTextColor));
		}else{
			contentView.setBackgroundColor(0xffffffff);
			// Clearing the listener undoes any click swallowing left from an earlier transparent
			// binding.
			contentView.setOnClickListener(null);
			communityName.setTextColor(getResources().getColor(textColor));
		}
		
		if(contentView instanceof ToolbarRelativeLayout) {
			ToolbarRelativeLayout toolbar = (ToolbarRelativeLayout) contentView;
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) toolbar.getChildAt(0).getLayoutParams();
            // The first child is pushed down by the status bar height; the cast expects that child
            // to carry RelativeLayout params.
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

		View nameLot = contentView.findViewById(R.id.title_lot);
		nameLot.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getContext().startActivity(new Intent("com.bralevan.smartestate.action.COMMUNITY_LIST"));
					
			}
		});
		View redPoint = contentView.findViewById(R.id.red_point);
		ImageView actionDesc = (ImageView) contentView.findViewById(R.id.action_desc);
		redPoint.setTag(this.items.get(0).settingsId);

		// The title comes from the stored user info, not from the menu item.
		communityName.setText(UserInfoPreferences.getInstance().getUserInfo().communityName);
		// An empty action hides the icon and the dot with GONE, so they take no space. Otherwise
		// the icon is loaded from the item's androidIcon path appended to a fixed host.
		if(TextUtils.isEmpty(this.items.get(0).action)){
			redPoint.setVisibility(View.GONE);
			actionDesc.setVisibility(View.GONE);
		}else{
			redPoint.setVisibility(View.VISIBLE);
			actionDesc.setVisibility(View.VISIBLE);
			ImageLoader.loadImage(getContext(), actionDesc, "https://pic.example"+this.items.get(0).androidIcon, R.drawable.icon_home_news);
			// Only the exact string "1" shows the dot; INVISIBLE keeps its space.
			if("1".equals(this.items.get(0).isShowRedPoint))
				redPoint.setVisibility(View.VISIBLE);
			else
				redPoint.setVisibility(View.INVISIBLE);
		}
		
		// The listener is bound to the kept item and is set even while the icon is hidden.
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

	@Override
	public void onDestroy() {
		super.onDestroy();
		
	}
}
