/*
 * List adapter that fills one row per elevator: the icon comes from the elevator type and the text
 * from its name. Unlike ElevatorRecycleAdapter it sets no click handling, and BaseListAdapter
 * supplies the holder.
 */
package com.bralevan.module.elevator.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevan.R;
import com.bralevan.common.adapter.BaseListAdapter;
import com.bralevan.common.adapter.CommonViewHolder;
import com.bralevan.model.hardware.elevator.model.ElevatorInfo;

import java.util.List;

public class ElevatorListAdapter extends BaseListAdapter<ElevatorInfo.Elevtor> {


    public ElevatorListAdapter(Context context, List<ElevatorInfo.Elevtor> mDataList, int itemLayoutRes) {
        super(context, mDataList, itemLayoutRes);
    }

    @Override
    public void bindItem(CommonViewHolder holder, ElevatorInfo.Elevtor elevtor) {
        ImageView elevatorIcon = (ImageView)holder.findView(R.id.elevator_item_icon);
        //type "0" shows the Bluetooth icon, others the QR code icon
        if (elevtor.getElevType().equals("0")){
            elevatorIcon.setImageResource(R.drawable.icon_bluetooth_lift);
        } else {
            elevatorIcon.setImageResource(R.drawable.icon_qrcode_lift);
        }
        TextView elevatorName = (TextView)holder.findView(R.id.elevator_item_name_text);
        // The text is getElevName, the same name the recycler adapter shows.
        elevatorName.setText(elevtor.getElevName());
    }
}
