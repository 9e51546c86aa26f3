/*
 * Argument-free callbacks for a dialog's positive and negative buttons.
 */
package com.framework.view.dialog.callback;

public interface DialogButtonListener {
    void onPositiveButton();
    void onNegativeButton();
}
