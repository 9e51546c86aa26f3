/*
 * Generic list adapter for choosing a building, unit or room: it shows the name field that fits
 * the item's concrete type and colors the selected item with the theme color, the others with
 * black_tip. It always inflates owner_house_item.
 */
package com.bralevan.basic.approve.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bralevan.basic.R;
import com.bralevan.common.adapter.BaseListAdapter;
import com.bralevan.common.adapter.CommonViewHolder;
import com.bralevan.model.basic.numeric.model.BuildInfo;
import com.bralevan.model.basic.numeric.model.RoomInfo;
import com.bralevan.model.basic.numeric.model.UnitInfo;
import com.bralevan.model.common.model.SeleteListener;

import java.util.List;

public class SelectableItemAdapter<T extends SeleteListener> extends BaseListAdapter<T> {

    public SelectableItemAdapter(Context context, List<T> list) {
        super(context, list, R.layout.owner_house_item);
    }

    @Override
    public void bindItem(CommonViewHolder holder, T item) {
        // Items of any other SeleteListener type leave the name view's text as it was.
        if (item instanceof BuildInfo) {
            holder.setText(R.id.name, ((BuildInfo) item).name);
        } else if (item instanceof UnitInfo) {
            holder.setText(R.id.name, ((UnitInfo) item).unit);
        } else if (item instanceof RoomInfo) {
            holder.setText(R.id.name, ((RoomInfo) item).roomNo);
        }
        // Selection comes only from the item's isSelected(), so the caller changes the items and
        // calls notifyDataSetChanged to refresh.
        if (item.isSelected()) {
            holder.findView(R.id.checked).setVisibility(View.GONE);
            ((TextView) holder.findView(R.id.name)).setTextColor(context.getResources().getColor(R.color.color_theme));
        } else {
            holder.findView(R.id.checked).setVisibility(View.GONE);
            ((TextView) holder.findView(R.id.name)).setTextColor(context.getResources().getColor(R.color.black_tip));
        }

    }


}
