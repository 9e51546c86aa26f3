/*
 * Picks the handler for an answer by its type number, then gives it the success code, the answer
 * data and an event dispatcher bound to the request's dispatcher. create only sets all this up,
 * and dispatch must follow to act on the answer.
 */
package com.dranoto.smartlife.sdk.lock.response;

import com.dranoto.smartlife.frame.protocol.base.BaseResult;
import com.dranoto.smartlife.frame.protocol.base.ResponseState;
import com.dranoto.smartlife.sdk.handler.BlackTagsHandler;
import com.dranoto.smartlife.sdk.handler.CardListHandler;
import com.dranoto.smartlife.sdk.handler.CardSyncHandler;
import com.dranoto.smartlife.sdk.handler.LoginHandler;
import com.dranoto.smartlife.sdk.handler.PollHandler;
import com.dranoto.smartlife.sdk.handler.ReportHandler;
import com.dranoto.smartlife.sdk.lock.request.base.BaseRequest;
import com.dranoto.smartlife.sdk.net.handler.base.BaseHandler;

/**
 * Hands a successful answer to the handler of its call: 2 init, 4 poll, 6 pull by id, 8 pull by
 * MAC, 10 access upload, 12 black tags.
 */
public final class ResponseHandler {
    private final BaseHandler handler;

    private ResponseHandler(BaseHandler handler) {
        this.handler = handler;
    }

    public static ResponseHandler create(BaseRequest request, ResponseState state, int type, BaseResult data) {
        BaseHandler handler;
        // Only the listed even types are accepted; any other value, such as 3, throws
        // IllegalArgumentException before a handler is built.
        switch (type) {
            case 2:
                handler = new LoginHandler();
                break;
            case 4:
                handler = new PollHandler();
                break;
            case 6:
                handler = new CardListHandler();
                break;
            case 8:
                handler = new CardSyncHandler();
                break;
            case 10:
                handler = new ReportHandler();
                break;
            case 12:
                handler = new BlackTagsHandler();
                break;
            default:
                throw new IllegalArgumentException("unknown response type " + type);
        }
        // Only a state whose code is exactly 2000000 counts as success (0); a null state or any
        // other code, for example 2000001, gives 1.
        handler.result.code = state != null && state.code == 2000000 ? 0 : 1;
        handler.response = data;
        // Follow-up messages from the handler go to the same dispatcher that issued the request.
        handler.eventDispatcher = new BaseHandler.EventDispatcher(request.dispatcher);
        return new ResponseHandler(handler);
    }

    public void dispatch() {
        // Runs the handler each time it is called, so calling it twice acts on the same answer
        // twice.
        handler.onResponse();
    }
}
