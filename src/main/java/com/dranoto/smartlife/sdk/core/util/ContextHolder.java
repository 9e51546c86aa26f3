/*
 * Public, mutable static that is null until assigned and has no init method of its own.
 */
package com.dranoto.smartlife.sdk.core.util;

import android.content.Context;

/**
 * The context the lock SDK was started with (set by LopeApi.init).
 */
public final class ContextHolder {
    public static Context context;

    private ContextHolder() {
    }
}
