/*
 * Shows a crop screen as two full-size layers: a GestureCropImageView with an OverlayView stacked
 * above it. The constructor links the image view to the overlay before adding both, and the
 * getters give callers both layers to configure. The image is added first because a FrameLayout
 * draws later children on top, so the overlay always sits over the image.
 */
package com.framework.view.crop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The crop area: the movable image with the crop frame overlay on top of it.
 */
public class UCropView extends FrameLayout {

    private final GestureCropImageView cropImageView;
    private final OverlayView overlayView;

    public UCropView(Context context) {
        this(context, null);
    }

    public UCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cropImageView = new GestureCropImageView(context);
        overlayView = new OverlayView(context);
        // Links the overlay to the image view before either is attached, so both layers exist and
        // are connected as soon as the constructor returns.
        cropImageView.setOverlayView(overlayView);
        addView(cropImageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(overlayView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public GestureCropImageView getCropImageView() {
        return cropImageView;
    }

    public OverlayView getOverlayView() {
        return overlayView;
    }
}
