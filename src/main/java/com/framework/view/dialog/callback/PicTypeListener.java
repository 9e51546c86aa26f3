package com.framework.view.dialog.callback;

/**
 * Receives the confirm, reset and cancel actions of a picker.
 */
public interface PicTypeListener {
    void onConfirm();
    void onReset();
    void onCancel();
}
