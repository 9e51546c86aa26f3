/*
 * Lets a crop fragment report its outcome and switch its host's progress display.
 */
package com.framework.view.crop;

/**
 * Host of a {@link BaseCropFragment}: receives its result and its progress state.
 */
public interface CropCallback {

    void onCropResult(BaseCropFragment.CropResult result);

    void showProgress(boolean isCrop, boolean show);
}
