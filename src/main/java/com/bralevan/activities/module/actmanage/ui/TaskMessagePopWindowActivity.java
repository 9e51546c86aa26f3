/*
 * Pop-up shown for a child task whose id arrives in "extra_data1". initViews passes the id to the
 * presenter and fills the title and description from the presenter's task message. It then asks
 * the presenter to load the detail for the message's example id. The callbacks built in
 * createTaskHandlePresenter do the rest: showTaskDetail fills in the rules, the child task list
 * and the reward button. showTaskPopup opens the lottery and showSignStatus opens the sign-in
 * detail, and each then closes the pop-up. onNewIntent reruns this setup with the new intent.
 */
package com.bralevan.activities.module.actmanage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bralevan.activities.R;
import com.bralevan.activities.module.actmanage.adapter.TaskDetailAdapter;
import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.utils.HtmlTextUtils;
import com.bralevan.model.activities.actmanage.model.IsSignInfo;
import com.bralevan.model.activities.actmanage.model.TaskDetailInfo;
import com.bralevan.presenter.activities.actmanage.contract.TaskHandlePopWindowContract;
import com.bralevan.presenter.activities.actmanage.presenter.TaskHandlePresenter;

public class TaskMessagePopWindowActivity extends BasePopWindowActivity {

    @Override
    protected TaskHandlePopWindowContract.TaskHandlePopWindowPresenter createPresenter() {
        return createTaskHandlePresenter();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // This pop-up shows the top label that the group-detail pop-up hides.
        winLabelTop.setVisibility(View.VISIBLE);

        String childTaskId = getIntent().getStringExtra("extra_data1");
        // setTaskMessage must run before getTaskMessage is read. If the message is null, nothing
        // below runs and only the base layout is shown.
        mPresenter.setTaskMessage(childTaskId);

        if(mPresenter.getTaskMessage() != null){
            if(!TextUtils.isEmpty(mPresenter.getTaskMessage().getCompleteTaskTitle())){
                setTitleText(mPresenter.getTaskMessage().getCompleteTaskTitle());
            }
            // An empty description hides the content area instead of showing blank space.
            if(!TextUtils.isEmpty(mPresenter.getTaskMessage().getCompleteTaskDesc())){
                setContent(mPresenter.getTaskMessage().getCompleteTaskDesc());
            }else {
                setContentVisible(false);
            }

            //完成任务
            mPresenter.loadTaskDetail(mPresenter.getTaskMessage().getExampleId());
        }
    }

    protected TaskHandlePopWindowContract.TaskHandlePopWindowPresenter createTaskHandlePresenter(){
        return new TaskHandlePresenter(new TaskHandlePopWindowContract.TaskHandlePopWindowView(this){
            @Override
            public void showTaskDetail(TaskDetailInfo taskDetail) {
                // A null detail skips the rules, list and button, but the small lottery label
                // below is still set.
                if(taskDetail != null){
                    WebView tipWv = (WebView) findViewById(R.id.child_task_foot_view_tips_wv);
                    TextView tipTv = (TextView) findViewById(R.id.child_task_foot_view_tips_tv);
                    // An empty rule hides both rule views. Otherwise the WebView renders the HTML
                    // and the TextView stays hidden.
                    if(TextUtils.isEmpty(taskDetail.getMainTaskRule())){
                        tipTv.setVisibility(View.GONE);
                        tipWv.setVisibility(View.GONE);
                    } else {
                        HtmlTextUtils.loadHtml(tipWv, taskDetail.getMainTaskRule());
                        tipTv.setVisibility(View.GONE);
                    }

                    TaskDetailAdapter adapter = new TaskDetailAdapter(TaskMessagePopWindowActivity.this,
                            taskDetail.getChildTaskList(),
                            R.layout.task_pop_list_item);

                    setTaskAdapter(adapter);

                    // A value of 1 shows the action area. Any other value hides it, so no reward
                    // can be claimed.
                    int isDone = taskDetail.getWhetherComplete();

                    //如果任务完成，则可以领取奖励
                    if(isDone == 1){
                        actionLayout.setVisibility(View.VISIBLE);
                        if(((TaskHandlePopWindowContract.TaskHandlePopWindowPresenter)TaskMessagePopWindowActivity.this.mPresenter).getTaskMessage() != null){
                            // A lottery id above zero shows "抽大奖"; when it is missing or zero the
                            // button reads "继续闯关" and loadSignActInfo runs at once. Integer.parseInt
                            // throws on a lottery id that is not a number.
                            if (((TaskHandlePopWindowContract.TaskHandlePopWindowPresenter)TaskMessagePopWindowActivity.this.mPresenter).getTaskMessage().getLotteryId() != null
                                    && Integer.parseInt(((TaskHandlePopWindowContract.TaskHandlePopWindowPresenter)TaskMessagePopWindowActivity.this.mPresenter).getTaskMessage().getLotteryId()) > 0) {
                                actionButton.setText("抽大奖");

                            } else {
                                // On this path loadSignActInfo is requested as soon as the detail
                                // arrives, not when the button is tapped.
                                actionButton.setText("继续闯关");
                                ((TaskHandlePopWindowContract.TaskHandlePopWindowPresenter)TaskMessagePopWindowActivity.this.mPresenter).loadSignActInfo();
                            }
                        }
                    }else {
                        actionLayout.setVisibility(View.GONE);
                    }
                }

                // The small lottery label follows whetherShowLottery whether or not the task is
                // complete.
                if(taskDetail != null && taskDetail.getWhetherShowLottery() == 1){
                    winLabelSmall.setVisibility(View.VISIBLE);
                }else {
                    winLabelSmall.setVisibility(View.GONE);
                }
            }

            @Override
            public void showTaskMessage(String taskTopic) {
                setMainTopic(taskTopic);
            }

            @Override
            public void showEndTime(String error) {
                setEndTimeRight(error);
            }

            @Override
            public void showTaskPopup() {
                //领取奖励
                Intent luckDrawIntent = new Intent("com.bralevan.smartestate.action.ACT_TOUCH_LOTTERY");
                // The lottery screen is opened by an implicit action with no extras. finish
                // removes this pop-up from the back stack.
                startActivity(luckDrawIntent);
                finish();
            }

            @Override
            public void showSignStatus(IsSignInfo signInfo) {

                try {
                    Intent actSignDetailIntent = new Intent("com.bralevan.smartestate.action.ACT_MANAGE_SGIN_DETAIL");
                    // A null signInfo sends an empty id to the sign-in detail screen.
                    String actId = signInfo != null ? String.valueOf(signInfo.actId) : "";
                    actSignDetailIntent.putExtra("extra_data1", actId);
                    startActivity(actSignDetailIntent);
                    finish();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The base onClick runs first. A tap on the action button then calls cancelTask on the
        // presenter.
        if(id == R.id.task_pop_action_btn){
            mPresenter.cancelTask();
        }
    }

    @Override
    protected void initSystemBarStyle() {
        // Dark status-bar icons, set the same way as in the group-detail pop-up.
        com.gyf.immersionbar.ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is kept and the whole setup reruns, so initViews reads the new
        // "extra_data1" id and submits that task.
        setIntent(intent);
        initViews(null);
        initDatas();
        initEvents();

        createTaskHandlePresenter();
    }
}
