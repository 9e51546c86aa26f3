/*
 * Binds an image chat message sent by the signed-in user. The message content is treated as an
 * image path and loaded asynchronously as a bitmap, and once the bitmap arrives the image view is
 * resized to match its orientation. The avatar comes from the stored user info, and a tap on the
 * image area reports action 4 with the message to the listener. If bindMessage runs again before a
 * load finishes, boundImageUrl holds the newer path so the late bitmap is ignored.
 */
package com.bralevan.common.adapter.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bralevan.base.view.widget.UhomeHeaderImageView;
import com.bralevan.common.R;
import com.bralevan.common.adapter.OnItemActionListener;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.message.model.MessageInfo;
import com.framework.lib.image.ImageLoader;

public class ChatImageViewHolder {
	private Context context;
	private OnItemActionListener listener;
    private UhomeHeaderImageView headImage;
    private ImageView sendImage;
    private View sendLayout; 
    private TextView titleText;
    private ImageView backgroundImage;
    /**
     * Path from the latest bindMessage call; the load callback compares its own path against it.
     */
    private String boundImageUrl;
    
	public ChatImageViewHolder(Context context, View container, final OnItemActionListener listener) {
		this.context = context;
		this.listener = listener;
		this.headImage=(UhomeHeaderImageView) container.findViewById(R.id.iv_user_icon);
		this.sendImage=(ImageView) container.findViewById(R.id.biv_send);
		this.sendLayout = container.findViewById(R.id.layout_send);
		this.backgroundImage=(ImageView) container.findViewById(R.id.iv_bg);
	}
	
	public void bindMessage(final MessageInfo info){
		final ViewGroup.LayoutParams layoutParams=sendImage.getLayoutParams();
		// The placeholder is set first so a reused view does not show the previous message's
		// picture while loading.
		sendImage.setImageResource(R.drawable.service_icon_default);
		final String imageUrl = "https://pic.example/small" + info.content;
		boundImageUrl = imageUrl;
		ImageLoader.loadWithTarget(context, imageUrl, new SimpleTarget<Bitmap>() {
			@Override
			public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> glideAnimation) {
				// The result belongs to an earlier bind, and applying it would show the wrong
				// picture and size.
				if (!imageUrl.equals(boundImageUrl)) {
					return;
				}
				// 按图片方向缩放到固定宽度，正方形图保持原尺寸
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				if (height > width) {
					layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.x248);
					// For a portrait bitmap the width is fixed to x248 and the height is scaled by
					// the same ratio: a 200x400 bitmap with x248 at 300 pixels gives scale 1.5 and
					// height 600.
					float scale = (float)layoutParams.width / (float)width;
					layoutParams.height = (int)(height * scale) ;
				} else if (height < width) {
					layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.x450);
					float scale = (float)layoutParams.width / (float)width;
					layoutParams.height = (int)(height * scale) ;
				} else {
					// Square bitmaps keep their pixel size, with no fixed width applied.
					layoutParams.width = width;
					layoutParams.height = height;
				}
				sendImage.setLayoutParams(layoutParams);
				// The background gets the same params object so it matches the image size exactly.
				backgroundImage.setLayoutParams(layoutParams);
				sendImage.setImageBitmap(bitmap);
			}
		});
		sendLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				notifyClick(info);
			}
		});
        headImage.setBorderWidth(0);
		ImageLoader.loadHeadImage(context, headImage,"https://pic.example/small" + UserInfoPreferences.getInstance().getUserInfo().ico, R.drawable.headportrait_default_80x80);
	}
	
    private void notifyClick(final MessageInfo info) {
        if (this.listener != null) {
            this.listener.onItemAction(4, info);
        }
    }
}
