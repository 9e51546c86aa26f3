package com.bralevan.activities.module.record.task.adapter;

import android.content.Context;

import com.bralevan.activities.AppResources;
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
        holder.setTextAndAppearance(AppResources.Id.prizeName, info.prizeName, AppResources.TextStyle.Txt_1_R_32_1);
        holder.setTextAndAppearance(AppResources.Id.actName, info.childTaskName, AppResources.TextStyle.Txt_3_R_26);
        // completeTime is in seconds. The 1000L widens the product to long, so 1,700,000 s becomes
        // 1,700,000,000 ms without int overflow.
        holder.setTextAndAppearance(AppResources.Id.winnerTime, DateUtils.formatListTime(info.completeTime * 1000L), AppResources.TextStyle.Txt_3_R_26);
        // Status codes are 1 not delivered, 2 delivered, 3 invalid and 4 cancelled. Any other
        // value leaves sendStatus untouched.
        if ("1".equals(info.winnerStatus)) {
            holder.setTextAndAppearance(AppResources.Id.sendStatus, context.getResources().getString(AppResources.StringRes.winning_status_not_deliver), AppResources.TextStyle.Txt_1_R_26);
        } else if ("2".equals(info.winnerStatus)) {
            holder.setTextAndAppearance(AppResources.Id.sendStatus, context.getResources().getString(AppResources.StringRes.winning_status_delivered), AppResources.TextStyle.Txt_T_R_26);
        } else if ("3".equals(info.winnerStatus)) {
            holder.setTextAndAppearance(AppResources.Id.sendStatus, context.getResources().getString(AppResources.StringRes.is_invalid), AppResources.TextStyle.Txt_3_R_26);
        } else if ("4".equals(info.winnerStatus)) {
            holder.setTextAndAppearance(AppResources.Id.sendStatus, context.getResources().getString(AppResources.StringRes.is_cancel), AppResources.TextStyle.Txt_3_R_26);
        }
    }
}
