package com.bralevan.basic.housemanager;

/**
 * Listener a CFListDialog can hold for its buttons; nothing calls it yet.
 */
public interface OnDialogClickCallBack {
}
