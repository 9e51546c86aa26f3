/*
 * Decodes an image from a uri into a bitmap and shows it with the MATRIX scale type.
 * currentImageMatrix is the one transform that every change goes through. postScale, postTranslate
 * and postRotate each post onto that matrix, push it to the view and report the new scale or angle
 * to the listener. Subclasses place a new bitmap by overriding onImageLaidOut, which runs after
 * decoding and before onLoadComplete.
 */
package com.framework.view.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * An ImageView that shows a bitmap through a matrix it can scale, move and rotate, and tells its
 * listener when the image is loaded and when its scale or angle changes.
 */
public class TransformImageView extends ImageView {

    /**
     * Told when the image is loaded or fails to load, and of each new scale and angle.
     */
    public interface TransformImageListener {
        void onLoadComplete();

        void onLoadFailure(Exception e);

        void onScale(float currentScale);

        void onRotate(float currentAngle);
    }

    /**
     * Subclasses read and change this directly; every change here is followed by setImageMatrix so
     * the view picks it up.
     */
    protected final Matrix currentImageMatrix = new Matrix();
    private final float[] matrixValues = new float[9];

    protected TransformImageListener transformImageListener;
    protected Bitmap bitmap;
    protected Uri imageInputUri;
    protected Uri imageOutputUri;
    private int maxBitmapSize;

    public TransformImageView(Context context) {
        this(context, null);
    }

    public TransformImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setTransformImageListener(TransformImageListener listener) {
        transformImageListener = listener;
    }

    public void setMaxBitmapSize(int maxBitmapSize) {
        this.maxBitmapSize = maxBitmapSize;
    }

    /**
     * Loads the image at inputUri (downsampled to the max bitmap size, if set); the crop is later
     * written to outputUri.
     */
    public void setImageUri(Uri inputUri, Uri outputUri) throws Exception {
        // The uris are stored before decoding, so the output uri is set even if loading fails.
        imageInputUri = inputUri;
        imageOutputUri = outputUri;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass only reads the size into outWidth and outHeight, and the stream is
            // opened again for the real decode.
            options.inJustDecodeBounds = true;
            decode(inputUri, options);
            options.inSampleSize = 1;
            if (maxBitmapSize > 0) {
                // Doubles the sample size until the longer side fits, using integer division:
                // 4000x3000 with a limit of 1024 steps through 4000, 2000 and 1000, giving
                // inSampleSize 4.
                while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxBitmapSize) {
                    options.inSampleSize *= 2;
                }
            }
            options.inJustDecodeBounds = false;
            Bitmap loaded = decode(inputUri, options);
            // decodeStream returns null for data it cannot read, so this turns that case into an
            // exception that reaches onLoadFailure.
            if (loaded == null) {
                throw new IOException("cannot decode " + inputUri);
            }
            bitmap = loaded;
            setImageBitmap(loaded);
            // Runs before onLoadComplete so the listener sees the image already placed.
            onImageLaidOut();
            if (transformImageListener != null) {
                transformImageListener.onLoadComplete();
            }
        } catch (Exception e) {
            if (transformImageListener != null) {
                transformImageListener.onLoadFailure(e);
            }
        }
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = getContext().getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    /** Called when a new bitmap is shown, to place it. */
    protected void onImageLaidOut() {
        currentImageMatrix.reset();
        setImageMatrix(currentImageMatrix);
    }

    public float getCurrentScale() {
        currentImageMatrix.getValues(matrixValues);
        // This is the length of the matrix's first column, so rotation does not change it: scale 2
        // rotated 90° stores 0 and 2, and hypot gives 2.
        return (float) Math.hypot(matrixValues[Matrix.MSCALE_X], matrixValues[Matrix.MSKEW_Y]);
    }

    public float getCurrentAngle() {
        currentImageMatrix.getValues(matrixValues);
        // Rotating by θ stores cos θ and −sin θ, so atan2 of those gives −θ and the negation
        // restores θ: after postRotate(90) the result is 90.
        return (float) -(Math.atan2(matrixValues[Matrix.MSKEW_X], matrixValues[Matrix.MSCALE_X]) * (180 / Math.PI));
    }

    public void postScale(float deltaScale, float px, float py) {
        // A factor of 0 would collapse the matrix, so it is ignored and no listener call is made.
        if (deltaScale != 0) {
            currentImageMatrix.postScale(deltaScale, deltaScale, px, py);
            setImageMatrix(currentImageMatrix);
            if (transformImageListener != null) {
                transformImageListener.onScale(getCurrentScale());
            }
        }
    }

    public void postTranslate(float deltaX, float deltaY) {
        if (deltaX != 0 || deltaY != 0) {
            currentImageMatrix.postTranslate(deltaX, deltaY);
            setImageMatrix(currentImageMatrix);
        }
    }

    public void postRotate(float deltaAngle, float px, float py) {
        if (deltaAngle != 0) {
            currentImageMatrix.postRotate(deltaAngle, px, py);
            setImageMatrix(currentImageMatrix);
            if (transformImageListener != null) {
                transformImageListener.onRotate(getCurrentAngle());
            }
        }
    }
}
