/*
 * Fills in MenuContainer's lookup hooks for menu building. Padding comes from dimen resource names
 * given by ConfigLoader, request parameters come from ConfigLoader, and widget classes for the
 * three kinds come from WidgetRegistry. It also fixes the set of pinned type codes. After each
 * build it scans the items for a "20100" entry and records whether one was found.
 */
package com.bralevan.common.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.bralevan.common.lisener.DetailBackToListUpdateCallBack;
import com.bralevan.common.utils.ConfigLoader;
import com.bralevan.common.view.menu.GroupServiceView;
import com.bralevan.common.view.menu.MenuWidget;
import com.bralevan.common.view.menu.RequestWidget;
import com.bralevan.common.view.menu.WidgetViewPadding;
import com.bralevan.model.basic.home.model.MenuInfoGroup;
import com.bralevan.model.basic.home.model.MenuInfoGroupParent;

import java.util.ArrayList;

public class MenuViewBase extends MenuContainer {
    /**
     * Set only by onBuildFinished and read through isDetailEntryFound.
     */
    private boolean detailEntryFound;
    private DetailBackToListUpdateCallBack backCallback;

    public MenuViewBase(Context context, ViewGroup container, String menuType) {
        super(context, container, menuType);
        detailEntryFound = false;
    }

    @Override
    protected void onBuildStart(ArrayList<MenuInfoGroupParent> groups) {
    }

    @Override
    protected void onBuildFinished(ArrayList<MenuInfoGroupParent> groups) {
        // Reset first so a rebuild without a "20100" item clears the flag. The break leaves only
        // the inner loop, but once the flag is true it stays true.
        detailEntryFound = false;
        for (MenuInfoGroupParent group : groups) {
            for (MenuInfoGroup item : group.menuInfoGroups) {
                if ("20100".equals(item.widgetType)) {
                    detailEntryFound = true;
                    break;
                }
            }
        }
    }

    /**
     * Reflects the last build that reached onBuildFinished, and is false before any build.
     */
    public boolean isDetailEntryFound() {
        return detailEntryFound;
    }

    /**
     * Both getters return the state that buildWidgets sets during the last non-empty build.
     */
    public boolean isSpecialWidgetFound(){
        return hasPinnedWidget;
    }
    public MenuWidget getSpecialWidget(){
        return pinnedWidget;
    }



    @Override
    protected boolean isPinnedType(String widgetType) {
        // Exact, case-sensitive match against seven codes, and a null type gives false.
        return "99003".equals(widgetType) || "99004".equals(widgetType)
                || "99002".equals(widgetType) || "99001".equals(widgetType)
                || "70002".equals(widgetType) || "99005".equals(widgetType)
                || "70001".equals(widgetType);
    }

    @Override
    protected WidgetViewPadding resolvePadding(String menuType, String widgetType) {

        // paddings holds the order left, top, right, bottom, and at least four entries are read.
        // Each entry is a dimen resource name; a blank or unknown name gives 0 px.
        String[] paddings = ConfigLoader.getInstance().getPadding(menuType, widgetType);
        // With no configured padding, every side is 0.
        if (paddings == null) {
            return new WidgetViewPadding(0, 0, 0, 0);
        }

        int left = 0, right = 0, top = 0, bottom = 0;
        // The sides are passed to the constructor as (left, right, top, bottom), not in array
        // order. For {"a","b","c","d"}, left comes from a, top from b, right from c and bottom
        // from d.
        if (!TextUtils.isEmpty(paddings[0])) {
            // getIdentifier returns 0 when no dimen has that name in the app package, and the side
            // then stays 0.
            int id = context.getResources().getIdentifier(paddings[0], "dimen", context.getPackageName());
            if (id != 0) {
                left = context.getResources().getDimensionPixelOffset(id);
            }
        }
        if (!TextUtils.isEmpty(paddings[2])) {
            int id = context.getResources().getIdentifier(paddings[2], "dimen", context.getPackageName());
            if (id != 0) {
                right = context.getResources().getDimensionPixelOffset(id);
            }
        }
        if (!TextUtils.isEmpty(paddings[1])) {
            int id = context.getResources().getIdentifier(paddings[1], "dimen", context.getPackageName());
            if (id != 0) {
                top = context.getResources().getDimensionPixelOffset(id);
            }
        }
        if (!TextUtils.isEmpty(paddings[3])) {
            int id = context.getResources().getIdentifier(paddings[3], "dimen", context.getPackageName());
            if (id != 0) {
                bottom = context.getResources().getDimensionPixelOffset(id);
            }
        }
        return new WidgetViewPadding(left, right, top, bottom);
    }

    @Override
    protected Bundle resolveBundle(String menuType, String widgetType) {
        // Parameters are keyed by both menu type and widget type, just like the padding lookup.
        return ConfigLoader.getInstance().getRequestParams(menuType, widgetType);
    }

    @Override
    protected Class<? extends GroupServiceView> resolveGroupWidgetClass(String widgetType) {
        // Group header classes come from the registry's menu mappings. The result is null for a
        // null type, an unmapped type or a missing class.
        return WidgetRegistry.getInstance().getMenuClass(widgetType);
    }

    @Override
    protected Class<? extends MenuWidget> resolveMenuWidgetClass(String widgetType) {
        return WidgetRegistry.getInstance().getWidgetClass(widgetType);
    }

    @Override
    protected Class<? extends RequestWidget> resolveRequestWidgetClass(String widgetType) {
        return WidgetRegistry.getInstance().getRequestClass(widgetType);
    }
}
