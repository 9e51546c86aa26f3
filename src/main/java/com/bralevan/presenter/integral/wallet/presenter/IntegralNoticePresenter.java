/*
 * Loads one page of notices through IntegralNoticeImp and hands the result to the view. A server
 * error or a failure is shown as a toast, an empty page changes nothing, and the view's refresh
 * callback is requested from onRequestDone.
 */
package com.bralevan.presenter.integral.wallet.presenter;

import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.integral.wallet.imp.IntegralNoticeImp;
import com.bralevan.model.integral.wallet.model.IntegralNoticeListInfo;
import com.bralevan.presenter.integral.wallet.contract.IntegralNoticeContract;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.HashMap;
import java.util.Map;

public class IntegralNoticePresenter extends BasePresenter implements IntegralNoticeContract.IntegralNoticeIPresenter {

    public IntegralNoticePresenter(IntegralNoticeContract.IntegralNoticeView view) {
        super(view);
    }

    @Override
    protected BaseModel createModel() {
        return createIntegralNoticeModel();
    }

    protected IntegralNoticeImp createIntegralNoticeModel() {
        return new IntegralNoticeImp();
    }


    @Override
    public void loadNotices(String pageNo) {
        Map<String, String> param = new HashMap<String, String>();
        // pageNo is passed through unchanged and pageSize is always "10", so loadNotices("2")
        // sends pageNo=2 and pageSize=10.
        param.put("pageNo", pageNo);
        param.put("pageSize", "10");
        ((IntegralNoticeImp) mModel).getIntegralNotice(param, new ObjectResultHandler() {
            @Override
            public void onDataReceived(Object resultObj) {
                // The cast assumes the model delivers an IntegralNoticeListInfo, and the object
                // goes to the view without a null check.
                IntegralNoticeListInfo info = (IntegralNoticeListInfo) resultObj;
                ((IntegralNoticeContract.IntegralNoticeView) mView).showNoticeList(info);
            }

            @Override
            public void onServerError(int serverErrorCode, String msg) {
                ((IntegralNoticeContract.IntegralNoticeView) mView).showToast(msg);
            }

            // An empty page leaves the shown list untouched.
            @Override
            public void onEmptyResult(String resultDesc) {

            }

            @Override
            public void onFailed(int errorCode, String msg) {
                ((IntegralNoticeContract.IntegralNoticeView) mView).showToast(msg);
            }

            // The refresh is requested here rather than in onDataReceived, so it does not depend
            // on data having arrived.
            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                ((IntegralNoticeContract.IntegralNoticeView) mView).refreshNoticeView();
            }
        });
    }
}
