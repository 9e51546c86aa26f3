/*
 * Turns the extras of a crop intent into public fields. Each field starts from a hard-coded
 * default and is replaced only when its key is present. Keys share one prefix so they do not clash
 * with other extras in the same intent. Many fields, such as the colours, the grid counts and the
 * animation duration, have no key here and always keep their defaults.
 */
package com.framework.view.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * The crop settings read from the extras {@link CropBuilder} writes; absent options keep the
 * defaults below.
 */
public class CropParams {

    /**
     * CropBuilder and Crop read these same constants, so changing a key here changes it for the
     * writer and the readers together.
     */
    static final String EXTRA_PREFIX = "com.framework.view.crop.";
    static final String EXTRA_INPUT_URI = EXTRA_PREFIX + "InputUri";
    static final String EXTRA_OUTPUT_URI = EXTRA_PREFIX + "OutputUri";
    static final String EXTRA_ASPECT_RATIO_X = EXTRA_PREFIX + "AspectRatioX";
    static final String EXTRA_ASPECT_RATIO_Y = EXTRA_PREFIX + "AspectRatioY";
    static final String EXTRA_MAX_SIZE_X = EXTRA_PREFIX + "MaxSizeX";
    static final String EXTRA_MAX_SIZE_Y = EXTRA_PREFIX + "MaxSizeY";
    static final String EXTRA_COMPRESSION_FORMAT_NAME = EXTRA_PREFIX + "CompressionFormatName";
    static final String EXTRA_COMPRESSION_QUALITY = EXTRA_PREFIX + "CompressionQuality";
    static final String EXTRA_MAX_BITMAP_SIZE = EXTRA_PREFIX + "MaxBitmapSize";
    static final String EXTRA_MAX_SCALE_MULTIPLIER = EXTRA_PREFIX + "MaxScaleMultiplier";
    static final String EXTRA_FREE_STYLE_CROP = EXTRA_PREFIX + "FreeStyleCrop";
    static final String EXTRA_CIRCLE_DIMMED_LAYER = EXTRA_PREFIX + "CircleDimmedLayer";
    static final String EXTRA_SHOW_CROP_FRAME = EXTRA_PREFIX + "ShowCropFrame";
    static final String EXTRA_SHOW_CROP_GRID = EXTRA_PREFIX + "ShowCropGrid";
    static final String EXTRA_ASPECT_RATIO_OPTIONS = EXTRA_PREFIX + "AspectRatioOptions";
    static final String EXTRA_ASPECT_RATIO_SELECTED = EXTRA_PREFIX + "AspectRatioSelectedByDefault";

    public Uri inputUri;
    public Uri outputUri;
    public boolean inputAbsent;

    public int backgroundColor = Color.BLACK;
    public int maxBitmapSize;
    public float maxScaleMultiplier = 10f;
    public long imageToWrapCropBoundsAnimDuration = 500;

    public boolean freestyleCropEnabled;
    public int dimmedColor = 0x8C000000;
    public boolean circleDimmedLayer;
    public boolean showCropFrame = true;
    public int cropFrameColor = Color.WHITE;
    public int cropFrameStrokeWidth;
    public boolean showCropGrid = true;
    public int cropGridRowCount = 2;
    public int cropGridColumnCount = 2;
    public int cropGridColor = 0x80FFFFFF;
    public int cropGridCornerColor = Color.WHITE;
    public int cropGridStrokeWidth;

    public float aspectRatioX;
    public float aspectRatioY;
    public ArrayList<AspectRatio> aspectRatioOptions;
    public int selectedAspectRatioIndex;
    public int maxResultSizeX;
    public int maxResultSizeY;

    public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    public int compressQuality = 90;

    @SuppressWarnings("unchecked")
    public CropParams(Context context, Bundle extras) {
        // Stroke widths are one density unit, truncated to int: density 2.75 gives 2 pixels and
        // density 0.75 gives 0.
        float density = context.getResources().getDisplayMetrics().density;
        cropFrameStrokeWidth = (int) density;
        cropGridStrokeWidth = (int) density;
        // With no extras, only the density-based widths and the field defaults apply, and both
        // uris stay null.
        if (extras == null) {
            inputAbsent = true;
            return;
        }
        inputUri = extras.getParcelable(EXTRA_INPUT_URI);
        outputUri = extras.getParcelable(EXTRA_OUTPUT_URI);
        inputAbsent = inputUri == null;
        // A missing ratio reads as 0; GestureCropImageView.setTargetAspectRatio treats a ratio of
        // 0 or less as "follow the image's own ratio".
        aspectRatioX = extras.getFloat(EXTRA_ASPECT_RATIO_X, 0);
        aspectRatioY = extras.getFloat(EXTRA_ASPECT_RATIO_Y, 0);
        maxResultSizeX = extras.getInt(EXTRA_MAX_SIZE_X, 0);
        maxResultSizeY = extras.getInt(EXTRA_MAX_SIZE_Y, 0);
        // The name comes from CompressFormat.name() in CropBuilder.Options; valueOf throws
        // IllegalArgumentException for a name the enum lacks, and nothing here catches it.
        String formatName = extras.getString(EXTRA_COMPRESSION_FORMAT_NAME);
        if (formatName != null) {
            compressFormat = Bitmap.CompressFormat.valueOf(formatName);
        }
        // Passing the current field as the default keeps its initial value, here 90, when the key
        // is absent, unlike the plain 0 defaults above.
        compressQuality = extras.getInt(EXTRA_COMPRESSION_QUALITY, compressQuality);
        maxBitmapSize = extras.getInt(EXTRA_MAX_BITMAP_SIZE, 0);
        maxScaleMultiplier = extras.getFloat(EXTRA_MAX_SCALE_MULTIPLIER, maxScaleMultiplier);
        freestyleCropEnabled = extras.getBoolean(EXTRA_FREE_STYLE_CROP, freestyleCropEnabled);
        circleDimmedLayer = extras.getBoolean(EXTRA_CIRCLE_DIMMED_LAYER, circleDimmedLayer);
        showCropFrame = extras.getBoolean(EXTRA_SHOW_CROP_FRAME, showCropFrame);
        showCropGrid = extras.getBoolean(EXTRA_SHOW_CROP_GRID, showCropGrid);
        // Null when the key is absent; because the cast is unchecked, the element type is not
        // verified at this point.
        aspectRatioOptions = (ArrayList<AspectRatio>) extras.getSerializable(EXTRA_ASPECT_RATIO_OPTIONS);
        // Index into aspectRatioOptions, 0 when absent; it is not range-checked here.
        selectedAspectRatioIndex = extras.getInt(EXTRA_ASPECT_RATIO_SELECTED, 0);
    }
}
