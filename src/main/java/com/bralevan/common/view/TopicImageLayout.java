/*
 * Displays a topic image whose height follows its measured width by a height-to-width ratio, with
 * a bottom-right badge that shows the picture count when there is more than one. setImageUrl reads
 * the picture size from the link. loadImage clamps the ratio into the allowed range, resizes the
 * image and requests a new layout. onMeasure recomputes the image size from that ratio on every
 * measure pass. The ratio starts at 0, so the image has zero height until loadImage runs.
 */
package com.bralevan.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevan.common.R;
import com.framework.lib.image.ImageLoader;

public class TopicImageLayout extends FrameLayout{
	/**
	 * Ratios are height over width: 0.5 is the flattest and 1.3333 the tallest allowed, and 9/16 =
	 * 0.5625 is used when the size is unknown.
	 */
	public static final float MIN_RATIO = 1/2f;// 最小宽高比
	public static final float MAX_RATIO = 1.3333f;// 最大宽高比
	public static final float DEFAULT_RATIO= 9/16f; // 默认宽高比 16 : 9
	private Context context;
	private int measuredWidth = 0;
	private int measuredHeight = 0;
	private float aspectRatio = 0;// 高宽比 高 ： 宽
	private ImageView imageView;
	private TextView countText;
	private LinearLayout countContainer;

	public TopicImageLayout(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public TopicImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public TopicImageLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}
	
	private void initViews(){
		imageView = new ImageView(context);
		 // This width and height are replaced on each measure pass from the ratio.
		 LayoutParams lp1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		 lp1.gravity = Gravity.CENTER;
		imageView.setLayoutParams(lp1);
		imageView.setScaleType(ScaleType.CENTER_CROP);
		imageView.setImageResource(R.drawable.pic_default_216x120);
		this.addView(imageView);
		
		FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(context.getResources().getDimensionPixelOffset(R.dimen.x64), context.getResources().getDimensionPixelOffset(R.dimen.x33));
		lp2.setMargins(context.getResources().getDimensionPixelOffset(R.dimen.x20),
				context.getResources().getDimensionPixelOffset(R.dimen.x20),
				context.getResources().getDimensionPixelOffset(R.dimen.x20),
				context.getResources().getDimensionPixelOffset(R.dimen.x20)
				);
		lp2.gravity= Gravity.RIGHT|Gravity.BOTTOM;
		countContainer = new LinearLayout(context);
		countContainer.setLayoutParams(lp2);
		countContainer.setOrientation(LinearLayout.HORIZONTAL);
		countContainer.setGravity(Gravity.CENTER);
		countContainer.setBackgroundResource(R.drawable.shape_radius_gray6);
		
		ImageView iv = new ImageView(context);
		iv.setImageResource(R.drawable.icon_pic_drawableleft);
		countContainer.addView(iv);
		
		countText =new TextView(context);
		countText.setGravity(Gravity.CENTER);
		countText.setText("1");
		countText.setTextColor(context.getResources().getColor(R.color.white));
		countText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelOffset(R.dimen.x22));
		countContainer.addView(countText);
		// addView without params gives the child LinearLayout.LayoutParams, so this cast works
		// only after the addView above.
		LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams)countText.getLayoutParams();
		params1.setMargins(context.getResources().getDimensionPixelOffset(R.dimen.x5), 0, 0, 0);
		this.addView(countContainer);
		// The badge starts hidden; loadImage shows it for counts above 1.
		countContainer.setVisibility(GONE);
	}
	

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 设置布局宽高
		this.measuredWidth =  getMeasuredWidth();
		// Uses the width FrameLayout just measured, and the new image params apply on the next
		// layout; e.g. 720px wide at ratio 0.75 gives 540px high.
		this.measuredHeight = (int) (this.measuredWidth  * aspectRatio);
		imageView.getLayoutParams().width = this.measuredWidth;
		imageView.getLayoutParams().height = this.measuredHeight;
	}
	
	public ImageView getImageView(){
		return imageView;
	}
	public TextView getTextView(){
		return countText;
	}
	/**
	 * 设置图片链接及图片数量
	 * @param url
	 * @param count 图片数量
	 */
	public void setImageUrl(String url, int count){
		if (TextUtils.isEmpty(url)) {
			loadImage("", 0, 0, count);
		}else{
			 // Parsing takes the text between the first underscore and the next dot, e.g.
			 // name_640_480.jpg gives 640 and 480; a result that is not two parts leaves both at
			 // 0, so the default ratio is used.
			 int picWidth = 0, picHeight = 0;
			 try {
				 // 从链接中解析图片尺寸，格式为 xxx_宽_高.后缀
				 if (url.indexOf("_") > 0) {
					 String pic = url.substring(url.indexOf("_") + 1, url.length());
					 String tempSizeStr = pic.substring(0, pic.indexOf("."));
					 String picArray[] = tempSizeStr.split("_");
					 if (picArray.length == 2) {
						 picWidth = Integer.parseInt(picArray[0]);
						 picHeight = Integer.parseInt(picArray[1]);
					}
				}
			} catch (Exception e) {
				// A failure after the width has parsed leaves the height at 0, e.g. name_640_x.jpg
				// gives 640 by 0, which clamps to MIN_RATIO.
				e.printStackTrace();
			}
			 loadImage(url, picWidth, picHeight, count);
		}
	}
	/**
	 * 加载网络图片
	 * @param url 图片链接
	 * @param picWidth 图片真实宽度
	 * @param picHeight 图片真实高度
	 * @param count 图片数量
	 */
	public void loadImage(String url, int picWidth, int picHeight, int count){
		// 计算宽高比
		if (picWidth > 0) {					
			// 640 by 480 gives 0.75 and is kept; 1000 by 100 gives 0.1 and is raised to 0.5; 300
			// by 600 gives 2 and is cut to 1.3333. A width of 0 or less uses the default ratio.
			float itemAspectRatio = (float) picHeight / (float) picWidth;

			if (itemAspectRatio > TopicImageLayout.MAX_RATIO) {
				this.aspectRatio = TopicImageLayout.MAX_RATIO;
			} else if (itemAspectRatio <= TopicImageLayout.MAX_RATIO && itemAspectRatio >= TopicImageLayout.MIN_RATIO) {
				// 最大和最小值之间
				this.aspectRatio = itemAspectRatio;
			} else {
				this.aspectRatio = TopicImageLayout.MIN_RATIO;
			}
		}else{
			this.aspectRatio = TopicImageLayout.DEFAULT_RATIO;
		}
		
		// 设置布局宽高
		this.measuredWidth =  getMeasuredWidth();
		this.measuredHeight = (int) (this.measuredWidth  * aspectRatio);
		imageView.getLayoutParams().width = this.measuredWidth;
		imageView.getLayoutParams().height = this.measuredHeight;
		
		// 再次请求布局重新计算宽高
		requestLayout();
		invalidate();
		ImageLoader.loadImage(context, imageView, url,
				R.drawable.pic_default_216x120,
				R.drawable.pic_default_216x120);
		
		
		// 图片张数大于1张才显示
		if (count <= 1) {
			countContainer.setVisibility(GONE);
			countText.setText("");
		}else{
			countContainer.setVisibility(VISIBLE);
			countText.setText(String.valueOf(count));
		}
	}
}
