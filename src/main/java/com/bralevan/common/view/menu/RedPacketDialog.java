/*
 * Shows an unopened red packet and reveals the result in two steps. First, the open button
 * notifies OpenListener. Then a caller answers with showPrize or showNoPrize, which swap the open
 * layout for a prize layout or a no-prize layout. The prize field drives both the rendering and
 * the follow-up jump. Every view lookup works only after onCreate has set the layout, so these
 * methods must run after the dialog is shown.
 */
package com.bralevan.common.view.menu;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevan.common.R;
import com.bralevan.model.common.model.RedPacketEntity;
import com.framework.lib.image.ImageLoader;

public class RedPacketDialog extends Dialog implements View.OnClickListener {

    private Context context;
    /**
     * Set only by showPrize. showPrizeResult and jumpToPrizePage both dereference it, so neither
     * may run before showPrize.
     */
    private RedPacketEntity prize;
    private OpenListener listener;

    public RedPacketDialog(Context context, OpenListener listener) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.listener = listener;
    }

    public RedPacketDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.open_red_packet_dialog);
        bindButtons();
    }

    private void bindButtons() {
        findViewById(R.id.btn_use).setOnClickListener(this);
        findViewById(R.id.btn_open).setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
        // Taps outside the window leave the dialog open. The close button and the result actions
        // are what call dismiss.
        setCanceledOnTouchOutside(false);
    }

    private void showPrizeResult() {
        // showPrize sets layout_open to GONE just before calling this, so the check makes
        // layout_show visible. If layout_open were still shown, the result layout would be hidden
        // instead.
        int viewVisibility = findViewById(R.id.layout_open).getVisibility();
        findViewById(R.id.layout_show).setVisibility(viewVisibility == View.GONE ? View.VISIBLE : View.GONE);
        TextView tvTip = (TextView) findViewById(R.id.tv_tip_active);
        Spanned html = null;
        findViewById(R.id.btn_use).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_close).setVisibility(View.VISIBLE);
        if (prize.prizeType == 20) {
            findViewById(R.id.tv_tip_red).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_yuan).setVisibility(View.VISIBLE);
            TextView tvMoney = (TextView) findViewById(R.id.tv_money);
            tvMoney.setVisibility(View.VISIBLE);
            // price is divided by 100.0 and printed as a double, so 1250 shows as 12.5 and 1200
            // shows as 12.0.
            tvMoney.setText(prize.price / 100.0 + "");

            tvTip.setVisibility(View.VISIBLE);
            html = Html.fromHtml("<font color='#710B07' >红包已经存进</font>" +
                    "<font color='#fed434'> 零钱 </font>" +
                    "<font color='#710B07' >里</font>");
        } else if (prize.prizeType == 30) {
            ImageView icon = (ImageView) findViewById(R.id.iv_icon);
            icon.setVisibility(View.VISIBLE);
            String strUrl = "https://images.example" + prize.brandLogo;
            ImageLoader.loadImage(context, icon, strUrl, R.drawable.service_icon_default);
            TextView tvBlack = (TextView) findViewById(R.id.tv_tip_black);
            tvBlack.setVisibility(View.VISIBLE);
            tvBlack.setText(prize.brandName);//优惠券品牌
            TextView tvBlack2 = (TextView) findViewById(R.id.tv_ticket);
            tvBlack2.setVisibility(View.VISIBLE);
            tvBlack2.setText(prize.prizeName);//优惠券卡券名称
            tvTip.setVisibility(View.VISIBLE);
            html = Html.fromHtml("<font color='#710B07' >该卡券已经存进</font>" +
                    "<font color='#fed434'> 优惠券 </font>" +
                    "<font color='#710B07' >里</font>");
        } else if (prize.prizeType == 10) {
            TextView tv = (TextView) findViewById(R.id.tv_tip_red);
            tv.setVisibility(View.VISIBLE);
            tv.setText("恭喜您获得");
            TextView tvBlack2 = (TextView) findViewById(R.id.tv_ticket);
            tvBlack2.setVisibility(View.VISIBLE);
            tvBlack2.setText(prize.prizeName);// 实物名称  奖品名称
            // This branch leaves html null, and the tip is hidden. Any prizeType other than 10, 20
            // or 30 touches no prize views and also passes the null html to the tip.
            tvTip.setVisibility(View.INVISIBLE);
        }

        TextView btn_use = (TextView) findViewById(R.id.btn_use);
        // avdFlag 1 gets the use label, and every other value gets the view label. This matches
        // the avdFlag branches in jumpToPrizePage.
        if (prize.avdFlag == 1) {
            btn_use.setText("立即使用");
        } else {
            btn_use.setText("立即查看");
        }
        tvTip.setText(html);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_open) {// 开红包
            if(listener!=null){
                listener.onOpen();
            }
            // Disabling the open button stops a second tap from calling onOpen again. Nothing in
            // this class enables it again.
            findViewById(R.id.btn_open).setClickable(false);
        } else if (id == R.id.btn_use) {// 立即使用
            jumpToPrizePage();
        } else if (id == R.id.btn_close) {// 关闭
            dismiss();
        }
    }

    /**
     * The entity is stored before rendering because showPrizeResult reads prize on its first
     * branch. A null entity fails there.
     */
    public void showPrize(RedPacketEntity entity) {
        this.prize = entity;
        findViewById(R.id.layout_open).setVisibility(View.GONE);
        showPrizeResult();
    }

    /**
     * avdFlag 0 picks a screen action by prizeType: 20, 30, or anything else. Flags 1 and 2 open
     * the web page at avdUrl, and flag 2 also passes a title. Any other flag starts nothing but
     * still dismisses.
     */
    private void jumpToPrizePage() {
        try {
            if (prize.avdFlag == 0) {// 系统界面【零钱、优惠券、中奖记录】
                Intent intent = new Intent();
                if (prize.prizeType == 20) {
                    intent.setAction("com.bralevan.smartestate.action.MEMBERPOINTS_WALLET_MAIN");
                    intent.putExtra("balancetype", "3");
                } else if (prize.prizeType == 30) {
                    intent.setAction("com.bralevan.smartestate.action.COUPON");
                } else {
                    intent.setAction("com.bralevan.smartestate.action.WINNING_RECORD_LIST");
                }
                context.startActivity(intent);
            } else if(prize.avdFlag == 1){// 引导跳转H5界面
                Intent intent = new Intent("com.bralevan.smartestate.action.WEBVIEW_H5");
                intent.putExtra("params_url", prize.avdUrl);
                context.startActivity(intent);
            } else if(prize.avdFlag == 2){// 引导跳转H5界面
                Intent intent = new Intent("com.bralevan.smartestate.action.WEBVIEW_H5");
                intent.putExtra("params_title","广告");
                intent.putExtra("params_url", prize.avdUrl);
                context.startActivity(intent);
            }
            // Reached only when startActivity returns. If it throws, for example when no activity
            // handles the action, the catch prints the trace and the dialog stays open.
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used instead of showPrize when nothing was won. It swaps the open layout for the no-prize
     * layout, whose button only dismisses.
     */
    public void showNoPrize() {
        findViewById(R.id.layout_open).setVisibility(View.GONE);
        findViewById(R.id.layout_no_prize).setVisibility(View.VISIBLE);
        TextView btnKnow = (TextView) findViewById(R.id.btn_know);
        btnKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RedPacketDialog.this.dismiss();
            }
        });
    }

    /**
     * Fired from the open button just before that button is disabled. The dialog never fetches a
     * result itself, so showPrize or showNoPrize must be called from elsewhere.
     */
    public interface OpenListener{
        void onOpen();
    }
}
