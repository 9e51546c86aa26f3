/*
 * Runs the detail screen for a single community activity: a scrolling comment list whose header
 * shows pictures, rules, joined users, and a content area that holds either a lottery game
 * (spinning pan or golden eggs) or a sign-up form, depending on the activity type. The presenter
 * loads all data and calls back into the anonymous view built in createDetailPresenter, and those
 * callbacks update the widgets; initViews must run before initDatas starts loadDetail. Results are
 * passed between callbacks through view tags: the last draw result on lotteryView, paging on
 * commentListView, the tapped quiz on the inner list, the apply status on the join button, and the
 * chosen sex on the radio group. renderActDetail fills the header and then refreshJoinButton,
 * which starts the per-type lottery, sign-up or task loads.
 */
package com.bralevan.activities.module.actmanage.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralevan.activities.R;
import com.bralevan.activities.module.actmanage.adapter.LotteryRankingAdapter;
import com.bralevan.activities.module.actmanage.lottery.LotteryPrizeUtils;
import com.bralevan.activities.module.actmanage.view.LotteryEggView;
import com.bralevan.activities.module.actmanage.view.LotteryNewsView;
import com.bralevan.activities.module.actmanage.view.LotteryPanResultDialog;
import com.bralevan.base.config.AppConfig;
import com.bralevan.base.config.TxAdvertConfig;
import com.bralevan.base.customer.advert.AdvertDisplayConfig;
import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.utils.AdBannerHelper;
import com.bralevan.base.utils.ClickUtils;
import com.bralevan.base.utils.DensityUtils;
import com.bralevan.base.view.dialog.ScreenWidthDialog;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.common.utils.DialogUtil2;
import com.bralevan.common.utils.JumpHelper;
import com.bralevan.common.view.AddContentPopupWindow;
import com.bralevan.common.view.menu.AdvertLayout;
import com.bralevan.common.view.menu.CustomImageLayout;
import com.bralevan.common.view.share.SharePopupWindow;
import com.bralevan.model.activities.actmanage.model.ActManageDetailInfo;
import com.bralevan.model.activities.actmanage.model.LineActInfo;
import com.bralevan.model.activities.actmanage.model.LotteryInfo;
import com.bralevan.model.activities.actmanage.model.LotteryPrizeInfo;
import com.bralevan.model.activities.actmanage.model.LotteryUserInfo;
import com.bralevan.model.activities.actmanage.view.rotatepanview.RotatePan;
import com.bralevan.model.base.notice.PushEventListener;
import com.bralevan.model.base.notice.utils.PushEventListenerManager;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.advert.logic.TxAdConfigManager;
import com.bralevan.model.basic.advert.model.TxAdConfigInfo;
import com.bralevan.model.common.model.ActImageVo;
import com.bralevan.model.common.model.PageInfo;
import com.bralevan.model.common.model.QuizDetailInfo;
import com.bralevan.model.common.model.QuizListInfo;
import com.bralevan.model.common.model.UserInfo;
import com.bralevan.presenter.activities.actmanage.contract.ActManageDetailContract;
import com.bralevan.presenter.activities.actmanage.presenter.ActManageDetailPresenter;
import com.framework.lib.net.model.IResponse;
import com.framework.view.dialog.callback.DialogButtonListener;
import com.framework.view.refresh.PullToRefreshBase;
import com.framework.view.refresh.PullToRefreshListView;
import com.framework.view.scroll.NoScrollGridView;
import com.framework.view.scroll.NoScrollListView;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动详情
 */
public class ActManageDetailActivity extends BaseActivity implements View.OnClickListener, PushEventListener {

    /**
     * Activity status codes, matched against getActDetailInfo().actStatus by refreshJoinButton and
     * the egg listener; showLineActInfo and showLotteryInfo compare the same values as bare
     * literals "2" and "3".
     */
    protected static final String STATUS_NOT_BEGIN_CODE = "1"; //未开始
    protected static final String STATUS_ONGOING_CODE = "2"; //进行中
    protected static final String STATUS_END_CODE = "3"; //已结束
    
    /**
     * Written into lineSexGroup's tag by sexCheckListener and read back by getSelectedSex; until a
     * button is checked the tag is null and the presenter receives an empty string.
     */
    private static final String SEX_MALE_CODE = "1";//男
    private static final String SEX_FEMALE_CODE = "2";//女
    //活动类型
    private static final String ACT_TYPE_1 = "1", ACT_TYPE_2 = "2", ACT_TYPE_3 = "3", ACT_TYPE_4 = "4", ACT_TYPE_5 = "5", ACT_TYPE_6 = "6", ACT_TYPE_7 = "7";
    
    private static final String CHECK_MODE_ONE = "1";
    private static final String CHECK_MODE_TWO = "2";
    private static final String REVIEW_FLAG_ONE = "1";
    private static final String REVIEW_FLAG_TWO = "2";
    private static final String JOIN_TYPE_ONE = "1";
    private static final String JOIN_TYPE_TWO = "2";
    
    private static final int LOTTERY_TYPE_EGG = 1, LOTTERY_TYPE_PAN = 2;//乐透类型: 1:砸金蛋，2:拨彩盘
    
    private TextView titleView;//布局头部标题
    private UserInfo userInfo;
    /**
     * Inflated once in initViews and added as the comment list's header, so every view looked up
     * through headerView scrolls together with the comments.
     */
    private View headerView;//listview的头部布局
    private TextView ruleTextView;//规则描述
    private ImageView ruleToggleView;//展开、收缩按钮
    private FrameLayout adParentLayout;//广告布局
    private TextView mineUploadView;//我上传的内容
    /**
     * Its tag holds the PageInfo written by showQuizList, and onPullUpToRefresh reads it to work
     * out the next page to request.
     */
    private PullToRefreshListView commentListView;//评论列表
    private ListView commentListInnerView;//评论列表内部
    private LinearLayout defectLayout;//数据缺失相关提示
    private TextView defectTextView;//数据缺失相关提示
    private LinearLayout praiseLayout;//赞布局
    private LinearLayout joinLayout;//报名相关布局
    private NoScrollGridView joinUserGrid;//报名用户列表
    /**
     * Its tag holds the apply audit status from showLineActInfo; onActionChecked submits the
     * sign-up form only when that tag reads "4".
     */
    private TextView joinActTextView;//参与活动按钮
    private LinearLayout actContentLayout;//活动内容布局
    /**
     * Inflated detached; showLotteryView attaches it to actContentLayout. Its tag holds the
     * LotteryPrizeInfo of the latest draw, which the pan button, both animation-end listeners, the
     * egg listener and uiHandler all read.
     */
    private View lotteryView;//乐透布局
    /**
     * Inflated detached; showLineView attaches it to actContentLayout only when that layout is
     * still empty.
     */
    private View lineView;//取号/报名活动布局
    private EditText lineNameEdit, linePhoneEdit, lineNumEdit, lineRemarksEdit;//取号/报名活动布局的相关控件
    private RadioGroup lineSexGroup;//性别
    private LinearLayout lotteryBgLayout;//乐透背景
    private ImageButton lotteryPanButton;//拨彩盘按钮
    private ImageView lotteryRankingOpenView;//查看排行榜按钮
    /**
     * lotteryFreeNumView's tag becomes true once uiHandler shows a paid-draw count with a price;
     * the animation-end listeners then show the price toast.
     */
    private TextView lotteryJoinNumView, lotteryFreeNumView;//参与人数, 剩余免费次数
    private LotteryNewsView lotteryNewsView;//中奖消息
    private LotteryEggView lotteryEggView;//砸金蛋
    private NoScrollListView lotteryRankingList;//排行榜列表
    private LotteryRankingAdapter rankingAdapter;
    private RelativeLayout lotteryPanLayout;//拨彩盘布局
    private LinearLayout lotteryLayout;//乐透布局
    private LinearLayout lotteryRankingLayout;//排行榜布局
    private LotteryPanResultDialog lotteryResultDialog;//中奖信息对话框
    private RotatePan lotteryPan;//拨彩盘View
    private AnimationDrawable panAnimation;//拨彩盘动画
    private TextView praiseTextView;//赞数量
    private ScreenWidthDialog signDialog;//报名用户提示信息框
    /**
     * The praise button last tapped in a quiz row, saved before the praise request so
     * onQuizPraiseResult knows which row's data to update.
     */
    private View clickedAttentionView;//点击的点赞View
    
    private SharePopupWindow loadingDialog;
    private AdvertLayout advertLayout;//醒目图自定义布局
    private AddContentPopupWindow commentPopup;//评论添加输入框弹窗
    private UnifiedBannerView bannerView;//banner广告
    private com.bralevan.activities.module.actmanage.adapter.QuizDetailAdapter quizAdapter;

    /**
     * The same list instance is handed to quizAdapter, so showQuizList changes it in place with
     * clear and addAll; assigning a new list would detach it from the adapter.
     */
    private List<QuizDetailInfo> quizList = new ArrayList<>();
    /**
     * Replaced by reference in showLotteryInfo with the server's sorted list; the ranking toggle
     * expands the adapter to this list's size.
     */
    private List<LotteryUserInfo> rankingUsers = new ArrayList<>();//排行榜用户列表
    /**
     * Filled by setupLottery with the slices actually drawn on the pan, including the no-prize
     * filler slices.
     */
    private List<LotteryPrizeInfo> prizeList = new ArrayList<>();
    /**
     * REQUEST_ACT_DETAIL is used for both the upload page and the quiz detail page;
     * onActivityResult tells the cases apart by result code: RESULT_REFRESH reloads the detail,
     * while 22357 and 22356 update the tapped quiz's praise state.
     */
    public static final int RESULT_REFRESH = 1000, REQUEST_ACT_DETAIL = 22377;
    
    /**
     * Delegates to createDetailPresenter, so a subclass can provide a different presenter without
     * changing base-class wiring.
     */
    @Override
    protected IBasePresenter createPresenter() {
        return createDetailPresenter();
    }

    /**
     * The presenter owns the ActManageDetailInfo exposed by getActDetailInfo(); most callbacks
     * below cast mPresenter back to the contract type to read it or to send follow-up requests.
     */
    protected ActManageDetailContract.ActManageDetailIPresenter createDetailPresenter() {
        return new ActManageDetailPresenter(new ActManageDetailContract.ActManageDetailView(this) {
            @Override
            public void showActDetail(ActManageDetailInfo actManageDetailInfo) {
                renderActDetail(actManageDetailInfo);//显示返回的数据
            }

            @Override
            public void onPullDownRefreshComplete() {
                if (commentListView != null) {
                    commentListView.onPullDownRefreshComplete();
                }
            }

            @Override
            public void showQuizList(QuizListInfo quizListInfo) {
                // Paging state goes onto the list's tag for pull-up loading. For example pageNo 2
                // of totalPage 3 lets the next pull ask for page 3, while pageNo 3 of 3 just ends
                // the pull.
                if (quizListInfo != null && commentListView != null) {
                    PageInfo pageInfo = new PageInfo();
                    pageInfo.pageNo = quizListInfo.pageNo;
                    pageInfo.totalPage = quizListInfo.totalPage;
                    commentListView.setTag(pageInfo);

                    // Page 1 replaces all rows and ends the pull-down spinner; any later page
                    // appends and ends the pull-up spinner.
                    if (1 == quizListInfo.pageNo) {
                        commentListView.onPullDownRefreshComplete();
                        quizList.clear();
                    } else {
                        commentListView.onPullUpRefreshComplete();
                    }
                    quizList.addAll(quizListInfo.quizInfoList);
                    // The empty placeholder lives in the header, so it stays visible above an
                    // empty list instead of replacing it.
                    if (quizList.size() == 0) {

                        headerView.findViewById(R.id.comment_null_layout).setVisibility(View.VISIBLE);
                    } else {

                        headerView.findViewById(R.id.comment_null_layout).setVisibility(View.GONE);
                    }
                    quizAdapter.notifyDataSetChanged();//设置刷新列表
                }
            }

            @Override
            public void hideCommentPopup() {
                //关闭评论弹窗
                if (commentPopup != null && commentPopup.isShowing()) {
                    commentPopup.dismiss();
                }
            }

            @Override
            public void onLotteryResult(IResponse response) {
                // A result code of 0 means the draw was accepted; the data is cast to
                // LotteryPrizeInfo and kept as lotteryView's tag so the animation-end handlers can
                // show it and uiHandler can refresh the remaining counts.
                if (response.getResultCode() == 0) {
                    Object object = response.getResultData();
                    if (object != null) {
                        // The pan's frame animation runs while the pan spins;
                        // panAnimationEndListener stops it.
                        if ((panAnimation != null) && !panAnimation.isRunning()) {
                            panAnimation.start();
                        }
                        LotteryPrizeInfo lotteryPrizeInfo = (LotteryPrizeInfo) object;
                        lotteryView.setTag(lotteryPrizeInfo);
                        // An empty notLotteryMsg is treated as a win, and the pan spins to the
                        // slice keyed by prizeId; otherwise it spins to "0", the key of the
                        // no-prize filler that setupLottery gives prizeId 0. The pan button stays
                        // disabled until viewCreateComplated enables it again.
                        if (TextUtils.isEmpty(lotteryPrizeInfo.notLotteryMsg)) {
                            if (lotteryPanLayout.getVisibility() == View.VISIBLE) {
                                lotteryPan.startRotate(String.valueOf(lotteryPrizeInfo.prizeId));//开始旋转-中奖
                                lotteryPanButton.setEnabled(false);
                            }

                            if (lotteryEggView.getVisibility() == View.VISIBLE) {
                                lotteryEggView.setBrokenResult(true);//中奖
                            }
                        } else {
                            if (lotteryPanLayout.getVisibility() == View.VISIBLE) {
                                lotteryPan.startRotate("0");//开始旋转--没中奖
                                lotteryPanButton.setEnabled(false);
                            }

                            if (lotteryEggView.getVisibility() == View.VISIBLE) {
                                lotteryEggView.setBrokenResult(false);//没中奖
                            }
                        }
                    }
                } else {
                    // On a refused draw the eggs are reset so the user can tap again; the pan has
                    // not started turning in this branch.
                    show(response.getResultDesc());//抽奖失败提示
                    if (lotteryEggView.getVisibility() == View.VISIBLE) {
                        lotteryEggView.resetEggs();//砸金蛋失败
                    }
                }
            }

            @Override
            public void onAdConfigLoaded() {
                // The ad slot is looked up by the detail-page ad code; a missing or closed config
                // clears the slot instead of loading a banner.
                TxAdConfigInfo adConfigInfo = TxAdConfigManager.getInstance().getConfigByCode(TxAdvertConfig.AD_ID_ACT_DETAIL);
                if (adConfigInfo == null || adConfigInfo.isCurrentClosed()) {
                    adParentLayout.removeAllViews();//移除广告布局上所有的View(广告View)
                } else {
                    loadAd();//加载广告  添加bannerview对象至adparentlayout中显示
                }
            }

            @Override
            public void showDataDefect() {
                showDefectView();
            }

            @Override
            public void onQuizPraiseResult(boolean isSuccess) {
                // Uses the row data saved on clickedAttentionView. The guards stop double
                // counting: with isParise 0 and praiseTotal 4, success gives 1 and 5, and a second
                // success leaves 1 and 5.
                if (clickedAttentionView != null) {
                    QuizDetailInfo quizDetailInfo = (QuizDetailInfo) clickedAttentionView.getTag();
                    if (isSuccess) {
                        if (1 != quizDetailInfo.isParise) {
                            quizDetailInfo.isParise = 1;
                            quizDetailInfo.praiseTotal += 1;
                        }
                    } else {
                        if (quizDetailInfo.isParise != 0) {
                            quizDetailInfo.isParise = 0;
                            quizDetailInfo.praiseTotal -= 1;
                        }
                    }
                    quizAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCommentSuccess(String s) {
                // Reloading page 1 goes back through showQuizList, which clears quizList so the
                // new comment appears in fresh data.
                loadQuizPage("1");//切换回第一页 重新加载数据
                quizAdapter.notifyDataSetChanged();
            }

            @Override
            public void showPraiseCount(String s) {//点赞获取的次数不是-1 有效返回
                // "-1" or an empty value means no valid count; a valid one swaps in the praised
                // icon and disables the praise layout so the activity cannot be praised twice.
                if (!TextUtils.isEmpty(s) && !"-1".equals(s)) {
                    Drawable drawable = getResources().getDrawable(com.bralevan.presenter.R.drawable.icon_zan);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    praiseTextView.setCompoundDrawables(drawable, null, null, null);
                    praiseTextView.setText(getString(com.bralevan.presenter.R.string.praise_num, s));
                    praiseLayout.setEnabled(false);
                }
            }

            @Override
            public void showLineActInfo(LineActInfo lineActInfo) {
                ((TextView) headerView.findViewById(R.id.act_join_null02)).setText(getString(R.string.act_join_total, String.valueOf(lineActInfo.perCount)));

                // The status is stored on the button's tag before any branch, so onActionChecked
                // can check it even when none of the branches below match.
                joinActTextView.setTag(lineActInfo.applyAuditStatus);
                // Statuses "2", "5" (or a zero perCount) and "1" each disable the grey button and
                // hide the form; "4" enables it only while the activity status is "2". Any other
                // pair leaves the button as refreshJoinButton set it.
                if ("2".equals(lineActInfo.applyAuditStatus)) {//审批成功或报名成功
                    joinActTextView.setText(R.string.act_line_success);
                    joinActTextView.setEnabled(false);
                    joinActTextView.setBackgroundColor(getResources().getColor(R.color.gray5));
                    actContentLayout.setVisibility(View.GONE);
                } else if ("5".equals(lineActInfo.applyAuditStatus) || lineActInfo.perCount == 0) { //报名已结束
                    joinActTextView.setText(R.string.act_line_end);
                    joinActTextView.setEnabled(false);
                    joinActTextView.setBackgroundColor(getResources().getColor(R.color.gray5));
                    actContentLayout.setVisibility(View.GONE);
                } else if ("1".equals(lineActInfo.applyAuditStatus)) {//报名审核中
                    joinActTextView.setText(R.string.act_line_review);
                    joinActTextView.setEnabled(false);
                    joinActTextView.setBackgroundColor(getResources().getColor(R.color.gray5));
                    actContentLayout.setVisibility(View.GONE);
                } else if ("4".equals(lineActInfo.applyAuditStatus) && "2".equals(((ActManageDetailContract.ActManageDetailIPresenter) mPresenter).getActDetailInfo().actStatus)) {//重新参与
                    joinActTextView.setText(R.string.act_line_sign);
                    joinActTextView.setEnabled(true);
                    joinActTextView.setBackgroundColor(getResources().getColor(R.color.color_theme));
                    actContentLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public String getSelectedSex() {
                // The tag is set only by sexCheckListener, so before the user picks a sex this
                // returns an empty string.
                if (lineSexGroup != null && lineSexGroup.getTag() != null) {
                    return String.valueOf(lineSexGroup.getTag());//返回当下选择的性别类型 存在tag中 默认是空
                }
                return "";
            }

            @Override
            public void showLotteryInfo(LotteryInfo lotteryInfo) {//乐透数据的获取
                // Type "1" shows the eggs and wires their listener, type "2" builds the pan
                // through setupLottery, and any other value hides the whole content area.
                if ("1".equals(lotteryInfo.lotteryType)) {//砸金蛋活动
                    lotteryLayout.setBackgroundColor(getResources().getColor(R.color.lottery_egg_bg));
                    lotteryBgLayout.setBackgroundResource(R.drawable.img_activity03_bg);
                    lotteryPanLayout.setVisibility(View.GONE);
                    lotteryEggView.setVisibility(View.VISIBLE);
                    lotteryEggView.setEggOnClickListener(eggClickListener);//设置砸金蛋的点击事件监听
                } else if ("2".equals(lotteryInfo.lotteryType)) {//抽奖转盘
                    lotteryLayout.setBackgroundColor(getResources().getColor(R.color.lottery_pan_bg));
                    lotteryBgLayout.setBackgroundResource(R.drawable.img_activity01_bg);
                    lotteryPanLayout.setVisibility(View.VISIBLE);
                    lotteryEggView.setVisibility(View.GONE);
                    setupLottery(lotteryInfo);//初始化抽奖转盘
                } else {
                    actContentLayout.setVisibility(View.GONE);
                }

                // With zero participants the "none" hint replaces the join count, the news ticker
                // and the ranking.
                if (0 == lotteryInfo.lotteryUserNum) {
                    lotteryView.findViewById(R.id.lottery_join_num_none).setVisibility(View.VISIBLE);
                    lotteryJoinNumView.setVisibility(View.GONE);
                    lotteryNewsView.setVisibility(View.GONE);
                    lotteryRankingLayout.setVisibility(View.GONE);
                } else {
                    lotteryView.findViewById(R.id.lottery_join_num_none).setVisibility(View.GONE);
                    lotteryJoinNumView.setVisibility(View.VISIBLE);
                    lotteryJoinNumView.setText(getString(R.string.lottery_join_num, String.valueOf(lotteryInfo.lotteryUserNum)));
                    if (lotteryInfo.lotteryUsers != null && lotteryInfo.lotteryUsers.size() != 0) {
                        lotteryNewsView.setVisibility(View.VISIBLE);
                        lotteryView.findViewById(R.id.lottery_user_none_lay).setVisibility(View.GONE);
                        //中奖消息
                        int textColor1 = getResources().getColor(R.color.gray1);
                        int textColor2 = getResources().getColor(R.color.gray3);
                        int textColor3 = getResources().getColor(R.color.theme);
                        int viewHeight = getResources().getDimensionPixelOffset(R.dimen.x21);
                        // The ticker flips only when there are more than three winners; three or
                        // fewer stay still.
                        if (lotteryInfo.lotteryUsers.size() > 3) {
                            lotteryNewsView.startFlipping();
                        } else {
                            lotteryNewsView.stopFlipping();
                        }
                        lotteryNewsView.setData(lotteryInfo.lotteryUsers, textColor1, textColor2, textColor3, viewHeight);
                        //中奖排行
                        rankingUsers = lotteryInfo.lotteryUsersSort;
                        if (rankingUsers != null && rankingUsers.size() != 0) {
                            if (rankingUsers.size() > 3) {
                                lotteryRankingOpenView.setVisibility(View.VISIBLE);
                            } else {
                                lotteryRankingOpenView.setVisibility(View.GONE);
                            }
                        }
                        // A new adapter is built on every lottery refresh, so any expand state
                        // from the ranking toggle goes back to the adapter's default.
                        rankingAdapter = new LotteryRankingAdapter(ActManageDetailActivity.this, rankingUsers, R.layout.actmanage_lottery_ranking_item);
                        lotteryRankingList.setAdapter(rankingAdapter);
                        rankingAdapter.notifyDataSetChanged();
                    } else {
                        lotteryNewsView.setVisibility(View.GONE);
                        lotteryView.findViewById(R.id.lottery_user_none_lay).setVisibility(View.VISIBLE);
                    }

                    // The ranking block depends only on lotteryUsersSort, separately from whether
                    // the winner ticker above had data.
                    if (lotteryInfo.lotteryUsersSort != null && lotteryInfo.lotteryUsersSort.size() != 0) {
                        lotteryRankingLayout.setVisibility(View.VISIBLE);
                    } else {
                        lotteryRankingLayout.setVisibility(View.GONE);
                    }
                }

                //实时免费次数
                lotteryFreeNumView.setVisibility(View.VISIBLE);
                //活动结束时显示提示
                if ("3".equals(((ActManageDetailContract.ActManageDetailIPresenter) mPresenter).getActDetailInfo().actStatus)) {
                    // Text priority: ended activity, then free draws, then paid draws with price,
                    // then "none left". For example freeLotterys 0, lotteryTimes 2 and price 1
                    // pick the all_num text filled with "2" and "1".
                    lotteryFreeNumView.setText(R.string.lottery_tips);
                } else if (lotteryInfo.freeLotterys > 0) {
                    lotteryFreeNumView.setText(getResources().getString(R.string.lottery_free_num, String.valueOf(lotteryInfo.freeLotterys)));
                } else if (lotteryInfo.lotteryTimes > 0) {
                    lotteryFreeNumView.setText(getString(R.string.lottery_all_num, String.valueOf(lotteryInfo.lotteryTimes), String.valueOf(lotteryInfo.price)));
                } else {
                    lotteryFreeNumView.setText(R.string.lottery_num_over);
                }
            }

            /**
             * 报名有些时候会弹出对话框 显示相关信息 确认后才能进行下一步操作
             * @param reportDetailId
             * @param signType
             * @param signInstruction
             */
            @Override
            public void showSignDialog(final String reportDetailId, String signType, String signInstruction) {
                // Only signType "1" asks for confirmation first; any other value goes straight to
                // the upload page.
                if ("1".equals(signType)) {//1弹出对话框
                    signDialog = new ScreenWidthDialog.ScreenWidthDialogBuilder(ActManageDetailActivity.this)
                            .setButtonListener(new DialogButtonListener() {

                                @Override
                                public void onPositiveButton() {
                                    openUploadPage(reportDetailId);
                                }

                                @Override
                                public void onNegativeButton() {
                                }
                            }).setTitle("").setContent(signInstruction).setCancelText(getResources().getString(R.string.cancel)).setOkText(getResources().getString(R.string.ok))
                            .setCancelable(false).build();
                    signDialog.show();
                    // The join button was disabled when joining started, so the dismiss listener
                    // turns it back on whether the user confirms or cancels.
                    signDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {//消失监听
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            joinActTextView.setEnabled(true);
                        }
                    });
                } else {
                    openUploadPage(reportDetailId);
                }
            }

            /**
             * 进入上传页面
             * @param reportDetailId
             */
            @Override
            public void openUploadPage(String reportDetailId) {
                // Turns the join button back on for the direct path, which skips the sign dialog
                // and its dismiss listener.
                joinActTextView.setEnabled(true);
                Intent intent = new Intent(ActManageDetailActivity.this, com.bralevan.activities.module.actmanage.ui.UploadActivity.class);
                intent.putExtra("extra_data1", reportDetailId);
                intent.putExtra("extra_data2", ((ActManageDetailContract.ActManageDetailIPresenter) mPresenter).getActDetailInfo().isReview);
                // Started for a result so that returning with RESULT_REFRESH makes
                // onActivityResult reload the detail.
                startActivityForResult(intent, REQUEST_ACT_DETAIL);
            }

            @Override
            public void onActionChecked(int type) {
                // Type 1 opens the comment box and scrolls to the end; type 2 joins by activity
                // type: type 1 calls joinAct and locks the button, type 5 submits the form only
                // when the apply status tag is "4", type 7 calls joinTaskAct, and other types do
                // nothing.
                if (type == 1) {    //评论
                    showCommentPopup();//展示评论框
                    commentListView.scrollToBottom();
                } else if (type == 2) { //参与活动
                    if (ACT_TYPE_1.equals(((ActManageDetailContract.ActManageDetailIPresenter) mPresenter).getActDetailInfo().actType)) {
                        ((ActManageDetailContract.ActManageDetailIPresenter) mPresenter).joinAct();
                        joinActTextView.setEnabled(false);//参与按钮暂不可点击
                    } else if (ACT_TYPE_5.equals(((ActManageDetailContract.ActManageDetailIPresenter) mPresenter).getActDetailInfo().actType) && "4".equals(String.valueOf(joinActTextView.getTag()))) {
                        submitLineApply();//提交报名
                    } else if (ACT_TYPE_7.equals(((ActManageDetailContract.ActManageDetailIPresenter) mPresenter).getActDetailInfo().actType)) {
                        ((ActManageDetailContract.ActManageDetailIPresenter) mPresenter).joinTaskAct();
                    }
                }
            }

            @Override
            public void onNoPurview() {
                showPurviewDialog();
            }

            @Override
            public void openSurvey(Intent intent, String url) {

                //填写本地跳转webview对应的action名
                intent.setAction("com.bralevan.smartestate.action.WEBVIEW_H5");
                //填写携带的参数
                intent.putExtra("params_url", AppConfig.BASE_URL + "h5/questionnaire-survey/?#/survey/surveyDetail" +
                        "?isHideHeader=1&wjId=" + url);
                startActivity(intent);
            }

            @Override
            public void onLoadFinished() {
                // 结束刷新
                commentListView.onPullDownRefreshComplete();
                commentListView.onPullUpRefreshComplete();
            }

            @Override
            public void openAuthPage() {
                JumpHelper.openDoorList(ActManageDetailActivity.this, false);
            }
        });
    }
    
    @Override
    protected int bindLayoutId() {
        return R.layout.actmanage_detail_activity;
    }
    /**
     * Order matters here: the header is inflated and added before the adapter is bound, and
     * lotteryView and lineView are inflated but only attached later by refreshJoinButton.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        titleView = (TextView) findViewById(R.id.title);
        userInfo = UserInfoPreferences.getInstance().getUserInfo();
        headerView = LayoutInflater.from(this).inflate(R.layout.actmanage_detail_header, null);
        advertLayout = (AdvertLayout) headerView.findViewById(R.id.act_img);
        // The picture carousel gets a fixed height from a dimension resource; onScroll compares
        // scroll distance with this height to switch the title bar.
        advertLayout.setLayoutHeight(this.getResources().getDimensionPixelSize(R.dimen.x374));
        advertLayout.setDefaultImg(R.drawable.pic_default_720x360);

        mineUploadView = (TextView) headerView.findViewById(R.id.mine_upload);

        commentListView = (PullToRefreshListView) findViewById(R.id.act_comment_record_list);
        // Pull-up loading is on and scroll-triggered loading is off, so the next comment page is
        // fetched only on an explicit pull.
        commentListView.setPullLoadEnabled(true);
        commentListView.setScrollLoadEnabled(false);
        commentListView.setOnScrollListener(commentScrollListener);//设置滑动监听
        commentListView.setOnRefreshListener(refreshListener);//设置下拉刷新以及上拉加载监听
        commentListInnerView = commentListView.getRefreshableView();
        // The header is added before setAdapter, which older ListView versions require; it is
        // added as not selectable so taps on it do not reach quizItemClickListener as a row.
        commentListInnerView.addHeaderView(headerView, null, false);
        quizAdapter = new com.bralevan.activities.module.actmanage.adapter.QuizDetailAdapter(this, quizList, R.layout.neighbor_quiz_item, quizClickListener);//点击事件监听
        commentListInnerView.setAdapter(quizAdapter);
        quizAdapter.notifyDataSetChanged();
        commentListInnerView.setOnItemClickListener(quizItemClickListener);//列表点击监听
        commentListInnerView.setCacheColorHint(getResources().getColor(R.color.transparent));
        // One-pixel dividers between comments, with none under the header.
        commentListInnerView.setDivider(getResources().getDrawable(R.color.divider_color_l));
        commentListInnerView.setDividerHeight(1);
        commentListInnerView.setHeaderDividersEnabled(false);
        commentListInnerView.setVerticalScrollBarEnabled(false);

        ruleTextView = (TextView) headerView.findViewById(R.id.act_rule_tv);
        ruleToggleView = (ImageView) headerView.findViewById(R.id.show_open_inst);
        ruleToggleView.setOnClickListener(this);
        adParentLayout = (FrameLayout) headerView.findViewById(R.id.act_ad_parent);
        joinLayout = (LinearLayout) headerView.findViewById(R.id.act_join);
        joinUserGrid = (NoScrollGridView) headerView.findViewById(R.id.neigh_act_detail_userlist);
        praiseLayout = (LinearLayout) findViewById(R.id.praise_lay);
        praiseTextView = (TextView) findViewById(R.id.praise_btn_tv);
        joinActTextView = (TextView) findViewById(R.id.join_act_tv);
        actContentLayout = (LinearLayout) headerView.findViewById(R.id.act);

        //取号/报名活动布局
        lineView = LayoutInflater.from(this).inflate(R.layout.actmanage_line, null);
        lineNameEdit = (EditText) lineView.findViewById(R.id.act_line_name);
        linePhoneEdit = (EditText) lineView.findViewById(R.id.act_line_phone);
        // The phone field starts with the account name, which submitLineApply then checks for
        // exactly 11 characters.
        linePhoneEdit.setText(userInfo.accountName);
        lineNumEdit = (EditText) lineView.findViewById(R.id.act_line_num);
        lineRemarksEdit = (EditText) lineView.findViewById(R.id.act_line_remarks);

        lineSexGroup = (RadioGroup) lineView.findViewById(R.id.act_line_sex);
        lineSexGroup.setOnCheckedChangeListener(sexCheckListener);

        //乐透布局
        lotteryView = LayoutInflater.from(this).inflate(R.layout.actmanage_lottery, null);
        lotteryLayout = (LinearLayout) lotteryView.findViewById(R.id.lottery_lay);
        lotteryBgLayout = (LinearLayout) lotteryView.findViewById(R.id.lottery_bg);
        lotteryRankingLayout = (LinearLayout) lotteryView.findViewById(R.id.lottery_ranking_lay);
        TextView toRecord = (TextView) lotteryView.findViewById(R.id.to_record);
        // Underlines the winning-record link text through the paint flags.
        toRecord.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        lotteryJoinNumView = (TextView) lotteryView.findViewById(R.id.lottery_join_num);
        lotteryFreeNumView = (TextView) lotteryView.findViewById(R.id.lottery_free_num);
        lotteryNewsView = (LotteryNewsView) lotteryView.findViewById(R.id.lottery_news_list);
        lotteryRankingList = (NoScrollListView) lotteryView.findViewById(R.id.lottery_ranking_list);
        lotteryRankingOpenView = (ImageView) lotteryView.findViewById(R.id.lottery_ranking_open);
        lotteryRankingOpenView.setOnClickListener(this);
        toRecord.setOnClickListener(this);

        lotteryPanLayout = (RelativeLayout) lotteryView.findViewById(R.id.lottery_pan_lay);
        lotteryPan = (RotatePan) lotteryView.findViewById(R.id.lottery_pan);
        ImageView lotteryPanCircle = (ImageView) lotteryView.findViewById(R.id.lottery_pan_circle);
        // The circle image gets an animation-list drawable, which is then read back as the
        // AnimationDrawable that the draw callbacks start and stop.
        lotteryPanCircle.setImageResource(R.drawable.anim_lottery_pan_bg);
        lotteryPanButton = (ImageButton) lotteryView.findViewById(R.id.lottery_pan_btn);
        panAnimation = (AnimationDrawable) lotteryPanCircle.getDrawable();
        // The pan button stays disabled until the pan reports viewCreateComplated, so a draw
        // cannot be sent before the slices exist.
        lotteryPanButton.setEnabled(false);
        lotteryPanButton.setOnClickListener(this);

        lotteryEggView = (LotteryEggView) lotteryView.findViewById(R.id.lottery_egg_lay);

        //数据缺失提示
        defectLayout = (LinearLayout) findViewById(R.id.act_defect_lay);
        defectTextView = (TextView) findViewById(R.id.act_defect_text);
        ((Button) findViewById(R.id.act_defect_btn)).setOnClickListener(this);

        findViewById(R.id.LButton).setOnClickListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.share_btn).setOnClickListener(this);
        findViewById(R.id.go_to_act_list).setOnClickListener(this);
        mineUploadView.setOnClickListener(this);
        findViewById(R.id.comment_lay).setOnClickListener(this);
        praiseLayout.setOnClickListener(this);
        joinActTextView.setOnClickListener(this);
        headerView.findViewById(R.id.comment_null).setOnClickListener(this);

        // A single comment popup is built up front and reused for every comment; onDestroy
        // releases it.
        commentPopup = new AddContentPopupWindow(this, commentSubmitListener, TxAdvertConfig.AD_ID_ACT_COMMENT_LIST_COMMENT,
                getResources().getString(R.string.act_comment_hint));
        //传入-3时直接展示数据缺失页面
        if (getIntent() != null && -3 == getIntent().getIntExtra("extra_data3", 0)) {
            // The extra defaults to 0, so without it the normal screen shows; with -3 the defect
            // page shows, yet initDatas still goes on to request the detail.
            showDefectView();
        }
        // Pushes the floating back/share bar below the status bar, because the layout draws under
        // it.
        int statusBarHeight = getStatusBarHeight(this);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.back_share_view);
        RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        layoutParam.topMargin = statusBarHeight;
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        // Registers for push events before the first load; onDestroy removes the listener.
        PushEventListenerManager.addListener(this);
        ((ActManageDetailContract.ActManageDetailIPresenter) mPresenter).loadDetail();//进行数据初始化
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to the screen puts broken eggs back together, and the draw count is
        // refreshed when the lottery feature is switched on.
        if (lotteryEggView.getVisibility() == View.VISIBLE) {
            lotteryEggView.resetEggs();//砸金蛋复原
        }

        if (AdvertDisplayConfig.isLotteryOpen()) {
            getLotteryNumInfo();
        }
    }

    /**
     * 加载广告
     */
    private void loadAd() {
        // Any previous banner is removed and destroyed first, so repeated ad-config callbacks
        // leave just one banner in the slot.
        if (bannerView != null) {
            adParentLayout.removeAllViews();//移除所有的View
            bannerView.destroy();//移除广告
        }
        AdBannerHelper.AdBannerListener bannerListener = new AdBannerHelper.AdBannerListener() {
            @Override
            public void onAdLoaded() {
                adParentLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdShown() {
                adParentLayout.setVisibility(View.VISIBLE);
            }

            // Closing the ad removes the banner, hides the slot and frees the banner view.
            @Override
            public void onAdClosed() {//关闭显示
                adParentLayout.removeAllViews();
                adParentLayout.setVisibility(View.GONE);
                if (bannerView != null) {
                    bannerView.destroy();
                }
            }
        };
        AdBannerHelper adBannerHelper = new AdBannerHelper();
        bannerView = adBannerHelper.createBannerView(this, TxAdvertConfig.AD_ID_ACT_DETAIL, bannerListener);
        bannerView.loadAD();
        FrameLayout.LayoutParams frameLayoutParams = AdBannerHelper.getBannerLayoutParams(this);
        // The banner is attached right after loadAD; the slot stays in its prior visibility until
        // onAdLoaded or onAdShown makes it visible.
        adParentLayout.addView(bannerView, frameLayoutParams);
    }
    
    /** 加载抽奖转盘 */
    private void setupLottery(LotteryInfo info) {
        // Server prizes are copied in reverse, so [A, B, C] becomes [C, B, A] before the slices
        // are spread.
        List<LotteryPrizeInfo> lotteryPrizeInfos = new ArrayList<LotteryPrizeInfo>();

        if (null != info.prizes && info.prizes.size() > 0) {
            for (int i = info.prizes.size() - 1; i >= 0; i--) {
                lotteryPrizeInfos.add(info.prizes.get(i));
            }
        }

        String[] bgColors = new String[] { "#F25A58", "#FFD997", "#EA4246", "#FF8585", "#FFD997" };
        String notLotteryName = "谢谢参与";

        // The filler slice has prizeId 0, the same key onLotteryResult uses for losing draws
        // ("0"); it takes the server's no-prize picture when one is given.
        LotteryPrizeInfo notPrize = new LotteryPrizeInfo();
        notPrize.prizeId = 0L;
        notPrize.prizeName = notLotteryName;
        if (!TextUtils.isEmpty(info.notLotteryPic)) {
            notPrize.prizePic = info.notLotteryPic;
        }
        //扩展盘块 无奖项可以显示
        prizeList.clear();
        // LotteryPrizeUtils.spreadPrizes gets the reversed prizes, the filler and a slice count of
        // 8, and its result replaces prizeList.
        prizeList.addAll(LotteryPrizeUtils.spreadPrizes(lotteryPrizeInfos, notPrize, 8));

        int panRadius = getResources().getDimensionPixelSize(R.dimen.x22);
        int offRadius = getResources().getDimensionPixelOffset(R.dimen.x60);
        //盘块图片的宽高比例
        float widthRatio = ((float) getResources().getDimensionPixelOffset(R.dimen.x230)) / getResources().getDimensionPixelOffset(R.dimen.x272);
        float heightRatio = ((float) getResources().getDimensionPixelOffset(R.dimen.x170)) / getResources().getDimensionPixelOffset(R.dimen.x272);
        try {

            if (prizeList != null && prizeList.size() > 0) {
                lotteryPan.setRotataPanModels(prizeList, RotatePan.ImageMode.URL, bgColors, panRadius, offRadius, widthRatio, heightRatio, R.drawable.img_activity01_default_prize);
                // Pull-to-refresh is turned off while the pan builds itself and turned back on in
                // viewCreateComplated; any exception from the pan setup is only printed.
                commentListView.setPullRefreshEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        lotteryPan.setAnimationEndListener(panAnimationEndListener);//拨盘动画监听
    }
    
    /**
     * Handles returns from the upload page and the quiz detail page, which share one request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ACT_DETAIL) {// 刷新数据
            if (RESULT_REFRESH == resultCode) {
                ((ActManageDetailContract.ActManageDetailIPresenter) mPresenter).refreshDetail();
            }
            // The quiz saved by quizItemClickListener gets its praise state synced with what the
            // detail page reported.
            Object object = commentListInnerView.getTag();
            if (object != null && object instanceof QuizDetailInfo) {
                QuizDetailInfo quizDetailInfo = (QuizDetailInfo) object;
                if (resultCode == 22357) {
                    updatePraiseState(quizDetailInfo, true);//更新本地后点赞状态
                }
                if (resultCode == 22356) {
                    updatePraiseState(quizDetailInfo, false);
                }
            }

        }
    }

    /**
     * 本地数据更新
     * @param quizDetailInfo
     * @param isCurrParise  点赞的状态 true点赞 有效
     */
    private void updatePraiseState(QuizDetailInfo quizDetailInfo, boolean isCurrParise) {
        // Changes the counter only when the flag actually changes, and refreshes the list only
        // then: praising an already praised quiz does nothing.
        if (quizDetailInfo != null) {
            if (isCurrParise) {
                if (1 != quizDetailInfo.isParise) {
                    quizDetailInfo.isParise = 1;
                    quizDetailInfo.praiseTotal += 1;
                    quizAdapter.notifyDataSetChanged();
                }
            } else {
                if (quizDetailInfo.isParise != 0) {
                    quizDetailInfo.isParise = 0;
                    quizDetailInfo.praiseTotal -= 1;
                    quizAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 加载动态分页数据
     * @param page
     */
    private void loadQuizPage(String page) {
        // isReview "2" turns on the comment section and loads the given page; any other value
        // hides it and turns off pull-up, and no request is sent, so quizList keeps what it had.
        if ("2".equals(((ActManageDetailContract.ActManageDetailIPresenter) mPresenter).getActDetailInfo().isReview)) {//显示邻里动态
            headerView.findViewById(R.id.neighbor_comment).setVisibility(View.VISIBLE);
            findViewById(R.id.comment_lay).setVisibility(View.VISIBLE);
            ((ActManageDetailContract.ActManageDetailIPresenter) mPresenter).loadQuizList(page);
        } else {
            headerView.findViewById(R.id.neighbor_comment).setVisibility(View.GONE);
            commentListView.setBackgroundColor(getResources().getColor(R.color.more_light_gray));
            commentListView.setPullLoadEnabled(false);//设置不能上拉加载
            findViewById(R.id.comment_lay).setVisibility(View.GONE);
        }
    }
    
    /**
     * One click handler for the whole screen, chosen by view id; most branches hand the work to
     * the presenter.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.LButton || id == R.id.back_btn) {
            finish();
        } else if (id == R.id.share_btn) {//分享
            ActManageDetailInfo actManageDetailInfo = ((ActManageDetailContract.ActManageDetailIPresenter) mPresenter).getActDetailInfo();
            // Sharing opens only when the share title, digest and picture are all present; the
            // link carries the actId, and the thumbnail is the picture path behind the image host
            // prefix.
            if (actManageDetailInfo != null && !TextUtils.isEmpty(String.valueOf(actManageDetailInfo.actId)) && !TextUtils.isEmpty(actManageDetailInfo.shareTitle)
                    && !TextUtils.isEmpty(actManageDetailInfo.shareDigest) && !TextUtils.isEmpty(actManageDetailInfo.sharePic)) {
                UMWeb web = new UMWeb(AppConfig.BASE_URL + "h5/activity-h5-version2/?#/uhomeShare?isSharePage=1&actId=" + actManageDetailInfo.actId);
                web.setTitle(actManageDetailInfo.shareTitle);//标题
                web.setThumb(new UMImage(this, "https://pic.example" + actManageDetailInfo.sharePic));  //缩略图
                web.setDescription(actManageDetailInfo.shareDigest);//描述
                new ShareAction(this).withMedia(web).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ).setCallback(shareListener).open();
            }
        } else if (id == R.id.go_to_act_list || id == R.id.act_defect_btn) {//到活动列表
            // The defect page's button and the list link both open the activity list.
            startActivity(new Intent(this, ActManageListActivity.class));
        } else if (id == R.id.comment_lay || id == R.id.comment_null) {//评论
            ((ActManageDetailContract.ActManageDetailIPresenter) mPresenter).getActDetailInfo();
            ((ActManageDetailContract.ActManageDetailIPresenter) mPresenter).checkComment();
        } else if (id == R.id.praise_lay) {//活动点赞
            ((ActManageDetailContract.ActManageDetailIPresenter) mPresenter).praiseAct();
        } else if (id == R.id.join_act_tv) {//参与活动
            // Fast repeated taps on join are dropped before checkJoinAct runs.
            if (ClickUtils.isFastClick()) {
                return;
            }
            ((ActManageDetailContract.ActManageDetailIPresenter) mPresenter).checkJoinAct();
        } else if (id == R.id.mine_upload) {//我的上传
            // A null or empty id from the presenter means there is no upload page to open.
            String actId = ((ActManageDetailContract.ActManageDetailIPresenter) mPresenter).getMineUploadActId();
            if (actId != null && !TextUtils.isEmpty(actId)) {
                Intent intent = new Intent(this, MineUploadActivity.class);
                intent.putExtra("extra_data1", actId);
                startActivity(intent);
            }
        } else if (id == R.id.show_open_inst) {//展开收缩活动规则
            // The tag toggles the rule text between full and five lines; an unset tag reads as
            // "null", which parses as false, so the first tap expands.
            boolean isOpened = !Boolean.valueOf(String.valueOf(ruleToggleView.getTag()));
            ruleToggleView.setTag(isOpened);
            if (isOpened) {
                ruleTextView.setMaxLines(Integer.MAX_VALUE);
                ruleToggleView.setImageResource(R.drawable.btn_list_up);
            } else {
                ruleTextView.setMaxLines(5);
                ruleToggleView.setImageResource(R.drawable.btn_list_down);
            }
        } else if (id == R.id.lottery_pan_btn) {//拨彩盘按钮
            // Sends the last draw result, which is null before any draw has been made.
            LotteryPrizeInfo lotteryPrizeInfo = (LotteryPrizeInfo) lotteryView.getTag();
            ((ActManageDetailContract.ActManageDetailIPresenter) mPresenter).startPanLottery(lotteryPrizeInfo);//转盘
        } else if (id == R.id.lottery_ranking_open) {//展开-收缩最新排行
            // Three visible rows means collapsed, so the tap expands to every ranked user; any
            // other count collapses back to three.
            if (rankingAdapter.getCount() == 3) {
                rankingAdapter.setMaxCount(rankingUsers.size());
                lotteryRankingOpenView.setImageDrawable(getResources().getDrawable(R.drawable.btn_list_up));
                rankingAdapter.notifyDataSetChanged();
            } else {
                rankingAdapter.setMaxCount(3);
                lotteryRankingOpenView.setImageDrawable(getResources().getDrawable(R.drawable.btn_list_down));
                rankingAdapter.notifyDataSetChanged();
            }
        } else if (id == R.id.to_record) {//跳转奖项记录
            Intent intent = new Intent("com.bralevan.smartestate.action.WINNING_RECORD_LIST");
            startActivity(intent);
        }
    }

    /**
     * 跳转到摇奖界面
     */
    @Override
    protected void setLotteryClickAction() {
        // Opens the touch lottery screen after the base-class handling.
        super.setLotteryClickAction();
        Intent intent = new Intent(this, TouchLotteryActivity.class);
        startActivity(intent);
    }

    /**
     * 显示权限提示窗
     */
    private void showPurviewDialog() {
        // The positive button opens the approval page; the negative one resets the eggs, since an
        // egg tap may have led here.
        DialogUtil2.showDialog(this, R.string.purview_tips,
                R.string.cancel, R.string.call_manager, new DialogButtonListener() {
                    @Override
                    public void onPositiveButton() {
                        JumpHelper.openApproveActivity(ActManageDetailActivity.this);
                    }

                    @Override
                    public void onNegativeButton() {
                        if (lotteryEggView.getVisibility() == View.VISIBLE) {
                            lotteryEggView.resetEggs();//复原金蛋
                        }
                    }
                });
    }

    /**
     *  提交报名
     */
    private void submitLineApply() {
        // Checks run in order and stop at the first failure. A 10-character phone is rejected, the
        // count "0" is rejected, "1000" fails the three-character limit and "999" passes; the
        // count is compared as text, so "00" gets past the "0" check.
        String actName = lineNameEdit.getText().toString().trim();
        String actMobile = linePhoneEdit.getText().toString().trim();
        String actNum = lineNumEdit.getText().toString().trim();
        String actRemarks = lineRemarksEdit.getText().toString().trim();

        if (TextUtils.isEmpty(actName)) {
            show(R.string.act_line_name_hint);
            return;
        }

        if (TextUtils.isEmpty(actMobile)) {
            show(R.string.act_line_phone_tip);
            return;
        }

        if (actMobile.length() != 11) {
            show(R.string.input_num_tip);
            return;
        }

        if (TextUtils.isEmpty(actNum)) {
            show(R.string.act_line_num_hint);
            return;
        }

        if (actNum.equals("0")) {
            show(R.string.act_line_num_hint_0);
            return;
        }

        if (actNum.length() > 3) {
            show(R.string.act_line_num_tips);
            return;
        }
        ((ActManageDetailContract.ActManageDetailIPresenter) mPresenter).applyLineAct(actName, actMobile, actNum, actRemarks);//提交报名的名称 手机号 人数 备注
    }

    /**
     *  处理活动详情的返回数据
     * @param actManageDetailInfo
     */
    private void renderActDetail(ActManageDetailInfo actManageDetailInfo) {
        // Type 6 skips the whole header setup, but the join button is still refreshed below.
        if (!ACT_TYPE_6.equals(actManageDetailInfo.actType)) {
            // The indicator width grows with the picture count: three pictures give 3 × x18 + x34
            // pixels.
            advertLayout.setIndicatorWidth(actManageDetailInfo.actPic.size()
                    * getResources().getDimensionPixelSize(R.dimen.x18) + getResources().getDimensionPixelSize(R.dimen.x34));
            advertLayout.setImageUrls(actManageDetailInfo.actPic);
            //规则描述
            if (TextUtils.isEmpty(actManageDetailInfo.rulesDesc)) {
                ruleTextView.setVisibility(View.GONE);
            } else {
                ruleTextView.setVisibility(View.VISIBLE);
                ruleTextView.setMaxLines(Integer.MAX_VALUE);
                ruleTextView.setText(Html.fromHtml(actManageDetailInfo.rulesDesc));
                // maxLines is set to unlimited first so the text lays out in full; the delayed
                // runnable then reads the real line count after layout and folds long rules.
                ruleTextView.postDelayed(ruleLayoutRunnable, 5);
            }
            //参与人数
            if (actManageDetailInfo.joinCount > 0) {//不为0
                headerView.findViewById(R.id.act_join_null01).setVisibility(View.GONE);
                // With fewer than five joiners the avatars are centred by left padding. If x60 and
                // x30 resolve to 60 and 30 pixels on a 1080-pixel screen, three joiners leave 1080
                // − 180 − 60 = 840, so the padding is 420.
                if (actManageDetailInfo.joinCount < 5) {
                    int itemWidth = getResources().getDimensionPixelSize(R.dimen.x60);
                    int spaceWidth = getResources().getDimensionPixelSize(R.dimen.x30);
                    int m = getResources().getDisplayMetrics().widthPixels - itemWidth * actManageDetailInfo.joinCount - spaceWidth * (actManageDetailInfo.joinCount - 1);//父布局占满的时候,剩余的距离
                    int paddingLeft = m / 2;
                    joinUserGrid.setPadding(paddingLeft, 0, 0, 0);
                    joinUserGrid.setNumColumns(actManageDetailInfo.joinCount);

                } else {
                    joinUserGrid.setPadding(getResources().getDimensionPixelSize(R.dimen.x150), 0, 0, 0);
                    joinUserGrid.setNumColumns(5);
                }
                headerView.findViewById(R.id.act_join_title).setVisibility(View.VISIBLE);
                joinUserGrid.setVisibility(View.VISIBLE);
                ((TextView) headerView.findViewById(R.id.act_join_num)).setText(getString(R.string.act_join_num, String.valueOf(actManageDetailInfo.joinCount)));
                // Past nine joiners with nine avatars sent, a "more" entry is added, giving the
                // grid a tenth cell; the presenter's list itself is changed.
                if (actManageDetailInfo.joinCount > 9 && actManageDetailInfo.joinList.size() == 9) {
                    actManageDetailInfo.joinList.add("more");//展示样式
                }
                joinUserGrid.setAdapter(new com.bralevan.activities.module.actmanage.adapter.UserAvatarAdapter(this, actManageDetailInfo.joinList, R.layout.user_img_item));//设置适配器

            } else {
                headerView.findViewById(R.id.act_join_title).setVisibility(View.GONE);
                joinUserGrid.setVisibility(View.GONE);
                headerView.findViewById(R.id.act_join_null01).setVisibility(View.VISIBLE);
            }
            //动态评论
            loadQuizPage("1");
            //点赞
            if (actManageDetailInfo.praiseCount != 0) {
                // A zero praise count leaves the label's existing text as it is.
                praiseTextView.setText(getString(R.string.praise_num, String.valueOf(actManageDetailInfo.praiseCount)));
            }
            // The icon shows whether the current user has already praised this activity.
            if ("1".equals(actManageDetailInfo.isLikeed)) {//已点过赞
                Drawable drawable = getResources().getDrawable(R.drawable.icon_zan);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                praiseTextView.setCompoundDrawables(drawable, null, null, null);
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.icon_praise01);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                praiseTextView.setCompoundDrawables(drawable, null, null, null);
            }
        }

        refreshJoinButton();
    }

    /**
     * 参与按钮的设置
     */
    private void refreshJoinButton() {
        // The join button's weight is 2 when comments are shown and 3 when they are not, so it
        // takes a bigger share of the bottom bar.
        ActManageDetailInfo actManageDetailInfo = ((ActManageDetailContract.ActManageDetailIPresenter) mPresenter).getActDetailInfo();
        if ("2".equals(actManageDetailInfo.isReview)) {
            LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2);//权重
            joinActTextView.setLayoutParams(l);
        } else {
            LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 3);
            joinActTextView.setLayoutParams(l);
        }
        // The per-type branch sets the upload link, the join button and the extra content; type 2
        // loads the lottery and type 5 loads the sign-up state.
        if (actManageDetailInfo.actType != null && !TextUtils.isEmpty(actManageDetailInfo.actType)) {
            if (ACT_TYPE_1.equals(actManageDetailInfo.actType)) {
                mineUploadView.setVisibility(View.VISIBLE);
                joinActTextView.setVisibility(View.VISIBLE);
                joinActTextView.setText(R.string.act_line_join);
            } else if (ACT_TYPE_2.equals(actManageDetailInfo.actType)) {  //展示乐透布局
                mineUploadView.setVisibility(View.GONE);
                joinLayout.setVisibility(View.GONE);
                // With isReview "1" the bottom bar is hidden and the list is stretched to the full
                // screen height.
                if ("1".equals(actManageDetailInfo.isReview)) {
                    findViewById(R.id.act_bottom_lay).setVisibility(View.GONE);
                    commentListView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                ((ActManageDetailContract.ActManageDetailIPresenter) mPresenter).loadLotteryInfo();
                // Only the first content view attached stays, because showLotteryView and
                // showLineView add only to an empty layout.
                showLotteryView();
            } else if (ACT_TYPE_3.equals(actManageDetailInfo.actType)) {
                mineUploadView.setVisibility(View.GONE);
            } else if (ACT_TYPE_4.equals(actManageDetailInfo.actType)) {
                mineUploadView.setVisibility(View.GONE);
            } else if (ACT_TYPE_5.equals(actManageDetailInfo.actType)) {  //展示报名布局
                mineUploadView.setVisibility(View.GONE);
                joinActTextView.setVisibility(View.VISIBLE);
                // For sign-up activities the join count label shows the sign-up total;
                // showLineActInfo later fills the act_join_null02 text.
                headerView.findViewById(R.id.act_join_null02).setVisibility(View.VISIBLE);
                ((TextView) headerView.findViewById(R.id.act_join_num))
                        .setText(getString(R.string.act_line_join_num, String.valueOf(actManageDetailInfo.joinCount)));//报名人数
                ((ActManageDetailContract.ActManageDetailIPresenter) mPresenter).loadLineActInfo();//查询报名状态
                showLineView();
            } else if (ACT_TYPE_7.equals(actManageDetailInfo.actType)) {
                mineUploadView.setVisibility(View.GONE);
                // Fee-payment tasks get no join button; all other type 7 tasks show one, and
                // "completeTask" tasks also load their task info.
                if ("payManagementFee".equals(actManageDetailInfo.triggerEvent)) {
                    joinActTextView.setVisibility(View.GONE);
                    if ("1".equals(actManageDetailInfo.isReview)) {
                        findViewById(R.id.act_bottom_lay).setVisibility(View.GONE);
                        commentListView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                } else {
                    joinActTextView.setVisibility(View.VISIBLE);
                    joinActTextView.setText(R.string.act_line_join);
                }
                if ("completeTask".equals(actManageDetailInfo.triggerEvent)) {
                    ((ActManageDetailContract.ActManageDetailIPresenter) mPresenter).loadTaskInfo();
                }
            }

            findViewById(R.id.act_title).setVisibility(View.VISIBLE);
        }

        // This runs after the type branch and overrides it: a not-started or ended activity gets a
        // disabled grey button with its own text, and any other status enables the button.
        if (actManageDetailInfo.actStatus != null && !TextUtils.isEmpty(actManageDetailInfo.actStatus)) {
            if (STATUS_NOT_BEGIN_CODE.equals(actManageDetailInfo.actStatus)) {
                joinActTextView.setText(R.string.act_no_begin);
                joinActTextView.setEnabled(false);
                joinActTextView.setBackgroundColor(getResources().getColor(R.color.gray5));
            } else if (STATUS_END_CODE.equals(actManageDetailInfo.actStatus)) {
                joinActTextView.setText(R.string.act_is_end);
                joinActTextView.setEnabled(false);
                joinActTextView.setBackgroundColor(getResources().getColor(R.color.gray5));
            } else {
                joinActTextView.setEnabled(true);
            }
        }
    }

    /** 展示摇奖布局 */
    private void showLotteryView() {
        // Adds the lottery view only if the layout is empty, so repeated renders do not add it
        // twice.
        actContentLayout.setVisibility(View.VISIBLE);
        if (actContentLayout.getChildCount() == 0) {
            actContentLayout.addView(lotteryView);
        }
    }

    /** 展示报名布局 */
    private void showLineView() {
        // Same empty check as showLotteryView, so the sign-up form is attached at most once.
        actContentLayout.setVisibility(View.VISIBLE);
        if (actContentLayout.getChildCount() == 0) {
            actContentLayout.addView(lineView);
        }
    }

    /** 展示评论输入框 */
    private void showCommentPopup() {
        // Skips showing when the popup is already open or the activity is finishing, since showing
        // a window then would fail.
        if (!commentPopup.isShowing() && !isFinishing()) {
            commentPopup.showPopup();
        }
    }

    /**
     * Rows call this for their praise button and their images. The praise path stores the tapped
     * view before the request; the image path builds a comma-separated URL list, so paths ["/a",
     * "/b"] give "<host>/a,<host>/b," with a trailing comma, and opens the viewer at the tapped
     * index.
     */
    private View.OnClickListener quizClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (R.id.attion_view == v.getId()) {
                Object object = v.getTag();
                clickedAttentionView = v;
                if (object != null && object instanceof QuizDetailInfo) {
                    QuizDetailInfo quizDetailInfo = (QuizDetailInfo) object;
                    ((ActManageDetailContract.ActManageDetailIPresenter) mPresenter).praiseQuiz(quizDetailInfo);//点赞
                }
            } else if (CustomImageLayout.imageTagKey == v.getId()) {
                Object object = v.getTag(CustomImageLayout.imageTagKey);
                if (null != object && object instanceof ActImageVo) {//查看大图
                    ActImageVo iu = (ActImageVo) object;
                    StringBuffer imgUrls = new StringBuffer();
                    String[] urlPaths = iu.paths;
                    int size = urlPaths.length;
                    for (int i = 0; i < size; i++) {
                        imgUrls.append("https://pic.example" + urlPaths[i]);
                        imgUrls.append(",");
                    }
                    Intent newIntent = new Intent("com.bralevan.smartestate.action.IMAGE_LIST_VIEWER");
                    newIntent.putExtra("image_from_server", true);
                    newIntent.putExtra("image_current_index", iu.index);
                    newIntent.putExtra("image_string_path", imgUrls.toString());
                    startActivity(newIntent);
                }
            }
        }
    };

    /** 滑动监听事件 */
    private AbsListView.OnScrollListener commentScrollListener = new AbsListView.OnScrollListener() {
        // Starting a touch scroll clears focus and hides the keyboard; each scroll step switches
        // between the floating back/share bar and the solid title bar.
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // 滑动中隐藏键盘
            if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                View currentFocus = getCurrentFocus();
                if (currentFocus != null) {
                    currentFocus.clearFocus();
                }
                hideKeyBoard(commentListView);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (null != headerView) {
                int imgHeight = advertLayout.getHeight();

                int headerTop = Math.abs(headerView.getTop());
                TextView statusBar = (TextView) findViewById(R.id.actmanage_tv_status_bar);

                // Once the header has scrolled further up than the picture height (for example 400
                // pixels against 374), the solid title bar with the activity name replaces the
                // floating bar.
                if (headerTop > imgHeight) {

                    Drawable drawable = getResources().getDrawable(R.drawable.btn_back);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    titleView.setText(((ActManageDetailContract.ActManageDetailIPresenter) mPresenter).getActDetailInfo().actName);
                    //设置顶部导航栏的位置与状态栏高度
                    RelativeLayout headerLayout = (RelativeLayout) findViewById(R.id.class_list_header);
                    if (headerLayout != null) {
                        int statusHeight = getStatusBarHeight(getActivity());
                        // getStatusBarHeight gives -1 when the system dimension is missing, so a
                        // 32dp height is used instead.
                        if (statusHeight <= 0) {
                            statusHeight = DensityUtils.dpToPx(32.0f);
                        }
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headerLayout.getLayoutParams();
                        params.topMargin = statusHeight;
                        statusBar.setHeight(statusHeight);
                        statusBar.setVisibility(View.VISIBLE);
                    }
                    findViewById(R.id.back_share_view).setVisibility(View.INVISIBLE);
                    findViewById(R.id.class_list_header).setAlpha(1.0f);
                } else {
                    statusBar.setVisibility(View.GONE);
                    Button backButton = (Button) findViewById(R.id.LButton);
                    backButton.setText("");
                    findViewById(R.id.back_share_view).setVisibility(View.VISIBLE);
                    findViewById(R.id.class_list_header).setAlpha(0.0f);
                }

                findViewById(R.id.class_list_header).invalidate();
            }
        }
    };

    /** 下拉刷新-上拉加载 */
    private PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        // Pulling down reloads the whole detail; pulling up asks for the next comment page while
        // one remains.
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {//下拉刷新
            ((ActManageDetailContract.ActManageDetailIPresenter) mPresenter).refreshDetail();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
            Object objectPage = commentListView.getTag();
            if (objectPage != null) {
                PageInfo pageInfo = (PageInfo) objectPage;//当前已加载的数据
                // Pulling up on the last page just ends the spinner; no request is sent.
                if (pageInfo.pageNo < pageInfo.totalPage) {//上拉加载
                    int pageNo = pageInfo.pageNo + 1;
                    if (((ActManageDetailContract.ActManageDetailIPresenter) mPresenter).getActDetailInfo() != null) {
                        loadQuizPage(String.valueOf(pageNo));
                    }
                } else {
                    commentListView.onPullUpRefreshComplete();
                }
            }
            // Turns off transcript mode so appended rows do not scroll the list to the bottom.
            commentListInnerView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);//关闭列表自动滚动到底部
        }
    };

    /** 规则超过5行时折叠为5行，并显示展开按钮 */
    private Runnable ruleLayoutRunnable = new Runnable() {
        // Runs after layout: rules of five lines or fewer hide the toggle; longer rules fold to
        // five lines with an end ellipsis, and the toggle tag is set to false for the collapsed
        // state.
        @Override
        public void run() {
            if (ruleTextView.getLineCount() <= 5) {
                ruleToggleView.setVisibility(View.GONE);
            } else {
                ruleTextView.setSingleLine(false);
                ruleTextView.setMaxLines(5);
                ruleTextView.setEllipsize(TextUtils.TruncateAt.END);
                ruleTextView.invalidate();
                ruleToggleView.setVisibility(View.VISIBLE);
                ruleToggleView.setImageResource(R.drawable.btn_list_down);
                ruleToggleView.setTag(false);
            }
        }
    };

    /** 展示数据缺失页面 */
    private void showDefectView() {
        // Swaps the page for the defect notice: a solid title bar with a back button, while the
        // list, the bottom bar and the floating bar are hidden.
        Drawable drawable = getResources().getDrawable(R.drawable.btn_back);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        Button backButton = (Button) findViewById(R.id.LButton);
        backButton.setCompoundDrawables(drawable, null, null, null);
        backButton.setText("");
        findViewById(R.id.act_title).setVisibility(View.VISIBLE);
        findViewById(R.id.back_share_view).setVisibility(View.GONE);
        findViewById(R.id.class_list_header).setVisibility(View.VISIBLE);
        findViewById(R.id.class_list_header).setAlpha(1.0f);
        backButton.setVisibility(View.VISIBLE);
        commentListView.setVisibility(View.GONE);
        findViewById(R.id.act_bottom_lay).setVisibility(View.GONE);
        defectLayout.setVisibility(View.VISIBLE);
        defectTextView.setText(R.string.act_defect_text);
    }

    //砸金蛋的点击事件监听
    private LotteryEggView.OnEggActionListener eggClickListener = new LotteryEggView.OnEggActionListener() {
        // Checks run in order: not started and ended each warn and reset the eggs through
        // uiHandler; no draws left warns; then a joinObj text with "1" and no "0", for a user of
        // type 5, shows the permission dialog. Only a tap that passes all of them sends the draw
        // request.
        @Override
        public void onEggTapped() {
            ActManageDetailInfo actManageDetailInfo = ((ActManageDetailContract.ActManageDetailIPresenter) mPresenter).getActDetailInfo();
            LotteryPrizeInfo lotteryPrizeInfo = (LotteryPrizeInfo) lotteryView.getTag();
            if (STATUS_NOT_BEGIN_CODE.equals(actManageDetailInfo.actStatus)) {
                show(R.string.act_not_begin);
                uiHandler.sendEmptyMessage(1);
                return;
            } else if (STATUS_END_CODE.equals(actManageDetailInfo.actStatus)) {
                show(R.string.act_ending);
                uiHandler.sendEmptyMessage(2);
                return;
            } else if (lotteryPrizeInfo != null && lotteryPrizeInfo.lotteryTimes <= 0) {
                show(R.string.lottery_num_over_tip);
                return;
            } else {
                if (!String.valueOf(actManageDetailInfo.joinObj).contains("0") && String.valueOf(actManageDetailInfo.joinObj).contains("1")) {
                    if (userInfo.userType == 5) {//弹出权限提示弹窗
                        showPurviewDialog();
                        return;
                    }
                }
            }
            ((ActManageDetailContract.ActManageDetailIPresenter) mPresenter).requestEggLottery();//砸金蛋向后台发送请求
        }

        @Override
        public void onEggAnimationEnd() {
            // The price toast shows only after uiHandler has shown a paid-draw count.
            if (lotteryFreeNumView.getTag() != null && (boolean) lotteryFreeNumView.getTag()) {
                show(getString(R.string.lottery_value, ((ActManageDetailContract.ActManageDetailIPresenter) mPresenter).getLotteryPrice()));
            }
            LotteryPrizeInfo lotteryPrizeInfo = (LotteryPrizeInfo) lotteryView.getTag();
            if (lotteryPrizeInfo != null) {
                //砸金蛋动画结束弹出中奖信息
                lotteryResultDialog = new LotteryPanResultDialog(ActManageDetailActivity.this, lotteryPrizeInfo, "1", true);
                lotteryResultDialog.show();//展示对话框
                lotteryResultDialog.setOnDismissListener(lotteryDismissListener);//对话框消失监听
            }
            ((ActManageDetailContract.ActManageDetailIPresenter) mPresenter).loadLotteryInfo();//刷新乐透信息
        }
    };

    /**
     * Keeps the chosen sex code as the group's tag for getSelectedSex.
     */
    private RadioGroup.OnCheckedChangeListener sexCheckListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == R.id.act_line_man) {//切换到男
                lineSexGroup.setTag(SEX_MALE_CODE);
            } else if (checkedId == R.id.act_line_woman) {//切换到女
                lineSexGroup.setTag(SEX_FEMALE_CODE);
            }
        }
    };

    private RotatePan.AnimationEndListener panAnimationEndListener = new RotatePan.AnimationEndListener() {
        @Override
        public void endAnimation(int prizeIndex, Object prizeObject) {
            // When the pan stops this mirrors the egg path: price toast if paid, the frame
            // animation stops, the result dialog opens in mode "2", then the lottery info is
            // reloaded.
            if (lotteryFreeNumView.getTag() != null && (boolean) lotteryFreeNumView.getTag()) {
                show(getString(R.string.lottery_value, ((ActManageDetailContract.ActManageDetailIPresenter) mPresenter).getLotteryPrice()));
            }

            if (panAnimation != null && panAnimation.isRunning()) {
                panAnimation.stop();
            }

            LotteryPrizeInfo lotteryPrizeInfo = (LotteryPrizeInfo) lotteryView.getTag();
            if (lotteryPrizeInfo != null) {
                //弹出中奖提示
                lotteryResultDialog = new LotteryPanResultDialog(ActManageDetailActivity.this, lotteryPrizeInfo, "2", true);
                lotteryResultDialog.show();
                lotteryResultDialog.setOnDismissListener(lotteryDismissListener);
            }

            ((ActManageDetailContract.ActManageDetailIPresenter) mPresenter).loadLotteryInfo();//旋转结束后刷新乐透信息
        }

        @Override
        public void viewCreateComplated() {
            // Fires once the pan has built its slices; only then can the user draw again or pull
            // to refresh.
            lotteryPanButton.setEnabled(true);
            commentListView.setPullRefreshEnabled(true);
        }
    };
    
    /**
     * Closing a result dialog posts message 1, which refreshes the draw counts and resets the
     * eggs.
     */
    private DialogInterface.OnDismissListener lotteryDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            if (dialog instanceof com.bralevan.activities.module.actmanage.view.LotteryPanResultDialog) {
                uiHandler.sendEmptyMessage(1);
            }
        }
    };

    /** 评论内容输入提交事件 */
    private AddContentPopupWindow.OnContentSubmitListener commentSubmitListener = new AddContentPopupWindow.OnContentSubmitListener() {
        // Sends the typed text to the presenter; on success onCommentSuccess reloads page 1 and
        // hideCommentPopup closes the box.
        @Override
        public void onSend(String content) {
            ((ActManageDetailContract.ActManageDetailIPresenter) mPresenter).submitComment(content);
        }
    };

    /**
     * Shows a toast for a successful or failed share and logs the platform and error; start and
     * cancel do nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            showToast("成功了");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Log.d("错误日志", platform.toString());
            Log.d("错误日志", t.toString());
            showToast("失败了");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    /** 抽奖后刷新剩余次数并复原金蛋 */
    private Handler uiHandler = new Handler() {
        // Message 1 rewrites the count text from the saved draw result and resets the eggs;
        // message 2 only resets the eggs. A paid count with an empty price leaves the text and tag
        // unchanged.
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                LotteryPrizeInfo lotteryPrizeInfo = (LotteryPrizeInfo) lotteryView.getTag();
                if (lotteryPrizeInfo != null) {
                    String price = ((ActManageDetailContract.ActManageDetailIPresenter) mPresenter).getLotteryPrice();
                    lotteryFreeNumView.setVisibility(View.VISIBLE);
                    if (lotteryPrizeInfo.freeLotterys > 0) {//有免费次数
                        lotteryFreeNumView.setText(getString(R.string.lottery_free_num, String.valueOf(lotteryPrizeInfo.freeLotterys)));
                    } else if (lotteryPrizeInfo.lotteryTimes > 0) {//总次数
                        if (price == null || TextUtils.isEmpty(price)) {
                        } else {
                            lotteryFreeNumView.setText(getString(R.string.lottery_all_num, String.valueOf(lotteryPrizeInfo.lotteryTimes), price));
                            lotteryFreeNumView.setTag(true);
                        }
                    } else {
                        lotteryFreeNumView.setText(R.string.lottery_num_over);
                    }
                }

                if (lotteryEggView.getVisibility() == View.VISIBLE) {
                    lotteryEggView.resetEggs();//砸金蛋
                }
            } else if (msg.what == 2) {
                if (lotteryEggView != null && lotteryEggView.getVisibility() == View.VISIBLE) {
                    lotteryEggView.resetEggs();//砸金蛋复原
                }
            }
        }
    };

    /**
     * 隐藏键盘
     * @param v
     */
    public void hideKeyBoard(View v) {
        // Focus moves to the given view first, and its window token is used to close the soft
        // keyboard.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            v.requestFocus();
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * 列表项点击监听
     */
    private AdapterView.OnItemClickListener quizItemClickListener = new AdapterView.OnItemClickListener() {
        // Saves the tapped row's quiz on the inner list before opening its detail, so
        // onActivityResult can apply praise changes to that same object; errors are only printed.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                View quizLayout = view.findViewById(R.id.quiz_title);
                if (quizLayout != null) {
                    Object object = quizLayout.getTag();
                    if (object != null && object instanceof QuizDetailInfo) {
                        QuizDetailInfo quizDetailInfo = (QuizDetailInfo) object;
                        commentListInnerView.setTag(quizDetailInfo);//保存信息在listview中
                        Intent intent = new Intent("com.bralevan.smartestate.action.NEIGHBOR_DETAIL");//跳到动态详情
                        intent.putExtra("extra_data1", String.valueOf(quizDetailInfo.quizId));
                        startActivityForResult(intent, REQUEST_ACT_DETAIL);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Dismisses any open dialog or popup, removes the push listener and clears pending uiHandler
     * messages so none reach views after destruction, then frees the banner.
     */
    @Override
    protected void onDestroy() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (lotteryResultDialog != null && lotteryResultDialog.isShowing()) {
            lotteryResultDialog.dismiss();
        }
        if (signDialog != null && signDialog.isShowing()) {
            signDialog.dismiss();
        }

        if (commentPopup != null) {
            commentPopup.onDestroy();
            if (commentPopup.isShowing()) {
                commentPopup.dismiss();
            }
        }
        PushEventListenerManager.removeListener(this);
        uiHandler.removeCallbacksAndMessages(null);
        if (bannerView != null) {
            bannerView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onRaised(String noticeCode, Object content) {
        // A push with notice code "50001" refreshes the draw count, but only while the lottery
        // feature is switched on.
        if ("50001".equals(noticeCode)){
            if (AdvertDisplayConfig.isLotteryOpen()){
                getLotteryNumInfo();
            }
        }
    }

    @Override
    public void onRemove() {

    }
    /**
     * 获取手机状态栏高度
     * @return
     */
    private int getStatusBarHeight(Activity activity) {
        // Reads the platform status_bar_height dimension by name and returns -1 when it cannot be
        // found; the activity argument is not read.
        int statusBarHeight = -1;
        //获取status_bar_height资源的ID
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }
}
