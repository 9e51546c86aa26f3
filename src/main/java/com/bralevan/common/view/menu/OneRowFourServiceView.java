/*
 * Fills a four-column service grid: it gives GridServiceView an item layout and a fixed column
 * count and binds each NewMenuInfo into its cell. Each cell shows the service name, an icon from
 * the image host with the default service icon as placeholder, a red dot tagged with settingsId,
 * and a click listener that carries the item.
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
 * 一行显示4个服务对应的布局
 */
public class OneRowFourServiceView extends GridServiceView {

    public OneRowFourServiceView(Context context) {
        super(context);
    }

    public OneRowFourServiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OneRowFourServiceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public OneRowFourServiceView(Context context, MenuInfoGroup groupInfo, WidgetViewPadding padding, Bundle bundle) {
        super(context, groupInfo, padding, bundle);
        // 组件类型编码
        setTag("20011");
    }

    /**
     * Both resolve hooks ignore the tag and return fixed values.
     */
    @Override
    protected int resolveLayoutId(String tag) {
        return R.layout.row_four_service;
    }


    /**
     * position is not used, so every cell binds the same way; a hidden dot is INVISIBLE and keeps
     * its space in the cell.
     */
    @Override
    public void bindServiceItem(CommonViewHolder holder, NewMenuInfo item, int position) {
        TextView title = (TextView) holder.findView(R.id.row_two_pic_title);
        ImageView icon = (ImageView) holder.findView(R.id.menu_icon);
        View iv_red_point = holder.findView(R.id.iv_red_point);
        iv_red_point.setTag(item.settingsId);
        // Only "1" shows the dot.
        if ("1".equals(item.isShowRedPoint)) {
            iv_red_point.setVisibility(VISIBLE);
        } else {
            iv_red_point.setVisibility(INVISIBLE);
        }
        title.setText(item.serviceName);
        ImageLoader.loadImage(getContext(), icon, "https://pic.community.example" + item.androidIcon,
                R.drawable.service_icon_default);
        holder.getRootView().setOnClickListener(new MenuItemClickListener(getContext(), item));
    }


    /**
     * 返回每行显示的数量
     */
    @Override
    protected int resolveColumnCount(String tag) {
        return 4;
    }


}
