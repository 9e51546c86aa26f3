/*
 * Shows a drawable through a matrix so it can be pinch-zoomed, dragged while zoomed and
 * double-tapped. scale tracks the zoom relative to the fitted size and stays within
 * MIN_SCALE..MAX_SCALE. Every gesture changes the matrix and then calls fixTranslation, which
 * keeps the image edges in place and pushes the matrix to the view. A new drawable or a new view
 * size resets the zoom and refits. canScrollHorizontally reports whether the zoomed image still
 * has room to pan, so a scrolling parent can tell when to take a horizontal drag.
 */
package com.framework.view.iv;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放、拖动的图片：双指缩放（1~4倍），放大后单指拖动，双击在原始与2倍之间切换
 */
public class TouchImageView extends ImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;

    /**
     * Holds the fit transform plus any zoom and pan. fitImage resets it, and gestures only post
     * changes onto it.
     */
    private final Matrix matrix = new Matrix();
    private final RectF bounds = new RectF();
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    /**
     * Zoom over the fitted size, where 1 means fitted. It is kept in step with the matrix by hand
     * and never read back from it.
     */
    private float scale = 1f;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX scale type is required for setImageMatrix to take effect.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // At fitted size the image already fits, so drags are ignored. Past that, the pan
                // is applied and then clamped.
                if (scale > MIN_SCALE) {
                    matrix.postTranslate(-dx, -dy);
                    fixTranslation();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Chooses the factor that reaches the target. From 2.5 the factor is 1/2.5,
                // returning to fitted. From 1 it is 2, zooming in around the tap point.
                zoomBy((scale > MIN_SCALE ? MIN_SCALE : 2f) / scale, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only after the double-tap window has passed, so a double tap never also
                // counts as a click.
                return performClick();
            }
        });
    }

    public float getCurrentZoom() {
        return scale;
    }

    public void resetZoom() {
        scale = 1f;
        fitImage();
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // Clamps the resulting scale and then recomputes the factor actually applied. For example,
        // at scale 3 with factor 2 the target is min(4, 6) = 4, so the applied factor becomes 4/3.
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
        factor = target / scale;
        scale = target;
        // Scaling about the focus point keeps the spot under the fingers still, before the edges
        // are corrected.
        matrix.postScale(factor, factor, focusX, focusY);
        fixTranslation();
    }

    /** Fits the image in the view, centred. */
    private void fitImage() {
        Drawable d = getDrawable();
        matrix.reset();
        // Skipped when there is no drawable or no size yet, leaving the identity matrix.
        // onSizeChanged calls this again once the view has a size.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && getWidth() > 0) {
            // For example, a 1000x500 image in a 500x500 view gives fit = min(0.5, 1) = 0.5. It is
            // drawn at 500x250 and moved down 125px to centre it.
            float fit = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
            matrix.postScale(fit, fit);
            matrix.postTranslate((getWidth() - d.getIntrinsicWidth() * fit) / 2f, (getHeight() - d.getIntrinsicHeight() * fit) / 2f);
        }
        setImageMatrix(matrix);
    }

    /** Keeps the image edges from moving inside the view; a smaller image stays centred. */
    private void fixTranslation() {
        RectF r = getImageBounds();
        float dx = 0, dy = 0;
        // Each axis is handled on its own. A dimension that fits inside the view is centred. One
        // that overflows is pulled back so no gap shows at either edge. For example, with a 500px
        // view and a 1000px image whose left is at 100, dx is -100.
        if (r.width() <= getWidth()) dx = (getWidth() - r.width()) / 2f - r.left;
        else if (r.left > 0) dx = -r.left;
        else if (r.right < getWidth()) dx = getWidth() - r.right;
        if (r.height() <= getHeight()) dy = (getHeight() - r.height()) / 2f - r.top;
        else if (r.top > 0) dy = -r.top;
        else if (r.bottom < getHeight()) dy = getHeight() - r.bottom;
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    private RectF getImageBounds() {
        Drawable d = getDrawable();
        // Maps the drawable's intrinsic rectangle through the matrix to get its on-screen bounds.
        // The shared bounds object is returned and overwritten on the next call.
        bounds.set(0, 0, d == null ? 0 : d.getIntrinsicWidth(), d == null ? 0 : d.getIntrinsicHeight());
        matrix.mapRect(bounds);
        return bounds;
    }

    /**
     * Whether the zoomed image can scroll by dx, as in {@link #canScrollHorizontally(int)}: negative
     * towards its left edge, positive towards its right edge.
     */
    public boolean canScrollHorizontallyBy(int dx) {
        if (scale <= MIN_SCALE) return false;
        RectF r = getImageBounds();
        // A 1px tolerance stops float rounding at an aligned edge from reporting room to scroll.
        if (dx < 0) return r.left < -1;
        if (dx > 0) return r.right > getWidth() + 1;
        return false;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return canScrollHorizontallyBy(direction);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (matrix == null) return; // parent constructor runs before fields are initialised
        scale = 1f;
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Any size change throws away the user's zoom and refits.
        scale = 1f;
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Both detectors see every event, and every touch is consumed here.
        return true;
    }
}
