/*
 * Fills one list row per task winning record: prize name, task name and completion time each get a
 * fixed text style, and the status cell takes its label and style from the record's winnerStatus
 * code. The base adapter holds the context, data list and row layout, and it calls bindItem for
 * each row.
 */
package com.bralevan.activities.module.record.task.adapter;

import android.content.Context;

import com.bralevan.activities.R;
import com.bralevan.base.utils.DateUtils;
import com.bralevan.common.adapter.BaseListAdapter;
import com.bralevan.common.adapter.CommonViewHolder;
import com.bralevan.model.activities.record.task.model.TaskWinningRecordInfo;

import java.util.List;

/**
 * 业主中奖记录适配器
 */
public class TaskWinningRecordAdapter extends BaseListAdapter<TaskWinningRecordInfo> {

    public TaskWinningRecordAdapter(Context context, List<TaskWinningRecordInfo> data, int itemViewId) {
        super(context, data, itemViewId);
    }

    @Override
    public void bindItem(CommonViewHolder holder, TaskWinningRecordInfo info) {
        holder.setTextAndAppearance(R.id.prizeName, info.prizeName, R.style.Txt_1_R_32_1);
        holder.setTextAndAppearance(R.id.actName, info.childTaskName, R.style.Txt_3_R_26);
        // The 1000L literal turns the product into a long before formatting, so a large int field
        // cannot wrap around.
        holder.setTextAndAppearance(R.id.winnerTime, DateUtils.formatListTime(info.completeTime * 1000L), R.style.Txt_3_R_26);
        // Only the codes "1" to "4" write the status cell. Any other value, null included, sets
        // nothing here.
        if ("1".equals(info.winnerStatus)) {
            holder.setTextAndAppearance(R.id.sendStatus, context.getResources().getString(R.string.winning_status_not_deliver), R.style.Txt_1_R_26);
        } else if ("2".equals(info.winnerStatus)) {
            holder.setTextAndAppearance(R.id.sendStatus, context.getResources().getString(R.string.winning_status_delivered), R.style.Txt_T_R_26);
        } else if ("3".equals(info.winnerStatus)) {
            holder.setTextAndAppearance(R.id.sendStatus, context.getResources().getString(R.string.is_invalid), R.style.Txt_3_R_26);
        } else if ("4".equals(info.winnerStatus)) {
            holder.setTextAndAppearance(R.id.sendStatus, context.getResources().getString(R.string.is_cancel), R.style.Txt_3_R_26);
        }
    }
}
