/*
 * Adapter for ListView and GridView that holds a list of items and one row layout. getView gets a
 * ViewHolder, recycled through the convertView tag, and passes it with the item and position to
 * the subclass's convert. A null list counts as empty. Each data mutation ends with
 * notifyDataSetChanged so the list view redraws.
 */
package com.framework.lib.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * listview adapter及GridView
 *
 */
public abstract class CommonListAdapter<T> extends BaseAdapter {

    private Context context;
    private List<T> data;
    private int layoutId;

    public CommonListAdapter(Context context, List<T> data, int layoutId) {
        this.context = context;
        // The list is kept by reference, so addData and clearData change the caller's own list.
        this.data = data;
        this.layoutId = layoutId;
    }


    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        if (data == null) {
            // Null input returns without notifying, so the view does not redraw.
            return;
        }
        if (this.data == null) {
            // A list is created only when none is held, and its type follows the incoming one. A
            // LinkedList argument gives a LinkedList, while any type other than ArrayList or
            // LinkedList gives an ArrayList.
            if (data instanceof ArrayList) {
                this.data = new ArrayList<>();
            } else if (data instanceof LinkedList) {
                this.data = new LinkedList<>();
            } else {
                this.data = new ArrayList<>();
            }
        }
        // An unmodifiable list passed to the constructor, such as one from
        // Collections.unmodifiableList, makes addAll throw UnsupportedOperationException.
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public void clearData() {
        if (this.data != null) {
            this.data.clear();
        }
        // The adapter notifies even when the list is null, so the view still refreshes to zero
        // rows.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (data == null) {
            return 0;
        }
        return data.size();
    }

    @Override
    public T getItem(int position) {
        if (data == null) {
            return null;
        }
        // No bounds check is made: a position outside 0..size-1 throws IndexOutOfBoundsException.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A null convertView inflates a new row. Otherwise the holder stored in the recycled row's
        // tag is reused with its cached child views.
        ViewHolder viewHolder = ViewHolder.get(context, convertView, parent, layoutId, position);
        convert(viewHolder, getItem(position), position);
        return viewHolder.getItemView();
    }

    public int getLayoutId() {
        return layoutId;
    }

    public Context getContext2() {
        return context;
    }

    public List<T> getData() {
        return data;
    }

    protected abstract void convert(ViewHolder viewHolder, T obj, int position);

    protected Drawable getDrawable(int resId) {
        // Non-positive ids return null rather than throwing from the resource lookup.
        if (resId <= 0) {
            return null;
        }
        return ContextCompat.getDrawable(context, resId);
    }

    /**
     * 等比例缩放图片
     */
    protected final Drawable getDrawableWithBounds(int resId) {
        if (resId <= 0) {
            return null;
        }
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        return drawable;
    }

    /**
     * 不等比例缩放图片
     */
    protected final Drawable getDrawableWithSize(int resId, int w, int h) {
        if (resId <= 0) {
            return null;
        }
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable != null) {
            drawable.setBounds(0, 0, w, h);
        }
        return drawable;
    }

    protected int getColorRes(int id) {
        if (id <= 0) {
            return 0;
        }
        return ContextCompat.getColor(context, id);
    }

    protected String getStringRes(int id) {
        if (id <= 0) {
            return null;
        }
        return context.getResources().getString(id);
    }

    protected final int getDimensionRes(int id) {
        if (id <= 0) {
            return 0;
        }
        return context.getResources().getDimensionPixelSize(id);
    }
}
