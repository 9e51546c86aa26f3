/*
 * Fills a topic share card so ViewBitmapBuilder can render it: optional content text, a formatted
 * title, a QR code from qrContent, and an image slot sized from dimensions encoded in the image
 * URL. fillView sets the slot's height to the x570 width times a height-to-width ratio, clamped
 * between 0.5 and 1.3333. When the URL has no usable size, the ratio falls back to 0.5625.
 * fillViewWithImages puts the "imageUrl" bitmap, or a default picture, into that slot, and
 * TopicData hands out its extras map as the image URL map.
 */
package com.bralevan.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevan.base.utils.ViewBitmapBuilder;
import com.bralevan.common.R;
import com.framework.scan.qrcode.QrCodeEncoder;

import java.util.Map;

/**
 * 门户分享生成器
 */
public abstract class TopicPictureShareView extends ViewBitmapBuilder <TopicPictureShareView.TopicData> {
	/**
	 * The 9:16 height-to-width ratio used when the URL gives no usable size.
	 */
	private static final float DEFAULT_RATIO = 0.5625f;
	
	private static final float MIN_RATIO = 0.5f;
	
	private static final float MAX_RATIO = 1.3333f;
	
	public TopicPictureShareView(Context context, TopicData bindData) {
		super(context,  R.layout.share_layout_ugc_protal_picture, bindData);
	}
	
	public TopicPictureShareView(Context context, View customView, TopicData bindData) {
		super(context, customView, bindData);
	}

	@Override
	protected void fillView(View view, TopicData data) {
		// The content view is set to GONE when content is empty, so it takes no layout space on
		// the card.
		if (!TextUtils.isEmpty(data.content)) {
			view.findViewById(R.id.topic_content).setVisibility(View.VISIBLE);
			((TextView) view.findViewById(R.id.topic_content)).setText(data.content);
		}else {
			view.findViewById(R.id.topic_content).setVisibility(View.GONE);
		}
		((TextView) view.findViewById(R.id.topic_title)).setText(
					context.getString(R.string.topic_share_img_title, data.title));
		
		float ratio = DEFAULT_RATIO;
		String imageUrl = data.extras.get("imageUrl");
		int imageMaxWith = context.getResources().getDimensionPixelSize(R.dimen.x570);
		// Expects names like "x_640_480.jpg": width and height between the first "_" and the first
		// "." after it. For that example the ratio is 480/640 = 0.75, within range. With no "."
		// after the "_", the whole rest of the name is used, and a non-numeric size keeps the
		// default ratio. A null imageUrl throws.
		int index = imageUrl.indexOf("_");
		// index > 0 needs a "_" that is not the first character. The search runs over the whole
		// URL, so an "_" in a folder or host name is found before one in the file name.
		if (index > 0) {
			imageUrl = imageUrl.substring(imageUrl.indexOf("_") + 1, imageUrl.length());
			int indexDot = imageUrl.indexOf(".");
			if (indexDot >= 0) {
				imageUrl = imageUrl.substring(0, indexDot);
			}
			String urls[] = imageUrl.split("_");
			int width = 0;
			int height = 0;
			// The size needs exactly two parts; "640_480_2" splits into three and keeps the
			// default ratio.
			if (urls.length == 2) {
				try {
					width = Integer.parseInt(urls[0]);
					height = Integer.parseInt(urls[1]);
				} catch (NumberFormatException e) {
					width = 0;
					height = 0;
				}
			}
			// A zero or negative width, including the one left after a parse failure, skips the
			// calculation and keeps 0.5625.
			if (width > 0) {
				// This is float division. For 640 by 1280 the ratio is 2.0, which is clamped to
				// 1.3333; for 640 by 200 it is 0.3125, which is raised to 0.5.
				ratio = height/(float)width;
				if (ratio > MAX_RATIO) {  //如果高宽比大于4:3，则固定为4：3
					ratio = MAX_RATIO;
				}else if (ratio <= MAX_RATIO && ratio >= MIN_RATIO) { //如果在比例之间，则根据原始宽高比来
					ratio = ratio;
				}else { //如果高宽比小于1：2，则固定为1：2
					ratio = MIN_RATIO;
				}
			}
		}
		// The height in pixels is the x570 width times the ratio, truncated. If x570 resolves to
		// 570 px, the default ratio gives 570 × 0.5625 = 320.625, so the height is 320.
		imageMaxWith = (int) (imageMaxWith*ratio);
		ImageView imageView = (ImageView) view.findViewById(R.id.topic_image);
		// The width is forced to the same x570 size used above, so the slot's proportions match
		// the chosen ratio whatever width the layout declares.
		imageView.getLayoutParams().width = context.getResources().getDimensionPixelSize(R.dimen.x570);
		imageView.getLayoutParams().height = imageMaxWith;
		
		
		// A QR encoding failure is only logged; the image slot sizing above has already been
		// applied.
		try {
			int QR_WIDTH = context.getResources().getDimensionPixelSize(R.dimen.x100);
			Bitmap qrCodeBitmap = QrCodeEncoder.createQrCodeBitmap(context,  data.getQrContent(), QR_WIDTH);
			((ImageView) view.findViewById(R.id.two_d_code)).setImageBitmap(qrCodeBitmap);
		} catch (Exception e) {
			e.printStackTrace();	
		}
		
		

	}
	
	/**
	 * extras must hold an "imageUrl" entry; fillView reads it without a null check.
	 */
	public static class TopicData implements ViewBitmapBuilder.ImageUrlHolder {

		private String content;
		
		private String title;
		
		private String qrContent;
		
		private Map<String, String> extras;

		public TopicData(String title, String content,
				String qrContent, Map<String, String> extras) {
			super();
			this.content = content;
			this.title = title;
			this.qrContent = qrContent;
			this.extras = extras;
		}


		public String getContent() {
			return content;
		}


		public void setContent(String content) {
			this.content = content;
		}


		public String getTitle() {
			return title;
		}


		public void setTitle(String title) {
			this.title = title;
		}


		public Map<String, String> getExtraMap() {
			return extras;
		}


		public void setExtraMap(Map<String, String> extraMap) {
			this.extras = extraMap;
		}


		public String getQrContent() {
			return qrContent;
		}


		public void setQrContent(String qrContent) {
			this.qrContent = qrContent;
		}


		/**
		 * Returns the same map object that fillView parses, so the image URL and the size read
		 * from it always come from one entry.
		 */
		@Override
		public Map<String, String> getImageUrls() {
			return extras;
		}

		@Override
		public void setImageUrls(Map<String, String> imgs) {
			
		}

	}

	@Override
	protected void fillViewWithImages(View view, Map<String, Bitmap> imgs) {
		// Uses the default placeholder when no bitmap exists for "imageUrl"; either way the slot
		// keeps the size computed in fillView.
		if (imgs.get("imageUrl") != null) {
			((ImageView) view.findViewById(R.id.topic_image)).setImageBitmap(imgs.get("imageUrl"));
		}else {
			((ImageView) view.findViewById(R.id.topic_image)).
				setImageResource(R.drawable.pic_default_216x120);
		}
		
	}

}
