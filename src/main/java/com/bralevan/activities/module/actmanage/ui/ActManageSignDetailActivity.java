/*
 * Builds a sign-in and task page whose content arrives through callbacks of an anonymous view
 * object that the presenter calls once its data is loaded. initDatas registers for push events and
 * asks the presenter to load the sign detail; showActDetail then fills the header and requests
 * sign info, while other callbacks fill the award grid, the integral record flipper, the advert
 * card and the task cards. Taps on the integral area, the rule text, the collapse icon and task
 * cards all go through onClick. A task-complete bus event makes the presenter refresh, and a push
 * key or a resume reloads lottery info while the lottery is open.
 */
package com.bralevan.activities.module.actmanage.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bralevan.activities.R;
import com.bralevan.activities.module.actmanage.adapter.SignAwardAdapter;
import com.bralevan.activities.module.actmanage.view.SignRuleDialog;
import com.bralevan.activities.module.actmanage.view.SignSuccessDialog;
import com.bralevan.base.callback.Refreshable;
import com.bralevan.base.config.AppConfig;
import com.bralevan.base.customer.advert.AdvertDisplayConfig;
import com.bralevan.base.event.TaskCompleteEvent;
import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.utils.ClickUtils;
import com.bralevan.base.utils.DateFormatter;
import com.bralevan.base.utils.ScaleUtils;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.common.utils.DialogUtil2;
import com.bralevan.common.utils.JumpHelper;
import com.bralevan.common.view.menu.CardRotationAdvertLayout;
import com.bralevan.model.activities.actmanage.model.ActManageDetailInfo;
import com.bralevan.model.activities.actmanage.model.SignInfo;
import com.bralevan.model.activities.actmanage.model.TaskDetailInfo;
import com.bralevan.model.activities.actmanage.model.TaskListInfo;
import com.bralevan.model.base.notice.PushEventListener;
import com.bralevan.model.base.notice.utils.PushEventListenerManager;
import com.bralevan.model.basic.advert.model.AdvertInfo;
import com.bralevan.model.integral.wallet.model.IntegralRecordInfo;
import com.bralevan.presenter.activities.actmanage.contract.ActManageSignDetailContract;
import com.bralevan.presenter.activities.actmanage.presenter.ActManageSignDetailPresenter;
import com.framework.lib.image.ImageLoader;
import com.framework.view.scroll.NoScrollGridView;
import com.framework.view.scroll.ObservableScrollView;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 签到页面
 */

public class ActManageSignDetailActivity extends BaseActivity implements View.OnClickListener,PushEventListener{
    /**
     * Assigned in initViews; the view callbacks below use these without null checks.
     */
    private TextView integralValueText,signRuleText,signDateText;
    private ImageView packupIcon;
    private ViewFlipper integralFlipper;
    private RelativeLayout signBoardLayout,advertContainer;
    private NoScrollGridView signAwardsGrid;
    private TextView titleText,permissionScheduleText;
    /**
     * Created once in initViews and reused for every tap on the rule text.
     */
    private SignRuleDialog mSignRuleDialog;
    /**
     * Filled by showSignDetail; until then it stays null and the rule dialog opens without new
     * text.
     */
    private String rulesDesc;
    /**
     * Fallback drawables for task cards, picked by index modulo 4, so the fifth card (i = 4)
     * reuses the first one.
     */
    private int[] taskBackgrounds = new int[]{
            R.drawable.bg_fulishe_list_01,
            R.drawable.bg_fulishe_list_02,
            R.drawable.bg_fulishe_list_03,
            R.drawable.bg_fulishe_list_04
    };
    /**
     * Reads an AdvertInfo stored under the act_pb tag key; views carrying any other tag are
     * ignored.
     */
    private View.OnClickListener advertClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag(R.id.act_pb);
            if (tag != null && tag instanceof AdvertInfo) {
                AdvertInfo info = (AdvertInfo) tag;
                // Jumps by the advert's id, type, href and title, and passes a Refreshable that
                // answers by opening the permission tips dialog.
                JumpHelper.jumpByCode(ActManageSignDetailActivity.this, info.getAdvertisingId(), info.getTypeId(), info.getHref(),
                        info.getTitle(), new Refreshable() {
                    @Override
                    public void refresh() {
                        DialogUtil2.showConfirm(ActManageSignDetailActivity.this, R.string.purview_tips, R.string.cancel, R.string.call_manager);
                    }
                });
            }
        }
    };

    @Override
    protected IBasePresenter createPresenter() {
        // Delegates to newPresenter, which is protected so a subclass can supply a different
        // presenter.
        return newPresenter();
    }

    protected ActManageSignDetailContract.ActManageSignDetailIPresenter newPresenter(){
        return new ActManageSignDetailPresenter(new ActManageSignDetailContract.ActManageSignDetailView(this) {
            @Override
            public void showSignSuccess() {
                // The records come from the presenter rather than from a parameter; a null or
                // empty list returns early and leaves the record layout hidden.
                List<IntegralRecordInfo> list = ((ActManageSignDetailContract.ActManageSignDetailIPresenter) ActManageSignDetailActivity.this.mPresenter).getIntegralRecords();
                if(list == null || list.size() <= 0) return;

                View rl = ActManageSignDetailActivity.this.findViewById(R.id.integral_record_layout);
                rl.setVisibility(View.VISIBLE);

                // Pixel size of x10, used as the corner radius for each rounded icon.
                int dp = ActManageSignDetailActivity.this.getResources().getDimensionPixelSize(R.dimen.x10);
                // One inflated row per record is appended to the flipper; rows already in the
                // flipper are kept.
                for(int i=0;i<list.size();i++){
                    LinearLayout layout = (LinearLayout) LayoutInflater.from(ActManageSignDetailActivity.this).inflate(R.layout.one_row_integral_item,null);
                    IntegralRecordInfo info = list.get(i);

                    ImageView imageView = (ImageView) layout.findViewById(R.id.integral_icon);
                    TextView textView = (TextView) layout.findViewById(R.id.integral_info);

                    // The icon path from the record is appended to a fixed image host.
                    ImageLoader.loadRoundedImage(ActManageSignDetailActivity.this,imageView, "https://pic.demo-host.example"+info.icon
                            ,R.drawable.headportrait_default_48x48, dp);
                    textView.setText(info.alert);

                    ActManageSignDetailActivity.this.integralFlipper.addView(layout);
                }
                // Flipping only makes sense with two or more rows, so a single row stays still.
                if (list.size() > 1) {
                    integralFlipper.startFlipping();
                }else{
                    integralFlipper.stopFlipping();
                }
            }

            @Override
            public void showActDetail(ActManageDetailInfo info) {
                showSignDetail(info);
            }

            @Override
            public void showSignInfo(SignInfo signInfo) {
                // Shows the continuous day count followed by the day suffix.
                signDateText.setText(signInfo.continuousDays+"天");

                // One column per award puts all awards in a single row, e.g. seven awards give
                // seven columns; a null or empty list keeps the current column count.
                if(signInfo.signAwards != null && signInfo.signAwards.size() > 0)signAwardsGrid.setNumColumns(signInfo.signAwards.size());

                signAwardsGrid.setAdapter(new SignAwardAdapter(ActManageSignDetailActivity.this,signInfo.signAwards,R.layout.actmanage_sign_item));
            }

            @Override
            public void showSignMessage(String msg) {
                // A new success dialog is built for every message.
                new SignSuccessDialog(ActManageSignDetailActivity.this,msg).show();
            }

            @Override
            public void showAdverts(List<AdvertInfo> result) {
                // The container is cleared and rebuilt on each call, so repeated calls replace the
                // card instead of stacking it.
                advertContainer.setVisibility(View.VISIBLE);
                if(advertContainer.getChildCount()>0)advertContainer.removeAllViews();

                CardRotationAdvertLayout advertLayout = new CardRotationAdvertLayout(ActManageSignDetailActivity.this);
                // Scales a 750 by 366 design size with ScaleUtils; the result sets the card's
                // width and height.
                ScaleUtils.ScaleRatio scaleRatio = ScaleUtils.scaleToDesign(750,366,750,ActManageSignDetailActivity.this);
                int margin = ActManageSignDetailActivity.this.getResources().getDimensionPixelOffset(R.dimen.x40);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(scaleRatio.newWidth,scaleRatio.newHeight);
                params.setMargins(0,margin,0,margin);
                advertLayout.setLayoutParams(params);
                // The presenter's native ad data is handed over before the advert list.
                advertLayout.setNativeUnifiedADData(((ActManageSignDetailContract.ActManageSignDetailIPresenter) ActManageSignDetailActivity.this.mPresenter).getNativeAd());
                advertLayout.setAdverts(result);
                advertContainer.addView(advertLayout);
            }

            @Override
            public void showSignCount(int continuousDays) {
                // Writes the given count into the integral value text.
                integralValueText.setText(String.valueOf(continuousDays));
            }

            @Override
            public void hideSignLoading() {
                // Opens the same permission tips confirm dialog that the advert jump callback
                // opens.
                DialogUtil2.showConfirm(ActManageSignDetailActivity.this, R.string.purview_tips, R.string.cancel,R.string.call_manager);
            }

            @Override
            public void showPoints(String needPoints, String disabledPoints) {

                // The permission_shedule format takes needPoints as its first argument and
                // disabledPoints as its second.
                String text = String.format(ActManageSignDetailActivity.this.getResources().getString(R.string.permission_shedule),needPoints,disabledPoints);
                permissionScheduleText.setText(text);
            }

            @Override
            public void setSignEnabled(boolean enable) {
                // The schedule text is hidden while signing is enabled and shown while it is
                // disabled.
                if(enable){
                    permissionScheduleText.setVisibility(View.GONE);
                }else{
                    permissionScheduleText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void showSignEmpty() {
                // Hiding the sign section here is one of the three conditions showEmptyView
                // checks.
                ActManageSignDetailActivity.this.findViewById(R.id.sign_layout).setVisibility(View.GONE);
            }

            @Override
            public void refreshSign() {
                // Hides the task panel; showTaskList makes it visible again.
                ActManageSignDetailActivity.this.findViewById(R.id.permission_ll).setVisibility(View.GONE);
            }

            @Override
            public void showTaskList(List<TaskListInfo.MainTaskListBean> list) {
                // The card list is cleared and rebuilt on each call, so the shown cards always
                // match the latest list.
                ActManageSignDetailActivity.this.findViewById(R.id.permission_ll).setVisibility(View.VISIBLE);
                LinearLayout parent = (LinearLayout) ActManageSignDetailActivity.this.findViewById(R.id.task_list_ll);
                parent.removeAllViews();
                int dp10 = ActManageSignDetailActivity.this.getResources().getDimensionPixelOffset(R.dimen.x10);
                int dp20 = ActManageSignDetailActivity.this.getResources().getDimensionPixelOffset(R.dimen.x20);
                int dp64 = ActManageSignDetailActivity.this.getResources().getDimensionPixelOffset(R.dimen.x64);
                int dp30 = ActManageSignDetailActivity.this.getResources().getDimensionPixelOffset(R.dimen.x30);
                // One LayoutParams instance of x400 by x220, with an x20 right margin, is shared
                // by every card.
                RelativeLayout.LayoutParams divParams = new RelativeLayout.LayoutParams(ActManageSignDetailActivity.this.getResources().getDimensionPixelOffset(R.dimen.x400),
                        ActManageSignDetailActivity.this.getResources().getDimensionPixelOffset(R.dimen.x220));
                divParams.setMargins(0,0,ActManageSignDetailActivity.this.getResources().getDimensionPixelOffset(R.dimen.x20),0);
                for (int i=0;i<list.size();i++){
                    TaskListInfo.MainTaskListBean  taskGroup = list.get(i);

                    // The group is stored as the card's tag; onClick reads it back when the tapped
                    // view's id is task_item_card.
                    RelativeLayout rl = (RelativeLayout)LayoutInflater.from(ActManageSignDetailActivity.this).inflate(R.layout.task_list_item,null);
                    rl.setTag(taskGroup);
                    rl.setLayoutParams(divParams);

                    ImageView bgImage = (ImageView) rl.findViewById(R.id.task_group_bg);
                    // The background comes from the fixed image host plus the group's path, with
                    // the cycling fallback drawable.
                    ImageLoader.loadRoundedImage(ActManageSignDetailActivity.this, bgImage, "https://pic.demo-host.example" + taskGroup.getMainTaskBackgroundImage()
                            , taskBackgrounds[i%4], dp10);
                    TextView title = (TextView) rl.findViewById(R.id.task_title);
                    TextView label = (TextView) rl.findViewById(R.id.task_tag);
                    ImageView num = (ImageView) rl.findViewById(R.id.task_num);

                    final TextView taskTitle = (TextView) rl.findViewById(R.id.child_task_title);
                    final TextView prise = (TextView) rl.findViewById(R.id.prise);
                    final TextView endTime = (TextView) rl.findViewById(R.id.end_time);
                    final TextView status = (TextView) rl.findViewById(R.id.task_status);

                    title.setText(taskGroup.getMainTaskTopic());
                    label.setVisibility(taskGroup.getWhetherShowLottery() == 1?View.VISIBLE:View.GONE);//签到抽奖的字段
                    RelativeLayout.LayoutParams taskTitleparams = (RelativeLayout.LayoutParams) taskTitle.getLayoutParams();
                    // With more than one child task the count badge shows and the child title
                    // starts at x10; otherwise the badge hides and the title starts at x30.
                    if(taskGroup.getChildTaskList() != null && taskGroup.getChildTaskList().size() > 1){
                        num.setVisibility(View.VISIBLE);
                        taskTitleparams.setMargins(dp10,dp64,dp20,0);
                        taskTitle.setLayoutParams(taskTitleparams);
                    }else {
                        num.setVisibility(View.GONE);
                        taskTitleparams.setMargins(dp30, dp64, dp20, 0);
                        taskTitle.setLayoutParams(taskTitleparams);
                    }

                    // A null or empty child task list leaves the title and prize text empty.
                    taskTitle.setText(taskGroup.getChildTaskList() != null && taskGroup.getChildTaskList().size() > 0 ? ((TaskDetailInfo.ChildTaskList) taskGroup.getChildTaskList().get(0)).getChildTaskName() : "");
                    prise.setText(taskGroup.getChildTaskList() != null && taskGroup.getChildTaskList().size() > 0 ? ((TaskDetailInfo.ChildTaskList) taskGroup.getChildTaskList().get(0)).getPrizeName() : "");
                    // The end time is read as seconds and multiplied by 1000L in long arithmetic,
                    // e.g. 86400 becomes 86,400,000 ms.
                    String endTimeStr = DateFormatter.format("yyyy-MM-dd", new Date(taskGroup.getEndTime() * 1000L));
                    endTime.setText(String.format(ActManageSignDetailActivity.this.getResources().getString(R.string.task_end_time), endTimeStr));

                    // Both counts stay empty strings when the child list is null or empty, and the
                    // progress format is then filled with two empty strings.
                    String completeOperateCount = "";
                    String remainOperateCount = "";
                    // A value of 2 marks a task that can be received; the tap itself is handled in
                    // onClick.
                    if(taskGroup.getWhetherReceive()==2) {//任务可领取
                        status.setText("领取");
                    } else {
                        // A completed group gets a gray background and white text and shows no
                        // progress.
                        if (taskGroup.getWhetherComplete() == 1) {
                            status.setBackground(ActManageSignDetailActivity.this.getResources().getDrawable(R.drawable.shape_rectangle_24px_gray6));
                            status.setTextColor(ActManageSignDetailActivity.this.getResources().getColor(R.color.white));
                            status.setText("已完成");
                        } else {
                            if(taskGroup.getChildTaskList()!=null&&taskGroup.getChildTaskList().size()>0){
                                // A single child whose operateNum is not 1 shows operation
                                // progress, e.g. 2 done of 5 gives "2" and "5"; otherwise the
                                // count is finished children over all children, e.g. 1 of 3.
                                if(taskGroup.getChildTaskList().size()==1&&((TaskDetailInfo.ChildTaskList) taskGroup.getChildTaskList().get(0)).getOperateNum()!=1){
                                    completeOperateCount = String.valueOf(((TaskDetailInfo.ChildTaskList) taskGroup.getChildTaskList().get(0)).getCompleteOperateCount());
                                    remainOperateCount = String.valueOf(((TaskDetailInfo.ChildTaskList) taskGroup.getChildTaskList().get(0)).getOperateNum());
                                }else{
                                    int sum = 0;
                                    for (int j = 0; j < taskGroup.getChildTaskList().size(); j++) {
                                        if(((TaskDetailInfo.ChildTaskList) taskGroup.getChildTaskList().get(j)).getWhetherComplete()==1){
                                            sum++;
                                        }
                                    }
                                    completeOperateCount = String.valueOf(sum);
                                    remainOperateCount = String.valueOf(taskGroup.getChildTaskList().size());
                                }
                            }
                            // A zero on either side shows the plain go-to-complete text instead of
                            // progress, e.g. 0 of 3.
                            String text = completeOperateCount.equals("0")||remainOperateCount.equals("0")?
                                    ActManageSignDetailActivity.this.getResources().getString(R.string.go_to_complete1):
                                    String.format(ActManageSignDetailActivity.this.getResources().getString(R.string.go_finish_task), completeOperateCount, remainOperateCount);
                            status.setText(text);
                        }
                    }
                    // The activity is the click listener for every card, so taps go through its
                    // onClick.
                    rl.setOnClickListener(ActManageSignDetailActivity.this);
                    parent.addView(rl);
                }
            }

            @Override
            public void setLoadingMore(boolean loadingMore) {
                // true always collapses the award grid; false flips it between shown and hidden.
                ActManageSignDetailActivity.this.toggleSignAwards(loadingMore);
            }

            @Override
            public void showEmptyView() {
                // Adverts are always hidden here; the empty layout replaces the scroll view only
                // when the sign, task and record sections are all gone.
                advertContainer.setVisibility(View.GONE);
                if(ActManageSignDetailActivity.this.findViewById(R.id.sign_layout).getVisibility() == View.GONE
                        && ActManageSignDetailActivity.this.findViewById(R.id.permission_ll).getVisibility() == View.GONE
                        && ActManageSignDetailActivity.this.findViewById(R.id.integral_record_layout).getVisibility()==View.GONE){
                    ActManageSignDetailActivity.this.findViewById(R.id.sign_sl).setVisibility(View.GONE);
                    ActManageSignDetailActivity.this.findViewById(R.id.empty_layout).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void showTask(TaskListInfo.MainTaskListBean info) {
                // Opens the detail page for the given group.
                ActManageSignDetailActivity.this.openTaskGroupDetail(info);
            }
        });
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.actmanage_sign_detail_activity;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Unregistered in onDestroy; events arrive at onBusEventReceived.
        EventBus.getDefault().register(this);//注册事件总线
        titleText = (TextView)findViewById(R.id.title);
        titleText.setText(R.string.welfare_pag);
        integralValueText = (TextView) findViewById(R.id.integral_value);
        integralValueText.setOnClickListener(this);
        findViewById(R.id.integral_sum_tv).setOnClickListener(this);
        signBoardLayout = (RelativeLayout) findViewById(R.id.sign_act_board);
        signRuleText = (TextView) findViewById(R.id.sign_rule_tv);
        signRuleText.setOnClickListener(this);
        // The dialog is built here without text; the rules are set after it is shown.
        mSignRuleDialog = new SignRuleDialog(this);

        packupIcon = (ImageView) findViewById(R.id.packup_sign);
        packupIcon.setOnClickListener(this);
        signDateText = (TextView) findViewById(R.id.act_sign_date2);

        signAwardsGrid = (NoScrollGridView) findViewById(R.id.act_sign_awards);

        permissionScheduleText = (TextView) findViewById(R.id.permission_schedule);
        integralFlipper = (ViewFlipper) findViewById(R.id.integral_record);
        advertContainer = (RelativeLayout) findViewById(R.id.act_sign_advert);
        // The award grid starts collapsed.
        toggleSignAwards(true);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // The left button closes the page through onClick.
        findViewById(R.id.LButton).setOnClickListener(this);
        findViewById(R.id.integral_record_layout).setOnClickListener(this);

        ((ObservableScrollView)findViewById(R.id.sign_sl)).setOnScrollListener(new ObservableScrollView.OnScrollChangedListener() {
            @Override
            public void onScrolled(int l, int t, int oldl, int oldt, int diff) {
                // Only two or more records are flipped; flipping runs while the flipper is on
                // screen and stops once it scrolls away.
                List<IntegralRecordInfo> list = ((ActManageSignDetailContract.ActManageSignDetailIPresenter) ActManageSignDetailActivity.this.mPresenter).getIntegralRecords();
                if(list != null && list.size() > 1){
                    //若视图在整个屏幕或者父视图中可见，则开启
                    if (ActManageSignDetailActivity.this.isViewVisible(ActManageSignDetailActivity.this, integralFlipper)){
                        integralFlipper.startFlipping();
                    }else{
                        integralFlipper.stopFlipping();
                    }
                }
            }
        });
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        // This listener is added here and removed in onDestroy.
        PushEventListenerManager.addListener(this);
        ((ActManageSignDetailContract.ActManageSignDetailIPresenter) mPresenter).loadSignDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lottery info is reloaded on every resume, but only while the lottery is open.
        if (AdvertDisplayConfig.isLotteryOpen())
            getLotteryNumInfo();
    }

    /**
     * Shows the sign section, loads its picture, caches the rules text, and then asks the
     * presenter for sign info, which comes back through showSignInfo.
     */
    private void showSignDetail(ActManageDetailInfo info){

        findViewById(R.id.sign_layout).setVisibility(View.VISIBLE);
        ImageView  signPic= (ImageView) findViewById(R.id.sign_act_pic);
        // The picture path is appended to the fixed image host; the check-in background drawable
        // is passed twice as its fallback.
        ImageLoader.loadImage(this,signPic, "https://pic.demo-host.example"+info.signPic,
                R.drawable.pic_checkin_bg, R.drawable.pic_checkin_bg);
        // Cached for the rule dialog, which reads it when the rule text is tapped.
        rulesDesc = info.rulesDesc;
        //签到广告
        ((ActManageSignDetailContract.ActManageSignDetailIPresenter) mPresenter).loadSignInfo();
    }

    @Override
    public void onClick(View v) {
        // Each branch matches a view id that initViews, initEvents or showTaskList attached to
        // this listener.
        int id = v.getId();
        if(id == R.id.LButton){
            finish();
        }else if(id == R.id.integral_record_layout || id == R.id.integral_value || id == R.id.integral_sum_tv){
            // The record layout, the value text and the sum label all open the same web page under
            // AppConfig.BASE_URL through an implicit action.
            Intent intent = new Intent("com.bralevan.smartestate.action.WEBVIEW_H5");
            intent.putExtra("params_url",AppConfig.BASE_URL+"h5/bonuses-h5-v2/index.html#/");
            this.startActivity(intent);
        }else if(id == R.id.sign_rule_tv){
            // The dialog is shown first, and its text is set 300 ms later on the rule text's
            // queue; an empty rulesDesc leaves the dialog's text unchanged.
            if(mSignRuleDialog != null)mSignRuleDialog.show();
            signRuleText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(!TextUtils.isEmpty(rulesDesc))mSignRuleDialog.setRuleText(rulesDesc);
                }
            }, 300);

        }else if(id == R.id.packup_sign){
            // Passing false flips the grid: a shown grid collapses and a hidden one expands.
            toggleSignAwards(false);
        }else if(id == R.id.task_item_card){
            // Fast repeat taps are dropped so a card cannot send receiveTask or open the detail
            // page twice.
            if(ClickUtils.isFastClick())return;
            // A card without a tag is ignored; a tagged card is cast to the group type that
            // showTaskList stored.
            if(v.getTag()!=null) {
                TaskListInfo.MainTaskListBean mainTaskListBean = (TaskListInfo.MainTaskListBean) v.getTag();
                // A receivable group asks the presenter to receive it, and any other group opens
                // its detail page.
                if(mainTaskListBean.getWhetherReceive()==2) {//任务可领取
                    ((ActManageSignDetailContract.ActManageSignDetailIPresenter) mPresenter).receiveTask(mainTaskListBean);
                }else {
                    openTaskGroupDetail(mainTaskListBean);
                }
            }
        }
    }
    @Override
    protected void setLotteryClickAction() {
        // The base action runs first, then the touch lottery page opens.
        super.setLotteryClickAction();

        startActivity(new Intent(this, TouchLotteryActivity.class));
    }
    private void toggleSignAwards(boolean packup){

        // Either the grid is visible or packup is true, and then it collapses with the down icon;
        // otherwise it expands with the up icon.
        if(signAwardsGrid.getVisibility() == View.VISIBLE || packup){
            signAwardsGrid.setVisibility(View.GONE);
            packupIcon.setImageResource(R.drawable.btn_down);
        }else{
            signAwardsGrid.setVisibility(View.VISIBLE);
            packupIcon.setImageResource(R.drawable.btn_up);
        }
    }

    private void openTaskGroupDetail(TaskListInfo.MainTaskListBean mainTaskListBean){
        // The group is passed as the task_group_info extra of an implicit action, so its type must
        // be one that an Intent extra accepts.
        Intent intent = new Intent("com.bralevan.smartestate.action.TASK_GROUP_DETAIL");
        intent.putExtra("task_group_info",mainTaskListBean);
        this.startActivity(intent);
    }

    @Override
    protected void onDestroy(){
        // The push listener is removed before the base teardown, and the bus is unregistered after
        // it.
        PushEventListenerManager.removeListener(this);
        super.onDestroy();
        EventBus.getDefault().unregister(this);//解除注册事件总线
    }
    @Override
    public void onRaised(String key, Object value) {
        // Only the push key "50001" reloads lottery info, and only while the lottery is open.
        if ("50001".equals(key) && AdvertDisplayConfig.isLotteryOpen()){
            getLotteryNumInfo();
        }
    }

    @Override
    public void onRemove() {

    }


    /**
     * Runs on the main thread when a task completes and asks the presenter to refresh the sign
     * detail.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEventReceived(TaskCompleteEvent event) {
        ((ActManageSignDetailContract.ActManageSignDetailIPresenter) mPresenter).refreshSignDetail();
    }

    /**
     * 判断View是否在屏幕中可见
     * @param context 上下文
     * @param view    已经渲染的view
     * @return true view可见
     */
    private Boolean isViewVisible(Context context, View view) {
        //获取屏幕宽高
        int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        // The rect starts at screen size, but getLocalVisibleRect overwrites it, so the answer
        // rests only on that call's return value.
        int screenHeight = this.getResources().getDisplayMetrics().heightPixels;
        //设置可见区域范围
        Rect rect = new Rect(0, 0, screenWidth, screenHeight);
        //记录坐标
        int[] location = new int[2];
        view.getLocationInWindow(location);

        // getLocalVisibleRect returns true when any part of the view is visible and false when it
        // is fully clipped or off screen.
        if (view.getLocalVisibleRect(rect)) {
            return true;
        }
        //当前view在屏幕之外
        return false;
    }

    @Override
    protected boolean setActivityIsNeedShowFootView() {
        // This page shows no foot view.
        return false;
    }
}
