/*
 * Turns the appraising screen's load requests into parameter maps for an AppraisingImp model and
 * routes each asynchronous outcome back to the view through the inherited mView field. loadPage
 * shows a failed state on every non-data outcome and adds a toast on errors. loadEmployee only
 * reports errors and empty results.
 */
package com.bralevan.presenter.services.appraising.presenter;

import android.text.TextUtils;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.services.appraising.imp.AppraisingImp;
import com.bralevan.model.services.appraising.model.AppraisingData;
import com.bralevan.presenter.services.appraising.contract.AppraisingContract;

import java.util.HashMap;
import java.util.Map;

public class AppraisingPresenter extends BasePresenter implements
        AppraisingContract.AppraisingIPresenter {


    /**
     * Delegates to createAppraisingImp so a subclass can supply another model. Both request
     * methods cast mModel to AppraisingImp, so an object of another type would fail there with
     * ClassCastException.
     */
    @Override
    protected BaseModel createModel() {
        return createAppraisingImp();
    }

    public AppraisingPresenter(AppraisingContract.AppraisingView view) {
        super(view);
    }


    protected AppraisingImp createAppraisingImp() {
        return new AppraisingImp();
    }


    @Override
    public void loadPage(String pageNo) {

        ((AppraisingContract.AppraisingView) mView).showLoading();
        // Both values are strings. pageNo is passed through unchecked, so a null page number goes
        // into the map as a null value, which HashMap allows.
        Map<String, String> param = new HashMap<>();
        param.put("pageNo", pageNo);
        param.put("pageLimit", "10");
        ((AppraisingImp) mModel).refreshData(param, new ObjectResultHandler() {
            @Override
            public void onDataReceived(Object result) {
                ((AppraisingContract.AppraisingView) mView).dismissLoading();
                // A result of any other type, null included, still dismisses loading but shows
                // nothing.
                if (result instanceof AppraisingData) {
                    ((AppraisingContract.AppraisingView) mView).showAppraisingData((AppraisingData)result);
                }
            }

            // TextUtils.isEmpty treats null and "" alike, so the toast falls back to a fixed text
            // when the server gives no message.
            @Override
            public void onServerError(int resultCode, String message) {
                ((AppraisingContract.AppraisingView) mView).dismissLoading();
                ((AppraisingContract.AppraisingView) mView).showLoadFailed();
                ((AppraisingContract.AppraisingView) mView).showToast(TextUtils
                        .isEmpty(message) ? "请求失败" : message);
            }

            // An empty result counts as a failed load but shows no toast.
            @Override
            public void onEmptyResult(String message) {
                ((AppraisingContract.AppraisingView) mView).dismissLoading();
                ((AppraisingContract.AppraisingView) mView).showLoadFailed();
            }

            @Override
            public void onFailed(int resultCode, String message) {
                ((AppraisingContract.AppraisingView) mView).dismissLoading();
                ((AppraisingContract.AppraisingView) mView).showLoadFailed();
                ((AppraisingContract.AppraisingView) mView).showToast(TextUtils
                        .isEmpty(message) ? "请求失败" : message);
            }
        });
    }

    @Override
    public void loadEmployee(String empId) {
        // The id goes under the key excellentEmpeeId. No showLoading is issued on this path, and
        // none of its callbacks call dismissLoading.
        Map<String, String> param = new HashMap<>();
        param.put("excellentEmpeeId",empId);
        ((AppraisingImp) mModel).refreshEmployeeData(param,new ObjectResultHandler() {
            @Override
            public void onServerError(int resultCode, String message) {
                ((AppraisingContract.AppraisingView) mView).showToast(TextUtils
                        .isEmpty(message) ? "请求失败" : message);
            }

            @Override
            public void onEmptyResult(String message) {
                ((AppraisingContract.AppraisingView) mView).showLoadFailed();
            }

            @Override
            public void onFailed(int resultCode, String message) {
                ((AppraisingContract.AppraisingView) mView).showToast(TextUtils
                        .isEmpty(message) ? "请求失败" : message);
            }

            @Override
            public void onDataReceived(Object result) {

            }

        });
    }
}
