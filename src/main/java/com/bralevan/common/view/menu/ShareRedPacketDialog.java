/*
 * Shows a shared red packet whose result is already known. info arrives through the constructor,
 * and bindViews fills in the sharer's avatar and nickname. The open button then reveals the result
 * locally, with no callback. Both the result rendering and the wallet jump branch on
 * info.prizeType, comparing it against cashPrizeType and pointsPrizeType.
 */
package com.bralevan.common.view.menu;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevan.base.view.widget.UhomeHeaderImageView;
import com.bralevan.common.R;
import com.bralevan.model.common.model.ShareRedPacketInfo;
import com.framework.lib.image.ImageLoader;

/**
 * 分享个人领取红包dialog
 */
public class ShareRedPacketDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private ShareRedPacketInfo info;
    /**
     * These are the codes compared with info.prizeType. Any other value renders no award and
     * builds an Intent with no action.
     */
    private int cashPrizeType = 10;
    private int pointsPrizeType = 20;

    public ShareRedPacketDialog(Context context, ShareRedPacketInfo info) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.info = info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.open_red_packet_dialog);
        bindViews();
    }

    private void bindViews() {
        findViewById(R.id.user_info).setVisibility(View.VISIBLE);
        ImageView mTitle = (ImageView) findViewById(R.id.red_packet_title);
        mTitle.setImageResource(R.drawable.img_hongbao_open_title02);
        UhomeHeaderImageView iv = (UhomeHeaderImageView) findViewById(R.id.icon);
        iv.setBorderWidth(0);
        // An empty or null userIcon falls back to the default avatar instead of building a URL
        // from the bare prefix.
        if (!TextUtils.isEmpty(info.userIcon)) {
            ImageLoader.displayImage(context, iv, "https://images.example/small"
                    + info.userIcon, R.drawable.headportrait_default_80x80);
        } else {
            iv.setImageResource(R.drawable.headportrait_default_80x80);
        }
        TextView mName = (TextView) findViewById(R.id.name);
        mName.setText(info.nickname);
        findViewById(R.id.btn_use).setOnClickListener(this);
        findViewById(R.id.btn_open).setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
        setCanceledOnTouchOutside(false);
    }

    private void showResult() {
        int viewVisibility = findViewById(R.id.layout_open).getVisibility();
        // onClick sets layout_open to GONE just before calling this, so the check makes
        // layout_show visible.
        findViewById(R.id.layout_show).setVisibility(viewVisibility == View.GONE ? View.VISIBLE : View.GONE);
        TextView tvTip = (TextView) findViewById(R.id.tv_tip_active);
        Spanned html = null;
        findViewById(R.id.btn_use).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_close).setVisibility(View.VISIBLE);
        if (info.prizeType == cashPrizeType) {
            findViewById(R.id.tv_tip_red).setVisibility(View.VISIBLE);
            // award is a ready string shown as-is, with no unit label and no division by 100, so
            // it must already be formatted for display.
            findViewById(R.id.tv_yuan).setVisibility(View.GONE);
            TextView tvMoney = (TextView) findViewById(R.id.tv_money);
            tvMoney.setVisibility(View.VISIBLE);
            tvMoney.setText(info.award);

            tvTip.setVisibility(View.VISIBLE);
            html = Html.fromHtml("<font color='#710B07' >红包已经存进</font>" +
                    "<font color='#fed434'> 零钱 </font>" +
                    "<font color='#710B07' >里</font>");
        } else if (info.prizeType == pointsPrizeType) {
            TextView tv = (TextView) findViewById(R.id.tv_tip_red);
            tv.setVisibility(View.VISIBLE);
            tv.setText("恭喜您获得");
            TextView tvMoney = (TextView) findViewById(R.id.tv_money);
            tvMoney.setVisibility(View.VISIBLE);
            tvMoney.setText(info.award);
            // The points branch builds its tip the same way as the cash branch. It does not touch
            // tv_yuan, so that view keeps its layout state.
            html = Html.fromHtml("<font color='#710B07' >奖励已经存进</font>" +
                    "<font color='#fed434'> 积分 </font>" +
                    "<font color='#710B07' >里</font>");
            tvTip.setVisibility(View.VISIBLE);
        }

        tvTip.setText(html);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // No listener is involved here, because the result is already held in info when the dialog
        // is built.
        if (id == R.id.btn_open) {// 开红包
            findViewById(R.id.layout_open).setVisibility(View.GONE);
            showResult();
        } else if (id == R.id.btn_use) {// 立即使用
            openWallet();
        } else if (id == R.id.btn_close) {// 关闭
            dismiss();
        }
    }


    /**
     * Both known types open the same wallet action and differ only in the balancetype extra: "3"
     * for cash and "5" for points. dismiss runs only after startActivity returns. If it throws,
     * the exception is printed and the dialog stays open.
     */
    private void openWallet() {
        try {
            Intent intent = new Intent();
            if (info.prizeType == cashPrizeType) {
                intent.setAction("com.bralevan.smartestate.action.MEMBERPOINTS_WALLET_MAIN");
                intent.putExtra("balancetype", "3");
            } else if(info.prizeType == pointsPrizeType){
                intent.setAction("com.bralevan.smartestate.action.MEMBERPOINTS_WALLET_MAIN");
                intent.putExtra("balancetype", "5");
            }

            context.startActivity(intent);
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the open layout and shows the no-prize layout, whose button only dismisses.
     */
    public void showNoPrize() {
        findViewById(R.id.layout_open).setVisibility(View.GONE);
        findViewById(R.id.layout_no_prize).setVisibility(View.VISIBLE);
        TextView btnKnow = (TextView) findViewById(R.id.btn_know);
        btnKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareRedPacketDialog.this.dismiss();
            }
        });
    }

}
