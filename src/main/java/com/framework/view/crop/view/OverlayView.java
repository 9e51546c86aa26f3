/*
 * Draws three layers in onDraw from state set through its setters. First comes a dim fill clipped
 * to everything outside the crop rectangle or its inscribed circle. Then come evenly spaced grid
 * lines, and finally the frame with thicker corner marks. GestureCropImageView supplies the
 * rectangle through setCropViewRect, and each setter calls invalidate so the change shows on the
 * next frame. Nothing is drawn until a non-empty rectangle arrives.
 */
package com.framework.view.crop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

/**
 * Drawn over the crop image: dims everything outside the crop frame (or its inscribed circle)
 * and draws the frame and its grid.
 */
public class OverlayView extends View {

    /**
     * Holds its own copy of the rectangle, so any later change to the caller's RectF needs another
     * setCropViewRect call.
     */
    private final RectF cropViewRect = new RectF();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Rebuilt for each new rectangle so onDraw need not recompute it; the radius is half the
     * shorter side, so a 400x800 rectangle gives 200.
     */
    private final Path circlePath = new Path();

    private boolean freestyleCropEnabled;
    private int dimmedColor = 0x8C000000;
    private boolean circleDimmedLayer;
    private boolean showCropFrame = true;
    private boolean showCropGrid = true;
    private int cropGridRowCount = 2;
    private int cropGridColumnCount = 2;
    private int cropGridCornerColor = 0xFFFFFFFF;

    public OverlayView(Context context) {
        this(context, null);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(0xFFFFFFFF);
        gridPaint.setStyle(Paint.Style.STROKE);
        // By default the frame is opaque white and the grid half-transparent white, the same
        // values as the CropParams defaults for cropFrameColor and cropGridColor.
        gridPaint.setColor(0x80FFFFFF);
    }

    void setCropViewRect(RectF rect) {
        cropViewRect.set(rect);
        circlePath.reset();
        circlePath.addCircle(rect.centerX(), rect.centerY(), Math.min(rect.width(), rect.height()) / 2, Path.Direction.CW);
        invalidate();
    }

    /** Kept for the callers; the frame always keeps the image view's target ratio. */
    public void setFreestyleCropEnabled(boolean freestyleCropEnabled) {
        this.freestyleCropEnabled = freestyleCropEnabled;
    }

    public boolean isFreestyleCropEnabled() {
        return freestyleCropEnabled;
    }

    public void setDimmedColor(int dimmedColor) {
        this.dimmedColor = dimmedColor;
        invalidate();
    }

    public void setCircleDimmedLayer(boolean circleDimmedLayer) {
        this.circleDimmedLayer = circleDimmedLayer;
        invalidate();
    }

    public void setShowCropFrame(boolean showCropFrame) {
        this.showCropFrame = showCropFrame;
        invalidate();
    }

    public void setCropFrameColor(int color) {
        framePaint.setColor(color);
        invalidate();
    }

    public void setCropFrameStrokeWidth(int width) {
        framePaint.setStrokeWidth(width);
        invalidate();
    }

    public void setShowCropGrid(boolean showCropGrid) {
        this.showCropGrid = showCropGrid;
        invalidate();
    }

    public void setCropGridRowCount(int count) {
        cropGridRowCount = count;
        invalidate();
    }

    public void setCropGridColumnCount(int count) {
        cropGridColumnCount = count;
        invalidate();
    }

    public void setCropGridColor(int color) {
        gridPaint.setColor(color);
        invalidate();
    }

    public void setCropGridCornerColor(int color) {
        cropGridCornerColor = color;
        invalidate();
    }

    public void setCropGridStrokeWidth(int width) {
        gridPaint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cropViewRect.isEmpty()) {
            return;
        }
        canvas.save();
        if (circleDimmedLayer) {
            // A DIFFERENCE clip keeps only the area outside the circle or rectangle, so drawColor
            // dims the surroundings and leaves the crop area clear; save and restore drop the clip
            // before the lines are drawn.
            canvas.clipPath(circlePath, Region.Op.DIFFERENCE);
        } else {
            canvas.clipRect(cropViewRect, Region.Op.DIFFERENCE);
        }
        canvas.drawColor(dimmedColor);
        canvas.restore();

        if (showCropGrid) {
            // n lines split each side into n+1 equal bands: 2 rows on a frame 600 high sit 200 and
            // 400 below its top, and a count of 0 draws no lines.
            for (int i = 1; i <= cropGridRowCount; i++) {
                float y = cropViewRect.top + cropViewRect.height() * i / (cropGridRowCount + 1);
                canvas.drawLine(cropViewRect.left, y, cropViewRect.right, y, gridPaint);
            }
            for (int i = 1; i <= cropGridColumnCount; i++) {
                float x = cropViewRect.left + cropViewRect.width() * i / (cropGridColumnCount + 1);
                canvas.drawLine(x, cropViewRect.top, x, cropViewRect.bottom, gridPaint);
            }
        }
        if (showCropFrame) {
            canvas.drawRect(cropViewRect, framePaint);
            // Copies the frame paint so the corners keep its style and antialiasing but use the
            // corner colour and three times the stroke width.
            Paint corner = new Paint(framePaint);
            corner.setColor(cropGridCornerColor);
            corner.setStrokeWidth(framePaint.getStrokeWidth() * 3);
            // Each corner mark is two lines, each one tenth of the shorter side long (40 on a
            // 400x800 frame), running inward along both edges.
            float len = Math.min(cropViewRect.width(), cropViewRect.height()) / 10;
            RectF r = cropViewRect;
            canvas.drawLine(r.left, r.top, r.left + len, r.top, corner);
            canvas.drawLine(r.left, r.top, r.left, r.top + len, corner);
            canvas.drawLine(r.right, r.top, r.right - len, r.top, corner);
            canvas.drawLine(r.right, r.top, r.right, r.top + len, corner);
            canvas.drawLine(r.left, r.bottom, r.left + len, r.bottom, corner);
            canvas.drawLine(r.left, r.bottom, r.left, r.bottom - len, corner);
            canvas.drawLine(r.right, r.bottom, r.right - len, r.bottom, corner);
            canvas.drawLine(r.right, r.bottom, r.right, r.bottom - len, corner);
        }
    }
}
