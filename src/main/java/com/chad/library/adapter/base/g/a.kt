/*
 * Inflates a layout resource using this ViewGroup as the parent.
 */
package com.chad.library.adapter.base.g

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

fun ViewGroup.getItemView(@LayoutRes layoutResId: Int): View {
    // Passing false applies the parent's layout params but leaves the view unattached, so the
    // caller must add it.
    return LayoutInflater.from(context).inflate(layoutResId, this, false)
}
