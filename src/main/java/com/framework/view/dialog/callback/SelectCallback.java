/*
 * Empty marker type shared by the single and multiple select callbacks.
 */
package com.framework.view.dialog.callback;

public interface SelectCallback {

}
