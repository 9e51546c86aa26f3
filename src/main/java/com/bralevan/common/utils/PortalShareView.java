/*
 * Fills a portal share card from PortalData so ViewBitmapBuilder can render it: a background
 * resource, the content text, a formatted title and a QR code encoded from qrContent. All of these
 * steps run in one try block, so an exception at any step is only logged and the remaining steps
 * are skipped. PortalData reports no image URLs and fillViewWithImages does nothing, so this card
 * shows no loaded pictures.
 */
package com.bralevan.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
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
public abstract class PortalShareView extends ViewBitmapBuilder <PortalShareView.PortalData> {

	public PortalShareView(Context context, PortalData bindData) {
		super(context, R.layout.share_layout_ugc_protal, bindData);
	}
	public PortalShareView(Context context, View customView, PortalData bindData) {
		super(context, customView, bindData);
	}

	@Override
	protected void fillView(View view, PortalData data) {
		try {
			// backgroundRes stays 0 when the no-argument constructor is used and setBackgroundRes
			// is never called, and setBackgroundResource(0) removes the background.
			view.findViewById(R.id.backgroud).
				setBackgroundResource(data.getBackgroundRes());
			
			((TextView) view.findViewById(R.id.topic_content)).setText(data.content);
			((TextView) view.findViewById(R.id.topic_title)).setText(
						context.getString(R.string.topic_share_img_title, data.title));
			int QR_WIDTH = context.getResources().getDimensionPixelSize(R.dimen.x100);
			Bitmap qrCodeBitmap = QrCodeEncoder.createQrCodeBitmap(context,  data.getQrContent(), QR_WIDTH);
			((ImageView) view.findViewById(R.id.two_d_code)).setImageBitmap(qrCodeBitmap);
		} catch (Exception e) {
			e.printStackTrace();	
		}
	}
	
	@Override
	protected void fillViewWithImages(View view, Map<String, Bitmap> imgs) {
	}
	
	/**
	 * Mutable holder for the portal card. The four-argument constructor takes the three strings
	 * first and backgroundRes last, which differs from the field order.
	 */
	public static class PortalData implements ViewBitmapBuilder.ImageUrlHolder{
		private int backgroundRes;
		
		private String title;

		private String content;
		
		private String qrContent;

		public int getBackgroundRes() {
			return backgroundRes;
		}

		public void setBackgroundRes(int backgroundRes) {
			this.backgroundRes = backgroundRes;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}


		public String getQrContent() {
			return qrContent;
		}


		public void setQrContent(String qrContent) {
			this.qrContent = qrContent;
		}

		public PortalData() {
			super();
		}
		
		public PortalData(String title, String content,
				String qrContent, int backgroundRes) {
			super();
			this.qrContent = qrContent;
			this.title = title;
			this.content = content;
			this.backgroundRes = backgroundRes;
		}


		@Override
		public Map<String, String> getImageUrls() {
			// Returns null rather than an empty map, so any caller of getImageUrls must handle
			// null.
			return null;
		}

		@Override
		public void setImageUrls(Map<String, String> imgs) {
			
		}
		

	}

}
