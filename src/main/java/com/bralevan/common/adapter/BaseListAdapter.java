/*
 * Base for ListView adapters that use one item layout. getView obtains a new or recycled
 * CommonViewHolder for layoutRes, records the position being bound, then hands the holder and item
 * to the subclass's bindItem; the holder's root view is returned to the list.
 */
package com.bralevan.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/** 简单基类adapter */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;

    protected List<T> items;

    protected int layoutRes;

    /**
     * Position of the row last passed to getView, set just before bindItem so subclasses can read
     * it while binding.
     */
    protected int position;

    public BaseListAdapter(Context context, List<T> items, int layoutRes) {
        this.context = context;
        this.items = items;
        this.layoutRes = layoutRes;
    }

    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        // A null list yields null; an out-of-range position still throws from the list itself.
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = obtainHolder(position, convertView, parent);
        this.position = position;
        bindItem(holder, getItem(position));
        return holder.getRootView();
    }

    /**
     * Runs on every getView, for new and recycled holders alike, so it must set every view it
     * touches or stale content from another row stays visible.
     */
    public abstract void bindItem(CommonViewHolder holder, T entity);

    private CommonViewHolder obtainHolder(int position, View convertView, ViewGroup parent) {
        return CommonViewHolder.obtain(context, convertView, parent, layoutRes, position);
    }
}
