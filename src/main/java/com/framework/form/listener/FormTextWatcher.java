/*
 * Mirrors Android's TextWatcher, with the form view passed in as an extra first argument to
 * identify the source. Like TextWatcher, it extends NoCopySpan, so it is not carried along when
 * the text is copied.
 */
package com.framework.form.listener;

import android.text.Editable;
import android.text.NoCopySpan;
import android.view.View;

/**
 * 监听文本输入框的输入
 */

public interface FormTextWatcher extends NoCopySpan {
    public void beforeTextChanged(View view, CharSequence s, int start,
                                  int count, int after);

    public void onTextChanged(View view, CharSequence s, int start, int before,
                              int count);

    public void afterTextChanged(View view, Editable s);
}
