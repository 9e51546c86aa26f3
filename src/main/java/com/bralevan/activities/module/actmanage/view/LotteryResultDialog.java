/*
 * Shows a non-cancelable result dialog for one prize draw, with a winning and a losing panel in
 * one layout. An empty notLotteryMsg means a win, and the prize picture and name are shown;
 * otherwise only the message is shown. The winning button always opens the winning record detail
 * for prizeInfo.winnerId. The close buttons and the losing button only dismiss.
 */
package com.bralevan.activities.module.actmanage.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralevan.activities.R;
import com.bralevan.model.activities.actmanage.model.LotteryPrizeInfo;
import com.framework.lib.image.ImageLoader;

public class LotteryResultDialog extends Dialog implements View.OnClickListener {

	private Context		     context;
	private LotteryPrizeInfo prizeInfo;

	/**
	 * Sets only the context used for resources and intents; the dialog's theme comes from the
	 * first context.
	 */
	public LotteryResultDialog(Context context, Context mContext) {
		super(context);
		this.context = mContext;
	}

	/**
	 * The same context serves as the dialog's base and for later resource and activity calls.
	 */
	public LotteryResultDialog(Context context, LotteryPrizeInfo prizeInfo) {
		super(context, R.style.CustomDialog);
		this.context = context;
		this.prizeInfo = prizeInfo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actmanage_lottery_packet_result);
		initViews();
	}

	private void initViews() {
		RelativeLayout lotteryPanWinning = (RelativeLayout) findViewById(R.id.lottery_pan_winning);
		ImageView winningPic = (ImageView) this.findViewById(R.id.winning_dialog_pic);
		Button winningBtn = (Button) this.findViewById(R.id.winning_dialog_btn);
		TextView winningContent = (TextView) this.findViewById(R.id.winning_dialog_content);
		Button winningClose = (Button) this.findViewById(R.id.winning_dialog_close);
		
		RelativeLayout lotteryPanLosing = (RelativeLayout) findViewById(R.id.lottery_pan_losing);
		Button losingBtn = (Button) this.findViewById(R.id.losing_dialog_btn);
		TextView losingContent = (TextView) this.findViewById(R.id.losing_dialog_content);
		Button losingClose = (Button) this.findViewById(R.id.losing_dialog_close);

		winningBtn.setOnClickListener(this);
		winningClose.setOnClickListener(this);
		losingBtn.setOnClickListener(this);
		losingClose.setOnClickListener(this);

		if (TextUtils.isEmpty(prizeInfo.notLotteryMsg)) {
			lotteryPanWinning.setVisibility(View.VISIBLE);
			lotteryPanLosing.setVisibility(View.GONE);
			ImageLoader.display(context, winningPic, "https://pic.estate-images.example" + prizeInfo.prizePic, R.drawable.img_activity_dialog_defaultimg);
			// The prize name fills a formatted string resource; no button label is changed in this
			// dialog.
			winningContent.setText(context.getString(R.string.lottery_dialog_winning_content, prizeInfo.prizeName));
		} else {
			lotteryPanWinning.setVisibility(View.GONE);
			lotteryPanLosing.setVisibility(View.VISIBLE);
			losingContent.setText(prizeInfo.notLotteryMsg);
		}

		// Only the buttons can close the dialog.
		setCancelable(false);
	}

	@Override
	public void onClick(View v) {

		int viewId = v.getId();
		if (viewId == R.id.winning_dialog_close || viewId == R.id.losing_dialog_close || viewId == R.id.losing_dialog_btn) {
			// 关闭对话框
			dismiss();
		} else if (viewId == R.id.winning_dialog_btn) {
			// 查看我的奖券
			Intent intent = new Intent("com.bralevan.smartestate.action.WINNING_RECORD_DETAIL");
			// The winner id is passed as a string under extra_data1 to the detail screen.
			intent.putExtra("extra_data1", String.valueOf(prizeInfo.winnerId));
			context.startActivity(intent);
			dismiss();
		}
	}
}
