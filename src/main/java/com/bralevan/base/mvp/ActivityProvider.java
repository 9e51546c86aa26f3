/*
 * Supplies the Activity that a view or presenter works against.
 */
package com.bralevan.base.mvp;

import android.app.Activity;

public interface ActivityProvider {

    Activity getActivity();
}
