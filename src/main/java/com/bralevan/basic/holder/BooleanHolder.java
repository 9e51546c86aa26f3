/*
 * Immutable wrapper holding a single boolean value that is fixed at construction.
 */
package com.bralevan.basic.holder;

public class BooleanHolder {
    private final boolean flag;
    public BooleanHolder(boolean flag) {
        this.flag = flag;
    }
    public boolean getFlag() {
        return flag;
    }
}
