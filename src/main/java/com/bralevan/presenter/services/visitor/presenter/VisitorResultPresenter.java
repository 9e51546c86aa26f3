/*
 * Fetches the two-dimensional code information for a visitor device and tells the view which of
 * three result states to show. loadResult turns on a loading indicator and builds the request from
 * the device arguments plus the community id and account name of the stored user. It hands the
 * request to the visitor model along with an anonymous handler. That handler maps each outcome to
 * one showResult call: a non-empty string gives RESULT_SHOW_CODE, server error code 2 gives
 * RESULT_DELETED, and every other outcome gives RESULT_EMPTY. The indicator is dismissed from
 * onRequestDone.
 */
package com.bralevan.presenter.services.visitor.presenter;

import android.text.TextUtils;

import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.common.model.UserInfo;
import com.bralevan.model.services.visitor.imp.VisitorResultImp;
import com.bralevan.presenter.R;
import com.bralevan.presenter.services.visitor.contract.VisitorResultContract;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.HashMap;
import java.util.Map;

public class VisitorResultPresenter extends BasePresenter implements VisitorResultContract.VisitorResultPresenterApi {

    /**
     * Result states passed as the second argument of showResult. Only RESULT_SHOW_CODE comes with
     * a real payload; the other two are always sent with an empty string.
     */
    public static final int RESULT_SHOW_CODE = 1;

    public static final int RESULT_EMPTY = 2;

    public static final int RESULT_DELETED = 3;

    @Override
    protected BaseModel createModel() {
        return newVisitorModel();
    }

    public VisitorResultPresenter(VisitorResultContract.VisitorResultView view) {
        super(view);
    }

    /**
     * Subclasses can override this to supply a different VisitorResultImp. loadResult casts the
     * model to that type, so it must stay a VisitorResultImp.
     */
    protected VisitorResultImp newVisitorModel() {
        return new VisitorResultImp();
    }


    @Override
    public void loadResult(String deviceType, String deviceId) {
        ((VisitorResultContract.VisitorResultView)mView).buildLoading(true, R.string.loading);
        // The user is read from preferences on every call. Its communityId fills the communityId
        // key and its accountName fills the tel key.
        UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
        Map<String, String> map = new HashMap<>();
        map.put("deviceType", deviceType);
        map.put("communityId", userInfo.communityId);
        map.put("tel", userInfo.accountName);
        map.put("deviceId", deviceId);
        ((VisitorResultImp)mModel).loadTwoDCodeInfo(map, new ObjectResultHandler() {
                    @Override
                    public void onDataReceived(Object result) {
                        // The payload is cast to String, so the model has to deliver the code text
                        // as a string.
                        handleResult((String) result);
                    }

                    @Override
                    public void onRequestDone(IRequest request, IResponse response) {
                        // The base request-done handling runs first, and then the loading
                        // indicator is hidden.
                        super.onRequestDone(request, response);
                        ((VisitorResultContract.VisitorResultView)mView).dismissLoading();
                    }
                    
                    // Example: a result of "abc" leads to showResult("abc", RESULT_SHOW_CODE). A
                    // null or empty result falls back to the empty state.
                    public void handleResult(String result) {
                        if (result == null || TextUtils.isEmpty(result)) {
                            ((VisitorResultContract.VisitorResultView)mView).showResult("", RESULT_EMPTY);
                        } else {
                            ((VisitorResultContract.VisitorResultView)mView).showResult(result, RESULT_SHOW_CODE);
                        }
                    }

                    @Override
                    public void onEmptyResult(String emptyHint) {
                        ((VisitorResultContract.VisitorResultView)mView).showToast(emptyHint);
                        ((VisitorResultContract.VisitorResultView)mView).showResult("", RESULT_EMPTY);
                    }

                    @Override
                    public void onServerError(int errorCode, String errorMsg) {
                        if (2 == errorCode) { //错误码2对应已删除状态
                            ((VisitorResultContract.VisitorResultView)mView).showResult("", RESULT_DELETED);
                        } else {
                            ((VisitorResultContract.VisitorResultView)mView).showResult("", RESULT_EMPTY);
                        }
                    }

                    // Request failures show the same empty state as an empty result, but without
                    // any message.
                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        ((VisitorResultContract.VisitorResultView)mView).showResult("", RESULT_EMPTY);
                    }
                }
        );
    }
    
}
