/*
 * Adapter for a list of houses that shows each house's text and a check mark only on the row
 * matching the stored selection; setting the selection redraws the list.
 */
package com.bralevan.basic.common.house;

import android.content.Context;
import android.view.View;

import com.bralevan.basic.R;
import com.bralevan.common.adapter.BaseListAdapter;
import com.bralevan.common.adapter.CommonViewHolder;
import com.bralevan.model.basic.numeric.model.HouseInfo;

import java.util.List;

public class HouseChooseAdapter extends BaseListAdapter<HouseInfo> {

    private String checkedHouseId;

    public HouseChooseAdapter(Context context, List<HouseInfo> list, int layoutId) {
        super(context, list, layoutId);
    }

    public void setCheckedHouseId(String checkedHouseId) {
        this.checkedHouseId = checkedHouseId;
        notifyDataSetChanged();
    }

    @Override
    public void bindItem(CommonViewHolder holder, HouseInfo item) {
        holder.setText(R.id.name, item.houseInfo);
        // Ids are compared in string form, so a row is marked only when its id's text equals
        // checkedHouseId; while that is null, no row is marked.
        holder.findView(R.id.checked).setVisibility(String.valueOf(item.houseId).equals(checkedHouseId) ? View.VISIBLE : View.GONE);
    }
}
