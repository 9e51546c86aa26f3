/*
 * Grid adapter that always draws six cells over a door list owned by the caller. Cells that have a
 * door show its name; the others are blank with a dotted frame.
 */
package com.bralevan.module.doorV2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bralevan.R;
import com.bralevan.common.adapter.CommonAdapter;
import com.bralevan.common.adapter.ViewHolder;
import com.bralevan.model.hardware.door.model.AccessInfo;

import java.util.List;

/**
 * The six common-door cells; cells past the chosen doors stay empty.
 */
public class DoorGridAdapter extends CommonAdapter<AccessInfo> {
    private static final int CELL_COUNT = 6;
    private final List<AccessInfo> doors;

    public DoorGridAdapter(Context context, List<AccessInfo> items, int layoutId) {
        super(context, items, layoutId);
        this.doors = items;
    }

    @Override
    public int getCount() {
        // The count is fixed at six whatever the list size. With 8 doors only the first 6 show;
        // with 2 doors, cells 2 to 5 are empty.
        return CELL_COUNT;
    }

    @Override
    public AccessInfo getItem(int position) {
        // The list is read live on each call, so changes the caller makes appear after a notify.
        return position < doors.size() ? doors.get(position) : null;
    }

    @Override
    public void convert(ViewHolder helper, AccessInfo item) {
        helper.setText(R.id.door_name, item == null ? "" : item.name, R.style.Txt_1_R_32);
        View cell = helper.getConvertView();
        // A background of 0 removes the frame from filled cells. This matters because a recycled
        // view may still carry the dotted background.
        cell.setBackgroundResource(item == null ? R.drawable.bg_common_dotted_radius : 0);
    }
}
