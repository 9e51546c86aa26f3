/*
 * Row holder that inflates an item layout once and stores itself as the row view's tag, so get can
 * recover it from a recycled convertView. findView caches child lookups in a SparseArray keyed by
 * view id, so repeated binds skip findViewById. Each setter finds a child by id, applies a value
 * and returns that child for further changes. Image setters hand loading to ImageLoader.
 */
package com.framework.lib.adapter;

import android.content.Context;
import android.os.Build;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;

public class ViewHolder {
    private final SparseArray<View> views;
    private View itemView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.views = new SparseArray<>();
        // Passing parent with attachToRoot false applies the parent's layout params without adding
        // the row, which an AdapterView would reject.
        itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag links the row back to this holder for reuse through get.
        itemView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView,
                                 ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        }

        // This assumes every convertView came from this class with the same layout, since the tag
        // is cast straight to ViewHolder.
        return (ViewHolder) convertView.getTag();
    }

    /**
     * 所有的findViewById都用这个方法吧
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);

        // An id missing from the layout stores null, and the next call searches again because get
        // cannot tell a stored null from a missing entry.
        if (view == null) {
            view = itemView.findViewById(viewId);

            views.put(viewId, view);
        }

        return (T) view;
    }

    public View getItemView() {
        return itemView;
    }

    public View setVisibility(int viewId, int visibility) {
        View view = findView(viewId);

        view.setVisibility(visibility);

        return view;
    }

    public TextView setText(int viewId, CharSequence text) {
        TextView textView = (TextView) findView(viewId);
        if (textView != null) {
            textView.setText(text);
        }

        return textView;
    }

    public TextView setTextWithColor(int viewId, CharSequence text, int textColor) {
        TextView textView = (TextView) findView(viewId);
        textView.setText(text);
        // textColor is a color resource id, not a color value. An opaque color int such as
        // 0xFF000000 is negative as an int (-16777216) and is skipped.
        if (textColor > 0) {
            textView.setTextColor(itemView.getContext().getResources().getColor(textColor));
        }
        return textView;
    }

    public TextView setTextWithColorAndSize(int viewId, CharSequence text, int textColor, int textSize) {
        TextView textView = (TextView) findView(viewId);
        textView.setText(text);
        if (textColor > 0) {
            textView.setTextColor(itemView.getContext().getResources().getColor(textColor));
        }
        if (textSize > 0) {
            // The size is in raw pixels: 42 gives 42px on every screen density.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        return textView;
    }

    public TextView setTextWithAppearance(int viewId, CharSequence text, int appearance) {
        TextView textView = (TextView) findView(viewId);
        textView.setText(text);
        // setTextAppearance(int) exists from API 23. Older devices use the form that takes a
        // Context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView.setTextAppearance(appearance);
        } else {
            textView.setTextAppearance(itemView.getContext(), appearance);
        }
        return textView;
    }

    public TextView setTextWithAppearanceAndGravity(int viewId, CharSequence text, int appearance, int gravity) {
        TextView textView = (TextView) findView(viewId);
        textView.setText(text);
        textView.setGravity(gravity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView.setTextAppearance(appearance);
        } else {
            textView.setTextAppearance(itemView.getContext(), appearance);
        }
        return textView;
    }

    public ImageView setImage(int viewId, String url, int defaultRes) {
        ImageView imageView = (ImageView) findView(viewId);
        // The cast to Object selects the ImageLoader.load overload whose image argument is an
        // Object.
        ImageLoader.load(itemView.getContext(), imageView, (Object) url, defaultRes);
        return imageView;
    }

    public ImageView setImageWithSize(int viewId, String url, int defaultRes, int defaultErrRes) {
        ImageView imageView = (ImageView) findView(viewId);
        ImageLoader.load(itemView.getContext(), imageView, url, defaultRes, defaultErrRes);
        return imageView;
    }

    public ImageView setImageWithOptions(int viewId, String url, int defaultRes) {
        ImageView imageView = (ImageView) findView(viewId);
        ImageLoader.loadWithOptions(itemView.getContext(), imageView, url, defaultRes);
        return imageView;
    }

    public ImageView setImageResource(int viewId, int resId) {
        ImageView imageView = (ImageView) findView(viewId);
        // With a non-positive id the view keeps whatever image it already has, including one from
        // a previous row when the view is recycled.
        if (resId > 0) {
            imageView.setImageResource(resId);
        }
        return imageView;
    }

    public View setBackgroundResource(int viewId, int resId) {
        View view = findView(viewId);
        // Like setImageResource, a non-positive id leaves the current background unchanged.
        if (resId > 0) {
            view.setBackgroundResource(resId);
        }
        return view;
    }


}
