/*
 * Configures an ACTION_OPEN_DOCUMENT request through chained setters, starts it with start(), and
 * turns the returned intent into FileInfo entries in parseResult. The result must go to the same
 * instance, because parseResult compares the result's request code with the one stored by
 * requestCode(). Each picked uri is queried through the ContentResolver for its name, size and
 * modification time, and the time is formatted with the configured pattern.
 */
package com.framework.lib.util.file.picker;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.OpenableColumns;
import android.text.format.Formatter;

import com.framework.lib.util.file.FileInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Opens the system document picker for the given mime types and reads the picked documents back
 * as FileInfo.
 */
public final class FilePicker {

    private final String[] mimeTypes;
    private boolean allowMultiple;
    private boolean localOnly;
    private String dateFormat = "yyyy-MM-dd HH:mm";
    /**
     * Defaults to read access only; mode() replaces this value.
     */
    private int uriFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION;
    /**
     * Stays 0 unless requestCode() is called.
     */
    private int requestCode;

    private FilePicker(String[] mimeTypes) {
        this.mimeTypes = mimeTypes;
    }

    public static FilePicker of(String... mimeTypes) {
        return new FilePicker(mimeTypes);
    }

    public FilePicker allowMultiple() {
        allowMultiple = true;
        return this;
    }

    public FilePicker localOnly(boolean localOnly) {
        this.localOnly = localOnly;
        return this;
    }

    public FilePicker dateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
        return this;
    }

    /**
     * The uri permission flags asked for: 1 read, 2 write, 3 both.
     */
    public FilePicker mode(int mode) {
        // Bits other than read and write are dropped: mode 7 keeps 3, and mode 4 leaves no flag at
        // all.
        this.uriFlags = mode & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return this;
    }

    public FilePicker requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public FilePicker start(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(mimeTypes != null && mimeTypes.length == 1 ? mimeTypes[0] : "*/*");
        if (mimeTypes != null && mimeTypes.length > 1) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        }
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple);
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, localOnly);
        intent.addFlags(uriFlags);
        activity.startActivityForResult(intent, requestCode);
        return this;
    }

    public boolean isRequestCode(int code) {
        return code == requestCode;
    }

    /**
     * The documents the picker returned; empty when it was cancelled or for another request.
     */
    public List<FileInfo> parseResult(Context context, int requestCode, int resultCode, Intent data) {
        List<FileInfo> files = new ArrayList<>();
        if (!isRequestCode(requestCode) || resultCode != Activity.RESULT_OK || data == null) {
            return files;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        // With several selections the picker fills ClipData and may leave getData empty, so
        // ClipData is checked first and getData is the single-pick fallback.
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            FileInfo info = readInfo(context, uri);
            // Documents that cannot be queried are left out, so the list can be shorter than the
            // selection.
            if (info != null) {
                files.add(info);
            }
        }
        return files;
    }

    private FileInfo readInfo(Context context, Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        // try-with-resources closes the cursor on every path; the first row holds the document's
        // metadata.
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            FileInfo info = new FileInfo(uri);
            int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
            int modifiedIndex = cursor.getColumnIndex(DocumentsContract.Document.COLUMN_LAST_MODIFIED);
            // Missing columns fall back: the name to the uri's last path segment and the size to
            // 0, and the date fields stay unset.
            info.fullName = nameIndex >= 0 ? cursor.getString(nameIndex) : uri.getLastPathSegment();
            info.name = info.fullName;
            info.size = sizeIndex >= 0 ? cursor.getLong(sizeIndex) : 0;
            info.formatSize = Formatter.formatFileSize(context, info.size);
            info.mimeType = resolver.getType(uri);
            if (modifiedIndex >= 0) {
                info.modifiedDate = cursor.getLong(modifiedIndex);
                // An invalid dateFormat pattern makes SimpleDateFormat throw here, and that
                // exception is not caught.
                info.formatModifiedDate = new SimpleDateFormat(dateFormat, Locale.getDefault()).format(info.modifiedDate);
            }
            return info;
        } catch (SecurityException e) {
            return null;
        }
    }
}
