/*
 * Base for widgets that show NewMenuInfo items. It keeps the MenuInfoGroup it was built from so
 * that onRecycle can refill the widget from that group's menuInfos, or pass null when there is no
 * group. MenuItemClickListener clears the item's red-point mark and then opens the item through
 * JumpHelper.jumpToMenu.
 */
package com.bralevan.common.view.menu;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.bralevan.common.utils.JumpHelper;
import com.bralevan.model.base.notice.preferences.RedPointSharedPreferences;
import com.bralevan.model.basic.home.model.MenuInfoGroup;
import com.bralevan.model.basic.home.model.NewMenuInfo;

import java.util.ArrayList;

public abstract class MenuWidget extends ServiceView<NewMenuInfo> {

    protected MenuInfoGroup menuGroup;

    public MenuWidget(Context context) {
        super(context);
    }

    public MenuWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MenuWidget(Context context, MenuInfoGroup menuInfoGroup, WidgetViewPadding padding, Bundle data) {
        // menuInfoGroup must not be null here, because its disGroup and widgetType are read before
        // the super call.
        super(context, menuInfoGroup.disGroup, menuInfoGroup.widgetType, padding, data);
        menuGroup = menuInfoGroup;
    }

    public static class MenuItemClickListener extends ItemClickListener<NewMenuInfo> {

        public MenuItemClickListener(Context context, NewMenuInfo item) {
            super(context, item);
        }

        @Override
        public void onClick(View v) {
            if(null != item){
                // The red point is removed before the jump, so it stays cleared even when the jump
                // throws.
                RedPointSharedPreferences.getInstance().removeMenuSettingsId(item.settingsId);
                try {
                    JumpHelper.jumpToMenu(context , item);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 二次请求得到的菜单数据
     */
    public void loadData(ArrayList<NewMenuInfo> menuInfos) {
        setItems(menuInfos);
    }

    @Override
    public final void onRecycle() {
        if (menuGroup == null) {
            setItems(null);
        } else {
            setItems(menuGroup.menuInfos);
        }

    }
}
