/*
 * Fills a help-request share card so ViewBitmapBuilder can render it as a picture. fillView
 * decides whether the image slot is visible from the "imageUrl" entry in extras. It draws the
 * title as a tag image at the start of the content text, shows each contact row only when its
 * value is non-empty, and encodes qrCode into a QR image. fillViewWithImages receives bitmaps
 * under the same "imageUrl" key that getImageUrls exposes through the extras map, and puts that
 * bitmap or a default picture into the same image view.
 */
package com.bralevan.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevan.base.utils.BitmapUtils;
import com.bralevan.base.utils.DrawableUtils;
import com.bralevan.base.utils.ViewBitmapBuilder;
import com.bralevan.base.view.span.DrawableSpan;
import com.bralevan.common.R;
import com.framework.scan.qrcode.QrCodeEncoder;

import java.util.Map;

/**
 * 求助分享封装类
 */
public abstract class HelpPictureShareView extends ViewBitmapBuilder <HelpPictureShareView.HelpData>{

	/**
	 * Uses the built-in help-picture layout resource. The second constructor takes a caller-built
	 * view, which must contain every view id that fillView and fillViewWithImages look up.
	 */
	public HelpPictureShareView(Context context, HelpData bindData) {
		super(context, R.layout.share_layout_ugc_help_picture, bindData);
	}
	
	public HelpPictureShareView(Context context, View customView, HelpData bindData) {
		super(context, customView, bindData);
	}

	@Override
	protected void fillView(View view, final HelpData data) {
		
		// This only shows or hides the image slot; fillViewWithImages sets the picture itself.
		// data.extras must be non-null at this point.
		if (!TextUtils.isEmpty(data.extras.get("imageUrl"))) {
			view.findViewById(R.id.image).setVisibility(View.VISIBLE);
		}else {
			view.findViewById(R.id.image).setVisibility(View.GONE);
		}
		

		/***begin 标签文字绘制成图片，放在内容开头***/
		TextView textView = new TextView(context);
		// The off-screen TextView is styled like a tag with wrap_content size, so capturing it
		// gives a bitmap about as wide as the title text.
		textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		textView.setBackgroundResource(R.drawable.shape_rectangle_4px_theme_nor);
		textView.setTextAppearance(context, R.style.Txt_1_R_26);
		int padding = context.getResources().getDimensionPixelSize(R.dimen.x12);
		textView.setPadding(padding, 0, padding, 0);
		textView.setGravity(Gravity.CENTER);
		textView.setText(data.title);
		Bitmap bitmap = BitmapUtils.captureView(textView);
		Drawable imageDrawable = DrawableUtils.toDrawable(bitmap);
		// The width reuses the measured width of the captured TextView, and the height is fixed at
		// the x36 dimension, so every tag has the same height whatever its text length.
		imageDrawable.setBounds(0, 0, textView.getMeasuredWidth(), context.getResources().getDimensionPixelSize(R.dimen.x36));
		DrawableSpan span = new DrawableSpan(imageDrawable);
		
		// The span covers exactly the title's characters, so on screen the title text is replaced
		// by its tag image, followed by a space and the subtitle. For title "Help" and subtitle
		// "Need a ride", the string is "Help Need a ride" and the span covers indices 0 to 4.
		String titleStr = data.title + " " + data.subtitle;
		final SpannableString spanString = new SpannableString(titleStr);
		spanString.setSpan(span, 0, data.title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		TextView content = (TextView) view.findViewById(R.id.content);
		content.setText(spanString);
		/***end 标签文字绘制成图片，放在内容开头***/
		
		
		View card_line = view.findViewById(R.id.card_line);
		TextView card_contact_name = (TextView) view.findViewById(R.id.card_contact_name);
		TextView card_contact = (TextView) view.findViewById(R.id.card_contact);
		
		// Either non-empty contact field shows the divider line, and the name and phone rows are
		// shown independently of each other. Nothing here hides them, so when both fields are
		// empty they keep the visibility set in the layout.
		if (data.contactName != null && !TextUtils.isEmpty(data.contactName)) {
			card_line.setVisibility(View.VISIBLE);
			card_contact_name.setVisibility(View.VISIBLE);
			card_contact_name.setText(String.format(context.getResources().getString(R.string.help_card_name), data.contactName));
		}
		
		if (data.contactPhone != null  && !TextUtils.isEmpty(data.contactPhone)) {
			card_line.setVisibility(View.VISIBLE);
			card_contact.setVisibility(View.VISIBLE);
			card_contact.setText(String.format(context.getResources().getString(R.string.help_card_contact), data.contactPhone));
		}
		
		// An exception while encoding or setting the QR code is only logged; the QR view is left
		// unchanged and the text filled above stays.
		try {
			int QR_WIDTH = context.getResources().getDimensionPixelSize(R.dimen.x100);
			Bitmap qrCodeBitmap = QrCodeEncoder.createQrCodeBitmap(
					context, data.qrCode, QR_WIDTH);
			((ImageView) view.findViewById(R.id.two_d_code)).setImageBitmap(qrCodeBitmap);
		} catch (Exception e) {
			e.printStackTrace();	
		}
	}
	
	@Override
	protected void fillViewWithImages(View view, Map<String, Bitmap> imgs) {
		// Falls back to the default placeholder picture when no bitmap is available under the
		// "imageUrl" key.
		if (imgs.get("imageUrl") != null) {
			((ImageView) view.findViewById(R.id.image)).
				setImageBitmap(imgs.get("imageUrl"));
		}else {
			((ImageView) view.findViewById(R.id.image)).
			setImageResource(R.drawable.pic_default_216x120);
		}
	}
	
	/**
	 * The constructor sets every field and nothing changes them afterwards. extras serves both as
	 * the image URL map and as the source of the "imageUrl" check in fillView.
	 */
	public static class HelpData implements ViewBitmapBuilder.ImageUrlHolder{
		/**类型**/
		private String title;
		
		/**摘要**/
		private String subtitle;
		
		private String contactName;
		
		private String contactPhone;
		
		public HelpData(String title, String subtitle,
				String contactName, String contactPhone,
				String qrCode, Map<String, String> extras) {
			super();
			this.title = title;
			this.subtitle = subtitle;
			this.contactName = contactName;
			this.contactPhone = contactPhone;
			this.qrCode = qrCode;
			this.extras = extras;
		}
		/**二维码展示的内容**/
		private String qrCode;

		/**图片链接**/
		private Map<String, String> extras;

		@Override
		public Map<String, String> getImageUrls() {
			return extras;
		}

		/**
		 * This does nothing, so the URL map given to the constructor is never replaced.
		 */
		@Override
		public void setImageUrls(Map<String, String> imgs) {
			
		}
		
	}
}
