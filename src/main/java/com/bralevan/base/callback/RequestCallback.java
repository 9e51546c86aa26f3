/*
 * Network ResultListener that adds an onRetry hook to its success and failure callbacks.
 */
package com.bralevan.base.callback;

import com.framework.lib.net.ResultListener;

public interface RequestCallback extends ResultListener{
    void onRetry();
}
