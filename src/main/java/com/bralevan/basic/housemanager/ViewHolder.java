/*
 * Memoises findViewById per id in a SparseArray, so repeated binds of the same row skip the walk
 * through the view tree.
 */
package com.bralevan.basic.housemanager;

import android.util.SparseArray;
import android.view.View;

/**
 * Row views of an EzAdapter line, looked up once per id.
 */
public class ViewHolder {
    private final View itemView;
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View itemView) {
        this.itemView = itemView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            // A missing id is looked up again on every call, because a stored null reads back the
            // same as an absent entry.
            views.put(id, view);
        }
        // Unchecked cast: asking for the wrong view type fails with a ClassCastException at the
        // caller's assignment.
        return (T) view;
    }
}
