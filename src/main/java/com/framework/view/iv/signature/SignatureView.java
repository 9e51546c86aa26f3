/*
 * A finger-drawn signature pad. Touch events build a smoothed stroke that onDraw paints live over
 * an offscreen bitmap. On lift, the stroke is burned into that bitmap and a copy is kept in
 * savedPaths for undo. An optional preloaded bitmap sits beneath the strokes. The offscreen bitmap
 * and its canvas exist only after onSizeChanged, so clear and undo do nothing before layout, and
 * setBitmap waits on the ready flag. saveToFile can crop the bitmap to its non-background bounds
 * before writing it as PNG.
 */
package com.framework.view.iv.signature;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bralevan.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 签名板
 */

public class SignatureView extends View {
    private Paint paint = new Paint();
    /**
     * path holds the stroke in progress and is reset on lift. strokePath receives the same points
     * but is kept in savedPaths, so undo can replay it after path is cleared.
     */
    private Path path = new Path();
    private Path strokePath = new Path();
    private float lastX;
    private float lastY;
    /**
     * Initial stroke width is read from a dimension resource at construction time.
     */
    private int paintWidth = getResources().getDimensionPixelSize(R.dimen.x3);
    private int paintColor = Color.BLACK;
    private int bgColor = Color.WHITE;
    private Bitmap bitmap;
    private Bitmap signatureBitmap;
    private Canvas canvas;
    private boolean hasContent = false;
    /**
     * Set once onSizeChanged has created the offscreen canvas; setBitmap checks it before drawing.
     */
    private boolean ready = false;
    /**
     * Ordered history of finished strokes. undo drops the last entry and replays the rest.
     */
    private CopyOnWriteArrayList<Path> savedPaths = new CopyOnWriteArrayList<>();

    public SignatureView(Context context) {
        super(context);
        initPaint(context);
    }

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public SignatureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    private void initPaint(Context context) {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(paintColor);
        paint.setStrokeWidth(paintWidth);
    }

    /**
     * Allocates a fresh bitmap at the new size filled with bgColor. Strokes drawn on a previous
     * bitmap are not carried over; only signatureBitmap is redrawn. hasContent is reset to match.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        canvas.drawColor(bgColor);
        if (signatureBitmap != null) {
            canvas.drawBitmap(signatureBitmap, 0, 0, paint);
            hasContent = true;
            invalidate();
        } else {
            hasContent = false;
        }
        ready = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The committed bitmap is drawn first, then the in-progress path on top, so the current
        // stroke shows before it is burned in.
        canvas.drawBitmap(bitmap, 0, 0, paint);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Each press starts both paths at the touch point and records it as the last accepted
            // point.
            case MotionEvent.ACTION_DOWN:
                // 每次按下都新建路径
                path = new Path();
                strokePath = new Path();
                float x = event.getX();
                float y = event.getY();
                lastX = x;
                lastY = y;
                path.moveTo(x, y);
                strokePath.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                float x1 = event.getX();
                float y1 = event.getY();
                float previousX = lastX;
                float previousY = lastY;
                float dx = Math.abs(x1 - previousX);
                float dy = Math.abs(y1 - previousY);
                // Moves under 10 px on both axes are ignored without updating lastX/lastY. Small
                // moves therefore add up until one axis reaches 10 px.
                if (dx >= 10 || dy >= 10) {
                    hasContent = true;
                    // 使用贝塞尔曲线，让线条看起来圆滑
                    float cX = (x1 + previousX) / 2;
                    float cY = (y1 + previousY) / 2;
                    // The previous point is the control point and the midpoint the end. From (0,0)
                    // to (20,10) this gives quadTo(0, 0, 10, 5), joining segments smoothly.
                    path.quadTo(previousX, previousY, cX, cY);
                    strokePath.quadTo(previousX, previousY, cX, cY);
                    lastX = x1;
                    lastY = y1;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // This canvas is the field that draws into the offscreen bitmap, not onDraw's
                // parameter. A tap with no accepted move still saves a path holding only moveTo.
                canvas.drawPath(path, paint);
                savedPaths.add(strokePath);
                path.reset();
                invalidate();
                break;
        }
        // Returning true for every action keeps MOVE and UP events coming to this view after DOWN.
        return true;
    }

    public void clear() {
        if (canvas == null) return;
        signatureBitmap = null;
        hasContent = false;
        // CLEAR mode first wipes the bitmap to transparent, then it is refilled with bgColor.
        // Dropping signatureBitmap means a later undo or resize will not bring the preloaded image
        // back.
        canvas.drawColor(bgColor, PorterDuff.Mode.CLEAR);
        canvas.drawColor(bgColor);
        if (savedPaths != null) {
            savedPaths.clear();
        }
        invalidate();
    }

    public void undo() {
        if (canvas == null) return;
        if (savedPaths == null || savedPaths.size() <= 0) {
            clear();
            return;
        }
        // undo rebuilds from a base image: a new bgColor bitmap, or the existing one repainted
        // with the preloaded image. It then replays every stroke except the last.
        if (signatureBitmap == null) {
            bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            canvas.drawColor(bgColor);
        } else {
            canvas.drawColor(bgColor, PorterDuff.Mode.CLEAR);
            canvas.drawColor(bgColor);
            canvas.drawBitmap(signatureBitmap, 0, 0, paint);
        }
        savedPaths.remove(savedPaths.size() - 1);
        Iterator<Path> iterator = savedPaths.iterator();
        while (iterator.hasNext()) {
            canvas.drawPath(iterator.next(), paint);
        }
        canvas.save();
        canvas.restore();
        // hasContent follows only the stroke list here, so it turns false once no strokes remain.
        if (savedPaths.size() == 0) {
            hasContent = false;
        }
        invalidate();
    }

    /**
     * @param path        保存的路径
     * @param clearBlank  true检测是否有空白并清除空白，false不清除
     * @param blank       clearBlank==true时有效，空白的边缘保留blank个像素
     * @return 是否保存成功
     */
    public boolean saveToFile(String path, boolean clearBlank, int blank) {
        if (bitmap == null) return false;
        // This local copy stands in for the field so cropping never replaces the view's own
        // bitmap. The path parameter likewise stands in for the stroke field inside this method.
        Bitmap bitmap = this.bitmap;
        if (clearBlank) {
            bitmap = cropBitmap(bitmap, blank);
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG,
                100, baos);
        byte[] buffer = baos.toByteArray();
        if(buffer != null){
            File file = new File(path);
            // Any existing file at the target path is deleted before writing.
            if(file.exists()){
                file.delete();
            }
            OutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(file);
                outputStream.write(buffer);
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                // Any IOException during open or write makes the method return false. Reaching the
                // end of the try returns true.
                return false;
            } finally {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 裁剪bitmap，清除掉无内容的空白
     *
     * @param oriBitmap 原bitmap
     * @param preserve  边缘保留的像素数
     * @return 裁剪后的bitmap
     */
    public Bitmap cropBitmap(Bitmap oriBitmap, int preserve) {
        // 原bitmap的高度
        int h = oriBitmap.getHeight();
        // Finds the tightest box of pixels that differ from bgColor. It scans rows from the top
        // and bottom, then columns from the left and right, stopping at the first hit in each
        // direction.
        int w = oriBitmap.getWidth();
        int top = 0;
        int bottom = 0;
        //纵向扫描
        int[] pixs = new int[w];
        boolean isStop;
        for (int y = 0; y < h; y++) {
            // Reads one full row per call into pixs, with stride w.
            oriBitmap.getPixels(pixs, 0, w, 0, y, w, 1);
            isStop = false;
            for (int pix : pixs) {
                // Comparison is on raw ARGB ints, so only pixels exactly equal to bgColor count as
                // blank.
                if (pix != bgColor) {
                    //上边框
                    top = y;
                    isStop = true;
                    break;
                }
            }
            if (isStop) {
                break;
            }
        }
        for (int y = h - 1; y >= 0; y--) {
            oriBitmap.getPixels(pixs, 0, w, 0, y, w, 1);
            isStop = false;
            for (int pix : pixs) {
                if (pix != bgColor) {
                    //下边框
                    bottom = y;
                    isStop = true;
                    break;
                }
            }
            if (isStop) {
                break;
            }
        }
        //横向扫描
        int[] pixs2 = new int[h];
        int left = 0;
        int right = 0;
        for (int x = 0; x < w; x++) {
            // Reads one column per call: a 1-pixel-wide, h-tall block into pixs2, with stride 1.
            oriBitmap.getPixels(pixs2, 0, 1, x, 0, 1, h);
            isStop = false;
            for (int pix : pixs2) {
                if (pix != bgColor) {
                    //左边框
                    left = x;
                    isStop = true;
                    break;
                }
            }
            if (isStop) {
                break;
            }
        }
        // Stops at x > 0, so column 0 is never checked as a right edge. A blank bitmap leaves
        // every bound at 0; if that gives a zero width or height the bitmap is returned uncropped.
        for (int x = w - 1; x > 0; x--) {
            oriBitmap.getPixels(pixs2, 0, 1, x, 0, 1, h);
            isStop = false;
            for (int pix : pixs2) {
                if (pix != bgColor) {
                    //右边框
                    right = x;
                    isStop = true;
                    break;
                }
            }
            if (isStop) {
                break;
            }
        }
        // Negative margins are treated as 0. Start values are clamped at 0 and end values later at
        // w-1 and h-1.
        preserve = preserve < 0 ? 0 : preserve;
        int startX = left - preserve <= 0 ? 0 : left - preserve;
        int startY = top - preserve <= 0 ? 0 : top - preserve;
        int endX = right + preserve;
        int endY = bottom + preserve;
        // Example: a 100x100 bitmap with content in rows 20 to 60 and columns 30 to 70, and
        // preserve 5. This gives start (25,15) and end (75,65), so it crops a 50x50 bitmap.
        if (Math.min(endX, w - 1) <= startX || Math.min(endY, h - 1) <= startY) {
            return oriBitmap;
        }
        return Bitmap.createBitmap(oriBitmap,
                startX,
                startY,
                (endX > w - 1 ? w - 1 : endX) - startX,
                (endY <= h - 1 ? endY : h - 1) - startY);
    }

    public void setPaintColor(int paintColor) {
        this.paintColor = paintColor;
        if (paint == null) return;
        paint.setColor(paintColor);
    }

    public void setPaintWidth(int paintWidth) {
        // Widths of zero or below are stored as 1.
        this.paintWidth = paintWidth > 0 ? paintWidth : 1;
        if (paint == null) return;
        paint.setStrokeWidth(paintWidth);
    }

    public void setBGColor(int bgColor) {
        // Only stored: it affects later fills and the blank test in cropBitmap but does not
        // repaint the current bitmap.
        this.bgColor = bgColor;
    }

    //是否有签名
    public boolean hasSignature() {
        return hasContent;
    }

    public void setBitmap(Bitmap bitmap) {
        this.signatureBitmap = bitmap;
        // Before layout the image is only kept, and onSizeChanged draws it. After layout it is
        // drawn at once over the current strokes and is not added to savedPaths.
        if (ready) {
            canvas.drawBitmap(signatureBitmap, 0, 0, paint);
            hasContent = true;
            invalidate();
        }
    }
}
