/*
 * Fills a two-column service grid using the row_two_service layout. Each cell shows a title, a
 * description, an icon from the image host and a red dot, and hands its item to
 * MenuItemClickListener on tap. The placeholder image depends on the cell's position, so the first
 * two cells get their own artwork.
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
 * 一行显示2个服务对应的布局
 */
public class OneRowTwoServiceView extends GridServiceView {

    public OneRowTwoServiceView(Context context) {
        super(context);
    }

    public OneRowTwoServiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OneRowTwoServiceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public OneRowTwoServiceView(Context context, MenuInfoGroup groupInfo, WidgetViewPadding padding, Bundle bundle) {
        super(context, groupInfo, padding, bundle);
        // 组件类型编码
        setTag("20007");
    }

    @Override
    protected int resolveLayoutId(String tag) {
        return R.layout.row_two_service;
    }


    /**
     * A hidden dot is INVISIBLE, so its space stays reserved in the cell.
     */
    @Override
    public void bindServiceItem(CommonViewHolder holder, NewMenuInfo item, int position) {
        TextView title = (TextView) holder.findView(R.id.row_two_pic_title);
        TextView desc = (TextView) holder.findView(R.id.row_two_pic_desc);
        ImageView icon = (ImageView) holder.findView(R.id.menu_icon);
        View iv_red_point = holder.findView(R.id.iv_red_point);
        iv_red_point.setTag(item.settingsId);
        if ("1".equals(item.isShowRedPoint)) {
            iv_red_point.setVisibility(VISIBLE);
        } else {
            iv_red_point.setVisibility(INVISIBLE);
        }
        title.setText(item.serviceName);
        desc.setText(item.serviceDesc);

        // position picks only the placeholder: 0 and 1 get their own drawables, and any later
        // position such as 2 gets the generic two-column one. The URL is built the same way in
        // every branch.
        if (position == 0) {
            ImageLoader.loadImage(getContext(), icon, "https://pic.community.example" + item.androidIcon,
                    R.drawable.pic_shuzishequ);
        } else if (position == 1) {
            ImageLoader.loadImage(getContext(), icon, "https://pic.community.example" + item.androidIcon,
                    R.drawable.pic_zhoubianshangjia);
        } else {
            ImageLoader.loadImage(getContext(), icon, "https://pic.community.example" + item.androidIcon,
                    R.drawable.pic_default_1_row_2_col);
        }

        holder.getRootView().setOnClickListener(new MenuItemClickListener(getContext(),
                item));
    }

    /**
     * Ignores the tag and always returns two columns.
     */
    @Override
    protected int resolveColumnCount(String tag) {
        return 2;
    }


}
