/*
 * Lists every door and shows the doors in the selected list as selected and half transparent. The
 * selected list is held by reference, so the caller's changes to it appear after a refresh.
 */
package com.bralevan.module.doorV2.adapter;

import android.content.Context;

import com.bralevan.R;
import com.bralevan.common.adapter.CommonAdapter;
import com.bralevan.common.adapter.ViewHolder;
import com.bralevan.model.hardware.door.model.AccessInfo;

import java.util.List;

/**
 * All doors of the community; the ones already chosen as common doors are shown selected.
 */
public class EntireDoorGridAdapter extends CommonAdapter<AccessInfo> {
    private final List<AccessInfo> selectedDoors;

    public EntireDoorGridAdapter(Context context, List<AccessInfo> selectedDoors, List<AccessInfo> allDoors, int layoutId) {
        super(context, allDoors, layoutId);
        this.selectedDoors = selectedDoors;
    }

    @Override
    public void convert(ViewHolder helper, AccessInfo item) {
        helper.setText(R.id.door_name, item.name, R.style.Txt_1_R_32);
        // Membership depends on AccessInfo's equals, and a null selected list marks nothing. Both
        // selected and alpha are set on every bind, which clears any state a recycled view
        // carried.
        boolean selected = selectedDoors != null && selectedDoors.contains(item);
        helper.getConvertView().setSelected(selected);
        helper.getConvertView().setAlpha(selected ? 0.5f : 1f);
    }
}
