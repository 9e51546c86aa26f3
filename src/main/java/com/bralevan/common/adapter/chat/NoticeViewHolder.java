/*
 * Binds a notice card: time, title, HTML content, an HTML button label and the sender's avatar.
 * When turnType is "0" the card collapses to the content alone with no click; otherwise a tap on
 * the turn layout reports action 3 with the message to the listener. bindMessage first makes every
 * text view visible and sets the content margin, so a reused card from a collapsed notice is
 * restored before the type is checked.
 */
package com.bralevan.common.adapter.chat;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevan.base.view.widget.UhomeHeaderImageView;
import com.bralevan.common.R;
import com.bralevan.common.adapter.OnItemActionListener;
import com.bralevan.model.basic.message.model.MessageInfo;
import com.framework.lib.image.ImageLoader;

public class NoticeViewHolder {
	private Context context;
	private OnItemActionListener listener;

    private TextView timeText;
    private TextView titleText;
    private TextView contentText;
    private TextView buttonText;
    private UhomeHeaderImageView headImage;
    private LinearLayout turnLayout;
	
	public NoticeViewHolder(Context context, View container, final OnItemActionListener listener) {
		this.context = context;
		this.listener = listener;

		this.timeText=(TextView) container.findViewById(R.id.notice_time);
		this.titleText=(TextView) container.findViewById(R.id.notice_title);
		this.contentText=(TextView) container.findViewById(R.id.notice_content);
		this.buttonText=(TextView) container.findViewById(R.id.btn_go);
        this.headImage=(UhomeHeaderImageView) container.findViewById(R.id.header_icon_max);
        this.turnLayout=(LinearLayout) container.findViewById(R.id.btn_turn);
	}

    private void notifyTurnClicked(final MessageInfo info) {
        if (info == null) {
            return;
        }

        if (this.listener != null) {
            this.listener.onItemAction(3, info);
        }
    }

	public void bindMessage(final MessageInfo info){
        timeText.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        contentText.setVisibility(View.VISIBLE);
        buttonText.setVisibility(View.VISIBLE);

        timeText.setText(info.updateTime);
        titleText.setText(info.title);

        // A fresh params object with a top margin of x36; the collapsed branch later zeroes this
        // same object and applies it again.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0,(int)context.getResources().getDimension(R.dimen.x36),0,0);

        contentText.setLayoutParams(params);
        
        setHtmlText(contentText, info.content);

        // When turnTip is "0" the button label is not set and keeps the text from the previous
        // bind or the layout.
        if (!"0".equals(info.turnTip)) {
        	setHtmlText(buttonText, info.turnTip);
        }

        headImage.setBorderWidth(0);
		ImageLoader.loadHeadImage(context, headImage,"https://pic.example/small" + info.senderHeadImg, R.drawable.headportrait_default_80x80);

		// turnType 为 "0" 时只显示内容，不可跳转
		if(info.turnType.equals("0")){
            timeText.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            contentText.setVisibility(View.VISIBLE);
            buttonText.setVisibility(View.GONE);

            // Clearing the listener stops a reused card from still reporting an earlier notice.
            turnLayout.setOnClickListener(null);

            params.setMargins(0,0,0,0);
            contentText.setLayoutParams(params);
        } else {
	        // findViewById checks the view itself first, so this returns turnLayout, whose own id
	        // is btn_turn.
	        turnLayout.findViewById(R.id.btn_turn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					notifyTurnClicked(info);
				}
            });
        }
	}

	private void setHtmlText(TextView textView, String html) {
		// Null or empty input becomes an empty string, so the view is cleared instead of keeping
		// old text.
		if (TextUtils.isEmpty(html)) {
			html = "";
		}
	    textView.setText(Html.fromHtml(html));
	}
}
