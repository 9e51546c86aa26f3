/*
 * Fills a five-column service grid: it gives GridServiceView an item layout and a column count,
 * and binds each NewMenuInfo into its cell with a title, an icon from the image host, a red dot
 * and a click listener that carries the item. Both resolve hooks ignore their tag argument and
 * return fixed values.
 */
package com.bralevan.common.view.menu;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevan.common.R;
import com.bralevan.common.adapter.CommonViewHolder;
import com.bralevan.model.basic.home.model.MenuInfoGroup;
import com.bralevan.model.basic.home.model.NewMenuInfo;
import com.framework.lib.image.ImageLoader;

/**
 * 一行显示5个服务对应的布局
 */
public class OneRowFiveServiceView extends GridServiceView {

    public OneRowFiveServiceView(Context context) {
        super(context);
    }

    public OneRowFiveServiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OneRowFiveServiceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public OneRowFiveServiceView(Context context, MenuInfoGroup groupInfo, WidgetViewPadding padding, Bundle bundle) {
        super(context, groupInfo, padding, bundle);
        // 组件类型编码
        setTag("30004");
    }

    /**
     * Returns the same item layout id as the four-column grid, so edits to that layout change both
     * widgets.
     */
    @Override
    protected int resolveLayoutId(String tag) {
        return R.layout.row_four_service;
    }


    /**
     * position is unused, so every cell binds the same way. The hidden dot is INVISIBLE, not GONE,
     * so it keeps its space and the title does not shift.
     */
    @Override
    public void bindServiceItem(CommonViewHolder holder, NewMenuInfo item, int position) {
        TextView title = (TextView) holder.findView(R.id.row_two_pic_title);
        ImageView icon = (ImageView) holder.findView(R.id.menu_icon);
        View iv_red_point = holder.findView(R.id.iv_red_point);
        iv_red_point.setTag(item.settingsId);
        // A null isShowRedPoint hides the dot; only the exact string "1"
        // shows the dot.
        if ("1".equals(item.isShowRedPoint)) {
            iv_red_point.setVisibility(VISIBLE);
        } else {
            iv_red_point.setVisibility(INVISIBLE);
        }
        title.setText(item.serviceName);
        // The icon path is appended to the host prefix as it is, with the default service icon as
        // placeholder.
        ImageLoader.loadImage(getContext(), icon, "https://pic.community.example" + item.androidIcon,
                R.drawable.service_icon_default);
        holder.getRootView().setOnClickListener(new MenuItemClickListener(getContext(), item));
    }


    /**
     * 返回每行显示的数量
     */
    @Override
    protected int resolveColumnCount(String tag) {
        return 5;
    }


}
