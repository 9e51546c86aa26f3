/*
 * ViewPager adapter that inflates a page only the first time its position is requested, binds it
 * once through bindView and keeps it in viewCache. destroyItem only detaches the page from the
 * container, so revisiting a position reattaches the cached view without binding it again. Because
 * getItemPosition reports POSITION_NONE, notifyDataSetChanged makes the pager rebuild every page,
 * and setData clears the cache first so the rebuilt pages bind to the new list.
 */
package com.framework.lib.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * viewpager adapter
 *
 */
public abstract class CommonPageAdapter<T> extends PagerAdapter {

    private Context context;
    private List<T> data;
    private SparseArray<View> viewCache;
    /**
     * Pages are inflated once per position and kept in viewCache until setData replaces the list.
     */
    private int layoutId;

    public CommonPageAdapter(Context context, List<T> data, int layoutId) {
        this.context = context;
        this.data = data;
        this.layoutId = layoutId;
        // The cache is created even for a null list, so pages can be built after setData.
        this.viewCache = new SparseArray<>(data != null ? data.size() : 0);
    }


    public void setData(List<T> data) {
        // Cached views are keyed by position and are cleared here so pages rebind to the new list.
        this.data = data;
        viewCache.clear();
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
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so identity comparison is enough.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is reported as changed, so on notifyDataSetChanged the pager destroys each
        // page and instantiates it again from viewCache.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        if (viewCache == null) {
            return null;
        }
        View view = viewCache.get(position);
        if (view == null) {
            view = LayoutInflater.from(context).inflate(layoutId, container, false);
            // bindView runs once per cached position. Later visits reuse the bound view until
            // setData clears the cache.
            bindView(view, data.get(position), position);
            viewCache.put(position, view);
        }
        // Adding a view that still has a parent throws IllegalStateException, so this relies on
        // destroyItem having removed the cached view first.
        container.addView(view);
        return view;
    }

    /**
     * 所有的findViewById都用这个方法吧
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(View view, int id) {
        // This method's T is its own View type parameter, separate from the adapter's item type. A
        // wrong target type fails with ClassCastException where the result is assigned.
        return (T) view.findViewById(id);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (viewCache == null) {
            return;
        }
        // The view is only detached from the container and stays in viewCache for reuse.
        container.removeView((View) object);
    }

    public int getLayoutId() {
        return layoutId;
    }

    public Context getContext() {
        return context;
    }

    public List<T> getData() {
        return data;
    }

    public SparseArray<View> getViewCache() {
        return viewCache;
    }

    public abstract void bindView(View viewHolder, T obj, int position);

    protected Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    protected int getColorRes(int id) {
        return ContextCompat.getColor(context, id);
    }

    protected String getStringRes(int id) {
        return context.getResources().getString(id);
    }

    protected int getDimensionRes(int id) {
        if (id <= 0) {
            return 0;
        }
        // The dimension is converted to whole pixels for the current density.
        return context.getResources().getDimensionPixelSize(id);
    }
}
