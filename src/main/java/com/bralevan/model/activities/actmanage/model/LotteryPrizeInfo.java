/*
 * Prize entry that a RotatePan can draw directly. Its interface methods expose the prize id, its
 * name, a shared placeholder drawable and an image URL built from prizePic.
 */
package com.bralevan.model.activities.actmanage.model;

import android.text.TextUtils;

import com.bralevan.model.activities.actmanage.view.rotatepanview.RotatePan;
import com.bralevan.model.basic.R;

public class LotteryPrizeInfo implements RotatePan.RotatePanModel {
	public Long prizeId;// 奖品ID,
	public String prizeType;// 奖品类型 -实体/虚拟
	public int prizeUnitValue;// 奖品单位面值
	public String prizeName;// 奖品名称
	public int lotteryTimes;// 抽奖次数
	public int freeLotterys;// 免费次数
	public int winnerId;//中奖状态
	public String prizePic;//奖品图片
	public String notLotteryPic;//未中奖图片
	public String notLotteryMsg;//未中奖内容


	@Override
	public Object getData() {
		return prizeId;
	}

	@Override
	public String getItemText() {
		return prizeName;
	}

	@Override
	public int getItemImageId() {
		return R.drawable.img_activity01_default_prize;
	}

	@Override
	public String getItemUrl() {
		// A blank or null prizePic, or the literal text "null", gives an empty string. Any other
		// value, for example "/a.png", is appended to the fixed host prefix.
		if(!TextUtils.isEmpty(prizePic)&&!("null").equals(prizePic)){
			return "https://pic.vendor.example" + prizePic;
		}
		return "";
	}
}
