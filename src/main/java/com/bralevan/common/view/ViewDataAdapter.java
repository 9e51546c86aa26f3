/*
 * Binds ViewDataInfo items to list rows, each with a text label and a mark image. An isChecked
 * value of 0 shows the image and uses the theme or gray color depending on highlightTheme. Any
 * other value hides the image and uses gray.
 */
package com.bralevan.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bralevan.common.R;
import com.bralevan.common.adapter.BaseListAdapter;
import com.bralevan.common.adapter.CommonViewHolder;
import com.bralevan.model.common.model.ViewDataInfo;

import java.util.List;

public class ViewDataAdapter extends BaseListAdapter<ViewDataInfo> {
    private Context context;
    private Drawable normalDrawable;
    private Drawable selectedDrawable;
    private boolean highlightTheme;

    public ViewDataAdapter(Context context, List<ViewDataInfo> dataList, int itemLayoutId, boolean highlightTheme) {
        super(context, dataList, itemLayoutId);
        this.context = context;
        this.highlightTheme = highlightTheme;

    }

    @Override
    public void bindItem(CommonViewHolder holder, ViewDataInfo item) {
        TextView textView = (TextView) holder.findView(R.id.text);
        ImageView imageView = (ImageView) holder.findView(R.id.image);


        // Only 0 shows the image. INVISIBLE still reserves the image's space, so the text does not
        // shift between states.
        if (item.isChecked == 0) {
            imageView.setVisibility(View.VISIBLE);
            // highlightTheme only matters for rows whose isChecked is 0.
            if (highlightTheme) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.theme));
            } else {
                textView.setTextColor(ContextCompat.getColor(context, R.color.gray1));
            }

        } else {
            textView.setTextColor(ContextCompat.getColor(context, R.color.gray1));
            imageView.setVisibility(View.INVISIBLE);
        }

        textView.setText(item.name);
        // The item is kept as the text view's tag, so a click handler can get it back from the
        // view.
        textView.setTag(item);

    }
}
