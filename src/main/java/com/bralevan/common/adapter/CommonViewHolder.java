package com.bralevan.common.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 通用ListView Adapter的ViewHolder对象
 * <p/>
 * 将itemView存在 SparseArray 中, 可快速找到所属view
 * 如果 convertView 为 null，则创建 itemView; 如果不为null，则从中取出viewholder, 并回收使用
 */
public class CommonViewHolder {

    private final SparseArray<View> views;
    private View itemView;


    /**
     * position is accepted but not used.
     */
    private CommonViewHolder(final Context context, final ViewGroup parent, final int layoutId,
                             int position) {
        views = new SparseArray<>();
        itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The holder is stored as the root view's tag so obtain can get it back from a recycled
        // convertView.
        itemView.setTag(this);
    }

    /**
     * 获取 ViewHolder 对象
     *
     * @param context     上下文环境
     * @param convertView 先前显示的item
     * @param parent      item(convertView)的parent
     * @param layoutId    item的布局资源Id
     * @param position    item的显示位置
     */
    public static CommonViewHolder obtain(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            /** 创建 viewHolder */
            return new CommonViewHolder(context, parent, layoutId, position);
        }
        /** 复用 viewHolder */
        return (CommonViewHolder)convertView.getTag();
    }

    /**
     * 获取 view
     *
     * @param viewId view 的资源Id
     * @param <T>    view 的子类
     */
    public <T extends View> T findView(final int viewId) {
        // Caches lookups per id; a missing id is cached as null and looked up again on the next
        // call.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T)view;
    }

    /**
     * 获取itemView
     */
    public View getRootView() {
        return itemView;
    }


    public CommonViewHolder setText(int viewId, String message) {
        TextView tv = findView(viewId);
        tv.setText(message);
        return this;
    }

    public CommonViewHolder setTextAndAppearance(int viewId, String message, int stytleId) {
        TextView tv = findView(viewId);
        tv.setText(message);
        // Uses the deprecated Context overload of setTextAppearance.
        tv.setTextAppearance(itemView.getContext(), stytleId);
        return this;
    }

    public CommonViewHolder setTextAndStyle(int viewId, String message, int stytleId, int gravity) {
        TextView tv = findView(viewId);
        tv.setText(message);
        tv.setGravity(gravity);
        tv.setTextAppearance(itemView.getContext(), stytleId);
        return this;
    }
}
