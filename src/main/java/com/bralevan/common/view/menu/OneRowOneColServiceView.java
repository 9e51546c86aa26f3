/*
 * Shows menu items as a vertical list, one service per row, each with a title, a description, an
 * icon, a red dot and a click listener. setItems copies the given items into the shared items list
 * and installs a new ServiceAdapter over that list, so setItems and resetItems both rebuild the
 * adapter. clearContent empties the adapter's items and hides the content view, while onRelease
 * only asks the current adapter to redraw. The adapter stays null until the first setItems, which
 * is why clearContent and onRelease check it.
 */
package com.bralevan.common.view.menu;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevan.common.R;
import com.bralevan.common.adapter.BaseListAdapter;
import com.bralevan.common.adapter.CommonViewHolder;
import com.bralevan.model.basic.home.model.MenuInfoGroup;
import com.bralevan.model.basic.home.model.NewMenuInfo;
import com.framework.lib.image.ImageLoader;
import com.framework.view.scroll.NoScrollListView;

import java.util.List;

/**
 * 一行一个
 */
public class OneRowOneColServiceView extends MenuWidget {

    /**
     * setItems needs this to be non-null.
     */
    private NoScrollListView listView;

    private ServiceAdapter adapter;

    public OneRowOneColServiceView(Context context) {
        super(context);
    }

    public OneRowOneColServiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OneRowOneColServiceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public OneRowOneColServiceView(Context context, MenuInfoGroup groupInfo, WidgetViewPadding padding, Bundle bundle) {
        super(context, groupInfo, padding, bundle);
        // 组件类型编码
        setTag("20008");
        // findViewById searches this widget's own hierarchy, so the content holding
        // one_row_one_view must already be attached when super returns.
        listView = findViewById(R.id.one_row_one_view);
    }

    @Override
    protected View createContentView(Context context, Bundle bundle) {
        // Passing this as parent with attachToRoot false gives the root layout params suited to
        // this widget without adding it here.
        return LayoutInflater.from(context).inflate(R.layout.one_row_one_view, this, false);
    }

    @Override
    public void clearContent() {
        if (adapter != null) {
            adapter.clearItems();
        }
        contentView.setVisibility(View.GONE);
    }

    @Override
    public void setItems(List<NewMenuInfo> items) {
        this.items.clear();
        // Items are copied one by one in order; a null or empty argument leaves the list empty,
        // and the new adapter then shows no rows.
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                this.items.add(items.get(i));
            }
        }
        // A new adapter is built on every call rather than refreshing the old one.
        adapter = new ServiceAdapter(getContext(), this.items);
        listView.setAdapter(adapter);
        listView.setFooterDividersEnabled(true);
    }

    @Override
    public void resetItems(List<NewMenuInfo> items) {
        setItems(items);
    }

    @Override
    public void onRelease() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Binds one row per NewMenuInfo with the row_one_menu layout unless another layout id is
     * passed; context and items are inherited from BaseListAdapter.
     */
    private static class ServiceAdapter extends BaseListAdapter<NewMenuInfo> {

        public ServiceAdapter(Context context, List<NewMenuInfo> items) {
            this(context, items, R.layout.row_one_menu);
        }

        public ServiceAdapter(Context context, List<NewMenuInfo> items, int layoutId) {
            super(context, items, layoutId);
        }

        @Override
        public void bindItem(CommonViewHolder holder, NewMenuInfo item) {
            TextView title = (TextView) holder.findView(R.id.row_two_pic_title);
            TextView desc = (TextView) holder.findView(R.id.row_two_pic_desc);
            ImageView icon = (ImageView) holder.findView(R.id.menu_icon);
            View iv_red_point = holder.findView(R.id.iv_red_point);
            iv_red_point.setTag(item.settingsId);
            // A hidden dot is INVISIBLE, so the row keeps the same layout with or without it.
            if ("1".equals(item.isShowRedPoint)) {
                iv_red_point.setVisibility(VISIBLE);
            } else {
                iv_red_point.setVisibility(INVISIBLE);
            }
            title.setText(item.serviceName);
            desc.setText(item.serviceDesc);

            ImageLoader.loadImage(context, icon, "https://pic.community.example" + item.androidIcon,
                    R.drawable.service_icon_default);
            holder.getRootView().setOnClickListener(new MenuItemClickListener(context, item));
        }

        /**
         * Empties the adapter's list and redraws, so the list view shows no rows.
         */
        public void clearItems() {
            items.clear();
            notifyDataSetChanged();
        }
    }
}
