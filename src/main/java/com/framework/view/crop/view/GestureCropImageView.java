/*
 * Keeps a crop rectangle centred in the padded view area at the target aspect ratio, and places
 * the loaded bitmap through the inherited matrix so that it just covers that rectangle. One-finger
 * drags translate the matrix and pinches scale it, up to a cap. When the finger lifts, the matrix
 * is nudged back so the rectangle lies inside the image again. cropAndSaveImage renders the same
 * matrix into a bitmap the size of the rectangle and writes it to the output uri. The rectangle is
 * recomputed on layout and when the ratio changes, and each recomputation resets the matrix,
 * dropping any user transform.
 */
package com.framework.view.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.framework.view.crop.callback.BitmapCropCallback;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The image under the crop frame: it is moved with one finger and scaled with two, always covers
 * the crop rectangle, and writes the part inside the rectangle to the output uri.
 */
public class GestureCropImageView extends TransformImageView {

    /**
     * Measured in view pixels and empty until the first layout with a positive content size; every
     * scale and clamp below is measured against it.
     */
    private final RectF cropRect = new RectF();
    private float targetAspectRatio;
    /**
     * The maximum zoom is this multiple of getMinScale: a minimum of 0.25 with the default 10
     * allows up to 2.5.
     */
    private float maxScaleMultiplier = 10f;
    private int maxResultImageSizeX;
    private int maxResultImageSizeY;
    private boolean scaleEnabled = true;
    private boolean rotateEnabled = true;
    private OverlayView overlayView;

    /**
     * Receives every touch event while scaleEnabled is true; a one-pointer drag is ignored while
     * it reports a gesture in progress.
     */
    private final ScaleGestureDetector scaleDetector;
    private float lastX;
    private float lastY;

    public GestureCropImageView(Context context) {
        this(context, null);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Growth is capped at getMaxScale, but shrinking is not limited here, because
                // setImageToWrapCropBounds restores coverage on ACTION_UP. For example, at current
                // 2.4 with factor 1.1 and max 2.5, the target becomes 2.5 and the posted factor is
                // 2.5/2.4.
                float target = Math.min(getMaxScale(), getCurrentScale() * detector.getScaleFactor());
                postScale(target / getCurrentScale(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    void setOverlayView(OverlayView overlayView) {
        this.overlayView = overlayView;
    }

    public void setMaxScaleMultiplier(float maxScaleMultiplier) {
        this.maxScaleMultiplier = maxScaleMultiplier;
    }

    /** The image snaps back at once, so the duration is not used. */
    public void setImageToWrapCropBoundsAnimDuration(long duration) {
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        this.scaleEnabled = scaleEnabled;
    }

    public void setRotateEnabled(boolean rotateEnabled) {
        this.rotateEnabled = rotateEnabled;
    }

    public void setMaxResultImageSizeX(int maxResultImageSizeX) {
        this.maxResultImageSizeX = maxResultImageSizeX;
    }

    public void setMaxResultImageSizeY(int maxResultImageSizeY) {
        this.maxResultImageSizeY = maxResultImageSizeY;
    }

    /** Width over height of the crop frame; 0 takes the image's own ratio. */
    public void setTargetAspectRatio(float targetAspectRatio) {
        this.targetAspectRatio = targetAspectRatio;
        // Before the first layout the width is 0, so the rectangle is built later in onLayout
        // instead.
        if (getWidth() > 0) {
            setupCropBounds();
        }
    }

    public float getTargetAspectRatio() {
        return targetAspectRatio;
    }

    public RectF getCropRect() {
        return cropRect;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The isEmpty check covers an earlier setup that returned early because the content size
        // was not positive.
        if (changed || cropRect.isEmpty()) {
            setupCropBounds();
        }
    }

    private void setupCropBounds() {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        // A ratio of 0 or less follows the loaded bitmap, or the content area itself when no
        // bitmap is loaded yet.
        float ratio = targetAspectRatio;
        if (ratio <= 0) {
            ratio = bitmap != null ? (float) bitmap.getWidth() / bitmap.getHeight() : width / height;
        }
        // Fits by width first and falls back to height. A 1000x800 area at 16:9 gives 1000x562.5
        // with top 118.75; at 0.5 the height of 2000 overflows, so the rectangle becomes 400x800
        // with left 300.
        float cropWidth = width;
        float cropHeight = width / ratio;
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = height * ratio;
        }
        float left = getPaddingLeft() + (width - cropWidth) / 2;
        float top = getPaddingTop() + (height - cropHeight) / 2;
        cropRect.set(left, top, left + cropWidth, top + cropHeight);
        // The overlay copies the same rectangle, so its dimming and frame line up with the area
        // that gets cropped.
        if (overlayView != null) {
            overlayView.setCropViewRect(cropRect);
        }
        // Resets any user scale, move or rotation, so a ratio change or a relayout starts again
        // from the minimum scale.
        layoutImage();
    }

    @Override
    protected void onImageLaidOut() {
        // When the ratio is taken from the image, the rectangle must be rebuilt now that the
        // bitmap's size is known; otherwise only the image is placed.
        if (targetAspectRatio <= 0 && bitmap != null && !cropRect.isEmpty()) {
            setupCropBounds();
        } else {
            layoutImage();
        }
    }

    private void layoutImage() {
        currentImageMatrix.reset();
        if (bitmap != null && !cropRect.isEmpty()) {
            float scale = getMinScale();
            currentImageMatrix.postScale(scale, scale);
            currentImageMatrix.postTranslate(cropRect.centerX() - bitmap.getWidth() * scale / 2,
                    cropRect.centerY() - bitmap.getHeight() * scale / 2);
        }
        setImageMatrix(currentImageMatrix);
    }

    /** The scale at which the image just covers the crop frame. */
    public float getMinScale() {
        if (bitmap == null || cropRect.isEmpty()) {
            return 1f;
        }
        // Takes the larger ratio so both sides cover the rectangle: a 1000x562.5 rectangle on a
        // 4000x3000 bitmap gives max(0.25, 0.1875) = 0.25, which shows the image at 1000x750.
        return Math.max(cropRect.width() / bitmap.getWidth(), cropRect.height() / bitmap.getHeight());
    }

    public float getMaxScale() {
        return getMinScale() * maxScaleMultiplier;
    }

    /** Zooms to the given scale around the crop frame's centre. */
    public void zoomToScale(float scale) {
        // Converts the absolute scale into a factor: at current 0.5, zoomToScale(1) posts 2. The
        // result is not clamped to the minimum or maximum scale.
        postScale(scale / getCurrentScale(), cropRect.centerX(), cropRect.centerY());
    }

    /** Rotates by deltaAngle degrees around the crop frame's centre. */
    public void postRotate(float deltaAngle) {
        postRotate(deltaAngle, cropRect.centerX(), cropRect.centerY());
    }

    /** Nothing animates, so there is nothing to stop. */
    public void cancelAllAnimations() {
    }

    /** Scales and moves the image back so that it covers the whole crop frame. */
    public void setImageToWrapCropBounds() {
        if (bitmap == null || cropRect.isEmpty()) {
            return;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // This is the crop rectangle mapped back into bitmap pixels, where the bitmap spans 0 to w
        // and 0 to h.
        RectF crop = cropInImage();
        // A crop larger than the bitmap on either axis means the image is too small. Scaling by
        // the larger overflow ratio around the crop centre makes it fit: a crop 5000 wide on a
        // 4000-wide bitmap posts 1.25.
        if (crop.width() > w || crop.height() > h) {
            float delta = Math.max(crop.width() / w, crop.height() / h);
            postScale(delta, cropRect.centerX(), cropRect.centerY());
            crop = cropInImage();
        }
        float dx = 0;
        float dy = 0;
        // On each axis, the shift brings the overflowing side to the bitmap edge: a crop.left of
        // -20 gives dx 20 in bitmap pixels.
        if (crop.left < 0) dx = -crop.left;
        else if (crop.right > w) dx = w - crop.right;
        if (crop.top < 0) dy = -crop.top;
        else if (crop.bottom > h) dy = h - crop.bottom;
        // mapVectors turns the bitmap-space shift into view pixels while ignoring translation; the
        // image then moves the opposite way so its edge comes under the crop edge.
        float[] move = {dx, dy};
        currentImageMatrix.mapVectors(move);
        postTranslate(-move[0], -move[1]);
    }

    /**
     * Returns a new rectangle in bitmap pixels and leaves cropRect unchanged.
     */
    private RectF cropInImage() {
        Matrix inverse = new Matrix();
        currentImageMatrix.invert(inverse);
        RectF crop = new RectF(cropRect);
        inverse.mapRect(crop);
        return crop;
    }

    private RectF imageBounds() {
        RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        currentImageMatrix.mapRect(bounds);
        return bounds;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a bitmap the view declines the gesture, so the rest of its events are not
        // delivered here.
        if (bitmap == null) {
            return false;
        }
        if (scaleEnabled) {
            scaleDetector.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Pans only with one pointer and no active pinch, so finger movement during a
                // pinch does not also pan.
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    postTranslate(event.getX() - lastX, event.getY() - lastY);
                }
                // Updated even when no move is applied, so a drag that continues after a pinch
                // does not jump.
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps back when the gesture ends, which also undoes any zoom-out below the
                // covering scale.
                setImageToWrapCropBounds();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Writes the part of the image inside the crop frame, at the source bitmap's resolution
     * (capped by the max result size), to the output uri in the given format.
     */
    public void cropAndSaveImage(Bitmap.CompressFormat format, int quality, BitmapCropCallback callback) {
        try {
            if (bitmap == null || cropRect.isEmpty() || imageOutputUri == null) {
                throw new IllegalStateException("no image to crop");
            }
            // Brings the rectangle inside the image before sampling, so no area outside the bitmap
            // is written.
            setImageToWrapCropBounds();
            float toSource = 1f / getCurrentScale();
            // Converts view pixels to bitmap pixels: an 800x600 rectangle at scale 0.5 gives
            // 1600x1200, and Math.max keeps each side at least 1 pixel.
            int width = Math.max(1, Math.round(cropRect.width() * toSource));
            int height = Math.max(1, Math.round(cropRect.height() * toSource));
            // Capping applies only when both limits are positive. With limits of 1000x1000, fit =
            // min(0.625, 0.833) = 0.625, which gives 1000x750 and toSource 2 × 0.625 = 1.25.
            if (maxResultImageSizeX > 0 && maxResultImageSizeY > 0
                    && (width > maxResultImageSizeX || height > maxResultImageSizeY)) {
                float fit = Math.min((float) maxResultImageSizeX / width, (float) maxResultImageSizeY / height);
                toSource *= fit;
                width = Math.max(1, Math.round(width * fit));
                height = Math.max(1, Math.round(height * fit));
            }
            Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            // Canvas transforms are concatenated, so the translate acts first: the crop's top-left
            // lands at 0,0 and the result is then scaled by toSource. Drawing with the view matrix
            // therefore reproduces exactly what the rectangle shows.
            canvas.scale(toSource, toSource);
            canvas.translate(-cropRect.left, -cropRect.top);
            canvas.drawBitmap(bitmap, currentImageMatrix, new Paint(Paint.FILTER_BITMAP_FLAG));

            OutputStream out = "file".equals(imageOutputUri.getScheme())
                    ? new FileOutputStream(imageOutputUri.getPath())
                    : getContext().getContentResolver().openOutputStream(imageOutputUri);
            try {
                result.compress(format, quality, out);
            } finally {
                // The stream is closed even if compress throws; the exception then reaches the
                // catch below and onCropFailure.
                out.close();
            }
            // The rectangle's top-left, mapped back and rounded, is the offset in pixels of the
            // loaded bitmap; the width and height passed on are the written size, which may be
            // capped.
            Matrix inverse = new Matrix();
            currentImageMatrix.invert(inverse);
            float[] origin = {cropRect.left, cropRect.top};
            inverse.mapPoints(origin);
            callback.onBitmapCropped(imageOutputUri, Math.round(origin[0]), Math.round(origin[1]), width, height);
        } catch (Exception e) {
            callback.onCropFailure(e);
        }
    }
}
