/*
 * Loads one page of winning records at a time through WinningRecordImp, sending the stored user
 * id, the page number and the fixed page size PAGE_LIMIT as a JSON string. Records are passed to
 * the view as received, with no merging with earlier pages. An empty result shows the empty view,
 * server errors become a toast, and failures call showRequestError. The request-done callback
 * dismisses loading and ends the refresh or load-more gesture.
 */
package com.bralevan.presenter.activities.record.actmanage.presenter;

import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.lottery.WinningRecordImp;
import com.bralevan.model.basic.owner.model.WinningRecordInfo;
import com.bralevan.presenter.activities.record.actmanage.contract.WinningRecordContract;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WinningRecordPresenter extends BasePresenter implements WinningRecordContract.WinningRecordIPresenter {

    /**
     * 分页请求条数
     */
    private static final int PAGE_LIMIT = 15;

    @Override
    protected BaseModel createModel() {
        return createWinningRecordModel();
    }

    public WinningRecordPresenter(WinningRecordContract.WinningRecordView view) {
        super(view);
    }

    /**
     * loadPage casts mModel to WinningRecordImp, so an override must return that type or a
     * subclass.
     */
    protected WinningRecordImp createWinningRecordModel() {
        return new WinningRecordImp();
    }

    @Override
    public void loadPage(int pageNo) {
        try {
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("userId", UserInfoPreferences.getInstance().getUserInfo().userId);
            // pageNo is passed through unchanged; this class keeps no page counter, so the caller
            // decides which page comes next.
            jsonParam.put("pageNo", pageNo);
            jsonParam.put("pageLimit", PAGE_LIMIT);
            ((WinningRecordImp) mModel).winningRecord(jsonParam.toString(),
                    new ObjectResultHandler<ArrayList<WinningRecordInfo>>() {
                        @Override
                        public void onRequestDone(IRequest request, IResponse response) {
                            ((WinningRecordContract.WinningRecordView) mView).dismissLoading();
                            ((WinningRecordContract.WinningRecordView) mView).onRequestFinished();
                        }

                        @Override
                        public void onDataReceived(ArrayList<WinningRecordInfo> data) {
                            ((WinningRecordContract.WinningRecordView) mView).showRecords(data);

                        }

                        // showEmptyView is inherited, not declared in the contract's view.
                        @Override
                        public void onEmptyResult(String msg) {
                            ((WinningRecordContract.WinningRecordView) mView).showEmptyView();
                        }

                        @Override
                        public void onServerError(int errorCode, String msg) {
                            ((WinningRecordContract.WinningRecordView) mView).showToast(msg);
                        }

                        // Unlike server errors, failures ignore errorMsg and let the view show its
                        // own error state.
                        @Override
                        public void onFailed(int code, String errorMsg) {
                            ((WinningRecordContract.WinningRecordView) mView).showRequestError();
                        }
                    }
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
