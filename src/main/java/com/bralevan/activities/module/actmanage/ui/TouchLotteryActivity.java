/*
 * Builds a lottery screen that asks a presenter for lottery info, then sets up one of three modes
 * from the returned type: egg smashing, spinning wheel or red packet. A draw can be requested by
 * the wheel button, the open-packet button or an egg tap. Its result arrives in showDrawResult,
 * which stores the prize in lotteryBg's tag and starts the wheel spin or the egg break. When that
 * animation ends, a dialog reads the prize back from the tag, and closing any result dialog
 * finishes the activity. The active mode is judged from view visibility, not from a stored type,
 * and canLottery blocks repeated draw requests.
 */
package com.bralevan.activities.module.actmanage.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralevan.activities.R;
import com.bralevan.activities.module.actmanage.lottery.LotteryPrizeUtils;
import com.bralevan.activities.module.actmanage.view.LotteryEggView;
import com.bralevan.activities.module.actmanage.view.LotteryNewsView;
import com.bralevan.activities.module.actmanage.view.LotteryPanResultDialog;
import com.bralevan.activities.module.actmanage.view.LotteryResultDialog;
import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.model.activities.actmanage.model.LotteryInfo;
import com.bralevan.model.activities.actmanage.model.LotteryPrizeInfo;
import com.bralevan.model.activities.actmanage.view.rotatepanview.RotatePan;
import com.bralevan.presenter.activities.actmanage.contract.TouchLotteryContract.TouchLotteryIPresenter;
import com.bralevan.presenter.activities.actmanage.contract.TouchLotteryContract.TouchLotteryView;
import com.bralevan.presenter.activities.actmanage.presenter.TouchLotterPresenter;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：抽奖
 * 类名：TouchLotteryActivity
 */
public class TouchLotteryActivity extends BaseActivity implements View.OnClickListener {
    /**砸蛋类型*/
    private static final String TYPE_EGG = "1";
    /**大转盘类型*/
    private static final String TYPE_PAN = "2";
    /** 标题 */
    private TextView titleText;
    /**
     * Its visibility is what showDrawResult checks to decide whether wheel mode is active.
     */
    private RelativeLayout panLayout;
    private RotatePan rotatePan;
    private ImageButton panButton;
    /**
     * Frame animation taken from the circle image's drawable; it is started when a winning spin
     * begins and stopped in endAnimation.
     */
    private AnimationDrawable panAnimation;
    /**
     * Visible only in egg mode, and that visibility selects the egg handling in showDrawResult.
     */
    private LotteryEggView eggView;
    /** 红包打开 */
    private Button openPacketButton;
    /** 抽奖信息区域 */
    private LinearLayout infoLayout;
    /** 中奖记录 */
    private TextView recordText;
    /**
     * Its top padding is set per mode in applyLotteryInfo.
     */
    private LinearLayout recordLayout;
    /** 抽奖背景，tag 中保存抽奖结果 */
    private LinearLayout lotteryBg;
    /** 返回 */
    private Button backButton;
    /** 新闻 */
    private TextView newsTitle;
    /** 参与人数 */
    private TextView joinNumText;
    /**
     * Wheel slots, rebuilt in setupPrizePan from the server prizes plus a "thanks for
     * participating" filler entry.
     */
    private List<LotteryPrizeInfo> prizeList = new ArrayList<LotteryPrizeInfo>();
    /** 是否可以抽奖 */
    private boolean canLottery = true;
    /**
     * The last dialog opened after an animation, kept so onDestroy can dismiss it if it is still
     * showing.
     */
    private LotteryPanResultDialog resultDialog;
    /** 中奖公告 */
    private LotteryNewsView newsView;
    
    @Override
    protected IBasePresenter createPresenter() {
        // Delegates to createTouchPresenter so a subclass can override that method and supply
        // another presenter.
        return createTouchPresenter();
    }
    
    protected TouchLotteryIPresenter createTouchPresenter() {
        // The anonymous view receives the presenter's responses and drives every screen update
        // that follows a load or a draw.
        return new TouchLotterPresenter(new TouchLotteryView(this) {
            @Override
            public void showLotteryInfo(IResponse response) {
                // Result code 0 means success, and the touch layout is shown only when data is
                // also present.
                if (0 == response.getResultCode()) {
                    Object data = response.getResultData();
                    if (null != data) {
                        findViewById(R.id.touch_layout).setVisibility(View.VISIBLE);
                        LotteryInfo lotteryInfo = (LotteryInfo) data;
                        applyLotteryInfo(lotteryInfo);
                    }
                } else {
                    // Any nonzero code hides the whole touch layout. Code -10 also resets the
                    // presenter before the description is shown as a message.
                    findViewById(R.id.touch_layout).setVisibility(View.GONE);
                    if (-10 == response.getResultCode()) {
                        ((TouchLotteryIPresenter) mPresenter).resetTouchLottery();
                    }
                    TouchLotteryActivity.this.show(response.getResultDesc());
                }
            }

            @Override
            public void showDrawResult(IResponse response) {
                // On success the presenter is reset before the prize data is checked.
                if (0 == response.getResultCode()) {                        
                    ((TouchLotteryIPresenter) mPresenter).resetTouchLottery();
                    if (null != response.getResultData()) {
                        // Blocks further draws while the animation runs; within this class it only
                        // goes back to true when a draw fails.
                        canLottery = false;
                        LotteryPrizeInfo prize = (LotteryPrizeInfo) response.getResultData();
                        // The tag carries the prize to endAnimation and onEggAnimationEnd, which
                        // read it back when the animation finishes.
                        lotteryBg.setTag(prize);
                        
                        // An empty notLotteryMsg means a real prize, so the wheel spins to its id.
                        // Otherwise it spins to "0", the id given to the filler slot in
                        // setupPrizePan.
                        if (TextUtils.isEmpty(prize.notLotteryMsg)) {
                            if (panLayout.getVisibility() == View.VISIBLE) {
                                rotatePan.startRotate(String.valueOf(prize.prizeId));
                                // The button is disabled for the spin. Note that the frame
                                // animation is started only on the winning path.
                                panButton.setEnabled(false);
                                panAnimation.start();
                            }
                            if (eggView.getVisibility() == View.VISIBLE) {
                                eggView.setBrokenResult(true);
                            }
                        } else { // 直接显示不抽奖
                            // Non-winning path: the wheel is sent to the filler slot and no frame
                            // animation is started.
                            if (panLayout.getVisibility() == View.VISIBLE) {
                                rotatePan.startRotate("0");
                                panButton.setEnabled(false);
                            }
                            if (eggView.getVisibility() == View.VISIBLE) {
                                eggView.setBrokenResult(false);
                            }
                        }
                        // Red-packet mode has no animation, so the result dialog opens at once,
                        // and dismissing it closes the screen.
                        if (openPacketButton.getVisibility() == View.VISIBLE) {
                            LotteryResultDialog myDialog = new LotteryResultDialog(TouchLotteryActivity.this, prize);
                            myDialog.show();
                            myDialog.setOnDismissListener(dismissListener);
                        }
                    }
                } else {
                    // Failed draw: the message is shown, the eggs are reset and draws are allowed
                    // again.
                    TouchLotteryActivity.this.show(response.getResultDesc());
                    if (eggView.getVisibility() == View.VISIBLE) {
                        eggView.resetEggs();
                    }
                    canLottery = true;
                }
            }
        });
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.actmanage_touch;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // All view lookups finish before loadLotteryInfo is called at the end, because its
        // callback uses these fields.
        lotteryBg = (LinearLayout) findViewById(R.id.lottery_bg);
        newsTitle = (TextView) findViewById(R.id.lottery_news_title);
        titleText = (TextView) findViewById(R.id.title);
        panLayout = (RelativeLayout) findViewById(R.id.lottery_pan_lay);
        rotatePan = (RotatePan) findViewById(R.id.lottery_pan);
        ImageView circleImage = (ImageView) findViewById(R.id.lottery_pan_circle);
        circleImage.setImageResource(R.drawable.anim_lottery_pan_bg);
        panButton = (ImageButton) findViewById(R.id.lottery_pan_btn);
        eggView = (LotteryEggView) findViewById(R.id.lottery_egg_lay);
        openPacketButton = (Button) findViewById(R.id.lottery_open_packet);
        openPacketButton.setOnClickListener(this);
        infoLayout = (LinearLayout) findViewById(R.id.lottery_info_lay);
        recordText = (TextView) findViewById(R.id.to_record);
        // Underlines the record link text by replacing the paint flags.
        recordText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        recordText.setOnClickListener(this);
        
        recordLayout = (LinearLayout) findViewById(R.id.to_record_lay);
        
        joinNumText = (TextView) findViewById(R.id.lottery_join_num);
        panAnimation = (AnimationDrawable) circleImage.getDrawable();
        newsView = (LotteryNewsView) findViewById(R.id.lottery_user_tv);
        
        backButton = (Button) findViewById(R.id.LButton);
        backButton.setOnClickListener(this);
        
        // The wheel button stays disabled until viewCreateComplated reports that the wheel has
        // been built.
        panButton.setEnabled(false);
        panButton.setOnClickListener(this);
        ((TouchLotteryIPresenter) mPresenter).loadLotteryInfo();
    }
    
    /**
     * Type "1" gives egg mode, "2" the wheel and "3" red packet. An unknown type skips all mode
     * setup, but the shared color and participant logic below still runs.
     */
    private void applyLotteryInfo(LotteryInfo lotteryInfo) {
        
        if (TYPE_EGG.equals(lotteryInfo.lotteryType)) { // 砸蛋
            titleText.setText(R.string.lottery_egg_title);
            infoLayout.setBackgroundColor(getResources().getColor(R.color.lottery_egg_bg));
            recordLayout.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.x30), 0, 0);
            lotteryBg.setBackgroundResource(R.drawable.img_activity03_bg);
            Drawable leftDrawable = getResources().getDrawable(R.drawable.img_activity03_lineleft);
            // setCompoundDrawables draws nothing unless bounds are set, so each drawable gets its
            // minimum size as bounds.
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
            Drawable rightDrawable = getResources().getDrawable(R.drawable.img_activity03_lineright);
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            newsTitle.setCompoundDrawables(leftDrawable, null, rightDrawable, null);
            panLayout.setVisibility(View.GONE);
            eggView.setVisibility(View.VISIBLE);
            // Egg taps and egg animation ends are sent to eggActionListener.
            eggView.setEggOnClickListener(eggActionListener);
            
        } else if (TYPE_PAN.equals(lotteryInfo.lotteryType)) { // 大转盘
            titleText.setText(R.string.lottery_pan_title);
            infoLayout.setBackgroundColor(getResources().getColor(R.color.lottery_pan_bg));
            recordLayout.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.x60), 0, 0);
            lotteryBg.setBackgroundResource(R.drawable.img_activity01_bg);
            Drawable leftDrawable = getResources().getDrawable(R.drawable.img_activity01_lineleft);
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
            Drawable rightDrawable = getResources().getDrawable(R.drawable.img_activity01_lineright);
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            newsTitle.setCompoundDrawables(leftDrawable, null, rightDrawable, null);
            panLayout.setVisibility(View.VISIBLE);
            eggView.setVisibility(View.GONE);
            // Only wheel mode builds prize slots.
            setupPrizePan(lotteryInfo);
            
        } else if ("3".equals(lotteryInfo.lotteryType)) { // 抢红包
            titleText.setText(R.string.lottery_red_title);
            infoLayout.setBackgroundColor(getResources().getColor(R.color.lottery_packet_bg));
            lotteryBg.setBackgroundResource(R.drawable.img_activity02_bg);
            // This visibility later picks the packet text color and the immediate result dialog in
            // showDrawResult.
            openPacketButton.setVisibility(View.VISIBLE);
            ImageView recordIcon = (ImageView) findViewById(R.id.record_left_img);
            recordIcon.setImageDrawable(getResources().getDrawable(R.drawable.img_activity02_gift));
            Drawable leftDrawable = getResources().getDrawable(R.drawable.img_activity02_lineleft);
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
            Drawable rightDrawable = getResources().getDrawable(R.drawable.img_activity02_lineright);
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            newsTitle.setCompoundDrawables(leftDrawable, null, rightDrawable, null);
            ((ImageView) findViewById(R.id.lottery_user_none_iv))
                    .setImageDrawable(getResources().getDrawable(R.drawable.img_activity_nowin_y));
            ((ImageView) findViewById(R.id.lottery_join_none_iv))
                    .setImageDrawable(getResources().getDrawable(R.drawable.img_activity_nonew_y));
            ((TextView) findViewById(R.id.lottery_user_none_tv))
                    .setTextColor(getResources().getColor(R.color.lottery_packet_text));
            ((TextView) findViewById(R.id.lottery_join_none_tv))
                    .setTextColor(getResources().getColor(R.color.lottery_packet_text));
        } 
        
        // Red-packet mode, detected through the open-packet button's visibility, uses the packet
        // text color; every other mode uses white.
        int color = openPacketButton.getVisibility() == View.VISIBLE
        ? getResources().getColor(R.color.lottery_packet_text)
        : getResources().getColor(R.color.white);
        
        ((TextView) findViewById(R.id.join_tv_left)).setTextColor(color);
        ((TextView) findViewById(R.id.join_tv_right)).setTextColor(color);
        joinNumText.setTextColor(color);
        recordText.setTextColor(color);
        newsTitle.setTextColor(color);
        findViewById(R.id.line_left).setBackgroundColor(color);
        findViewById(R.id.line_right).setBackgroundColor(color);
        ((TextView) findViewById(R.id.app_name)).setTextColor(color);
        
        // With zero participants the join section is swapped for its empty placeholder, and the
        // winners list is not touched.
        if (0 == lotteryInfo.lotteryUserNum) {
            findViewById(R.id.lottery_join_lay).setVisibility(View.GONE);
            findViewById(R.id.lottery_join_none_lay).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.lottery_join_lay).setVisibility(View.VISIBLE);
            findViewById(R.id.lottery_join_none_lay).setVisibility(View.GONE);
            joinNumText.setText(String.valueOf(lotteryInfo.lotteryUserNum));
        
            // The winners ticker is shown only for a non-null, non-empty list.
            if (null != lotteryInfo.lotteryUsers && 0 != lotteryInfo.lotteryUsers.size()) {
                
                newsView.setVisibility(View.VISIBLE);
                int textSize = getResources().getDimensionPixelOffset(R.dimen.x11);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                newsView.setData(lotteryInfo.lotteryUsers, color, color, color, textSize);
                // Flipping starts only with more than three winners: five entries scroll, three
                // stay still.
                if (lotteryInfo.lotteryUsers.size() > 3) {
                    newsView.startFlipping();
                } else {
                    newsView.stopFlipping();
                }

                int lrPadding = getResources().getDimensionPixelOffset(R.dimen.x30);
                int topPadding = getResources().getDimensionPixelOffset(R.dimen.x40);
                int bottomPadding = getResources().getDimensionPixelOffset(R.dimen.x90);
                // Margins are applied through fresh LinearLayout params, which replace the view's
                // existing layout params.
                params.setMargins(lrPadding, topPadding, lrPadding, bottomPadding);
                newsView.setLayoutParams(params);
            } else {
                // No winners shows the "none" placeholder instead of the ticker.
                newsView.setVisibility(View.GONE);
                findViewById(R.id.lottery_user_none_lay).setVisibility(View.VISIBLE);
            }
        }
        
    }
    
    /**
     * Builds the wheel's slot list and hands it to RotatePan along with colors, sizes and image
     * ratios.
     */
    private void setupPrizePan(LotteryInfo lotteryInfo) {
        List<LotteryPrizeInfo> prizes = new ArrayList<LotteryPrizeInfo>();
        if (null != lotteryInfo.prizes && lotteryInfo.prizes.size() > 0) {
            // Copies the prizes in reverse order, so [A, B, C] becomes [C, B, A]. A null or empty
            // list leaves this empty.
            for (int i = lotteryInfo.prizes.size() - 1; i >= 0; i--) {
                prizes.add(lotteryInfo.prizes.get(i));
            }
        }
        String[] colors = {"#F25A58", "#FFD997", "#EA4246", "#FF8585", "#FFD997"};
        // 当不能抽奖的时候显示信息
        LotteryPrizeInfo notPrize = new LotteryPrizeInfo();
        // Id 0 matches the "0" that showDrawResult passes to startRotate on the non-winning path.
        notPrize.prizeId = 0L;
        notPrize.prizeName = "谢谢参与";
        // The server's filler picture is used when present; otherwise a fixed relative path is
        // used.
        if (!TextUtils.isEmpty(lotteryInfo.notLotteryPic)) {
            notPrize.prizePic = lotteryInfo.notLotteryPic;
        } else {
            notPrize.prizePic = "/picture/2017/notLotteryPic/img_activity_default_page@2x.png";
        }
        // Clearing first keeps a repeated load from stacking old slots.
        prizeList.clear();
        // The reversed prizes, the filler and 8 go to LotteryPrizeUtils.spreadPrizes, and its
        // returned list becomes the new contents.
        prizeList.addAll(LotteryPrizeUtils.spreadPrizes(prizes, notPrize, 8));
        
        int textSize = getResources().getDimensionPixelSize(R.dimen.x22);
        int padding = getResources().getDimensionPixelOffset(R.dimen.x60);
        
        // 计算图片的比例
        int width = getResources().getDimensionPixelOffset(R.dimen.x230);
        int height = getResources().getDimensionPixelOffset(R.dimen.x170);
        int allWidth = getResources().getDimensionPixelOffset(R.dimen.x272);
        // Both ratios are relative to allWidth. For example, 230, 170 and 272 px give build ≈
        // 0.846 and scale ≈ 0.625.
        float build = (float) width / allWidth;
        float scale = (float) height / allWidth;
        // Setup exceptions are printed and swallowed, so the end listener below is still attached.
        try {
            if (null != prizeList && prizeList.size() > 0) {
                rotatePan.setRotataPanModels(prizeList, RotatePan.ImageMode.URL, colors, textSize, padding, build, scale, R.drawable.img_activity01_default_prize);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        rotatePan.setAnimationEndListener(panAnimationEndListener);     
    }
    
    /**
     * 大转盘抽奖结束的回调
     */
    private RotatePan.AnimationEndListener panAnimationEndListener = new RotatePan.AnimationEndListener() {
        
        @Override
        public void endAnimation(int id, Object data) {
            // Stops the circle's frame animation when the spin ends.
            panAnimation.stop();
            LotteryPrizeInfo prize = (LotteryPrizeInfo) lotteryBg.getTag();
            if (null != prize) {
                // The dialog is shown only while the activity isn't finishing, but the dismiss
                // listener is set either way.
                resultDialog = new LotteryPanResultDialog(TouchLotteryActivity.this, prize, TYPE_PAN, false);
                if (!isFinishing()) {
                    resultDialog.show();
                }
                resultDialog.setOnDismissListener(dismissListener);
            }
        }

        @Override
        public void viewCreateComplated() {
            // Called once the wheel is built, and it is the only place in this class that enables
            // the button.
            panButton.setEnabled(true);
        }
    };
    
    /**
     * 砸蛋的点击及结束回调
     */
    private LotteryEggView.OnEggActionListener eggActionListener = new LotteryEggView.OnEggActionListener() {
        @Override
        public void onEggTapped() { // 点击蛋开始抽奖
            // The tap itself doesn't clear canLottery; showDrawResult clears it when a successful
            // result with data arrives.
            if (canLottery) {
                ((TouchLotteryIPresenter) mPresenter).drawLottery();
            }
        }

        @Override
        public void onEggAnimationEnd() { // 结束动画
            LotteryPrizeInfo prize = (LotteryPrizeInfo) lotteryBg.getTag();
            if (null != prize) {
                // Same dialog flow as the wheel, with the egg type passed instead.
                resultDialog = new LotteryPanResultDialog(TouchLotteryActivity.this, prize, TYPE_EGG, false);
                if (!isFinishing()) {
                    resultDialog.show();
                }
                resultDialog.setOnDismissListener(dismissListener);
            }
        }
    };
    
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            // Dismissing any result dialog closes the lottery screen.
            TouchLotteryActivity.this.finish();
        }
    };

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // The wheel and packet buttons share one draw path. canLottery is cleared before the
        // request, so a quick double tap sends only one draw.
        if (id == R.id.lottery_pan_btn
                || id == R.id.lottery_open_packet) {
            if (canLottery) {
                canLottery = false;
                ((TouchLotteryIPresenter) mPresenter).drawLottery();
            }
        } else if (id == R.id.LButton) {
            finish();
        } else if (id == R.id.to_record) {
            // Opens the winning-record screen through an implicit intent with this action string.
            Intent intent = new Intent("com.bralevan.smartestate.action.WINNING_RECORD_LIST");
            startActivity(intent);
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed here.
        if (null != resultDialog && resultDialog.isShowing()) {
            resultDialog.dismiss();
        }
    }
    
}
