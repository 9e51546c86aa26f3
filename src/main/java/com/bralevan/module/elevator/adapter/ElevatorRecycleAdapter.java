/*
 * Grid adapter for one elevator group. It binds each elevator's type icon and name, and turns a
 * tap on the icon into a call to the activity's ElevatorItemClickListener with the bound position.
 * The activity uses that position to look the elevator up again in the same list it passed in
 * here.
 */
package com.bralevan.module.elevator.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevan.R;
import com.bralevan.common.adapter.CommonRecyclerAdapter;
import com.bralevan.common.adapter.RecyclerViewHolder;
import com.bralevan.model.hardware.elevator.model.ElevatorInfo;
import com.bralevan.module.elevator.activity.ElevatorControlActivity;

import java.util.List;

public class ElevatorRecycleAdapter extends CommonRecyclerAdapter<ElevatorInfo.Elevtor> {
    /**
     * Held for the adapter's lifetime and may be null, in which case taps are ignored.
     */
    private ElevatorControlActivity.ElevatorItemClickListener clickListener;

    /**
     * 创建RecyclerView的适配器
     *
     * @param mContext      context
     * @param listData      创建适配器所需数据源
     * @param itemLayoutRes 创建适配器所需子条目的布局资源文件
     */
    public ElevatorRecycleAdapter(Context mContext,final List<ElevatorInfo.Elevtor> listData,
                                  final int itemLayoutRes, final ElevatorControlActivity.ElevatorItemClickListener listener) {
        super(mContext, listData, itemLayoutRes);
        this.clickListener = listener;
    }

    @Override
    protected void bindItem(RecyclerViewHolder holder, final int position, ElevatorInfo.Elevtor elevtor) {
        ImageView elevatorIcon = (ImageView) holder.findView(R.id.elevator_item_icon);
        //type "0" shows the Bluetooth icon, others the QR code icon
        if (elevtor.getElevType().equals("0")){
            elevatorIcon.setImageResource(R.drawable.icon_bluetooth_lift);
        } else {
            elevatorIcon.setImageResource(R.drawable.icon_qrcode_lift);
        }
        TextView elevatorName = (TextView)holder.findView(R.id.elevator_item_name_text);
        elevatorName.setText(elevtor.getElevName());
        // Only the icon responds to taps, not the name text. A new listener is set on each bind,
        // and it keeps the position from the moment the item was bound.
        elevatorIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null){
                    // The listener receives only the index, not the elevator object.
                    clickListener.onElevatorClick(position);
                }
            }
        });
    }
}
