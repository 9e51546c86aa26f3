/*
 * Binds each PopupListEntity's content into the scope_title view of common_popup_list_item through
 * the BaseListAdapter holder flow.
 */
package com.bralevan.common.adapter;

import android.content.Context;

import com.bralevan.common.R;
import com.bralevan.model.common.entity.PopupListEntity;

import java.util.List;

public class PopupListAdapter extends BaseListAdapter<PopupListEntity> {

    public PopupListAdapter(Context context, List<PopupListEntity> items) {
        super(context, items, R.layout.common_popup_list_item);
    }

    /**
     * Swaps the list and refreshes the rows through setItems.
     */
    public void replaceItems(List<PopupListEntity> items) {
        setItems(items);
    }

    @Override
    public void bindItem(CommonViewHolder holder, PopupListEntity entity) {
        holder.setText(R.id.scope_title, entity.content);
    }
}
