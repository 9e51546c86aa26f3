/*
 * Stores the session from a login response and reports success or failure. Code 0 succeeds only
 * when the response is present and both session and oid are non-empty. The SDK is then marked
 * initialized, both values go to SdkConfig, and event 1002 is dispatched. Any other outcome under
 * codes 0 and 1 dispatches 1003, and other codes do nothing.
 */
package com.dranoto.smartlife.sdk.handler;

import android.text.TextUtils;

import com.dranoto.smartlife.frame.net.response.LoginResponse;
import com.dranoto.smartlife.sdk.storage.SdkConfig;
import com.dranoto.smartlife.sdk.net.handler.base.BaseHandler;

public final class LoginHandler extends BaseHandler
{
    @Override
    public final void onResponse()
    {
        LoginResponse loginResponse = null;
        if (response != null && response instanceof LoginResponse)
        {
            loginResponse = (LoginResponse) response;
        }

        switch (this.result.code)
        {
            case 0:
                if (loginResponse == null)
                {
                    eventDispatcher.dispatch(
                        1003, 0L);

                    break;
                }
                String session = loginResponse.session;
                String oid = loginResponse.oid;

                // TextUtils.isEmpty treats null and "" alike, so a response missing either value
                // counts as a failure and leaves SdkConfig unchanged.
                if (TextUtils.isEmpty(session) || TextUtils.isEmpty(oid))
                {
                    eventDispatcher.dispatch(
                        1003, 0L);
                    break;
                }

                SdkConfig.getInstance().setSdkInitialized(true);
                SdkConfig.getInstance().setSession(session);
                SdkConfig.getInstance().setOid(oid);

                eventDispatcher.dispatch(
                    1002, 0L);
                break;

            case 1:
                eventDispatcher.dispatch(
                    1003, 0L);
                break;
        }
    }
}
