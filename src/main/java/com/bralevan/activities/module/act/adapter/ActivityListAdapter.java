/*
 * Binds ActivityInfo records to list rows through BaseListAdapter's holder. The cover is loaded
 * over the network and the count line is formatted from a string resource. setData lets the owning
 * fragment swap the backing list.
 */
package com.bralevan.activities.module.act.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevan.activities.R;
import com.bralevan.common.adapter.BaseListAdapter;
import com.bralevan.common.adapter.CommonViewHolder;
import com.bralevan.model.activities.act.model.ActivityInfo;
import com.framework.lib.image.ImageLoader;

import java.util.List;

/**
 * Rows of offline activities: cover, name, place, start time and head count.
 */
public class ActivityListAdapter extends BaseListAdapter<ActivityInfo> {

    public ActivityListAdapter(Context context, List<ActivityInfo> items) {
        super(context, items, R.layout.act_activity_list_item);
    }

    /**
     * Only replaces the list reference; the caller must call notifyDataSetChanged for the rows to
     * redraw.
     */
    public void setData(List<ActivityInfo> items) {
        this.items = items;
    }

    @Override
    public void bindItem(CommonViewHolder holder, ActivityInfo item) {
        ImageView cover = holder.findView(R.id.act_item_img);
        // An empty image path shows the default cover instead of loading the bare host prefix.
        if (TextUtils.isEmpty(item.image)) {
            cover.setImageResource(R.drawable.pic_default_720x480);
        } else {
            // The stored path is appended to the host unchanged, with no separator added between
            // them.
            ImageLoader.loadObjectDefault(context, cover, "https://pic.estate.example" + item.image, R.drawable.pic_default_720x480);
        }
        ((TextView) holder.findView(R.id.act_item_name)).setText(item.name);
        ((TextView) holder.findView(R.id.act_item_place)).setText(item.playTime);
        ((TextView) holder.findView(R.id.act_item_time)).setText(item.startDate);
        ((TextView) holder.findView(R.id.act_item_num)).setText(
                context.getString(R.string.act_item_num, String.valueOf(item.activityNum), String.valueOf(item.personNum)));
        // The top badge shows only when isTop is positive; zero or below uses GONE, so the row
        // keeps no blank space for it.
        holder.findView(R.id.act_item_top).setVisibility(item.isTop > 0 ? View.VISIBLE : View.GONE);
    }
}
