/*
 * Shows the outcome of one draw in a non-cancelable dialog. One layout holds a winning panel and a
 * losing panel, and only one is made visible. An empty notLotteryMsg on the prize info selects the
 * winning panel; otherwise that message is shown on the losing panel. The style code picks one of
 * two skins of backgrounds, buttons and text colours, and allowDraw together with the remaining
 * lotteryTimes picks the main button's label. onClick then either dismisses, or opens the winning
 * record detail or list screen by intent action and then dismisses.
 */
package com.bralevan.activities.module.actmanage.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralevan.activities.R;
import com.bralevan.model.activities.actmanage.model.LotteryPrizeInfo;
import com.framework.lib.image.ImageLoader;

public class LotteryPanResultDialog extends Dialog implements View.OnClickListener {

	/**
	 * Style codes compared with the style passed in; any other value leaves the layout's default
	 * skin.
	 */
	private static final String STYLE_ONE = "1";
	private static final String STYLE_TWO = "2";
	private Context context;
	private LotteryPrizeInfo prizeInfo;
	private String style;
	/**
	 * When true the winning button only closes the dialog; when false it opens the record detail
	 * screen.
	 */
	private boolean allowDraw;

	/**
	 * Leaves prizeInfo, style and allowDraw unset, and the dialog uses the default theme instead
	 * of CustomDialog.
	 */
	public LotteryPanResultDialog(Context context, Context mContext) {
		super(context);
		this.context = mContext;
	}

	/**
	 * The given context both themes the dialog and is used later to load resources and start
	 * activities.
	 */
	public LotteryPanResultDialog(Context context, LotteryPrizeInfo prizeInfo, String style, boolean allowDraw) {
		super(context, R.style.CustomDialog);
		this.context = context;
		this.prizeInfo = prizeInfo;
		this.style = style;
		this.allowDraw = allowDraw;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actmanage_lottery_pan_result);
		initViews();
	}

	/**
	 * Both panels are looked up at once because the layout holds them side by side and visibility
	 * decides which one shows.
	 */
	private void initViews() {
		RelativeLayout lotteryPanWinning = (RelativeLayout) findViewById(R.id.lottery_pan_winning);
		ImageView winningTitle = (ImageView) this.findViewById(R.id.winning_dialog_title);
		LinearLayout winningBg = (LinearLayout) this.findViewById(R.id.winning_dialog_bg);
		ImageView winningPic = (ImageView) this.findViewById(R.id.winning_dialog_pic);
		Button winningBtn = (Button) this.findViewById(R.id.winning_dialog_btn);
		TextView winningContent = (TextView) this.findViewById(R.id.winning_dialog_content);
		Button winningClose = (Button) this.findViewById(R.id.winning_dialog_close);
		TextView winningRecord = (TextView) this.findViewById(R.id.winning_dialog_record);
		// The record link text is parsed as HTML so that markup in the string resource is
		// rendered.
		winningRecord.setText(Html.fromHtml(context.getResources().getString(R.string.lottery_dialog_record)));

		RelativeLayout lotteryPanLosing = (RelativeLayout) findViewById(R.id.lottery_pan_losing);
		LinearLayout losingBg = (LinearLayout) this.findViewById(R.id.losing_dialog_bg);
		ImageView losingPic = (ImageView) this.findViewById(R.id.losing_dialog_pic);
		Button losingBtn = (Button) this.findViewById(R.id.losing_dialog_btn);
		TextView losingContent = (TextView) this.findViewById(R.id.losing_dialog_content);
		Button losingClose = (Button) this.findViewById(R.id.losing_dialog_close);

		// All five clickable views share onClick, which tells them apart by view id.
		winningBtn.setOnClickListener(this);
		winningClose.setOnClickListener(this);
		losingBtn.setOnClickListener(this);
		losingClose.setOnClickListener(this);
		winningRecord.setOnClickListener(this);

		// TextUtils.isEmpty treats null and "" alike, so a missing message also counts as a win.
		if (TextUtils.isEmpty(prizeInfo.notLotteryMsg)) {// 中奖
			lotteryPanWinning.setVisibility(View.VISIBLE);
			lotteryPanLosing.setVisibility(View.GONE);
			if (STYLE_ONE.equals(style)) {
				winningTitle.setImageDrawable(context.getResources().getDrawable(R.drawable.bg_activity03_dialogt));
				winningBg.setBackgroundResource(R.drawable.bg_activity03_dialog);
				winningBtn.setBackgroundResource(R.drawable.btn_activity03_dialog);
				winningContent.setTextColor(context.getResources().getColor(R.color.lottery_egg_content));
				winningRecord.setTextColor(context.getResources().getColor(R.color.lottery_egg_content));
			} else if (STYLE_TWO.equals(style)) {
				winningTitle.setImageDrawable(context.getResources().getDrawable(R.drawable.img_activity01_dialogt));
				winningBg.setBackgroundResource(R.drawable.bg_activity01_dialog);
				winningBtn.setBackgroundResource(R.drawable.btn_activity01_dialog);
				winningContent.setTextColor(context.getResources().getColor(R.color.color_s1));
				winningRecord.setTextColor(context.getResources().getColor(R.color.color_s1));
			}
			// The record link is made visible only when drawing is allowed; otherwise it keeps the
			// visibility set in the layout.
			if (allowDraw) {// 是否允许抽奖
				winningRecord.setVisibility(View.VISIBLE);
				// A count of zero or below selects the used-up label; in both cases the button
				// still only dismisses.
				if (prizeInfo.lotteryTimes > 0) {// 是否还可以抽奖
					winningBtn.setText("再来一次");
				} else {
					// 本次活动不能抽了
					winningBtn.setText("您的抽奖机会已经用完");
				}
			} else {
				// 不能再抽
				winningBtn.setText(R.string.lottery_dialog_jump);
			}
			// The prize picture URL is the image host plus this relative path; with no path no
			// load is started.
			if (!TextUtils.isEmpty(prizeInfo.prizePic)) {
				ImageLoader.display(context, winningPic, "https://pic.estate-images.example" + prizeInfo.prizePic, R.drawable.img_activity_dialog_defaultimg);
			}
			// The prize name is filled into a formatted string resource.
			winningContent.setText(context.getString(R.string.lottery_dialog_winning_content, prizeInfo.prizeName));
		} else {// 谢谢惠顾
			lotteryPanWinning.setVisibility(View.GONE);
			lotteryPanLosing.setVisibility(View.VISIBLE);
			if (STYLE_ONE.equals(style)) {
				losingBg.setBackgroundResource(R.drawable.bg_activity03_dialog02);
				losingBtn.setBackgroundResource(R.drawable.btn_activity03_dialog);
				losingContent.setTextColor(context.getResources().getColor(R.color.lottery_egg_content));
			} else if (STYLE_TWO.equals(style)) {
				losingBg.setBackgroundResource(R.drawable.bg_activity01_dialog02);
				losingBtn.setBackgroundResource(R.drawable.btn_activity01_dialog);
				losingContent.setTextColor(context.getResources().getColor(R.color.color_s1));
			}
			if (allowDraw) {// 允许抽奖
				if (prizeInfo.lotteryTimes > 0) {// 用户是否还可以抽奖
					losingBtn.setText("再来一次");
				} else {
					// 本次活动不能抽了
					losingBtn.setText("您的抽奖机会已经用完");
				}
			} else {
				// 不允许抽奖
				losingBtn.setText(R.string.idle_i_know);
			}
			if (!TextUtils.isEmpty(prizeInfo.notLotteryPic)) {
				ImageLoader.display(context, losingPic, "https://pic.estate-images.example" + prizeInfo.notLotteryPic, R.drawable.img_activity_dialog_defaultimg);
			} else {
				// Without a losing picture path, a fixed default picture is loaded instead, with
				// the same placeholder drawable.
				ImageLoader.display(context, losingPic, "https://pic.estate-images.example/picture/2017/notLotteryPic/img_activity_default_page@2x.png", R.drawable.img_activity_dialog_defaultimg);
			}
			// The losing text is the server message itself, the same value that chose this branch.
			losingContent.setText(prizeInfo.notLotteryMsg);
		}

		// The back key and outside touches cannot close the dialog; only its buttons dismiss it.
		setCancelable(false);
	}

	@Override
	public void onClick(View v) {

		int viewId = v.getId();
		// The losing button always just closes, whatever label it shows.
		if (viewId == R.id.winning_dialog_close || viewId == R.id.losing_dialog_close || viewId == R.id.losing_dialog_btn) {
			// 关闭对话框
			dismiss();
		} else if (viewId == R.id.winning_dialog_btn) {
			// Mirrors the labels set in initViews: when drawing is allowed, closing is all this
			// button does; otherwise it opens the detail for this win.
			if (allowDraw) {
				dismiss();
			} else {
				// 不能再抽
				Intent intent = new Intent("com.bralevan.smartestate.action.WINNING_RECORD_DETAIL");
				// The winner id is passed as a string under extra_data1.
				intent.putExtra("extra_data1", String.valueOf(prizeInfo.winnerId));
				context.startActivity(intent);
				dismiss();
			}
		} else if (viewId == R.id.winning_dialog_record) {
			// The list screen is started with no extras.
			Intent intent = new Intent("com.bralevan.smartestate.action.WINNING_RECORD_LIST");
			context.startActivity(intent);
			dismiss();
		}
	}
}
