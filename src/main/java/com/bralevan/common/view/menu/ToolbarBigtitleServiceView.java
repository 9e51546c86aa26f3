/*
 * A toolbar built from the first menu item. It shows the item's serviceName as a title, plus an
 * optional description that opens the item through MenuWidget.MenuItemClickListener. Style colors
 * are read from args before the layout is inflated. setItems then picks a theme, transparent or
 * white background and configures the bottom line and status-bar offset when the layout is a
 * ToolbarRelativeLayout. The description and red point are shown or hidden from the item's fields.
 */
package com.bralevan.common.view.menu;

import android.content.Context;
import android.graphics.Color;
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

public class ToolbarBigtitleServiceView extends AbsToolbarMenuView {

    public ToolbarBigtitleServiceView(Context context) {
        super(context);
    }

    public ToolbarBigtitleServiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToolbarBigtitleServiceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ToolbarBigtitleServiceView(Context context, MenuInfoGroup menuInfoGroup, WidgetViewPadding padding,
            Bundle args) {
        super(context, menuInfoGroup, padding, args);
        setTag("99003");
    }

    @Override
    protected View createContentView(Context context, Bundle args) {
        // Must run before the layout is inflated, because setItems later uses the text and line
        // values it sets up.
        readStyleAttributes(args);
        LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(R.layout.toolbar_bigtitle, null);
    }

    @Override
    public void clearContent() {
        
    }

    /**
     * Only the first item is kept. An empty list returns before any view is changed; a null list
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
        
        TextView title = (TextView)contentView.findViewById(R.id.title);
        TextView actionDesc = (TextView)contentView.findViewById(R.id.action_desc);
        
        // Theme color takes precedence over transparency; white is used only when neither flag is
        // 1.
        if (this.items.get(0).isShowThemeColor == 1) {
            contentView.setBackgroundColor(getResources().getColor(R.color.color_theme));
            title.setTextColor(getResources().getColor(themeTextColor));
            actionDesc.setTextColor(getResources().getColor(themeTextColor));
        }
        else if (this.items.get(0).isTransparent == 1) {
            contentView.setBackgroundColor(Color.TRANSPARENT);
            // The empty listener consumes taps on the transparent bar so they do not reach the
            // views beneath it.
            contentView.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // 消耗掉事件
                }
            });
            title.setTextColor(getResources().getColor(transparentTextColor));
            actionDesc.setTextColor(getResources().getColor(transparentTextColor));
        }
        else {
            contentView.setBackgroundColor(Color.WHITE);
            contentView.setOnClickListener(null);
            // Removing the listener lets taps on the white bar pass through again after a
            // transparent state.
            title.setTextColor(getResources().getColor(textColor));
            actionDesc.setTextColor(getResources().getColor(textColor));
        }
        
        if (contentView instanceof ToolbarRelativeLayout) {
            ToolbarRelativeLayout layout = (ToolbarRelativeLayout)contentView;
            // The first child's top margin equals the status bar height, so the toolbar content
            // sits below the status bar.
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

        View redPoint = contentView.findViewById(R.id.red_point);
        // The red point is tagged with the item's settingsId so other code can locate it by tag.
        redPoint.setTag(this.items.get(0).settingsId);
        
        title.setText(this.items.get(0).serviceName);
        // With no description, both the description and the red point are hidden. Otherwise, the
        // red point shows only when isShowRedPoint is "1"; INVISIBLE keeps its space in the
        // layout.
        if (TextUtils.isEmpty(this.items.get(0).serviceDesc)) {
            redPoint.setVisibility(View.GONE);
            actionDesc.setVisibility(View.GONE);
        }
        else {
            redPoint.setVisibility(View.VISIBLE);
            actionDesc.setVisibility(View.VISIBLE);
            actionDesc.setText(this.items.get(0).serviceDesc);
            // "1"表示显示小红点
            if ("1".equals(this.items.get(0).isShowRedPoint)){
                redPoint.setVisibility(View.VISIBLE);
            }else{
                redPoint.setVisibility(View.INVISIBLE);
            }
        }
        // The listener is rebuilt with the current first item on every setItems call, so a tap
        // always refers to the latest item.
        actionDesc.setOnClickListener(new MenuWidget.MenuItemClickListener(getContext(), this.items.get(0)));
    }
    
    @Override
    public void resetItems(List<NewMenuInfo> items) {
        this.setItems(items);
    }
    
    /**
     * Both phase hooks just delegate to the parent.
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
    public void onNotification(int notificationType) {
        
    }
}
