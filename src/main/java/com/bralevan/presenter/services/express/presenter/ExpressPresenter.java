/*
 * Maps each express-screen request to one ExpressImp model call and turns the model's four
 * callbacks (data, server error, empty, failure) into view updates through the inherited mView
 * field. Each load calls showLoading first, and each callback calls dismissLoading before anything
 * else, so the indicator is cleared on every outcome. The three list loads also push a showState
 * value on non-data outcomes, while the two detail loads only toast errors. Toast text comes from
 * the server message, or from a fixed fallback when that message is null or empty.
 */
package com.bralevan.presenter.services.express.presenter;

import android.text.TextUtils;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.common.model.IdListResultInfo;
import com.bralevan.model.services.express.imp.ExpressImp;
import com.bralevan.model.services.express.model.ExpressInfo;
import com.bralevan.presenter.services.express.contract.ExpressContract;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpressPresenter extends BasePresenter implements
        ExpressContract.ExpressIPresenter {

    /**
     * Returns createExpressImp so a subclass can supply another model. Every load casts mModel to
     * ExpressImp, so the hook must return that type or a subclass of it.
     */
    @Override
    protected BaseModel createModel() {
        return createExpressImp();
    }

    /**
     * The load methods cast mView to ExpressView, and the parameter type guarantees that cast
     * holds for the view given here.
     */
    public ExpressPresenter(ExpressContract.ExpressView view) {
        super(view);
    }


    protected ExpressImp createExpressImp() {
        return new ExpressImp();
    }

    @Override
    public void loadDbList() {
        ((ExpressContract.ExpressView) mView).showLoading();
        ((ExpressImp) mModel).refreshDBListData(new ObjectResultHandler<List<ExpressInfo>>() {

            // The handler is typed with List<ExpressInfo>, so the result reaches showExpressList
            // without a cast or instanceof check, and a null list is passed on as is.
            @Override
            public void onDataReceived(List<ExpressInfo> result) {
                ((ExpressContract.ExpressView) mView).dismissLoading();
                ((ExpressContract.ExpressView) mView).showExpressList(result);
            }

            // State 0 is sent for server errors, empty results and failures alike in this load.
            @Override
            public void onServerError(int resultCode, String message) {
                ((ExpressContract.ExpressView) mView).dismissLoading();
                ((ExpressContract.ExpressView) mView).showState(0);
                ((ExpressContract.ExpressView) mView).showToast(TextUtils
                        .isEmpty(message) ? "请求失败" : message);
            }

            @Override
            public void onEmptyResult(String message) {
                ((ExpressContract.ExpressView) mView).dismissLoading();
                ((ExpressContract.ExpressView) mView).showState(0);
            }

            @Override
            public void onFailed(int resultCode, String message) {
                ((ExpressContract.ExpressView) mView).dismissLoading();
                ((ExpressContract.ExpressView) mView).showState(0);
                ((ExpressContract.ExpressView) mView).showToast(TextUtils
                        .isEmpty(message) ? "请求失败" : message);
            }
        });

    }

    /**
     * The raw ObjectResultHandler delivers the result as Object, so it is checked with instanceof
     * before showIdList.
     */
    @Override
    public void loadIdList() {
        ((ExpressContract.ExpressView) mView).showLoading();
        ((ExpressImp) mModel).refreshIDSData(new ObjectResultHandler() {
            @Override
            public void onDataReceived(Object result) {
                ((ExpressContract.ExpressView) mView).dismissLoading();
                // Any other result, null included, dismisses loading without showing anything.
                if (result instanceof IdListResultInfo) {
                    ((ExpressContract.ExpressView) mView).showIdList((IdListResultInfo) result);
                }
            }

            @Override
            public void onServerError(int resultCode, String message) {
                ((ExpressContract.ExpressView) mView).dismissLoading();
                ((ExpressContract.ExpressView) mView).showState(0);
                ((ExpressContract.ExpressView) mView).showToast(TextUtils
                        .isEmpty(message) ? "请求失败" : message);
            }

            // Unlike every other non-data outcome in this class, an empty id list sets state 1
            // rather than 0, so the view receives a value distinct from the error cases.
            @Override
            public void onEmptyResult(String message) {
                ((ExpressContract.ExpressView) mView).dismissLoading();
                ((ExpressContract.ExpressView) mView).showState(1);
            }

            @Override
            public void onFailed(int resultCode, String message) {
                ((ExpressContract.ExpressView) mView).dismissLoading();
                ((ExpressContract.ExpressView) mView).showState(0);
                ((ExpressContract.ExpressView) mView).showToast(TextUtils
                        .isEmpty(message) ? "请求失败" : message);
            }
        });

    }

    /**
     * The argument is forwarded untouched and untyped, and nothing here checks it.
     */
    @Override
    public void loadSendDetail(Object object) {
        ((ExpressContract.ExpressView) mView).showLoading();
        ((ExpressImp) mModel).refreshSendDetailData(object, new ObjectResultHandler() {
            @Override
            public void onDataReceived(Object result) {
                ((ExpressContract.ExpressView) mView).dismissLoading();
                if (result instanceof ExpressInfo) {
                    ((ExpressContract.ExpressView) mView).showSendDetail((ExpressInfo) result);
                }
            }

            // Server errors and failures in the detail loads toast the message but leave the state
            // untouched.
            @Override
            public void onServerError(int resultCode, String message) {
                ((ExpressContract.ExpressView) mView).dismissLoading();
                ((ExpressContract.ExpressView) mView).showToast(TextUtils
                        .isEmpty(message) ? "请求失败" : message);
            }

            // For details, an empty result only clears the loading indicator. It sends no state
            // change and no toast, and gives the view no new data.
            @Override
            public void onEmptyResult(String message) {
                ((ExpressContract.ExpressView) mView).dismissLoading();
            }

            @Override
            public void onFailed(int resultCode, String message) {
                ((ExpressContract.ExpressView) mView).dismissLoading();
                ((ExpressContract.ExpressView) mView).showToast(TextUtils
                        .isEmpty(message) ? "请求失败" : message);
            }
        });
    }

    /**
     * Same flow as loadSendDetail, except that a matching ExpressInfo goes to showReceiveDetail.
     */
    @Override
    public void loadReceiveDetail(Object object) {
        ((ExpressContract.ExpressView) mView).showLoading();

        ((ExpressImp) mModel).refreshReceiveDetailData(object, new ObjectResultHandler() {
            @Override
            public void onDataReceived(Object result) {
                ((ExpressContract.ExpressView) mView).dismissLoading();
                if (result instanceof ExpressInfo) {
                    ((ExpressContract.ExpressView) mView).showReceiveDetail((ExpressInfo) result);
                }
            }

            @Override
            public void onServerError(int resultCode, String message) {
                ((ExpressContract.ExpressView) mView).dismissLoading();
                ((ExpressContract.ExpressView) mView).showToast(TextUtils
                        .isEmpty(message) ? "请求失败" : message);
            }

            @Override
            public void onEmptyResult(String message) {
                ((ExpressContract.ExpressView) mView).dismissLoading();
            }

            @Override
            public void onFailed(int resultCode, String message) {
                ((ExpressContract.ExpressView) mView).dismissLoading();
                ((ExpressContract.ExpressView) mView).showToast(TextUtils
                        .isEmpty(message) ? "请求失败" : message);
            }
        });
    }

    @Override
    public void loadReceiveList(String ids) {
        ((ExpressContract.ExpressView) mView).showLoading();
        // ids is sent as one string value under the key "ids" and is not parsed here.
        Map<String, String> map = new HashMap<>();
        map.put("ids", ids);
        ((ExpressImp) mModel).refreshReceiveListData(map, new ObjectResultHandler() {
            // The result is forwarded without a type check, so null or any other type reaches the
            // view unchanged.
            @Override
            public void onDataReceived(Object result) {
                ((ExpressContract.ExpressView) mView).dismissLoading();
                ((ExpressContract.ExpressView) mView).showReceiveList(result);
            }

            @Override
            public void onServerError(int resultCode, String message) {
                ((ExpressContract.ExpressView) mView).dismissLoading();
                ((ExpressContract.ExpressView) mView).showState(0);
                ((ExpressContract.ExpressView) mView).showToast(TextUtils
                        .isEmpty(message) ? "请求失败" : message);
            }

            // An empty receive list uses state 0, the same as its errors, in contrast to
            // loadIdList.
            @Override
            public void onEmptyResult(String message) {
                ((ExpressContract.ExpressView) mView).dismissLoading();
                ((ExpressContract.ExpressView) mView).showState(0);
            }

            @Override
            public void onFailed(int resultCode, String message) {
                ((ExpressContract.ExpressView) mView).dismissLoading();
                ((ExpressContract.ExpressView) mView).showState(0);
                ((ExpressContract.ExpressView) mView).showToast(TextUtils
                        .isEmpty(message) ? "请求失败" : message);
            }
        });
    }
}
