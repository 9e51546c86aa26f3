/*
 * Receives a list of files once they have been loaded.
 */
package com.framework.form.listener;

import com.framework.form.model.FileInfo;

import java.util.ArrayList;

public interface FileListCallback {
    void onFilesLoaded(ArrayList<FileInfo> files);
}
