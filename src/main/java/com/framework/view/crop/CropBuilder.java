/*
 * Collects crop settings in a Bundle keyed by CropParams constants, then copies them into an
 * Intent for the chosen activity class and starts it for result. The private constructor puts the
 * source and destination uris in first. The aspect ratio and the Options bundle merge on top, and
 * a later put overwrites an equal key. withActivityClass must run before getIntent or start,
 * because the intent is only created there.
 */
package com.framework.view.crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

/**
 * Builds the intent of a crop screen (a {@link BaseCropActivity}) and starts it for result
 * (request code {@link #REQUEST_CROP}); the screen reads the extras back with {@link CropParams}.
 */
public class CropBuilder {

    public static final int REQUEST_CROP = 69;

    /**
     * Kept apart from the intent so settings can be added in any order, before or after
     * withActivityClass.
     */
    private final Bundle extras = new Bundle();
    private Intent intent;

    private CropBuilder(Uri source, Uri destination) {
        extras.putParcelable(CropParams.EXTRA_INPUT_URI, source);
        extras.putParcelable(CropParams.EXTRA_OUTPUT_URI, destination);
    }

    public static CropBuilder of(Uri source, Uri destination) {
        return new CropBuilder(source, destination);
    }

    public CropBuilder withActivityClass(Context context, Class<? extends Activity> activityClass) {
        intent = new Intent(context, activityClass);
        return this;
    }

    public CropBuilder withAspectRatio(float x, float y) {
        extras.putFloat(CropParams.EXTRA_ASPECT_RATIO_X, x);
        extras.putFloat(CropParams.EXTRA_ASPECT_RATIO_Y, y);
        return this;
    }

    public CropBuilder withOptions(Options options) {
        extras.putAll(options.optionBundle);
        return this;
    }

    public Intent getIntent() {
        // Throws NullPointerException if withActivityClass was never called; each call copies the
        // current extras again, so settings added after an earlier call still reach the same
        // intent.
        intent.putExtras(extras);
        return intent;
    }

    public void start(Activity activity) {
        activity.startActivityForResult(getIntent(), REQUEST_CROP);
    }

    /**
     * Output options of a crop.
     */
    public static class Options {

        private final Bundle optionBundle = new Bundle();

        public static Options create() {
            return new Options();
        }

        public Options setCompressionFormat(Bitmap.CompressFormat format) {
            // Stored by enum name so that CropParams can rebuild it with valueOf.
            optionBundle.putString(CropParams.EXTRA_COMPRESSION_FORMAT_NAME, format.name());
            return this;
        }

        public Options setCompressionQuality(int quality) {
            optionBundle.putInt(CropParams.EXTRA_COMPRESSION_QUALITY, quality);
            return this;
        }
    }
}
