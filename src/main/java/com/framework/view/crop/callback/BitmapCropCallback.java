/*
 * Reports how GestureCropImageView.cropAndSaveImage ended: either the written uri with the crop's
 * offset and pixel size, or the exception that stopped it.
 */
package com.framework.view.crop.callback;

import android.net.Uri;

/**
 * Told when the crop view has written the cropped bitmap, or why it could not.
 */
public interface BitmapCropCallback {

    /**
     * @param offsetX left of the cropped area in the source bitmap
     * @param offsetY top of the cropped area in the source bitmap
     */
    void onBitmapCropped(Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight);

    void onCropFailure(Throwable t);
}
