/*
 * Base screen for the pop-up windows that list pending tasks or messages. It binds the widgets of
 * one shared layout, and subclasses fill them through the protected show/hide and text setters,
 * then hand over a TaskDetailAdapter with setTaskAdapter. initViews has to run before initEvents
 * and before any setter, because they all read the view fields it fills. Tapping the close icon or
 * the blank area finishes the screen with a slide-out animation. Tapping an unfinished task row
 * tries to open that task and closes the window only if the jump succeeds.
 */
package com.bralevan.activities.module.actmanage.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralevan.activities.R;
import com.bralevan.activities.module.actmanage.adapter.TaskDetailAdapter;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.common.utils.JumpHelper;
import com.bralevan.presenter.activities.actmanage.contract.TaskHandlePopWindowContract;

/**
 * 待办任务、待办消息弹出页面基类
 */
public class BasePopWindowActivity extends BaseActivity<TaskHandlePopWindowContract.TaskHandlePopWindowPresenter> implements View.OnClickListener {

    /**
     * View fields are null until initViews looks them up, so every setter below null-checks the
     * view it touches before using it.
     */
    protected TextView winLabel;
    protected TextView winLabelSmall;
    protected TextView mainTopic;
    protected TextView title;
    protected TextView content;
    protected TextView endTimeLeft;
    protected TextView endTimeRight;
    protected Button actionButton;
    protected ImageView closeButton;
    protected ImageView winLabelTop;
    protected ListView taskList;
    protected RelativeLayout actionLayout;
    protected LinearLayout titleBar;
    /**
     * Stays null until a subclass calls setTaskAdapter; the row click handler reads items from it.
     */
    protected TaskDetailAdapter adapter;

    @Override
    protected int bindLayoutId() {
        return R.layout.task_handle_pop_activity;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // All lookups target the layout returned by bindLayoutId, so a changed id there leaves the
        // matching field null.
        winLabel = (TextView) this.findViewById(R.id.task_pop_win_label);
        title = (TextView) this.findViewById(R.id.task_pop_title);
        content = (TextView) this.findViewById(R.id.task_pop_content);
        mainTopic = (TextView) this.findViewById(R.id.task_main_topic_txt);
        winLabelSmall = (TextView) this.findViewById(R.id.task_pop_win_label_small);
        endTimeRight = (TextView) this.findViewById(R.id.task_main_end_time_right);
        endTimeLeft = (TextView) this.findViewById(R.id.task_main_end_time_left);
        titleBar = (LinearLayout) this.findViewById(R.id.task_msg_window_title_bar);
        winLabelTop = (ImageView) this.findViewById(R.id.task_pop_win_label_top);
        closeButton = (ImageView) this.findViewById(R.id.task_pop_close);
        actionButton = (Button) this.findViewById(R.id.task_pop_action_btn);
        taskList = (ListView) this.findViewById(R.id.task_pop_list);
        actionLayout = (RelativeLayout) this.findViewById(R.id.task_pop_action_rl);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // The close icon, the action button and the blank backdrop share this activity as
        // listener. onClick here only acts on close and blank, so the action button does nothing
        // unless a subclass overrides onClick.
        closeButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        this.findViewById(R.id.window_blank).setOnClickListener(this);

        //列表点击
        taskList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //任务已完成，任务不可点击
                if (adapter.getItem(position).getWhetherComplete() == 1) {
                    return;
                }
                // jumpToTask reports whether it started a screen. The pop-up closes only on true,
                // so a failed jump leaves the list visible.
                if (JumpHelper.jumpToTask(BasePopWindowActivity.this, adapter.getItem(position))) {
                    finish();
                }
            }
        });
    }

    @Override
    protected void requestedOrientation() {
        // The check is an exact equality, so only SDK 26 is left unlocked. SDK 25 or 27, for
        // example, still get portrait.
        if (android.os.Build.VERSION_CODES.O != android.os.Build.VERSION.SDK_INT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * 设置适配器
     */
    protected void setTaskAdapter(TaskDetailAdapter adapter) {
        // A null adapter is ignored and the previous one stays attached.
        if (adapter != null) {
            this.adapter = adapter;
            taskList.setAdapter(this.adapter);
        }
    }

    /**
     * 设置界面Title
     */
    protected void setWinLabelVisible(boolean visiable) {
        if (winLabel != null) {
            if (visiable) {
                winLabel.setVisibility(View.VISIBLE);
            } else {
                winLabel.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 设置主标题
     *
     * @param visiable 不见：横线状条也会跟着一起消失
     */
    protected void setMainTopicVisible(boolean visiable) {
        // Only mainTopic is null-checked, yet titleBar is toggled along with it, so both views
        // must exist in the layout.
        if (mainTopic != null) {
            if (visiable) {
                mainTopic.setVisibility(View.VISIBLE);
                titleBar.setVisibility(View.VISIBLE);
            } else {
                mainTopic.setVisibility(View.GONE);
                titleBar.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 设置小Title
     */
    public void setWinLabelSmallVisible(boolean visiable) {
        if (winLabelSmall != null) {
            if (visiable) {
                winLabelSmall.setVisibility(View.VISIBLE);
            } else {
                winLabelSmall.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置右侧时间提示文本
     */
    public void setEndTimeRight(String text) {
        // Empty text leaves the view as it was, so this can show the right-hand time but never
        // hide or clear it. The other text setters below follow the same rule.
        if (endTimeRight != null && !TextUtils.isEmpty(text)) {
            endTimeRight.setVisibility(View.VISIBLE);
            endTimeRight.setText(text);
        }
    }


    /**
     * 主标题被倾向的文本内容
     */
    protected void setMainTopic(String text) {
        if (mainTopic != null && !TextUtils.isEmpty(text)) {
            // Setting text also forces the topic and its title bar visible, so a caller need not
            // call setMainTopicVisible(true) first.
            setMainTopicVisible(true);
            mainTopic.setText(text);
        }
    }

    /**
     * 设置底部操作按钮
     */
    protected void setActionButtonVisible(boolean visiable) {
        if (actionButton != null) {
            if (visiable) {
                actionButton.setVisibility(View.VISIBLE);
            } else {
                actionButton.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 设置操作按钮文本
     */
    protected void setActionButtonText(String text) {
        // Non-empty text makes the button visible; empty text neither hides it nor changes its
        // label.
        if (actionButton != null && !TextUtils.isEmpty(text)) {
            setActionButtonVisible(true);
            actionButton.setText(text);
        }

    }

    /**
     * 设置提示内容布局
     */
    protected void setContentVisible(boolean visiable) {
        if (content != null) {
            if (visiable) {
                content.setVisibility(View.VISIBLE);
            } else {
                content.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 提示内容
     */
    public void setContent(String text) {
        if (content != null && !TextUtils.isEmpty(text)) {
            setContentVisible(true);
            content.setText(text);
        }
    }

    /**
     * 标题
     */
    public void setTitleText(String text) {
        if (title != null && !TextUtils.isEmpty(text)) {
            title.setText(text);
            title.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.task_pop_close
                || viewId == R.id.window_blank) {
            // overridePendingTransition must come right after finish to replace the default exit
            // animation with the slide-down one.
            finish();

            overridePendingTransition(android.R.anim.fade_in, R.anim.v_slide_out_to_bottom);
        }
    }

}
