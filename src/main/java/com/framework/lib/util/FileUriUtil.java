/*
 * Turns a File into a Uri for sharing, preferring a FileProvider content Uri and falling back to a
 * file Uri. getUri is an alias.
 */
package com.framework.lib.util;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.framework.initializer.AppInitializer;

import java.io.File;

/**
 * Content Uri of a file through the app's FileProvider ("&lt;package&gt;.fileprovider"); a plain
 * file Uri where no provider covers the file.
 */
public final class FileUriUtil {

    private FileUriUtil() {
    }

    public static Uri getUriForFile(File file) {
        Context context = AppInitializer.getContext();
        try {
            // The authority is the package name plus ".fileprovider". It must match a provider the
            // app declares, or the call throws.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (IllegalArgumentException e) {
            return Uri.fromFile(file);
        }
    }

    public static Uri getUri(File file) {
        return getUriForFile(file);
    }
}
