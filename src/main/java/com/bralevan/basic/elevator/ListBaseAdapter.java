/*
 * Generic base for list adapters: it holds a list and a row layout id, and inflates a row only
 * when no recycled view is offered. It then hands the view, item and position to the subclass's
 * bindView. replaceItems swaps the content in place and notifies the list view.
 */
package com.bralevan.basic.elevator;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ListBaseAdapter<T_DATA> extends BaseAdapter {

    /**
     * Keeps the caller's list instance, which replaceItems changes, so the list must support clear
     * and addAll.
     */
    private final List<T_DATA> items;

    private final int layoutId;

    public ListBaseAdapter(List<T_DATA> items, int layoutId) {
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T_DATA getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // attachToRoot is false because the list view attaches the returned row itself, while
            // the parent still supplies the layout params.
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(layoutId, parent, false);
        }
        T_DATA item = items.get(position);
        bindView(convertView, item, position);
        return convertView;
    }

    /**
     * Clears and refills the held list, then notifyDataSetChanged makes the list view redraw its
     * rows.
     */
    public void replaceItems(List<T_DATA> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    abstract void bindView(View convertView, T_DATA item, int position);
}
