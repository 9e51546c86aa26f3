/*
 * Shows the time divider of a chat list, where formatTime holds epoch milliseconds as text. The
 * time shows as hour and minute for today, as month, day and time for this year, and as the full
 * date otherwise. An empty formatTime or "0" shows the im_no_more string instead.
 */
package com.bralevan.common.adapter.chat;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bralevan.base.utils.DateFormatter;
import com.bralevan.common.R;
import com.bralevan.model.basic.message.model.MessageInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ChatTimeViewHolder {
    private TextView timeText;
    
    private SimpleDateFormat shortTimeFormat;
    private SimpleDateFormat monthDayTimeFormat;
    private SimpleDateFormat fullTimeFormat;
    
	public ChatTimeViewHolder(View container) {
		this.timeText=(TextView) container.findViewById(R.id.chat_item_chatTime);	  
		

		// The formats use the device's default locale and time zone, and each holder keeps its own
		// instances.
		this.shortTimeFormat = new SimpleDateFormat("HH:mm");
		this.monthDayTimeFormat = new SimpleDateFormat("MM月dd日 HH:mm");
		this.fullTimeFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
	}
	
	public void bindTime(MessageInfo info) {
		if (TextUtils.isEmpty(info.formatTime) || "0".equals(info.formatTime)) {
			this.timeText.setText(R.string.im_no_more); 
		} else {
				try {
					long time = Long.parseLong(info.formatTime);
					if (DateFormatter.isToday(time)) {
						this.timeText.setText(this.shortTimeFormat.format(new Date(time)));
	        		} else if (DateFormatter.isThisYear(time)) {
						this.timeText.setText(this.monthDayTimeFormat.format(new Date(time)));
	        		} else {
						this.timeText.setText(this.fullTimeFormat.format(new Date(time)));
	        		}
				}
				catch (Exception e) {
					e.printStackTrace();
					// A non-numeric formatTime such as "abc" lands here, and the raw updateTime
					// string is shown instead.
					this.timeText.setText(info.updateTime);
				}
		}
	}
}
