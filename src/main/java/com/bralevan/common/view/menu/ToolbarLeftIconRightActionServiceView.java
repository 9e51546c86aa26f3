/*
 * A toolbar built from the first menu item that shows the current user's community name, which
 * opens the community list when tapped. Style values are read from args before inflation, and
 * setItems applies the theme, transparent or white background and sets up the bottom line and
 * status-bar offset when the layout is a ToolbarRelativeLayout. resetItems simply repeats
 * setItems.
 */
package com.bralevan.common.view.menu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

public class ToolbarLeftIconRightActionServiceView extends AbsToolbarMenuView {

    public ToolbarLeftIconRightActionServiceView(Context context) {
        super(context);
    }

    public ToolbarLeftIconRightActionServiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToolbarLeftIconRightActionServiceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ToolbarLeftIconRightActionServiceView(Context context, MenuInfoGroup menuInfoGroup,
            WidgetViewPadding padding, Bundle args) {
        super(context, menuInfoGroup, padding, args);
        setTag("99004");
    }

    @Override
    protected View createContentView(Context context, Bundle args) {
        // Style values must be read before the layout is inflated, because setItems uses them for
        // the text and the bottom line.
        readStyleAttributes(args);
        LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(R.layout.toolbar_left_icon_right_action, null);
    }

    @Override
    public void clearContent() {
        
    }

    /**
     * Keeps only the first item; an empty list returns before any view is changed, and a null list
     * throws on size().
     */
    @Override
    public void setItems(List<NewMenuInfo> items) {
        this.items.clear();

        if (items.size() > 0) {
            this.items.add(items.get(0));
        }
        
        if (this.items.size() == 0) {
            return;
        }
        
        TextView communityName = (TextView)contentView.findViewById(R.id.community_name);
        
        // Theme color takes precedence over transparency, and white is the fallback background.
        if (this.items.get(0).isShowThemeColor == 1) {
            contentView.setBackgroundColor(getResources().getColor(R.color.color_theme));
            communityName.setTextColor(getResources().getColor(themeTextColor));
        }
        else if (this.items.get(0).isTransparent == 1) {
            contentView.setBackgroundColor(Color.TRANSPARENT);
            // The empty listener consumes taps so they do not reach views behind the transparent
            // bar; the white branch removes it again.
            contentView.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // 消耗掉事件
                }
            });
            communityName.setTextColor(getResources().getColor(transparentTextColor));
        }
        else {
            contentView.setBackgroundColor(Color.WHITE);
            contentView.setOnClickListener(null);
            communityName.setTextColor(getResources().getColor(textColor));
        }
        
        if (contentView instanceof ToolbarRelativeLayout) {
            ToolbarRelativeLayout layout = (ToolbarRelativeLayout)contentView;
            // Moves the first child below the status bar and shows or hides the bottom line
            // according to the item's isShowLine flag.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)layout.getChildAt(0).getLayoutParams();
            layoutParams.setMargins(0, statusBarHeight, 0, 0);
            layout.setTransparentLine(this.items.get(0).isTransparent == 1);
            layout.setLineColor(getResources().getColor(bottomLineColor));
            layout.setLineHeight(bottomLineHeight);
            layout.setLineLeftRightMargin(bottomLineMargin);
            if (this.items.get(0).isShowLine == 1) {
                layout.showLine();
            }
            else {
                layout.hideLine();
            }
        }

        // This is the same community_name view as communityName above, so the text and click
        // listener go onto that TextView.
        TextView userName = (TextView)contentView.findViewById(R.id.community_name);
        userName.setText(UserInfoPreferences.getInstance().getUserInfo().communityName);
        userName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the community list through an implicit Intent action string.
                getContext().startActivity(new Intent("com.bralevan.smartestate.action.COMMUNITY_LIST"));
            }
        });
    }
    
    @Override
    public void resetItems(List<NewMenuInfo> items) {
        this.setItems(items);
    }
    
    /**
     * The phase hooks only delegate to the parent.
     */
    @Override
    public void onPrepare() {        
        super.onPrepare();
    }
    
    @Override
    public void onExecute() {
        super.onExecute();
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onNotification(int notificationType) {
        
    }
}
