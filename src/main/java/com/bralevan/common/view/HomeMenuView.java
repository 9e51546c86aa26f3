/*
 * Lays out the home menu from a list of parent groups. For each group it may add a group header
 * widget, then builds a widget for each item. A MenuWidget is tried first, and a RequestWidget is
 * the fallback, which starts loading at once. Pinned types are registered but not placed in the
 * layout, and only the first one is kept as pinnedWidget. Groups whose first item has type "20011"
 * are collected into one white vertical container. The per-build state (widgetGroups,
 * hasPinnedWidget, pinnedWidget) is reset at the start of each non-empty build, between the
 * onBuildStart and onBuildFinished hooks.
 */
package com.bralevan.common.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bralevan.common.R;
import com.bralevan.common.view.menu.GroupServiceView;
import com.bralevan.common.view.menu.MenuWidget;
import com.bralevan.common.view.menu.RequestWidget;
import com.bralevan.common.view.menu.WidgetViewPadding;
import com.bralevan.model.basic.home.model.MenuInfoGroup;
import com.bralevan.model.basic.home.model.MenuInfoGroupParent;

import java.util.ArrayList;

public class HomeMenuView extends MenuViewBase {
    public HomeMenuView(Context context, ViewGroup container, String menuType) {
        super(context, container, menuType);
    }

    @Override
    public void buildWidgets(ArrayList<MenuInfoGroupParent> groups) {
        // A null or empty list returns before either hook runs and before any state is reset, so
        // the previous build's pinned widget and widgetGroups stay as they were.
        if (groups == null || groups.size() <= 0) {
            return;
        }
        onBuildStart(groups);
        widgetGroups.clear();
        hasPinnedWidget = false;
        // The old pinned widget is released before the field is cleared, so a rebuild keeps only
        // the first pinned widget of the new list.
        if (pinnedWidget != null) {
            pinnedWidget.onRelease();
            pinnedWidget = null;
        }
        for (int i = 0; i < groups.size(); i++) {

            // A container is created for every group, but it is added to the menu only when the
            // group's first item type is "20011".
            LinearLayout serviceWidgetViewGroup = new LinearLayout(context);
            serviceWidgetViewGroup.setOrientation(LinearLayout.VERTICAL);
            serviceWidgetViewGroup.setBackgroundResource(R.drawable.shape_rectangle_10px_white);

            MenuInfoGroupParent group = groups.get(i);
            // 以上各数据模块添加标题头
            if (group.menuInfoGroups.size() > 0) {
                // The header's padding and request bundle are looked up by the group's
                // disGroupWidgetType. The pinned check and the choice of container use the first
                // item's widgetType.
                if (group.disGroupIsShow == 1) {
                    String widgetType = group.disGroupWidgetType;
                    WidgetViewPadding widgetViewPadding = resolvePadding(configKey, widgetType);
                    GroupServiceView groupView = createGroupWidget(group, widgetViewPadding, resolveBundle(configKey, widgetType));
                    if (groupView != null) {
                        boolean isPinned = isPinnedType(group.menuInfoGroups.get(0).widgetType);
                        if (!isPinned) {
                            // equalsIgnoreCase is called on the first item's widgetType, so that
                            // type must not be null.
                            if (group.menuInfoGroups.get(0).widgetType.equalsIgnoreCase("20011")) {
                                serviceWidgetViewGroup.addView(groupView);
                            } else {
                                addView(groupView);
                            }

                        }
                    }
                }
            }
            for (int j = 0; j < group.menuInfoGroups.size(); j++) {
                String widgetType = group.menuInfoGroups.get(j).widgetType;
                WidgetViewPadding widgetViewPadding = resolvePadding(configKey, widgetType);
                // A RequestWidget is tried only when no MenuWidget can be created for this item.
                MenuWidget widget = createMenuWidget(group.menuInfoGroups.get(j), widgetViewPadding, resolveBundle(configKey, widgetType));
                if (widget != null) {
                    boolean isPinned = isPinnedType(group.menuInfoGroups.get(j).widgetType);
                    // Pinned widgets still go through addWidget below but are never added to a
                    // layout. Later pinned widgets only set the flag and do not replace the first.
                    if (isPinned) {
                        hasPinnedWidget = true;
                        if (pinnedWidget == null) {
                            pinnedWidget = widget;
                        }
                    } else {
                        if (group.menuInfoGroups.get(0).widgetType.equalsIgnoreCase("20011")) {
                            serviceWidgetViewGroup.addView(widget);
                        } else {
                            addView(widget);
                        }
                    }
                    addWidget(widget);
                    // Widgets are grouped by type. For example, two items of type "X" give
                    // widgetGroups "X" a list of two widgets. Request widgets are not indexed
                    // here.
                    if (widgetGroups.containsKey(widgetType)) {
                        widgetGroups.get(widgetType).add(widget);
                    } else {
                        ArrayList<MenuWidget> widgets = new ArrayList<>();
                        widgets.add(widget);
                        widgetGroups.put(widgetType, widgets);
                    }
                } else {
                    RequestWidget requestWidget = createRequestWidget(group.menuInfoGroups.get(j), widgetViewPadding, resolveBundle(configKey, widgetType));
                    if (requestWidget != null) {
                        boolean isPinned = isPinnedType(group.menuInfoGroups.get(j).widgetType);
                        if (isPinned) {
                            hasPinnedWidget = true;
                            if (pinnedWidget == null) {
                                pinnedWidget = requestWidget;
                            }
                        } else {
                            if (group.menuInfoGroups.get(0).widgetType.equalsIgnoreCase("20011")) {
                                serviceWidgetViewGroup.addView(requestWidget);
                            } else {
                                addView(requestWidget);
                            }
                        }
                        addWidget(requestWidget);
                        // onRetry is called right after registration, so the request starts while
                        // the menu is still being built.
                        requestWidget.onRetry();
                    }
                }
            }

            // An empty group has no first item, so it adds no collected container.
            if (group.menuInfoGroups.size() > 0 && group.menuInfoGroups.get(0).widgetType.equalsIgnoreCase("20011")) {
                // The collected container is added after all of the group's items, so it holds the
                // header and every non-pinned item of that group.
                addView(serviceWidgetViewGroup);
            }

            // 组内存在非固定模块时才添加分隔
            if (group.disGroupIsMargin == 1 && i != groups.size() - 1) {
                // isPinned starts true, so an empty group adds no divider. For items [99001,
                // 30000], the second item is not pinned, the loop breaks, and a divider is added.
                boolean isPinned = true;
                for (MenuInfoGroup info : group.menuInfoGroups) {
                    isPinned = isPinnedType(info.widgetType);
                    if (!isPinned) {
                        break;
                    }
                }
                if (!isPinned) {
                    View divider = createDivider();
                    addView(divider);
                }
            }
        }
        // The hook gets the same list, after every group has been laid out.
        onBuildFinished(groups);
    }
}
