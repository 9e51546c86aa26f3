/*
 * Holds a single selected id with an optional display label and rating. Only the id is submitted,
 * and the display falls back to the id when the label is empty.
 */
package com.framework.template.model.value;

import android.text.TextUtils;

public class AttrValueA implements AttrValue, ShowValue {

    public String id;
    public String value;
    public float rating;

    public AttrValueA() {
    }

    public AttrValueA(String id) {
        this.id = id;
    }

    public AttrValueA(String id, String value) {
        this.id = id;
        this.value = value;
    }

    public AttrValueA(String id, String value, float rating) {
        this.id = id;
        this.value = value;
        this.rating = rating;
    }

    @Override
    public String toJsonStr() {
        // Submits the bare id rather than JSON, and a null or empty id yields an empty string.
        if (TextUtils.isEmpty(id)) {
            return "";
        }
        return id;
    }

    @Override
    public String showContent() {
        if (TextUtils.isEmpty(value)) {
            return TextUtils.isEmpty(id) ? "" : id;
        } else {
            return value;
        }
    }
}
