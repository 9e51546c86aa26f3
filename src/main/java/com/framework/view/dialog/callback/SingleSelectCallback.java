/*
 * Select callback that reports one final chosen value as a string.
 */
package com.framework.view.dialog.callback;

public interface SingleSelectCallback extends SelectCallback{

    void onSelected(String finalDate);
}
