/*
 * Rating listener passing the view, the new rating and whether a user made the change.
 */
package com.framework.form.listener;

import android.view.View;

public interface RatingChangeListener {
    void onRatingChanged(View view, float rating, boolean fromUser);
}
