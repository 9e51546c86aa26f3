/*
 * Editor-action listener for form fields; returns whether the action was handled.
 */
package com.framework.form.listener;

import android.view.KeyEvent;
import android.view.View;

public interface FormEditorActionListener {
    boolean onEditorAction(View view, int actionId, KeyEvent event);
}
