/*
 * Fills each list row with one winning record: the prize name, the activity name, the win time and
 * a delivery-status label, each set with its own text style.
 */
package com.bralevan.activities.module.record.actmanage.adapter;

import android.content.Context;

import com.bralevan.activities.R;
import com.bralevan.base.utils.TimeUtils;
import com.bralevan.common.adapter.CommonAdapter;
import com.bralevan.common.adapter.ViewHolder;
import com.bralevan.model.basic.owner.model.WinningRecordInfo;

import java.util.List;

/**
 * 中奖记录适配器
 */

public class WinningRecordAdapter extends CommonAdapter<WinningRecordInfo> {

    public WinningRecordAdapter(Context context, List<WinningRecordInfo> items, int layoutId) {
        super(context, items, layoutId);
    }

    /**
     * Fills one row. winnerTime is in seconds, and the 1000L literal makes the product a long, so
     * 1,700,000,000 seconds becomes 1,700,000,000,000 ms without int overflow.
     */
    @Override
    public void convert(ViewHolder helper, WinningRecordInfo item) {
        // 中奖名称
        helper.setText(R.id.prizeName, item.prizeName, R.style.Txt_1_R_32_1);
        // 活动名称
        helper.setText(R.id.actName, item.actName, R.style.Txt_3_R_26);
        // 中奖时间
        helper.setText(R.id.winnerTime, TimeUtils.formatListTime(item.winnerTime * 1000L), R.style.Txt_3_R_26);
        // sendStatus is a numeric string parsed with Integer.valueOf. Value 2 shows the invalid
        // text when isInvalid is 1 and the not-delivered text otherwise, value 1 shows the
        // delivered text, and any other value sets no status text here.
        if(Integer.valueOf(item.sendStatus) == 2){
            if(1 == item.isInvalid){
                helper.setText(R.id.sendStatus, context.getResources().getString(R.string.is_invalid), R.style.Txt_3_R_26);
            }else{
                helper.setText(R.id.sendStatus, context.getResources().getString(R.string.winning_status_not_deliver), R.style.Txt_1_R_26);
            }
        }else if(Integer.valueOf(item.sendStatus) == 1){
            helper.setText(R.id.sendStatus, context.getResources().getString(R.string.winning_status_delivered), R.style.Txt_T_R_26);
        }
    }

}
