/*
 * Holds one fixed x to y crop ratio; being Serializable lets a list of these travel as a Bundle
 * extra, which CropParams reads back with getSerializable.
 */
package com.framework.view.crop;

import java.io.Serializable;

/**
 * One crop ratio offered to the user (x : y).
 */
public class AspectRatio implements Serializable {

    private final float aspectRatioX;
    private final float aspectRatioY;

    public AspectRatio(float aspectRatioX, float aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
    }

    public float getAspectRatioX() {
        return aspectRatioX;
    }

    public float getAspectRatioY() {
        return aspectRatioY;
    }
}
