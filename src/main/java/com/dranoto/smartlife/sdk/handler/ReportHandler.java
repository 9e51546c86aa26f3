/*
 * Turns a report result into an event: code 0 dispatches 3003, code 1 dispatches 3004, and other
 * codes do nothing.
 */
package com.dranoto.smartlife.sdk.handler;

import com.dranoto.smartlife.sdk.net.handler.base.BaseHandler;

public final class ReportHandler extends BaseHandler
{
    @Override
    public final void onResponse()
    {
        switch (this.result.code)
        {
            case 0:
                eventDispatcher.dispatch(
                    3003, 0L);
                break;

            case 1:
                eventDispatcher.dispatch(
                    3004, 0L);
                break;
        }
    }
}
