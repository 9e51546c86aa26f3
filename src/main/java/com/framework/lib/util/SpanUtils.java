/*
 * Accumulates text in one SpannableStringBuilder and remembers where the last appended piece
 * starts, so a following style call covers exactly that piece; create() hands the result to the
 * TextView.
 */
package com.framework.lib.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Builds a TextView's text piece by piece; a style call applies to the piece appended last.
 */
public final class SpanUtils {

    private final TextView textView;
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    /**
     * Offset where the last append began; it is 0 before any append.
     */
    private int start;

    private SpanUtils(TextView textView) {
        this.textView = textView;
    }

    public static SpanUtils with(TextView textView) {
        return new SpanUtils(textView);
    }

    public SpanUtils append(CharSequence text) {
        start = builder.length();
        builder.append(text);
        return this;
    }

    public SpanUtils setForegroundColor(int color) {
        // Example: append("Price: ").append("9.90") leaves start at 7 and the length at 11, so
        // only "9.90" is coloured. EXCLUSIVE_EXCLUSIVE keeps later appends out of the span.
        builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * Sets the built text on the view and returns it.
     */
    public SpannableStringBuilder create() {
        textView.setText(builder);
        return builder;
    }
}
