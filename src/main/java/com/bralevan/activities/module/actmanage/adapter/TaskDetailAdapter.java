/*
 * Binds child task rows with the task name, prize text and an action label. A task with
 * whetherComplete equal to 1 shows a disabled, white "already complete" label. Otherwise the label
 * is enabled and shows either a plain prompt or a progress string built from the completed and
 * required operation counts.
 */
package com.bralevan.activities.module.actmanage.adapter;

import android.content.Context;
import android.widget.TextView;

import com.bralevan.activities.R;
import com.bralevan.common.adapter.BaseListAdapter;
import com.bralevan.common.adapter.CommonViewHolder;
import com.bralevan.model.activities.actmanage.model.TaskDetailInfo;

import java.util.List;

public class TaskDetailAdapter extends BaseListAdapter<TaskDetailInfo.ChildTaskList> {

    private Context mContext;

    public TaskDetailAdapter(Context context, List<TaskDetailInfo.ChildTaskList> items,  int layoutId) {
        super(context, items, layoutId);
        this.mContext = context;
    }

    @Override
    public void bindItem(CommonViewHolder holder, TaskDetailInfo.ChildTaskList item) {
        TextView child_task_item_content = holder.findView(R.id.child_task_item_content);
        TextView child_task_item_tips = holder.findView(R.id.child_task_item_tips);
        TextView action = holder.findView(R.id.child_task_item_action);
        child_task_item_content.setText(item.getChildTaskName());
        child_task_item_tips.setText(item.getPrizeName());
        // Any value other than 1, such as 0 or 2, is treated as incomplete.
        if(item.getWhetherComplete()==1){
            action.setText(R.string.already_complete);
            action.setTextColor(mContext.getResources().getColor(R.color.white));
            // Disabling the label on completed rows and re-enabling it in the other branch keeps
            // recycled rows consistent.
            action.setEnabled(false);
        }else {
            action.setEnabled(true);
            action.setTextColor(mContext.getResources().getColor(R.color.gray1));
            // Progress is shown only when more than one operation is required and at least one is
            // done. For example, operateNum 3 with completeOperateCount 1 formats go_to_complete
            // with 1 and 3. An operateNum of 1, or a count of 0, shows go_to_complete1.
            if(item.getOperateNum()<=1){
                action.setText(R.string.go_to_complete1);
            }else {
                if(item.getCompleteOperateCount()==0||item.getOperateNum()==0){
                    action.setText(R.string.go_to_complete1);
                }else {
                    action.setText(String.format(mContext.getResources().getString(R.string.go_to_complete),item.getCompleteOperateCount(),item.getOperateNum()));//活动任务
                }
            }
        }
    }

}
