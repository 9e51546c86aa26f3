/*
 * Single-method contract for objects that can be told to refresh.
 */
package com.bralevan.base.callback;

public interface Refreshable {
    void refresh();
}
