/*
 * Holds an item's expanded flag, a lazily created list of child items and an abstract nesting
 * level that each subclass supplies.
 */
package com.framework.lib.adapter.recycler.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A list item with sub items that the adapter shows below it while it is expanded.
 */
public abstract class AbstractExpandableItem<T> {
    private boolean expanded;
    /**
     * Stays null until the first addSubItem, so getSubItems returns null, not an empty list, for
     * an item with no children.
     */
    private List<T> subItems;

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public List<T> getSubItems() {
        return subItems;
    }

    public void addSubItem(T subItem) {
        if (subItems == null) {
            subItems = new ArrayList<>();
        }
        subItems.add(subItem);
    }

    public abstract int getLevel();
}
