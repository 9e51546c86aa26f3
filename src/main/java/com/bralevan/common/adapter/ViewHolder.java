/*
 * Caches looked-up child views per inflated row, so each findViewById runs once per row view. get
 * either inflates a new row and tags it with its holder, or recovers the holder from a recycled
 * row's tag.
 */
package com.bralevan.common.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * CommonAdapter 的 ViewHolder：缓存 item 内的 view，挂在 item 根 view 的 tag 上复用
 */
public class ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        // Inflating against parent without attaching lets the row take the parent's layout params;
        // the ListView attaches the row itself.
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        // A recycled view must have been built by this class, since its tag is cast straight back
        // to ViewHolder.
        return (ViewHolder) convertView.getTag();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // where the result is used.
        return (T) view;
    }

    public View getConvertView() {
        return convertView;
    }

    /**
     * 设置文字及其样式
     */
    public ViewHolder setText(int viewId, String text, int styleId) {
        TextView tv = getView(viewId);
        tv.setText(text);
        tv.setTextAppearance(convertView.getContext(), styleId);
        return this;
    }
}
