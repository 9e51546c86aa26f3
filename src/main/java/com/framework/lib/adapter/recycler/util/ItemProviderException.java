/*
 * A NullPointerException subtype carrying a message, so any NullPointerException handler also
 * catches it.
 */
package com.framework.lib.adapter.recycler.util;

public class ItemProviderException extends NullPointerException {
    public ItemProviderException(String message) {
        super(message);
    }
}
