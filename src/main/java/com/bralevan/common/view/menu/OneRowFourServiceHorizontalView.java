/*
 * Lays out menu items as one horizontal row of inflated item views, each a quarter of the screen
 * width less the row's side padding. createContentView must run first because it stores
 * menuLayout, which setItems and clearContent both use. setItems copies the given list into the
 * shared items list, then drops and rebuilds every child view; resetItems does exactly the same.
 * clearContent removes the children and hides the content view but leaves the items list as it
 * was.
 */
package com.bralevan.common.view.menu;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevan.common.R;
import com.bralevan.model.basic.home.model.MenuInfoGroup;
import com.bralevan.model.basic.home.model.NewMenuInfo;
import com.framework.lib.image.ImageLoader;

import java.util.List;

/**
 * 一行显示多个服务的 布局
 */
public class OneRowFourServiceHorizontalView extends MenuWidget {

    /**
     * Row container that gets one child per item; it is assigned only in createContentView.
     */
    private LinearLayout menuLayout;

    public OneRowFourServiceHorizontalView(Context context) {
        super(context);
    }

    public OneRowFourServiceHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OneRowFourServiceHorizontalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public OneRowFourServiceHorizontalView(Context context, MenuInfoGroup groupInfo, WidgetViewPadding padding, Bundle bundle) {
        super(context, groupInfo, padding, bundle);
        // 组件类型编码
        setTag("20010");
    }

    @Override
    protected View createContentView(Context context, Bundle bundle) {
        View view = LayoutInflater.from(context).inflate(R.layout.one_row_horizontal_view, null);
        menuLayout = (LinearLayout) view.findViewById(R.id.horizontal_menu_layout);
        // The same padding goes on both sides, and setItems subtracts both sides again when sizing
        // each item.
        int padding = context.getResources().getDimensionPixelSize(R.dimen.x20);
        menuLayout.setPadding(padding, 0, padding, 0);
        return view;
    }

    @Override
    public void clearContent() {
        menuLayout.removeAllViews();
        contentView.setVisibility(View.GONE);
    }

    @Override
    public void setItems(List<NewMenuInfo> items) {
        // Clearing first means a null or empty argument leaves no items, not the previous ones.
        this.items.clear();
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        menuLayout.removeAllViews();
        // Iterates this.items, so a null list adds no items.
        for (NewMenuInfo militaryInfo : this.items) {
            View onePicView = LayoutInflater.from(getContext()).inflate(R.layout.one_row_horizontal_item, null);
            // Width comes from the full screen width, not this view's measured width, with integer
            // division. Example: a 1080 px screen and 40 px padding on each side give (1080 - 40 -
            // 40) / 4 = 250 px per item, so more than four items need more than the row's inner
            // width.
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels - menuLayout.getPaddingLeft() - menuLayout.getPaddingRight()) / 4, LinearLayout.LayoutParams.WRAP_CONTENT);
            onePicView.setLayoutParams(linearParams);

            ImageView icon = (ImageView) onePicView.findViewById(R.id.menu_icon);
            TextView desc = (TextView) onePicView.findViewById(R.id.menu_desc);
            ImageView iv_red_point = (ImageView) onePicView.findViewById(R.id.iv_red_point);
            desc.setText(militaryInfo.serviceName);
            ImageLoader.loadImage(getContext(), icon, "https://pic.community.example" + militaryInfo.androidIcon,
                    R.drawable.service_icon_default);
            iv_red_point.setTag(militaryInfo.settingsId);
            if ("1".equals(militaryInfo.isShowRedPoint)) {
                iv_red_point.setVisibility(VISIBLE);
            } else {
                // Unlike the grid widgets, the dot is GONE here, so a hidden dot takes no space.
                iv_red_point.setVisibility(GONE);
            }

            menuLayout.addView(onePicView);
            onePicView.setTag(militaryInfo);
            onePicView.setOnClickListener(new MenuItemClickListener(getContext(), militaryInfo));
        }
        menuLayout.requestLayout();
    }

    @Override
    public void resetItems(List<NewMenuInfo> items) {
        setItems(items);
    }

}
