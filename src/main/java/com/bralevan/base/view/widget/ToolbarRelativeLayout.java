/*
 * Relative layout for a title bar that can paint a thin divider along its bottom edge. showLine
 * and hideLine toggle lineVisible and redraw, and setTransparentLine hides the divider without
 * changing that flag. onDraw builds the divider rectangle from the current size, lineHeight and
 * lineMargin. The height and margin setters only store values, which are read on the next draw.
 */
package com.bralevan.base.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.bralevan.R;

/**
 * 标题布局
 */
public class ToolbarRelativeLayout extends RelativeLayout {

	private int lineColor;
	private boolean lineVisible = false;
	private boolean transparentLine = false;
	private int lineHeight;

	private Paint linePaint;
	/** 左右边距 **/
	private int lineMargin;

	public ToolbarRelativeLayout(Context context) {
		this(context, null);
	}

	public ToolbarRelativeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ToolbarRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		lineColor = getResources().getColor(R.color.gray5);
		lineHeight = getResources().getDimensionPixelSize(R.dimen.x1);
	}

	public void setTransparentLine(boolean isTransparentLine) {
		transparentLine = isTransparentLine;
		// isAttachedToWindow exists from API 19, so older versions skip the redraw here.
		if (Build.VERSION.SDK_INT >= 19) {
			if (isAttachedToWindow()) {
				invalidate();
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!lineVisible || transparentLine) {
			return;
		}
		// The paint is created lazily on the first visible draw and takes lineColor at that
		// moment.
		if (linePaint == null) {
			linePaint = new Paint();
			linePaint.setColor(lineColor);
		}
		RectF line = new RectF();
		line.left = lineMargin;
		// The divider covers the bottom lineHeight pixels, inset by lineMargin on each side; e.g.
		// height 100 and lineHeight 1 give top 99 and bottom 100.
		line.top = getHeight() - lineHeight;
		line.right = getWidth() - lineMargin;
		line.bottom = getHeight();
		canvas.drawRect(line, linePaint);
	}

	/**
	 * 显示下分割线.
	 */
	public void showLine() {
		if (!lineVisible) {
			lineVisible = true;
			invalidate();
		}
	}

	/**
	 * 隐藏下分割线.
	 */
	public void hideLine() {
		if (lineVisible) {
			lineVisible = false;
			invalidate();
		}
	}

	/**
	 * 设置分割线颜色.
	 */
	public void setLineColor(int colorValues) {
		lineColor = colorValues;
	}

	/**
	 * 设置分割线高度.
	 */
	public void setLineHeight(int lineHeight) {
		this.lineHeight = lineHeight;
	}

	/**
	 * 设置分割线左右边距.
	 */
	public void setLineLeftRightMargin(int lineLeftRightMargin) {
		this.lineMargin = lineLeftRightMargin;
	}
}
