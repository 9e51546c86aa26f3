/*
 * Pop-up that shows one task group, passed in whole as the serializable "task_group_info" extra,
 * so no request is made here. initViews reuses the base pop-up layout and hides the top label and
 * the action area. It then shows the title, the end date and, when flagged, the lottery label.
 * Finally it gives setTaskAdapter an adapter over the child tasks and renders the group rule as
 * HTML in a WebView.
 */
package com.bralevan.activities.module.actmanage.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bralevan.activities.R;
import com.bralevan.activities.module.actmanage.adapter.TaskDetailAdapter;
import com.bralevan.base.utils.DateFormatter;
import com.bralevan.base.utils.HtmlTextUtils;
import com.bralevan.model.activities.actmanage.model.TaskListInfo;

import java.util.Date;

public class TaskGroupDetailPopWindowActivity extends BasePopWindowActivity {

    private TextView lotteryLabel;
    private TextView titleView;
    private TextView endTimeView;

    private TaskListInfo.MainTaskListBean taskGroup;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        findViewById(R.id.task_pop_win_label_top).setVisibility(View.GONE);
        findViewById(R.id.task_pop_action_rl).setVisibility(View.GONE);
        lotteryLabel = (TextView) findViewById(R.id.task_pop_win_label);
        titleView = (TextView) findViewById(R.id.task_pop_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.x34));
        endTimeView = (TextView) findViewById(R.id.task_main_end_time_left);
        endTimeView.setVisibility(View.VISIBLE);

        if(getIntent() != null){
            // The group must be present in the extra, because its getters are called directly
            // below.
            taskGroup = (TaskListInfo.MainTaskListBean)getIntent().getSerializableExtra("task_group_info");

            String title = taskGroup.getMainTaskTopic();
            title = TextUtils.isEmpty(title) ? "" : title;
            titleView.setText(title);

            // getEndTime is in seconds and is multiplied by 1000 for Date. The date is formatted
            // as yyyy-MM-dd and 结束 is appended, giving text such as "2023-11-14结束".
            Date endTime = new Date(taskGroup.getEndTime() * 1000L);
            String endTimeStr = DateFormatter.format("yyyy-MM-dd", endTime);
            endTimeStr
                    = endTimeStr + "结束" ;

            endTimeStr = TextUtils.isEmpty(endTimeStr) ? "" : endTimeStr;
            endTimeView.setText(endTimeStr);

            // The label is only ever made visible here; for any other value it keeps its layout
            // visibility.
            if(taskGroup.getWhetherShowLottery() == 1){
                lotteryLabel.setVisibility(View.VISIBLE);
            }

            // Without child tasks no adapter is set and the rule area keeps its layout state.
            if(taskGroup.getChildTaskList() != null){
                TaskDetailAdapter taskAdapter = new TaskDetailAdapter(this,
                        taskGroup.getChildTaskList(),
                        R.layout.task_pop_list_item);

                TextView tipTv = (TextView) findViewById(R.id.child_task_foot_view_tips_tv);
                WebView tipWv = (WebView) findViewById(R.id.child_task_foot_view_tips_wv);

                // An empty rule hides both rule views. Otherwise the WebView renders the rule HTML
                // and the plain TextView stays hidden.
                if(TextUtils.isEmpty(taskGroup.getMainTaskRule())){
                    tipTv.setVisibility(View.GONE);
                    tipWv.setVisibility(View.GONE);
                }else {
                    HtmlTextUtils.loadHtml(tipWv,taskGroup.getMainTaskRule());
                    tipTv.setVisibility(View.GONE);
                }
                setTaskAdapter(taskAdapter);
            }
        }
    }

    @Override
    protected void initSystemBarStyle() {
        // Switches the status bar to dark icons through ImmersionBar to suit this pop-up's
        // background.
        com.gyf.immersionbar.ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
    }
}
