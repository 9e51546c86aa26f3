/*
 * A public, mutable static flag that stays false until a caller sets it.
 */
package com.dranoto.smartlife.common;

/**
 * Debug switch of the lock SDK: when on, packets are printed as they are packed and unpacked.
 */
public final class Debug {
    public static boolean enabled = false;

    private Debug() {
    }
}
