/*
 * Adapts a MenuInfoGroupParent to ServiceView: the parent supplies the group and widget type at
 * construction, and it stays the bound item until onRecycle clears it with null.
 */
package com.bralevan.common.view.menu;

import android.content.Context;
import android.os.Bundle;

import com.bralevan.model.basic.home.model.MenuInfoGroupParent;

/**
 * 分组服务view
 */
public abstract class GroupServiceView extends ServiceView<MenuInfoGroupParent> {

    public GroupServiceView(Context context, MenuInfoGroupParent groupParent, WidgetViewPadding padding, Bundle old) {
        // Only the parent's disGroup and disGroupWidgetType reach the superclass here. The parent
        // itself is bound later through setItem or replaceItem.
        super(context, groupParent.disGroup, groupParent.disGroupWidgetType, padding, old);
    }

    @Override
    public void onRecycle() {
        setItem((MenuInfoGroupParent) null);
    }

    @Override
    protected void setItem(MenuInfoGroupParent parent) {
        super.setItem(parent);
    }

    @Override
    public void replaceItem(MenuInfoGroupParent groupParent) {
        super.replaceItem(groupParent);
    }

    public void bindParent(MenuInfoGroupParent parent) {
    }
}
