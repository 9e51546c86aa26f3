/*
 * RecyclerView holder that caches child views by id in a SparseArray, so a found child is looked
 * up only once. Chained text setters use that cache, and a bound position can be stored and read
 * back.
 */
package com.bralevan.common.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 用于RecyclerView的{@link RecyclerView.ViewHolder}，持有Item的根view，并缓存其子view
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> views = new SparseArray<View>();
    private int position;


    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public RecyclerViewHolder setText(int id, String text) {
        ((TextView) findView(id)).setText(text);
        return this;
    }

    public RecyclerViewHolder setTextAndAppearance(int id, String text, int appearanceResid) {
        TextView tvText = ((TextView) findView(id));
        tvText.setText(text);
        tvText.setTextAppearance(itemView.getContext(), appearanceResid);
        return this;
    }

    /**
     * 根据id获取对应view
     *
     * @param id view的id
     * @return 对应view
     */
    public <T extends View> T findView(int id) {
        View view = views.get(id);
        // A missing id caches null, so it is searched again on every later call.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // Unchecked cast: the type the caller expects must match the actual view, or a
        // ClassCastException appears at the call site.
        return (T) view;
    }

    /**
     * Nothing in this class sets it; the value is whatever a caller last stored.
     */
    public void setBoundPosition(int position) {
        this.position = position;
    }

    public int getBoundPosition() {
        return position;
    }
}
