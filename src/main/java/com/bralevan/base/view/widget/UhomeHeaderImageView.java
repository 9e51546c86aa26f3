/*
 * Image view that fills a rounded rectangle with its image through a bitmap shader, cropped around
 * the centre. Each way of setting an image produces a bitmap, and updateShader then rebuilds the
 * shader, paints, rectangles and matrix for the current size. Size changes and border width
 * changes also trigger that rebuild. onDraw does not call super and only draws one rounded
 * rectangle with the shader paint. Updates requested before the constructor body runs are deferred
 * through initialized and pendingUpdate.
 */
package com.bralevan.base.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bralevan.R;

/**
 * Header层圆角图片
 */
public class UhomeHeaderImageView extends AppCompatImageView {

	private static final int DEFAULT_BORDER_WIDTH = 1;

	private static final int NO_BORDER_WIDTH = 0;


	private static final int DEFAULT_BORDER_COLOR = Color.BLACK;

	/**
	 * The shader matrix scales the image to cover the view, so only centre-crop is allowed:
	 * getScaleType always reports it and setScaleType throws for any other type.
	 */
	private static final ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP;

	private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

	private Bitmap bitmap;
	private BitmapShader shader;

	/**
	 * 位图宽度
	 */
	private int bitmapWidth;
	/**
	 * 位图高度
	 */
	private int bitmapHeight;
	private float innerRadius;
	private float outerRadius;
	/**
	 * 边框线
	 */
	private int borderWidth;
	private int borderColor;
	private boolean initialized;
	private boolean pendingUpdate;

	private final RectF innerRect = new RectF();
	private final RectF outerRect = new RectF();
	private final Matrix shaderMatrix = new Matrix();
	private final Paint bitmapPaint = new Paint();
	private final Paint borderPaint = new Paint();
	private RectF mCornerRect = new RectF();
	private float mCornerRadius;

	public UhomeHeaderImageView(Context context) {
		this(context, null);
	}

	public UhomeHeaderImageView(Context context, AttributeSet attributeSet) {
		this(context, attributeSet, 0);
	}

	public UhomeHeaderImageView(Context context, AttributeSet attributeSet, int defStyle) {
		super(context, attributeSet, defStyle);
		// super is called directly because this class's setScaleType only validates and would not
		// apply the type.
		super.setScaleType(DEFAULT_SCALE_TYPE);
		mCornerRadius = context.getResources().getDimensionPixelSize(R.dimen.x10);

		initialized = true;
		// The superclass constructor can call the overridden image setters before this constructor
		// body runs; those calls only set pendingUpdate, and the shader is built here once
		// initialized is true.
		if (pendingUpdate) {
			updateShader();
			pendingUpdate = false;
		}
	}

	@Override
	public ImageView.ScaleType getScaleType() {
		return DEFAULT_SCALE_TYPE;
	}

	@Override
	public void setScaleType(ImageView.ScaleType scaleType) {
		if (!DEFAULT_SCALE_TYPE.equals(scaleType)) {
			throw new IllegalArgumentException(String.format("ScaleType %s not supported.", new Object[] { scaleType }));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// Without a drawable nothing is drawn; otherwise the whole view is one rounded rectangle
		// filled through the shader.
		if (this.getDrawable() == null) {
			return;
		}
		mCornerRect.left = 0;
		mCornerRect.top = 0;
		mCornerRect.right = getWidth();
		mCornerRect.bottom = getHeight();
		canvas.drawRoundRect(mCornerRect, mCornerRadius, mCornerRadius, bitmapPaint);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.updateShader();
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		super.setImageBitmap(bitmap);
		this.bitmap = bitmap;
		this.updateShader();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// Non-bitmap drawables are rasterised so the shader has a bitmap to sample.
		this.bitmap = this.toBitmap(drawable);
		this.updateShader();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		// Reads back the drawable the superclass resolved from the resource id.
		this.bitmap = this.toBitmap(this.getDrawable());
		this.updateShader();
	}

	private Bitmap toBitmap(Drawable drawable) {
		Bitmap bitmap = null;
		if (drawable == null) {
			return bitmap;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		try {
			// A colour drawable has no intrinsic size, so a 1x1 bitmap is used and CLAMP tiling
			// spreads that pixel over the view.
			if (drawable instanceof ColorDrawable) {
				bitmap = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
			} else {
				// Math.max with 1 covers drawables that report -1 or 0 as their size, which
				// createBitmap would reject.
				bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), BITMAP_CONFIG);
			}
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
			return bitmap;
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	private void updateShader() {
		// Before the constructor body runs, this only records that an update is owed.
		if (!this.initialized) {
			this.pendingUpdate = true;
			return;
		}
		if (this.bitmap == null) {
			return;
		}
		this.shader = new BitmapShader(this.bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		this.bitmapPaint.setAntiAlias(true);
		this.bitmapPaint.setShader(this.shader);
		this.borderPaint.setStyle(Paint.Style.STROKE);
		this.borderPaint.setAntiAlias(true);
		this.borderPaint.setColor(this.borderColor);
		this.borderPaint.setStrokeWidth((float) this.borderWidth);
		this.bitmapHeight = this.bitmap.getHeight();
		this.bitmapWidth = this.bitmap.getWidth();
		this.outerRect.set(0.0f, 0.0f, (float) this.getWidth(), (float) this.getHeight());
		// Each radius is the smaller half-side after removing the border; e.g. a 100x80 view with
		// border 0 gives outerRadius 40.
		this.outerRadius = Math.min((this.outerRect.height() - (float) this.borderWidth) / 2.0f, (this.outerRect.width() - (float) this.borderWidth) / 2.0f);
		this.innerRect.set((float) this.borderWidth, (float) this.borderWidth, this.outerRect.width() - (float) this.borderWidth, this.outerRect.height()
				- (float) this.borderWidth);
		this.innerRadius = Math.min(this.innerRect.height() / 2.0f, this.innerRect.width() / 2.0f);
		this.updateMatrix();
		this.invalidate();
	}

	private void updateMatrix() {
		this.shaderMatrix.set(null);
		float _scale = 0.0F;
		float _moveX = 0.0F;
		float _moveY = 0.0F;
		// Cross-multiplied aspect test that is true when the bitmap is relatively wider than
		// innerRect. In that case the height is matched and the excess width is split off both
		// sides. Example: a 200x100 bitmap in a 100x100 rect gives scale 1 and moveX -(200-100)/2
		// = -50.
		if ((float) this.bitmapWidth * this.innerRect.height() > this.innerRect.width() * (float) this.bitmapHeight) {
			_scale = this.innerRect.height() / (float) this.bitmapHeight;
			_moveX = -1.0f * ((float) this.bitmapWidth * _scale - this.innerRect.width()) / 2.0f;
		} else {
			_scale = this.innerRect.width() / (float) this.bitmapWidth;
			_moveY = -1.0f * ((float) this.bitmapHeight * _scale - this.innerRect.height()) / 2.0f;
		}
		this.shaderMatrix.setScale(_scale, _scale);
		// Shifts are cast to whole pixels after adding 0.5, e.g. -50 becomes -49 because the cast
		// truncates toward zero, then offset by borderWidth so the image starts inside the border.
		this.shaderMatrix.postTranslate((int) (_moveX + 0.5f) + this.borderWidth, (int) (_moveY + 0.5f) + this.borderWidth);
		this.shader.setLocalMatrix(this.shaderMatrix);
	}

	public int getBorderColor() {
		return this.borderColor;
	}

	public void setBorderColor(int borderColor) {
		if (borderColor == this.borderColor) {
			return;
		}
		this.borderColor = borderColor;
		// A colour change only repaints, while a border width change goes through updateShader
		// because it moves innerRect and the matrix.
		this.borderPaint.setColor(this.borderColor);
		this.invalidate();
	}

	public int getBorderWidth() {
		return this.borderWidth;
	}

	public void setBorderWidth(int borderWidth) {
		if (borderWidth == this.borderWidth) {
			return;
		}
		this.borderWidth = borderWidth;
		this.updateShader();
	}

	/**
	 * A redraw alone is enough because the radius is read only in onDraw.
	 */
	public void setmCornerRadius(float mCornerRadius) {
		if (this.mCornerRadius == mCornerRadius) {
			return;
		}
		this.mCornerRadius = mCornerRadius;
		this.invalidate();
	}
}
