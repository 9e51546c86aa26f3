/*
 * Draws the scanner overlay on top of a camera preview: a tinted mask outside the framing
 * rectangle supplied by CameraManager, then either the last decoded image or a live layer of
 * corner marks, a moving scan line and candidate location points. Styling is read once from XML
 * attributes in the constructor. setCameraManager must be called before anything appears, since
 * onDraw returns early until both framing rectangles exist. Points arrive through
 * addPossibleResultPoint and are swapped out by drawResultPoints on each pass, and both lock the
 * list they touch. When isScanLineReverse or showLocationPoints is set, onDraw keeps the animation
 * going by requesting a delayed redraw of the frame area.
 */
package com.framework.scan.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.bralevan.R;
import com.framework.scan.camera.CameraManager;
import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描边框的View
 * 结合自定义属性，实现自定义扫描效果
 */
public final class ScanBoxView extends View {

    /**
     * Milliseconds between redraw requests; drawScanLine also divides lineReverseFinishTime by it,
     * so the default 1000 gives 1000 / 10 - 1 = 99 steps per pass.
     */
    private static final long ANIMATION_DELAY = 10L;
    /** 结果图片变透明的alpha */
    private static final int FRAME_ALPHA = 0xA0; //不透明度
    /** 提供取景框区域的相机管理器 */
    private CameraManager cameraManager;

    /** 位置点的默认大小 */
    private static final int DEFAULT_POINT_SIZE = 6;
    /** 取景框外的背景颜色 */
    private int maskColor;
    /** 显示结果图片时取景框外的背景颜色 */
    private int resultMaskColor;
    /** 扫描线的颜色 */
    private int lineColor;
    /** 扫描线的Bitmap */
    private Bitmap lineBitmap;
    /** 扫描线的高度 */
    private int lineSize;
    /** 是否来回移动扫描线 */
    private boolean isScanLineReverse;
    /** 来回移动完成的时间 */
    private int lineReverseFinishTime;
    /** 是否显示位置点 */
    private boolean showLocationPoints;
    /** 位置点的颜色 */
    private int locationPointsColor;
    /** 位置点的大小 */
    private int locationPointsSize;
    /** 四个角的边的宽度（<=0不生效） */
    private int cornerSize;
    /** 四个角的边的长度（<=0不生效） */
    private int cornerLength;
    /** 四个角的边的颜色 */
    private int cornerColor;
    /** 四个角的边的显示类型 */
    private static final int CORNER_DISPLAY_TYPE_SIDE = 1;
    /**
     * CORNER_DISPLAY_TYPE_SIDE draws each corner bar centred on the frame edge; any other value
     * draws the bars inside the frame, starting at the edge.
     */
    private int cornerDisplayType;
    /** 扫描线的区域 */
    private Rect scanLineRect;
    /** 声明画笔 */
    private final Paint paint;
    /** Result图片的Bitmap */
    private Bitmap resultBitmap;
    /** 移动的速度 */
    private int lineSpeed;
    /** 位置点 */
    private List<ResultPoint> possibleResultPoints;
    /**
     * Points drawn on the previous pass, drawn once more at half alpha and half radius; null when
     * that pass had no new points.
     */
    private List<ResultPoint> lastPossibleResultPoints;

    // This constructor is used when the class is built from an XML resource.
    public ScanBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A top of 0 is the signal drawScanLine uses to place the line at the frame top on its
        // first pass.
        scanLineRect = new Rect();
        // 初始化画笔
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 初始化自定义属性
        initAttributes(attrs);
        // drawResultPoints replaces this list whenever it draws points, so addPossibleResultPoint
        // reads the field afresh on each call.
        possibleResultPoints = new ArrayList<ResultPoint>(5);
        lastPossibleResultPoints = null;
    }

    /**
     * 初始化自定义属性
     */
    public void initAttributes(AttributeSet attrs){
        // The TypedArray is released by recycle at the end of this method, after every attribute
        // has been read.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ScanBoxView);
        maskColor = typedArray.getColor(R.styleable.ScanBoxView_scan_maskColor, Color.parseColor("#60000000"));
        resultMaskColor = typedArray.getColor(R.styleable.ScanBoxView_scan_resultMaskColor, Color.parseColor("#B0000000"));
        lineColor = typedArray.getColor(R.styleable.ScanBoxView_scan_lineColor, Color.RED);
        lineSize = typedArray.getDimensionPixelSize(R.styleable.ScanBoxView_scan_lineSize, 4);
        // The drawable must be a BitmapDrawable, because it is cast before its bitmap is taken.
        Drawable lineDrawable = typedArray.getDrawable(R.styleable.ScanBoxView_scan_lineDrawable);
        if(lineDrawable != null){
            lineBitmap = ((BitmapDrawable) lineDrawable).getBitmap();
        }
        isScanLineReverse = typedArray.getBoolean(R.styleable.ScanBoxView_scan_isScanLineReverse, true);
        // Should be at least 20 ms, so that the step count computed in drawScanLine (value / 10 -
        // 1) is at least one.
        lineReverseFinishTime = typedArray.getInt(R.styleable.ScanBoxView_scan_lineReverseFinishTime, 1000);
        showLocationPoints = typedArray.getBoolean(R.styleable.ScanBoxView_scan_isShowLocationPoints, false);
        locationPointsColor = typedArray.getColor(R.styleable.ScanBoxView_scan_locationPointsColor, Color.parseColor("#C0FFFF00"));
        locationPointsSize = typedArray.getDimensionPixelSize(R.styleable.ScanBoxView_scan_locationPointsSize, DEFAULT_POINT_SIZE);
        // Corner size and length both default to 0, which turns corner drawing off unless both are
        // set.
        cornerSize = typedArray.getDimensionPixelSize(R.styleable.ScanBoxView_scan_cornerSize, 0);
        cornerLength = typedArray.getDimensionPixelSize(R.styleable.ScanBoxView_scan_cornerLength, 0);
        cornerColor = typedArray.getColor(R.styleable.ScanBoxView_scan_cornerColor, Color.parseColor("#FFFF0000"));
        cornerDisplayType = typedArray.getInt(R.styleable.ScanBoxView_scan_cornerDisplayType, CORNER_DISPLAY_TYPE_SIDE);
        typedArray.recycle();
    }

    /**
     * 设置CameraManager给自定义控件，
     * 获取取景框的宽高
     */
    public void setCameraManager(CameraManager cameraManager) {
        // Nothing is invalidated here, so the overlay appears on the next draw after this call.
        this.cameraManager = cameraManager;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (cameraManager == null) {
            // With no rectangles, no redraw is scheduled either, so the view stays blank until
            // something else invalidates it.
            return; // not ready yet, early draw before done configuring
        }
        Rect frame = cameraManager.getFramingRect();
        Rect previewFrame = cameraManager.getPreviewFramingRect();
        if (frame == null || previewFrame == null) {
            return;
        }
        // The mask is drawn first so that the corners, line, points or result image lie on top of
        // it.
        drawMask(frame, canvas);
        if (resultBitmap != null) {
            // Draw the result Bitmap over the scanning rectangle
            paint.setAlpha(FRAME_ALPHA);
            // The image is scaled into the frame, and this branch schedules no redraw, so the
            // animation stays stopped until clearResultBitmap invalidates the view.
            canvas.drawBitmap(resultBitmap, null, frame, paint);
        } else {
            // 取景框四个角
            drawCorners(frame, canvas);
            // 移动的扫描线
            drawScanLine(frame, canvas);
            // 显示位置点
            drawResultPoints(frame, previewFrame, canvas);
            // 重绘取景框区域
            if (isScanLineReverse || showLocationPoints) {
                // The dirty area is widened by locationPointsSize on every side, so circles
                // centred on the frame edge are repainted too.
                postInvalidateDelayed(ANIMATION_DELAY,
                        frame.left - locationPointsSize,
                        frame.top - locationPointsSize,
                        frame.right + locationPointsSize,
                        frame.bottom + locationPointsSize);
            }
        }
    }

    private void drawCorners(Rect frame, Canvas canvas) {
        // Both values must be positive; the 0 defaults skip corners entirely.
        if (cornerSize > 0 && cornerLength > 0) {
            paint.setColor(cornerColor);
            if (cornerDisplayType == CORNER_DISPLAY_TYPE_SIDE) {
                // Half the bar thickness, by shift: cornerSize 6 gives 3, so each bar runs from 3
                // px outside the edge to 3 px inside it.
                float halfSize = cornerSize >> 1;
                // Each corner is one vertical and one horizontal bar; for example, with left 100,
                // top 200, size 6 and length 40, the vertical bar spans x 97..103, y 200..237 and
                // the horizontal bar spans x 97..137, y 197..203.
                canvas.drawRect(frame.left - halfSize, frame.top, frame.left + halfSize, frame.top + cornerLength - halfSize, paint); // top left
                canvas.drawRect(frame.left - halfSize, frame.top - halfSize, frame.left + cornerLength - halfSize, frame.top + halfSize, paint);
                canvas.drawRect(frame.right - halfSize, frame.top, frame.right + halfSize + 1, frame.top + cornerLength - halfSize, paint); // top right
                canvas.drawRect(frame.right - cornerLength + halfSize, frame.top - halfSize, frame.right + halfSize + 1, frame.top + halfSize, paint);
                canvas.drawRect(frame.left - halfSize, frame.bottom - cornerLength - 1 + halfSize, frame.left + cornerSize - halfSize, frame.bottom + 1 - halfSize, paint); // bottom left
                canvas.drawRect(frame.left - halfSize, frame.bottom - halfSize, frame.left + cornerLength - halfSize, frame.bottom + 1 + halfSize, paint);
                canvas.drawRect(frame.right - halfSize, frame.bottom - cornerLength - 1, frame.right + halfSize + 1, frame.bottom + 1 , paint); // bottom right
                canvas.drawRect(frame.right - cornerLength + halfSize, frame.bottom - halfSize, frame.right + halfSize + 1, frame.bottom + 1 + halfSize, paint);
            } else {
                // Here the bars start on the frame edge and grow inward; the +1 on right and
                // bottom edges covers the last column and row, which drawMask also leaves
                // unmasked.
                canvas.drawRect(frame.left, frame.top, frame.left + cornerSize, frame.top + cornerLength, paint); // top left
                canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + cornerSize, paint);
                canvas.drawRect(frame.right - cornerSize, frame.top, frame.right + 1, frame.top + cornerLength, paint); // top right
                canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + cornerSize, paint);
                canvas.drawRect(frame.left, frame.bottom - cornerLength - 1, frame.left + cornerSize, frame.bottom + 1, paint); // bottom left
                canvas.drawRect(frame.left, frame.bottom - cornerSize, frame.left + cornerLength, frame.bottom + 1, paint);
                canvas.drawRect(frame.right - cornerSize, frame.bottom - cornerLength - 1, frame.right + 1, frame.bottom + 1, paint); // bottom right
                canvas.drawRect(frame.right - cornerLength, frame.bottom - cornerSize, frame.right, frame.bottom + 1, paint);
            }
        }
    }

    private void drawMask(Rect frame, Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // While a result image is shown, the mask switches to the darker resultMaskColor.
        paint.setColor(resultBitmap != null ? resultMaskColor : maskColor);
        canvas.drawRect(0, 0, width, frame.top, paint);
        // The side and bottom bands start at frame.right + 1 and frame.bottom + 1, so the frame's
        // right column and bottom row stay unmasked along with its interior.
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);
    }

    /**
     * 绘制扫描线
     */
    private void drawScanLine(Rect frame, Canvas canvas) {
        // 画扫描线
        if (lineBitmap == null) {
            paint.setColor(lineColor);
        } else {
            // A bitmap line takes its own height as lineSize, and lineColor is not applied to it.
            lineSize = lineBitmap.getHeight();
        }
        // 扫描线从整个扫描框的上边移动到下边
        if(scanLineRect.top == 0){
            // The line is inset 2 px from the left edge and 1 px from the right.
            scanLineRect.left = frame.left + 2;
            scanLineRect.top = frame.top;
            scanLineRect.right = frame.right - 1;
            scanLineRect.bottom = frame.top + lineSize;
            if(lineSpeed == 0){
                // Computed once and kept afterwards; for example, 1000 ms gives 99 steps, and a
                // 500 px frame gives 500 / 99 = 5 px per draw.
                int reverseFinishCount = (int) (lineReverseFinishTime / ANIMATION_DELAY) - 1;
                lineSpeed = frame.height() / reverseFinishCount;
            }
        }else{
            // When the next step would push the bottom past the frame, the line jumps back to the
            // top, so it always moves downward and wraps.
            if(scanLineRect.bottom + lineSpeed > frame.bottom){
                scanLineRect.top = frame.top;
                scanLineRect.bottom = scanLineRect.top + lineSize;
            }else{
                scanLineRect.top += lineSpeed;
                scanLineRect.bottom = scanLineRect.top + lineSize;
            }
        }
        if (lineBitmap == null) {
            canvas.drawRect(scanLineRect, paint);
        } else {
            // The bitmap is stretched to fill scanLineRect.
            canvas.drawBitmap(lineBitmap, null, scanLineRect, paint);
        }
    }

    /**
     * 绘制产生的位置点
     */
    private void drawResultPoints(Rect frame, Rect previewFrame, Canvas canvas) {
        if (showLocationPoints) {
            // The scale maps preview-frame coordinates onto the framing rectangle: a 600 px frame
            // over a 300 px preview gives 2, so a point at x 50 is drawn at frame.left + 100.
            float scaleX = frame.width() / (float) previewFrame.width();
            float scaleY = frame.height() / (float) previewFrame.height();

            // Both lists are captured before the fields are reassigned below, so each is drawn
            // from the snapshot.
            List<ResultPoint> currentPossible = possibleResultPoints;
            List<ResultPoint> currentLast = lastPossibleResultPoints;
            int frameLeft = frame.left;
            int frameTop = frame.top;
            if (currentPossible.isEmpty()) {
                // With no new points, the old set is forgotten, so it is shown for only one more
                // pass.
                lastPossibleResultPoints = null;
            } else {
                // A fresh list is swapped in before drawing, so points added during this pass go
                // to the next one, and the current set becomes the faded set.
                possibleResultPoints = new ArrayList<ResultPoint>(5);
                lastPossibleResultPoints = currentPossible;
                paint.setAlpha(FRAME_ALPHA);
                paint.setColor(locationPointsColor);
                synchronized (currentPossible) {
                    for (ResultPoint point : currentPossible) {
                        canvas.drawCircle(frameLeft + (int) (point.getX() * scaleX),
                                frameTop + (int) (point.getY() * scaleY),
                                locationPointsSize, paint);
                    }
                }
            }
            if (currentLast != null) {
                paint.setAlpha(FRAME_ALPHA / 2);
                paint.setColor(locationPointsColor);
                synchronized (currentLast) {
                    // Points from the previous pass are drawn at half the radius of new ones.
                    float radius = locationPointsSize / 2.0f;
                    for (ResultPoint point : currentLast) {
                        canvas.drawCircle(frameLeft + (int) (point.getX() * scaleX),
                                frameTop + (int) (point.getY() * scaleY),
                                radius, paint);
                    }
                }
            }
        }

    }

    public void clearResultBitmap() {
        // The field is cleared before the bitmap is recycled, and a cleared view goes back to
        // animated drawing after invalidate.
        Bitmap bitmap = resultBitmap;
        resultBitmap = null;
        if (bitmap != null) {
            bitmap.recycle();
        }
        invalidate();
    }

    /**
     * 当识别成功后 会调用这个方法通知 绘制最后成功的图片
     */
    public void setResultBitmap(Bitmap bitmap) {
        // The previous image is not recycled here; only clearResultBitmap recycles it.
        this.resultBitmap = bitmap;
        invalidate();
    }
    /**
     * 最多保留的位置点数量
     */
    private static final int MAX_RESULT_POINTS = 20;
    /**
     * Points are dropped when location points are turned off.
     */
    public void addPossibleResultPoint(ResultPoint point) {
        if (!showLocationPoints) {
            return;
        }
        // The field is read once, so the lock and the add act on the same list even if
        // drawResultPoints swaps it.
        List<ResultPoint> points = possibleResultPoints;
        synchronized (points) {
            points.add(point);
            int size = points.size();
            // At 21 points, the oldest 21 - 10 = 11 are removed, leaving the 10 newest.
            if (size > MAX_RESULT_POINTS) {
                // trim it
                points.subList(0, size - MAX_RESULT_POINTS / 2).clear();
            }
        }
    }
}
