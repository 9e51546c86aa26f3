/*
 * Binds each video record to a list row: the equipment name goes in the title view and the
 * monitored object's name in the description view. The row layout is fixed in the constructor.
 */
package com.bralevan.module.hkvideo.adapter;

import android.content.Context;

import com.bralevan.R;
import com.bralevan.common.adapter.BaseListAdapter;
import com.bralevan.common.adapter.CommonViewHolder;
import com.bralevan.model.hardware.hkvideo.model.HKVedioInfo;

import java.util.List;

public class HaiKangVideoListAdapter extends BaseListAdapter<HKVedioInfo> {

    public HaiKangVideoListAdapter(Context context, List<HKVedioInfo> datas, int itemLayoutId) {
        super(context, datas, R.layout.haikang_vedio_list_item);

    }

    @Override
    public void bindItem(CommonViewHolder holder, HKVedioInfo model) {
        holder.setText(R.id.vedio_title,model.equipmentName);
        holder.setText(R.id.vedio_desc,model.monitorObjName);
    }
}
