/*
 * Keeps one process-wide list of template items so controls can be found by their Activity
 * together with a request code or a widget type. register and unregister lock the list, lookups
 * return the first match in registration order, and clear drops every item of one Activity. Each
 * lookup casts items to TemplateItemView, so every registered item must be one.
 */
package com.framework.template.registry;

import android.app.Activity;

import com.framework.template.base.TemplateItemView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * ViewRegistry:
 * 1.管理所有TemplateItem视图的注册
 * 2.提供按Activity、requestCode、widgetType查找的方法
 *
 */
public class ViewRegistry {

    /**
     * Static, so an item stays referenced until it is unregistered or cleared with its Activity.
     */
    private static List<TemplateItem> items = new ArrayList<>();
    //注册视图
    public static void register(TemplateItem item) {
        synchronized (items) {
            items.add(item);
        }
    }
    //反注册
    public static void unregister(TemplateItem item) {
        synchronized (items) {
            items.remove(item);
        }
    }

    /**
     * Returns the first item whose context equals the Activity and whose request code matches, or
     * null when none does. If two items share a code, the earlier registered one wins.
     */
    public static TemplateItem findItem(Activity context, int requestCode) {
        if (items!=null && items.size()>0) {
            for (TemplateItem item : items) {
                //按Context和RequestCode进行匹配
                TemplateItemView templateView = (TemplateItemView) item;
                if (templateView.getContext().equals(context) && templateView.getRequestCode() == requestCode) {
                    return item;
                }
            }
        }
        return null;
    }

    public static TemplateItem findByWidgetType(Activity context, String widgetType) {
        if (items!=null && items.size()>0) {
            for (TemplateItem item : items) {
                TemplateItemView templateView = (TemplateItemView) item;
                // Every registered item of this Activity needs a non-null widget type, or equals
                // throws; for example, two items with the same type return the first registered.
                if (templateView.getContext().equals(context) && templateView.getWidgetType().equals(widgetType)) {
                    return item;
                }
            }
        }
        return null;
    }
    /**
     * Builds a new list, so callers may change it without touching the registry.
     */
    public static List<TemplateItem> getItems(Activity context) {
        List<TemplateItem> list = new ArrayList<>();
        for (TemplateItem item : items) {
            TemplateItemView templateView = (TemplateItemView) item;
            if (templateView.getContext().equals(context)) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Returns the live list itself, so any change a caller makes alters the registry.
     */
    public static List<TemplateItem> getAll() {
        return items;
    }

    public static void clear(Activity context) {
        if (items != null) {
            Iterator<TemplateItem> iterator = items.iterator();
            while (iterator.hasNext()) {
                TemplateItemView item = (TemplateItemView) iterator.next();
                if (item.getContext().equals(context)) {
                    // Removal goes through the iterator because removing from the list during a
                    // for-each loop would throw ConcurrentModificationException.
                    iterator.remove();
                }
            }
        }
    }
}
