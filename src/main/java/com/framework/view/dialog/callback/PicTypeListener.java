package com.framework.view.dialog.callback;

/**
 * Receives the camera, album and file choices of SelectPicTypePopupWindow; the file row and cancel
 * are optional, so their methods do nothing unless overridden.
 */
public interface PicTypeListener {
    void onCameraClick();
    void onAlbumClick();
    default void onFileClick() {}
    default void onCancel() {}
}
