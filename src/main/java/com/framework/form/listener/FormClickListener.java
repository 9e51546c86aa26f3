/*
 * Click listener for a form view, passed the clicked view.
 */
package com.framework.form.listener;

import android.view.View;

public interface FormClickListener {
    void onClick(View v);
}
