/*
 * Holds controllers in a SparseArray keyed by integer, created empty.
 */
package com.dranoto.smartlife.sdk.controller.base;

import android.util.SparseArray;

public class ControllerRegistry {
    public SparseArray<BaseController> controllers = new SparseArray<>();
}
