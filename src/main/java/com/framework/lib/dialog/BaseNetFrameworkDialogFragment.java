package com.framework.lib.dialog;

import com.framework.lib.net.RequestProcessor;
import com.framework.lib.net.RequestUtils;
import com.framework.lib.net.ResultListener;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

/**
 * BaseNetFrameworkDialogFragment，比BaseFrameworkDialogFragment多net请求功能
 */

public abstract class BaseNetFrameworkDialogFragment extends BaseFrameworkDialogFragment implements ResultListener {

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests sent without an explicit tag are expected to be tagged with this fragment's
        // hash code; cancelling that tag here stops their callbacks from reaching a destroyed
        // fragment.
        cancelRequest(Integer.toString(hashCode()));
    }

    /**
     * 创建request，并处理
     *
     * @param tag                      String
     * @param requestProcessor         RequestProcessor
     * @param requestMessage,          int
     * @param postParameters,          Object
     * @return IRequest
     */
    public final IRequest sendRequestWithTag(String tag, RequestProcessor requestProcessor, int requestMessage, Object postParameters, Object userData) {
        // This overload uses the caller's tag, so onDestroy does not cancel it; the caller must
        // cancel that tag itself.
        return RequestUtils.newRequest(tag, this, requestProcessor, requestMessage, postParameters, userData);
    }

    /**
     * 创建request，并处理
     *
     * @param requestProcessor         RequestProcessor
     * @param requestMessage,          int
     * @param postParameters,          Object
     * @return IRequest
     */
    public final IRequest sendRequest(RequestProcessor requestProcessor,
                                      int requestMessage, Object postParameters,
                                      Object userData) {
        return RequestUtils.newRequest(this, requestProcessor, requestMessage, postParameters, userData);
    }

    /**
     * 创建request，并处理
     *
     * @param postParameters Object
     * @param resultCode     int
     * @return IRequest
     */
    public final IRequest sendRequest(RequestProcessor requestProcessor, int resultCode, Object postParameters) {
        return RequestUtils.newRequest(this, requestProcessor, resultCode, postParameters);
    }

    /**
     * 处理request
     *
     * @param requestProcessor
     * @param request
     * @return
     */
    public final IRequest sendRequest(RequestProcessor requestProcessor, IRequest request) {
        // Passes an already built request to the processor; no new request or tag is created here.
        return RequestUtils.processRequest(requestProcessor, request);
    }

    /**
     * 创建local request，并处理
     *
     * @param requestProcessor RequestProcessor
     * @param requestMessage,  int
     * @param postParameters,  Object
     * @return IRequest
     */
    public final IRequest sendRequestSilently(RequestProcessor requestProcessor, int requestMessage, Object postParameters) {
        // The silent variants create local requests through newLocalRequest instead of newRequest.
        return RequestUtils.newLocalRequest(this, requestProcessor, requestMessage, postParameters);
    }

    /**
     * 创建local request，并处理
     *
     * @param requestProcessor RequestProcessor
     * @param requestMessage,  int
     * @param postParameters,  Object
     * @return IRequest
     */
    public final IRequest sendRequestSilently(RequestProcessor requestProcessor, int requestMessage, Object postParameters, Object userData) {
        return RequestUtils.newLocalRequest(this, requestProcessor, requestMessage, postParameters, userData);
    }

    /**
     * 创建request，并处理
     *
     * @param tag                      String
     * @param requestMessage,          int
     * @param postParameters,          Object
     * @return IRequest
     */
    public final IRequest sendRequestWithTag(String tag, int requestMessage, Object postParameters, Object userData) {
        // The overloads without a processor go through createRequest, while those with one go
        // through newRequest.
        return RequestUtils.createRequest(tag, this, requestMessage, postParameters, userData);
    }

    /**
     * 创建request，并处理
     *
     * @param requestMessage,          int
     * @param postParameters,          Object
     * @return IRequest
     */
    public final IRequest sendRequest(int requestMessage, Object postParameters, Object userData) {
        return RequestUtils.createRequest(this, requestMessage, postParameters, userData);
    }

    /**
     * 创建request，并处理
     *
     * @param postParameters Object
     * @param requestMessage int
     * @return IRequest
     */
    public final IRequest sendRequest(int requestMessage, Object postParameters) {
        return RequestUtils.createRequest(this, requestMessage, postParameters);
    }

    /**
     * 取消指定tag的request
     *
     * @param tag String
     */
    public final void cancelRequest(String tag) {
        RequestUtils.cancelRequest(tag);
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse result) {
        // On failure the helper dialog is dismissed first, then the response description is shown
        // as a toast.
        dismissDialog();
        String msg = result.getResultDesc();
        show2(msg);
    }
}
