/*
 * Callback for row actions, identified by an int code plus an optional parameter object.
 */
package com.bralevan.common.adapter;

public interface OnItemActionListener {
    void onItemAction(int action, Object param);
}
