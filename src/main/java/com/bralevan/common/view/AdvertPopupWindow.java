/*
 * Shows a full-screen advert popup as soon as it is constructed, with a skip label that counts
 * down once per second from the advert's running seconds. The countdown runs on countdownHandler,
 * which redraws the label on each tick and dismisses the popup once the count drops below zero.
 * Tapping the label dismisses at once. The advert is marked read when shown, and tapping the image
 * dismisses and passes the advert's fields to JumpHelper.
 */
package com.bralevan.common.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bralevan.common.R;
import com.bralevan.common.utils.JumpHelper;
import com.bralevan.model.basic.advert.model.AdvertInfo;
import com.framework.lib.image.ImageLoader;

public class AdvertPopupWindow extends PopupWindow {
	private ImageView imageView;
	private TextView timeText;
	private int remainingSeconds;
	
	@SuppressWarnings("deprecation")
	public AdvertPopupWindow(final Context context, AdvertInfo advertInfo, View parent) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		View view = inflater.inflate(R.layout.advert_full_screen, null);
		imageView = (ImageView) view.findViewById(R.id.advert_img);
		timeText = (TextView)view.findViewById(R.id.advert_time);
		ImageLoader.display(context, imageView, "https://img.example" + advertInfo.getPic(), 
				R.drawable.pic_default_720x360);
		// Seeds the countdown and draws the label once here, so the starting value is visible
		// before the first tick.
		remainingSeconds = advertInfo.getRuningSecond();
		updateCountdownText();
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		
		setFocusable(true);
		setBackgroundDrawable(null);
		showAtLocation(parent, Gravity.FILL_VERTICAL, 0, 0);
		
		// countdownHandler is an instance field, so it is already built by the time the
		// constructor body reaches this call; message 1 starts the one-second tick.
		countdownHandler.sendEmptyMessageDelayed(1, 1000);
		
		advertInfo.setIsRead(1);
		imageView.setTag(R.id.advert_img,advertInfo);
		timeText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				Object object = v.getTag(R.id.advert_img);
				if (object != null && object instanceof AdvertInfo) {
					AdvertInfo advertInfo = (AdvertInfo)object;
					JumpHelper.jumpByCode(context, advertInfo.getAdvertisingId(), 
							advertInfo.getTypeId(), advertInfo.getHref(), advertInfo.getTitle(), null);
				}
			}
		});
	}
	Handler countdownHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (1 == msg.what) {
				try {
					remainingSeconds--;
					updateCountdownText();
					// The label is redrawn before this check, so a start of 3 ticks through 2, 1,
					// 0 and then -1, closing about four seconds after the popup appears.
					if(remainingSeconds < 0){						
						dismiss();
					} else {
						sendEmptyMessageDelayed(1, 1000);
					}
				} catch (Exception e) {}
			}
		};
	};
	
	private void updateCountdownText(){
		String text = ""+remainingSeconds;
		String miao = "s";
		SpannableString spannableString = new SpannableString("跳过\n" + text + miao);
		spannableString.setSpan(new AbsoluteSizeSpan(30), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The prefix is two label characters plus a newline, so the first span sets the label to
		// 30px and the second covers the newline, digits and the s suffix at 24px; for 5 the
		// string has 5 characters and the span ends at 3+1+1=5.
		spannableString.setSpan(new AbsoluteSizeSpan(24), 2, 3+text.length()+miao.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		timeText.setText(spannableString);
	}
	
}
