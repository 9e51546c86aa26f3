/*
 * Generic RecyclerView adapter with a single item layout. onCreateViewHolder inflates layoutRes
 * into a RecyclerViewHolder, and onBindViewHolder passes that holder, the position and the item at
 * that position to the subclass's bindItem.
 */
package com.bralevan.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView通用适配器
 */
public abstract class CommonRecyclerAdapter<T> extends RecyclerView.Adapter {
    protected Context context;
    protected List<T> items;
    private int layoutRes;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on holders coming from createHolder; a subclass that overrides creation
        // must still return a RecyclerViewHolder.
        bindHolder((RecyclerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public CommonRecyclerAdapter(Context context, List<T> items, int layoutRes) {
        this.context = context;
        this.items = items;
        this.layoutRes = layoutRes;
    }

    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public RecyclerViewHolder createHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the item the parent's layout params
        // without adding it; RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        return new RecyclerViewHolder(view);
    }

    public void bindHolder(RecyclerViewHolder holder, int position) {
        bindItem(holder, position, items.get(position));
    }

    @Override
    public int getItemCount() {
        // Requires a non-null list, since the size is read directly.
        return items.size();
    }

    protected abstract void bindItem(RecyclerViewHolder holder, int postion, T info);
}
