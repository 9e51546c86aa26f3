package com.framework.lib.image;

/**
 * Interface for a callback when an image has been loaded.
 */
public interface ImageLoadCallback {

    /**
     * Called when the image is loaded.
     */
    void onComplete();
}
