/*
 * Pulls the output uri out of a crop screen's result intent, using the same extra key under which
 * CropBuilder stores the destination.
 */
package com.framework.view.crop;

import android.content.Intent;
import android.net.Uri;

/**
 * Reads what a crop screen returned.
 */
public final class Crop {

    private Crop() {
    }

    /** The cropped image's uri from a crop result, or null. */
    public static Uri getOutput(Intent result) {
        return result == null ? null : (Uri) result.getParcelableExtra(CropParams.EXTRA_OUTPUT_URI);
    }
}
