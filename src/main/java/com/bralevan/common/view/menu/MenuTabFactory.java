/*
 * Builds one navigation tab view from a NewMenuInfo. createTabView picks a layout by widgetType,
 * tags the view with the item's action, and passes the two icon views to loadTabIcons.
 * loadTabIcons picks a pair of built-in drawables by action. For each icon it either sets that
 * drawable directly or loads a remote image, whose path is appended to a fixed host prefix, with
 * the drawable as fallback. The androidIconPre image goes into indicatorImageView and the
 * androidIcon image into indicatorImageView_normal. Every method is static and no state is kept
 * between calls.
 */
package com.bralevan.common.view.menu;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevan.common.R;
import com.bralevan.model.basic.home.model.NewMenuInfo;
import com.framework.lib.image.ImageLoader;

public class MenuTabFactory {

    /**
     * 功能描述： 创建导航菜单
     * @param item  数据对象
     */
    public static View createTabView(Context context, LayoutInflater inflater, NewMenuInfo item) {
        // Only the default layout gets its text label set here; the two widgetType codes choose
        // layouts whose text is left alone, and a null widgetType falls through to the default
        // branch.
        View tabItem = null;
        if ("20002".equals(item.widgetType)) { // 大按钮
            // Inflated without a parent, so the XML root's layout attributes are not turned into
            // layout params; the caller adds the view to its own container.
            tabItem = inflater.inflate(R.layout.tab_view_big, null);
        } else if ("20012".equals(item.widgetType)) { // 大图
            tabItem = inflater.inflate(R.layout.tab_view_big_pic, null);
        } else { // 默认样式
            tabItem = inflater.inflate(R.layout.tab_view_normal, null);
            TextView tabTv = (TextView) tabItem.findViewById(R.id.indicatorTextView);
            tabTv.setText(item.serviceName);
        }
        // The action string is stored as the view's tag so a caller can read it back from the
        // view, and it is the same key loadTabIcons switches on; a null action gives a null tag.
        tabItem.setTag(item.action);

        // Both icon views are looked up whatever layout was chosen, and both are handed on even
        // when the action leaves them untouched.
        ImageView iconIv = (ImageView) tabItem.findViewById(R.id.indicatorImageView);
        ImageView iconIvNor = (ImageView) tabItem.findViewById(R.id.indicatorImageView_normal);

        // For TAB_DOOR_CF, and for any action not listed there including null, both icon views
        // keep whatever the layout defines.
        loadTabIcons(context, item, iconIv, iconIvNor);

        return tabItem;
    }


    // 对导航进行赋值
    private static void loadTabIcons(Context context, NewMenuInfo item, ImageView iconIv, ImageView iconIvNor) {
        // Every branch applies the same rule to each icon: an empty or null path sets the branch's
        // drawable at once, otherwise the path is loaded with that same drawable passed for both
        // trailing arguments. For example TAB_MINE with an empty androidIconPre and androidIcon
        // "/m.png" shows icon_tab_me_pre immediately and loads the prefix plus "/m.png" into the
        // normal view.
        if ("TAB_HOME".equals(item.action)) { // 首页
            if (TextUtils.isEmpty(item.androidIconPre)) {
                iconIv.setImageResource(R.drawable.icon_tab_home_pre);
            } else {
                // The host prefix is fixed and only the path part comes from the menu data; the
                // two strings are joined as-is with no separator added.
                ImageLoader.loadImage(context, iconIv, "https://images.example" + item.androidIconPre, R.drawable.icon_tab_home_pre, R.drawable.icon_tab_home_pre);
            }
            if (TextUtils.isEmpty(item.androidIcon)) {
                iconIvNor.setImageResource(R.drawable.icon_tab_home_nor);
            } else {
                ImageLoader.loadImage(context, iconIvNor, "https://images.example" + item.androidIcon, R.drawable.icon_tab_home_nor, R.drawable.icon_tab_home_nor);
            }
        } else if ("TAB_SERVICE".equals(item.action)) { // 邻里服务
            if (TextUtils.isEmpty(item.androidIconPre)) {
                iconIv.setImageResource(R.drawable.icon_tab_service_pre);
            } else {
                ImageLoader.loadImage(context, iconIv, "https://images.example" + item.androidIconPre, R.drawable.icon_tab_service_pre, R.drawable.icon_tab_service_pre);
            }

            if (TextUtils.isEmpty(item.androidIcon)) {
                iconIvNor.setImageResource(R.drawable.icon_tab_service_nor);
            } else {
                ImageLoader.loadImage(context, iconIvNor, "https://images.example" + item.androidIcon, R.drawable.icon_tab_service_nor, R.drawable.icon_tab_service_nor);
            }
        } else if ("TAB_DOOR_CF".equals(item.action)) { // 智能门禁：不设置图标
        } else if ("TAB_COMMUNITY".equals(item.action)) { // 邻里圈
            if (TextUtils.isEmpty(item.androidIconPre)) {
                iconIv.setImageResource(R.drawable.icon_tab_linliquan_pre);
            } else {
                ImageLoader.loadImage(context, iconIv, "https://images.example" + item.androidIconPre, R.drawable.icon_tab_linliquan_pre, R.drawable.icon_tab_linliquan_pre);
            }

            if (TextUtils.isEmpty(item.androidIcon)) {
                iconIvNor.setImageResource(R.drawable.icon_tab_linliquan_nor);
            } else {
                ImageLoader.loadImage(context, iconIvNor, "https://images.example" + item.androidIcon, R.drawable.icon_tab_linliquan_nor, R.drawable.icon_tab_linliquan_nor);
            }
        } else if ("TAB_MINE".equals(item.action)) { // 我的
            if (TextUtils.isEmpty(item.androidIconPre)) {
                iconIv.setImageResource(R.drawable.icon_tab_me_pre);
            } else {
                ImageLoader.loadImage(context, iconIv, "https://images.example" + item.androidIconPre, R.drawable.icon_tab_me_pre, R.drawable.icon_tab_me_pre);
            }

            if (TextUtils.isEmpty(item.androidIcon)) {
                iconIvNor.setImageResource(R.drawable.icon_tab_me_nor);
            } else {
                ImageLoader.loadImage(context, iconIvNor, "https://images.example" + item.androidIcon, R.drawable.icon_tab_me_nor, R.drawable.icon_tab_me_nor);
            }
        } else if ("TAB_MESSAGE".equals(item.action)) { // 消息
            if (TextUtils.isEmpty(item.androidIconPre)) {
                iconIv.setImageResource(R.drawable.icon_tab_message_pre);
            } else {
                ImageLoader.loadImage(context, iconIv, "https://images.example" + item.androidIconPre, R.drawable.icon_tab_message_pre, R.drawable.icon_tab_message_pre);
            }

            if (TextUtils.isEmpty(item.androidIcon)) {
                iconIvNor.setImageResource(R.drawable.icon_tab_message_nor);
            } else {
                ImageLoader.loadImage(context, iconIvNor, "https://images.example" + item.androidIcon, R.drawable.icon_tab_message_nor, R.drawable.icon_tab_message_nor);
            }
        } else if ("TAB_PROPERTY".equals(item.action)) { // 物业
            if (TextUtils.isEmpty(item.androidIconPre)) {
                // TAB_PROPERTY reuses the service drawables of TAB_SERVICE, so both tabs look the
                // same unless the data supplies icon paths.
                iconIv.setImageResource(R.drawable.icon_tab_service_pre);
            } else {
                ImageLoader.loadImage(context, iconIv, "https://images.example" + item.androidIconPre, R.drawable.icon_tab_service_pre, R.drawable.icon_tab_service_pre);
            }

            if (TextUtils.isEmpty(item.androidIcon)) {
                iconIvNor.setImageResource(R.drawable.icon_tab_service_nor);
            } else {
                ImageLoader.loadImage(context, iconIvNor, "https://images.example" + item.androidIcon, R.drawable.icon_tab_service_nor, R.drawable.icon_tab_service_nor);
            }
        } else if ("TAB_UGC".equals(item.action)) { // 新版发布
            if (TextUtils.isEmpty(item.androidIconPre)) {
                // TAB_UGC reuses the linliquan drawables of TAB_COMMUNITY.
                iconIv.setImageResource(R.drawable.icon_tab_linliquan_pre);
            } else {
                ImageLoader.loadImage(context, iconIv, "https://images.example" + item.androidIconPre, R.drawable.icon_tab_linliquan_pre, R.drawable.icon_tab_linliquan_pre);
            }

            if (TextUtils.isEmpty(item.androidIcon)) {
                iconIvNor.setImageResource(R.drawable.icon_tab_linliquan_nor);
            } else {
                ImageLoader.loadImage(context, iconIvNor, "https://images.example" + item.androidIcon, R.drawable.icon_tab_linliquan_nor, R.drawable.icon_tab_linliquan_nor);
            }
        } else if ("TAB_WEB".equals(item.action)) { // 网页跳转
            if (TextUtils.isEmpty(item.androidIconPre)) {
                iconIv.setImageResource(R.drawable.icon_tab_market_pre);
            } else {
                ImageLoader.loadImage(context, iconIv, "https://images.example" + item.androidIconPre, R.drawable.icon_tab_market_pre, R.drawable.icon_tab_market_pre);
            }

            if (TextUtils.isEmpty(item.androidIcon)) {
                iconIvNor.setImageResource(R.drawable.icon_tab_market_nor);
            } else {
                ImageLoader.loadImage(context, iconIvNor, "https://images.example" + item.androidIcon, R.drawable.icon_tab_market_nor, R.drawable.icon_tab_market_nor);
            }
        } else if ("TAB_ACTIVITY".equals(item.action)) { // 家园
            if (TextUtils.isEmpty(item.androidIconPre)) {
                iconIv.setImageResource(R.drawable.icon_tab_jiayuan_pre);
            } else {
                ImageLoader.loadImage(context, iconIv, "https://images.example" + item.androidIconPre, R.drawable.icon_tab_jiayuan_pre, R.drawable.icon_tab_jiayuan_pre);
            }

            if (TextUtils.isEmpty(item.androidIcon)) {
                iconIvNor.setImageResource(R.drawable.icon_tab_jiayuan_nor);
            } else {
                ImageLoader.loadImage(context, iconIvNor, "https://images.example" + item.androidIcon, R.drawable.icon_tab_jiayuan_nor, R.drawable.icon_tab_jiayuan_nor);
            }
        }
    }



}
