/*
 * ResultListener whose success and failure callbacks do nothing, so passing it drops both results.
 */
package com.bralevan.base.mvp;

import com.framework.lib.net.ResultListener;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

public class EmptyNetListener implements ResultListener {

    public EmptyNetListener() {
    }

    @Override
    public void onProcessSuccessResult(IRequest iRequest, IResponse iResponse) {

    }

    @Override
    public void onProcessFailResult(IRequest iRequest, IResponse iResponse) {

    }
}
