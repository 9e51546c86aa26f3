/*
 * An image view that clips its drawing to a rectangle with rounded corners of 16 pixels. onLayout
 * caches the width and height, and onDraw builds the corner path from them and clips the canvas
 * before the image is drawn. Views too small for the radius are drawn unclipped.
 */
package com.bralevan.activities.module.actmanage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆角广告图
 */
public class WelFarePageAdvertView extends AppCompatImageView {

    public WelFarePageAdvertView(Context context) {
        super(context);
        initLayer(context, null);
    }

    public WelFarePageAdvertView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayer(context, attrs);
    }

    public WelFarePageAdvertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayer(context, attrs);
    }

    /**
     * Below API 18 the view draws in software, because hardware-accelerated canvases there do not
     * support clipPath.
     */
    private void initLayer(Context context, AttributeSet attrs) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            //Android4.3以下去除硬件加速
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Cached size, zero until the first layout, so a draw before layout skips clipping.
     */
    float w, h;
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        w = getWidth();
        h = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Width must be at least 16 and height above 16 so the corner curves fit; a view 10 pixels
        // high is drawn with square corners.
        if (w >= 16 && h > 16) {
            int radiusX = 16, radiusY = 16;
            // Each corner is a quadratic curve that uses the corner point as its control; for
            // example, the top-right curve runs from (w - 16, 0) to (w, 16).
            Path path = new Path();
            // 圆角矩形的路径
            path.moveTo(radiusX, 0);
            path.lineTo(w - radiusX, 0);
            path.quadTo(w, 0, w, radiusY);
            path.lineTo(w, h - radiusY);
            path.quadTo(w, h, w - radiusX, h);
            path.lineTo(radiusX, h);
            path.quadTo(0, h, 0, h - radiusY);
            path.lineTo(0, radiusY);
            path.quadTo(0, 0, radiusX, 0);
            // Clipping before super.onDraw keeps the image inside the path.
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}
