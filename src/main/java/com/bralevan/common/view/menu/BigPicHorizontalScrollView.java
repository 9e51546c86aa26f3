/*
 * Builds a horizontal strip of large picture menu entries, one inflated item view per NewMenuInfo.
 * createContentView inflates the container and keeps a reference to its inner LinearLayout, which
 * setItems empties and refills on every call, so createContentView must have run first. Each item
 * is sized from the screen width, shows its name, description and icon, carries the NewMenuInfo as
 * its tag and opens the entry through MenuItemClickListener. resetItems does the same as setItems,
 * and clearContent removes the item views and hides the content view.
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
 * 大图标菜单
 */
public class BigPicHorizontalScrollView extends MenuWidget {

    private LinearLayout horizontalLayout;

    public BigPicHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BigPicHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BigPicHorizontalScrollView(Context context) {
        super(context);
    }

    public BigPicHorizontalScrollView(Context context, MenuInfoGroup group, WidgetViewPadding padding, Bundle bundle) {
        super(context, group, padding, bundle);
        setTag("110001");
    }

    @Override
    protected View createContentView(Context context, Bundle extras) {
        View v = LayoutInflater.from(context).inflate(R.layout.big_pic_horizontal_scroll_view, null);
        // setItems and clearContent both use this reference.
        horizontalLayout = (LinearLayout) v.findViewById(R.id.horizontal_menu_layout);
        return v;
    }

    @Override
    public void clearContent() {
        // Only the views are removed; the items list keeps its contents.
        horizontalLayout.removeAllViews();
        contentView.setVisibility(View.GONE);
    }

    @Override
    public void setItems(List<NewMenuInfo> list) {
        items.clear();

        // A null or empty list leaves items empty, and the loop below then adds no views.
        if (list != null && list.size() > 0) {
            items.addAll(list);
        }

        // Clearing first keeps repeated setItems calls from appending duplicate views.
        horizontalLayout.removeAllViews();
        // item width is a fixed share of the screen width, height keeps the item's aspect ratio
        int width = getContext().getResources().getDisplayMetrics().widthPixels;
        double itemWidth = width * 0.248;
        // For a 1080 px wide screen: 1080 * 0.248 = 267.84 and 267.84 / 0.5636… ≈ 475.2, so the
        // int casts below give each item 267 × 475 px.
        double itemHeight = itemWidth / 0.5636363636363636;
        for (final NewMenuInfo item : items) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.horizontal_scroll_item, null);
            int margin = getResources().getDimensionPixelOffset(R.dimen.x10);
            LayoutParams llp = new LayoutParams((int) itemWidth, (int) itemHeight);
            // Margins are horizontal only, giving the same gap on both sides of every item.
            llp.setMargins(margin, 0, margin, 0);
            v.setLayoutParams(llp);
            ImageView img = (ImageView) v.findViewById(R.id.bg_iv);
            TextView title = (TextView) v.findViewById(R.id.title);
            TextView desc = (TextView) v.findViewById(R.id.desc);
            title.setText(item.serviceName);
            desc.setText(item.serviceDesc);
            // The icon path is appended to a fixed host prefix, and the placeholder drawable is
            // shown until the image loads.
            ImageLoader.loadImage(getContext(), img, "https://img.example" + item.androidIcon, R.drawable.pic_default_260x390);
            horizontalLayout.addView(v);
            v.setTag(item);
            v.setOnClickListener(new BigPicHorizontalScrollView.MenuItemClickListener(getContext(), item));
        }
        horizontalLayout.invalidate();
    }

    @Override
    public void resetItems(List<NewMenuInfo> list) {
        setItems(list);
    }
}
