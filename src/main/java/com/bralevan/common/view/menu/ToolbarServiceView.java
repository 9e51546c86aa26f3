/*
 * Shows a fixed-height toolbar with the community name, which opens the community list, and a
 * message center button whose red dot follows the first menu item. Unlike the AbsToolbarMenuView
 * toolbars, it reads no style args: text is white or gray1 and there is no status bar offset.
 * Tapping the message button opens either the message tab of the main screen or a separate message
 * center. It then removes the item's settingsId from the red point preferences.
 */
package com.bralevan.common.view.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralevan.model.base.preferences.UHomeCommonPreferences;
import com.bralevan.base.view.widget.ToolbarRelativeLayout;
import com.bralevan.common.R;
import com.bralevan.model.base.notice.preferences.RedPointSharedPreferences;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.home.model.MenuInfoGroup;
import com.bralevan.model.basic.home.model.NewMenuInfo;

import java.util.List;

public class ToolbarServiceView extends MenuWidget{
	
	public ToolbarServiceView(Context context) {
		super(context);
	}

	public ToolbarServiceView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	public ToolbarServiceView(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ToolbarServiceView(Context context,
			MenuInfoGroup menuInfoGroup, WidgetViewPadding padding,
			Bundle args) {
		super(context, menuInfoGroup, padding, args);
		this.setTag("70001");
	}

	@Override
	protected View createContentView(Context context, Bundle args) {
		View v = LayoutInflater.from(context).inflate(R.layout.share_tool_bar, null);
		// The view is inflated without a parent, so the full width and x88 height are set here by
		// hand.
		v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.x88)));
		return v;
	}

	@Override
	public void setItems(List<NewMenuInfo> items) {
		// Only the first entry is kept; an empty list returns and leaves the views unchanged.
		this.items.clear();
		if(items.size() > 0)
			this.items.add(items.get(0));
		
		if(this.items.size() == 0){
			return;
		}
		
		final TextView title = (TextView) contentView.findViewById(R.id.community_name);
		
		// There is no theme-color option: transparent gets white text, and anything else gets a
		// white background with gray1 text.
		if(this.items.get(0).isTransparent == 1){
			// Alpha 0 makes the background fully see-through.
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
			// Only the line's visibility is set here; its color, height and margins are left as
			// they are.
			if (this.items.get(0).isShowLine == 1) {
				toolbar.showLine();
			} else {
				toolbar.hideLine();
			}
		}
		
		View messageRedPoint = contentView.findViewById(R.id.message_red_point);
		messageRedPoint.setTag(this.items.get(0).settingsId);
		// Only "1" shows the dot.
		if("1".equals(this.items.get(0).isShowRedPoint))
			messageRedPoint.setVisibility(View.VISIBLE);
		else
			messageRedPoint.setVisibility(View.INVISIBLE);
		
		// The title shows the stored community name, not text from the item.
		title.setText(UserInfoPreferences.getInstance().getUserInfo().communityName);
		
		contentView.findViewById(R.id.share_title).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getContext().startActivity(new Intent("com.bralevan.smartestate.action.COMMUNITY_LIST"));
					
			}
		});
		
		contentView.findViewById(R.id.message_center).setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// This preference picks the target. With a message tab, the main screen is reached
				// with TAB_MESSAGE as extra data and FLAG_ACTIVITY_CLEAR_TOP. Without one, the
				// standalone message center opens.
				if (UHomeCommonPreferences.getInstance().getIsHasMessageTab()) {
					Intent intent = new Intent("com.bralevan.smartestate.action.MAIN");
					intent.putExtra("extra_data1", "TAB_MESSAGE");
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					getContext().startActivity(intent);
				} else {
					getContext().startActivity(new Intent("com.bralevan.smartestate.action.MSG_CENTER"));
				}
				// Items are read at click time and may have been emptied by a later setItems with
				// an empty list. The dot view is not hidden here; it changes only on the next
				// setItems.
				if (!ToolbarServiceView.this.items.isEmpty())
					RedPointSharedPreferences.getInstance().removeMenuSettingsId(ToolbarServiceView.this.items.get(0).settingsId);
				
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
