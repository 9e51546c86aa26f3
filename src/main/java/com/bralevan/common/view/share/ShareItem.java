/*
 * Carries one channel button's icon, label and channel into the popup's view builder.
 */
package com.bralevan.common.view.share;

import android.graphics.drawable.Drawable;

import com.bralevan.base.config.ShareChanel;

public class ShareItem {
    public Drawable icon;
    public String label;
    public ShareChanel channel;
}
