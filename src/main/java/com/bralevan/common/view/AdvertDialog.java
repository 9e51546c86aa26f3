/*
 * Shows one advert in a centered dialog sized to three quarters of the screen width, with the
 * image height derived from that width by heightRatio. onCreate attaches the advert to the image
 * view as a tag. Tapping the image dismisses the dialog and passes the advert's id, type, link and
 * title to JumpHelper. Tapping the close button only dismisses. Every dismiss marks the advert as
 * read.
 */
package com.bralevan.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bralevan.common.R;
import com.bralevan.common.utils.JumpHelper;
import com.bralevan.model.basic.advert.model.AdvertInfo;
import com.framework.lib.image.ImageLoader;
import com.framework.lib.util.ScreenUtils;

public class AdvertDialog extends Dialog {
	/**
	 * Multiplier applied to the width to get the height: a 1080px-wide screen gives a dialog and
	 * image 810px wide and 900px high.
	 */
	private float heightRatio = 10/9f; // 宽高比
	private Context context;
    private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.advert_img) {
				// 广告图片
				Object object = v.getTag(R.id.advert_img);
				dismiss();
				if (object != null && object instanceof AdvertInfo) {
					AdvertInfo advertInfo = (AdvertInfo)object;
					JumpHelper.jumpByCode(context, advertInfo.getAdvertisingId(), 
							advertInfo.getTypeId(), advertInfo.getHref(), advertInfo.getTitle(), null);
				}
			}else if (id == R.id.close_advert_pop) {
				// 关闭
				dismiss();
			}
		}
	};
    private AdvertInfo advertInfo;
	public AdvertDialog(Context context, int themeResId) {
		super(context, themeResId);
	}
	/**
	 * Stores the advert and context that onCreate and the click handler read; touching outside the
	 * dialog does not close it.
	 */
	public AdvertDialog(Context context, int themeResId, AdvertInfo advertInfo) {
		super(context, themeResId);
		this.advertInfo = advertInfo;
		this.context = context;
		this.setCanceledOnTouchOutside(false);
	}
	
	@Override
	public void show() {
		// The window attributes are rewritten after super.show() so the window width and height
		// match the image size set in onCreate.
		super.show();
		// 设置dialog窗口的宽度和高度，宽度占屏幕宽度的3/4
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = (int)(ScreenUtils.getScreenWidth() * 0.75f);
		lp.height = (int) (lp.width * heightRatio); // 高度根据宽度的比率来设置
		lp.gravity = Gravity.CENTER;
		getWindow().setAttributes(lp);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advert_half_screen);
		ImageView advertImg = (ImageView) findViewById(R.id.advert_img);
		advertImg.getLayoutParams().width = (int)(ScreenUtils.getScreenWidth() * 0.75f);
		advertImg.getLayoutParams().height = (int)(advertImg.getLayoutParams().width * heightRatio);
		ImageView closeImg = (ImageView) findViewById(R.id.close_advert_pop);
		closeImg.setOnClickListener(clickListener);
		advertImg.setOnClickListener(clickListener);
		advertImg.setTag(R.id.advert_img,advertInfo);
		int router = context.getResources().getDimensionPixelSize(R.dimen.x10);
		ImageLoader.loadRoundedImage(context.getApplicationContext(), advertImg, 
				"https://img.example" + advertInfo.getPic(), 
				R.drawable.pic_default_540x600, router);
		
	}
	@Override
	public void dismiss() {
		super.dismiss();
		if (advertInfo != null) {
			advertInfo.setIsRead(1);
		}
	}
}
