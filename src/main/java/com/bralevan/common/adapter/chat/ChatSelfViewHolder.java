/*
 * Binds a text message sent by the current user: the avatar of the user captured when the holder
 * was created, the message text, and a status icon driven by sendStatus. Tapping the avatar
 * reports action 2 with that user's id. The sending animation is the status view's own background,
 * saved in the constructor so it can be put back after the failure icon has replaced it.
 */
package com.bralevan.common.adapter.chat;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevan.base.view.widget.UhomeHeaderImageView;
import com.bralevan.common.R;
import com.bralevan.common.adapter.OnItemActionListener;
import com.bralevan.model.basic.message.model.MessageInfo;
import com.bralevan.model.basic.owner.logic.OwnerProcessor;
import com.bralevan.model.common.model.UserInfo;
import com.framework.lib.image.ImageLoader;

public class ChatSelfViewHolder {
	private Context context;
	/**
	 * Read once at construction, so a later change of current user is not seen by this holder.
	 */
	private UserInfo currentUser = OwnerProcessor.getInstance().getCurrentUser();
	private OnItemActionListener listener;
	private UhomeHeaderImageView headImage;
	private TextView contentText;
	private ImageView statusImage;
	private Drawable sendingBackground;

	public ChatSelfViewHolder(Context context, View container, OnItemActionListener listener) {
		this.context = context;
		this.listener = listener;
		this.headImage = (UhomeHeaderImageView) container.findViewById(R.id.chat_item_head);
		this.contentText = (TextView) container.findViewById(R.id.chat_item_content);
		this.statusImage = (ImageView) container.findViewById(R.id.chat_item_status);
		// Must be captured before any bind, because status -1 replaces the background with a
		// different drawable.
		this.sendingBackground = this.statusImage.getBackground();
	}

	View.OnClickListener clickListener =  new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (listener != null)
			listener.onItemAction(2, currentUser.userId);
		}
	};

	public void bindMessage(MessageInfo messageInfo) {
		headImage.setBorderWidth(0);
		ImageLoader.loadHeadImage(context, headImage, "https://pic.example/small" + currentUser.ico, R.drawable.headportrait_default_84x84);
		contentText.setText(messageInfo.content);
		// Any sendStatus other than -1, 0 or 1 matches no branch below, so the icon keeps the
		// state left by the previous bind.
		headImage.setOnClickListener(clickListener);

		// -1 发送失败，0 发送中，1 发送成功
		if (messageInfo.sendStatus == -1) {
			// Status 0 restores the original AnimationDrawable background kept at creation.
			this.statusImage.setVisibility(View.VISIBLE);
			this.statusImage.setBackgroundResource(R.drawable.im_contact_chat_prompt_icon); 
		} else if (messageInfo.sendStatus == 0) {
			// The cast that follows needs the saved background to be an AnimationDrawable, so the
			// layout must give this view one.
			this.statusImage.setVisibility(View.VISIBLE);
			this.statusImage.setBackgroundDrawable(sendingBackground);
			((AnimationDrawable)this.statusImage.getBackground()).start();
		} else if (messageInfo.sendStatus == 1) {
			// Hidden here; the other statuses make it visible again on a recycled view.
			this.statusImage.setVisibility(View.GONE);
		}
	}
}
