/*
 * Selection listener reporting the chosen view and the chosen position.
 */
package com.framework.form.listener;

import android.view.View;

public interface FormSelectListener {
    void onChecked(View view, int position);
}
