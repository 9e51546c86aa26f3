/*
 * Binds a text message from another sender: the text, the sender's avatar loaded from their head
 * image path, and a tap on the avatar that reports action 2 with the sender id. The id travels as
 * a tag on the avatar view, so one shared listener serves whichever message was bound last.
 */
package com.bralevan.common.adapter.chat;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bralevan.base.view.widget.UhomeHeaderImageView;
import com.bralevan.common.R;
import com.bralevan.common.adapter.OnItemActionListener;
import com.bralevan.model.basic.message.model.MessageInfo;
import com.framework.lib.image.ImageLoader;

public class ChatTextViewHolder {
	private Context context;
	private OnItemActionListener listener;
    private UhomeHeaderImageView headImage;
    private TextView contentText;
    
    View.OnClickListener headClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (listener != null) {
				listener.onItemAction(2, view.getTag(R.id.chat_item_head));
			}
		}  	
    };

	public ChatTextViewHolder(Context context, View container, final OnItemActionListener listener) {
		this.context=context;
		this.listener = listener;
		this.headImage=(UhomeHeaderImageView) container.findViewById(R.id.chat_item_head);
		this.contentText=(TextView) container.findViewById(R.id.chat_item_content);
	}
	
	public void bindMessage(MessageInfo messageInfo){
		contentText.setText(messageInfo.content);	
        headImage.setBorderWidth(0);
		ImageLoader.loadHeadImage(context, headImage, "https://pic.example/small" + messageInfo.senderHeadImg, R.drawable.headportrait_default_80x80);
		// The tag is set on every bind so a reused view reports the current sender rather than an
		// earlier one.
		headImage.setTag(R.id.chat_item_head, messageInfo.senderId);
		headImage.setOnClickListener(headClickListener);
	}
}
