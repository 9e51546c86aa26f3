/*
 * A scratch-off surface: a cover image is drawn into an offscreen bitmap, and finger strokes are
 * painted onto it with a clearing paint, leaving transparent holes. The constructor reads the
 * cover resource and stroke width from attributes. The first onDraw creates the bitmap, canvas,
 * paint and path. Each draw then copies the bitmap to the screen and applies the current path
 * offscreen. onTouchEvent starts a new path on each down and extends it on each move.
 */
package com.bralevan.base.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bralevan.R;

/**
 * Rubbler view shows a interactive rubbler effect view.
 */
public class RubblerView extends View {

    /**The ruller paint size*/
    private int paintSize = 25;

    /**The bitmap resource id used to show up as view background*/
    private int bitmapResId;

    //The drawn canvas
    private Canvas canvas;

    //Context
    private Context context;

    //Paint
    private Paint paint;

    //The rubbled path
    private Path path;

    //The background bitmap
    private Bitmap bitmap = null;

    // rubbler用的bitmap
    private Bitmap cachedBitmap = null;

    // 是否已经touch并且包含了一个move事件
    private boolean moved = false;

    /**
     * Create and show up a RubblerView.
     */
    public RubblerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without attributes, the stroke stays 25 and the resource id stays 0, which selects the
        // gray cover.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(
            		attrs, R.styleable.RubblerView, 0, 0);

            bitmapResId = typedArray.getResourceId(R.styleable.RubblerView_bitmap, bitmapResId);
            paintSize = typedArray.getInt(R.styleable.RubblerView_paint_size, paintSize);
            typedArray.recycle();
        }
        this.context = context;
    }

    /**
     * 首次绘制时初始化，然后绘制图层并把擦除路径画到图层上。
     */
    @Override
    protected void onDraw(Canvas canvas) {
    	if (this.canvas == null) {
    		initialize();
    	}
        // The bitmap reaches the screen before the path is cleared into it, so a stroke shows up
        // on the following draw. Cleared pixels stay transparent after the path is reset for a new
        // touch, so the erased area builds up.
        canvas.drawBitmap(bitmap, 0, 0, null);
        this.canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }

    /**
     * 初始化完整的exfoliate按钮，包括背景和透明的图像。
     * 根据资源bitmapResId还有view的宽度和高度。
     */
    public void initialize() {
    	bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
        // With no resource id, the cover is a gray bitmap of the view's size, copied onto this
        // first bitmap below. With a resource id, the bitmap is recreated at the drawable's own
        // size.
        if (0 == bitmapResId) {
        	cachedBitmap = createSolidBitmap(Color.GRAY, this.getWidth(), this.getHeight());
        }
        
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        // CLEAR makes every pixel under the stroke fully transparent instead of painting a color.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(paintSize);
        
        path = new Path();

        if (null == cachedBitmap) {
        	Drawable d = context.getResources().getDrawable(bitmapResId);
        	int width = d.getIntrinsicWidth();
        	int height = d.getIntrinsicHeight();
        	// The cover takes the drawable's intrinsic pixel size, not the view's, and is drawn
        	// from the top-left corner.
        	bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        	canvas = new Canvas(bitmap);
        	d.setBounds(0, 0, width, height);
        	d.draw(canvas);
        } else {
        	canvas = new Canvas(bitmap);
        	canvas.drawBitmap(cachedBitmap, 0, 0, null);
        }
    }

    /**
     * Touch事件告诉我们，Rubbler view Touch start。
     * Move事件告诉我们，用户手指在Rubbler view上面移动。
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float eventX = event.getX();
        float eventY = event.getY();
        // Returning true on down keeps the move events of that gesture coming to this view.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
        	moved = false;
        	path.reset();
        	path.moveTo(eventX, eventY);
            invalidate();
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
        	moved = true;
            path.lineTo(eventX, eventY);
            invalidate();
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 创建纯色的图片。
     * @param color 颜色
     * @param width 图片宽度
     * @param height 图片高度
     */
    public Bitmap createSolidBitmap(int color, int width, int height) {
    	// One int per pixel, all set to the same ARGB color. For example, a 200 by 100 view fills
    	// 20000 entries.
    	int[] pixels = new int[width * height];
    	for (int i = 0; i < pixels.length; ++i) {
    		pixels[i] = color;
    	}
    	return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
