/*
 * View that draws a partial ring whose sweep follows progress, with a tinted arrow bitmap centred
 * over it. Ring colour, stroke width, maximum and icon come from styled attributes, and the icon
 * is decoded and tinted once in the constructor. onMeasure and onLayout fix the size, centre and
 * radius that draw uses on every frame. setProgress feeds the sweep, and setArrowAlpha sets the
 * arrow's transparency.
 */
package com.bralevan.base.view.xlistview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.bralevan.R;
import com.bralevan.base.utils.BitmapUtils;

/**
 * 双层渐变色渐显View
 */

public class GradientView extends View {
	/** 显示的图标 */
	private Bitmap icon;

	private Paint paint;

	private int viewWidth;
	private int viewHeight;
	private int centerX;
	private int centerY;

	/** 圆环的颜色 */
	private int progressColor;
	/** 圆环的半径 */
	private int ringRadius;
	/** 圆环的宽度 */
	private float ringStrokeWidth;

	/** 最大进度 */
	private int maxProgress;
	/** 当前进度 */
	private int progress;
	/** 是否显示中间的进度图标 */
	private boolean showIcon = true;
	/**
	 * Starts at 0, so the arrow is drawn fully transparent until setArrowAlpha is called.
	 */
	private int arrowAlpha;// 箭头透明度

	public GradientView(Context context) {
		this(context, null);
	}

	public GradientView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GradientView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		// 获取自定义属性
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GradientView);
		progressColor = typedArray.getColor(R.styleable.GradientView_ringProgressColor, Color.GRAY);
		// The default of 5 is taken as pixels, since getDimension returns its default unchanged.
		ringStrokeWidth = typedArray.getDimension(R.styleable.GradientView_ringWidth, 5);
		maxProgress = typedArray.getInteger(R.styleable.GradientView_ringmax, 50);

		int ringImage = typedArray.getResourceId(R.styleable.GradientView_ringImage, R.drawable.pic_gradient_arrow_down);
		icon = BitmapFactory.decodeResource(getResources(), ringImage);
		int centerColor = getResources().getColor(R.color.color_theme);
		icon = BitmapUtils.tintBitmap(icon, centerColor);

		initPaint();
	}

	private void initPaint() {
		paint = new Paint();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int mWidthMode = MeasureSpec.getMode(widthMeasureSpec);
		int mWidthSize = MeasureSpec.getSize(widthMeasureSpec);

		int mHeightMode = MeasureSpec.getMode(heightMeasureSpec);
		int mHeightSize = MeasureSpec.getSize(heightMeasureSpec);

		if (mWidthMode == MeasureSpec.AT_MOST) {
			// Wrap-content sizing gives a fixed 30 dp side, while exact or unspecified specs use
			// the size passed in.
			viewWidth = dpToPx(30);

		} else {
			viewWidth = mWidthSize;
		}

		if (mHeightMode == MeasureSpec.AT_MOST) {
			viewHeight = dpToPx(30);
		} else {
			viewHeight = mHeightSize;
		}

		setMeasuredDimension(//
				viewWidth, //
				viewHeight//
		);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		centerX = getWidth() / 2;
		centerY = getHeight() / 2;

		// 半径为去掉外环宽度
		ringRadius = (int) (centerX - ringStrokeWidth / 2);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// 圆环
		drawRing(canvas);
		// 中间箭头
		drawIcon(canvas);
	}

	/**
	 * 中间箭头
	 * 
	 * @param canvas
	 */
	private void drawIcon(Canvas canvas) {
		if (!showIcon) {
			return;
		}
		// drawRing runs first, and its setColor resets the shared paint's alpha on each frame, so
		// the alpha set here affects only the icon.
		paint.setAlpha(arrowAlpha);
		canvas.drawBitmap(//
				icon, //
				centerX - icon.getWidth() / 2, //
				centerY - icon.getHeight() / 2, //
				paint//
		);
	}

	/**
	 * 圆环
	 * 
	 * @param canvas
	 */
	private void drawRing(Canvas canvas) {
		paint.setAntiAlias(true);// 设置画笔为抗锯齿
		paint.setColor(progressColor);// 画线的颜色

		paint.setStrokeWidth(ringStrokeWidth);// 画线宽度
		paint.setStyle(Paint.Style.STROKE);// 设置空心

		// 定义圆环所在的矩形
		RectF oval = new RectF(centerX - ringRadius, centerY - ringRadius, centerX + ringRadius, centerY + ringRadius);
		// Integer arithmetic: progress 25 of 50 gives 180 degrees. The arc starts at -70 degrees,
		// 20 degrees clockwise from the top, and sweeps clockwise.
		float angle = 360 * progress / maxProgress;
		canvas.drawArc(//
				oval, //
				-70, //
				angle, //
				false, //
				paint//
		);
	}

	public int dpToPx(int dp) {
		float density = getContext().getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds the result: 30 dp at density 2 gives 60.5, truncated to 60.
		return (int) (dp * density + 0.5f);
	}

	/**
	 * 设置进度
	 * 
	 * @param progress 进度
	 */
	public synchronized void setProgress(int progress) {
		// Progress is clamped into 0..maxProgress, so -5 becomes 0 and 70 with a max of 50 becomes
		// 50. postInvalidate lets callers off the UI thread request the redraw.
		if (progress < 0) {
			progress = 0;
		}
		this.progress = progress >= maxProgress ? maxProgress : progress;
		postInvalidate();
	}

	/**
	 * 设置是否显示图标
	 * 
	 * @param showIcon
	 */
	public synchronized void setIsShowIcon(boolean showIcon) {
		// Only stored; the change shows on the next redraw.
		this.showIcon = showIcon;
	}

	/**
	 * 设置箭头透明度
	 * 
	 * @param arrowAlpha 箭头透明度
	 */
	public void setArrowAlpha(int arrowAlpha) {
		// No redraw is requested here, so the new alpha appears on the next draw, e.g. after
		// setProgress.
		this.arrowAlpha = arrowAlpha;
	}

}
