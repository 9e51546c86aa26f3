/*
 * Fills a three-column service grid: it gives GridServiceView the row_three_service item layout
 * and a fixed column count and binds each NewMenuInfo into its cell. A cell whose item has neither
 * a name nor an icon path is blanked but keeps its place and its click listener.
 */
package com.bralevan.common.view.menu;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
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
 * 一行显示3个服务对应的布局
 */
public class OneRowThreeServiceView extends GridServiceView {

    public OneRowThreeServiceView(Context context) {
        super(context);
    }

    public OneRowThreeServiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OneRowThreeServiceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public OneRowThreeServiceView(Context context, MenuInfoGroup groupInfo, WidgetViewPadding padding, Bundle bundle) {
        super(context, groupInfo, padding, bundle);
        // 组件类型编码
        setTag("20099");
    }

    @Override
    protected int resolveLayoutId(String tag) {
        return R.layout.row_three_service;
    }



    @Override
    public void bindServiceItem(CommonViewHolder holder, NewMenuInfo item, int position) {
        TextView title = (TextView) holder.findView(R.id.row_two_pic_title);
        // The null check below lets this bind to an item layout that has no row_three_desc view.
        TextView desc = (TextView) holder.findView(R.id.row_three_desc);
        ImageView icon = (ImageView) holder.findView(R.id.menu_icon);
        View iv_red_point = holder.findView(R.id.iv_red_point);
        iv_red_point.setTag(item.settingsId);
        // A null isShowRedPoint is treated as not showing the red point.
        if ("1".equals(item.isShowRedPoint)) {
            iv_red_point.setVisibility(VISIBLE);
        } else {
            iv_red_point.setVisibility(INVISIBLE);
        }
        if(desc != null){
            desc.setText(item.serviceDesc);
        }

        // 名称和图标都为空时隐藏
        if (TextUtils.isEmpty(item.serviceName) && TextUtils.isEmpty(item.androidIcon)) {
            title.setVisibility(INVISIBLE);
            icon.setVisibility(INVISIBLE);
        }else{
            title.setVisibility(VISIBLE);
            icon.setVisibility(VISIBLE);
            title.setText(item.serviceName);
            ImageLoader.loadImageWithFallback(getContext(), icon, "https://pic.community.example" + item.androidIcon,
                    R.drawable.service_icon_default,
                    R.drawable.service_icon_default);
        }
        // The listener is attached even to a blank cell, so tapping it still hands that item to
        // MenuItemClickListener.
        holder.getRootView().setOnClickListener(new MenuItemClickListener(getContext(), item));
    }




    /**
     * Ignores the tag and always returns three columns.
     */
    @Override
    protected int resolveColumnCount(String tag) {
        return 3;
    }


}
