/*
 * Implements the prize-details presenter against WinningRecordDetailsImp. loadDetails posts the
 * winner id and the stored user id as a JSON string, caches the returned details and passes them
 * to the view. submitRechargePhone posts the same ids plus the phone number and, on success,
 * reloads the details instead of using its own response. copyToClipboard and updateDetails both
 * work on the cached detailsInfo, so they depend on a load having succeeded first. Errors surface
 * as toasts, and the request-done callback dismisses the loading view.
 */
package com.bralevan.presenter.activities.record.actmanage.presenter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.lottery.WinningRecordDetailsImp;
import com.bralevan.model.basic.owner.model.WinningRecordDetailsInfo;
import com.bralevan.presenter.activities.record.actmanage.contract.WinningRecordDetailsContract;
import com.bralevan.presenter.R;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class WinningRecordDetailsPresenter extends BasePresenter implements WinningRecordDetailsContract.WinningRecordDetailsIPresenter {

    /**
     * Last details returned by loadDetails; read by copyToClipboard and changed in place by
     * updateDetails.
     */
    private WinningRecordDetailsInfo detailsInfo;

    @Override
    protected BaseModel createModel() {
        return createDetailsModel();
    }

    public WinningRecordDetailsPresenter(WinningRecordDetailsContract.WinningRecordDetailsView view) {
        super(view);
    }

    /**
     * loadDetails and submitRechargePhone cast mModel to WinningRecordDetailsImp, so an override
     * should return that type or a subclass.
     */
    protected WinningRecordDetailsImp createDetailsModel() {
        return new WinningRecordDetailsImp();
    }

    @Override
    public void loadDetails(String recordId) {
        try {
            JSONObject jsonParam = new JSONObject();
            // Example body for recordId "88": {"winnerId":"88","userId":...}, with the user id
            // read from the saved user info on every call.
            jsonParam.put("winnerId", recordId);
            jsonParam.put("userId", UserInfoPreferences.getInstance().getUserInfo().userId);
            ((WinningRecordDetailsImp) mModel).winningRecordDetails(jsonParam.toString(),
                    new ObjectResultHandler<WinningRecordDetailsInfo>() {
                        @Override
                        public void onRequestDone(IRequest request, IResponse response) {
                            ((WinningRecordDetailsContract.WinningRecordDetailsView) mView).dismissLoading();
                        }

                        @Override
                        public void onDataReceived(WinningRecordDetailsInfo data) {
                            // Cached so that copyToClipboard and updateDetails have a record to
                            // work on.
                            detailsInfo = data;
                            ((WinningRecordDetailsContract.WinningRecordDetailsView) mView).showDetails(data);
                        }

                        // An empty result shows the fixed details-failed string rather than the
                        // server's msg.
                        @Override
                        public void onEmptyResult(String msg) {
                            ((WinningRecordDetailsContract.WinningRecordDetailsView) mView).showToast(((WinningRecordDetailsContract.WinningRecordDetailsView) mView).getActivity().getString(R.string.winning_get_details_failed));
                        }

                        @Override
                        public void onServerError(int errorCode, String msg) {
                            ((WinningRecordDetailsContract.WinningRecordDetailsView) mView).showToast(msg);
                        }

                        @Override
                        public void onFailed(int code, String errorMsg) {
                            ((WinningRecordDetailsContract.WinningRecordDetailsView) mView).showToast(errorMsg);
                        }
                    }
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void submitRechargePhone(String rechargeTel, final String recordId) {
        try {
            JSONObject jsonParam = new JSONObject();
            // Same two ids as loadDetails, plus the phone number to top up.
            jsonParam.put("winnerId", recordId);
            jsonParam.put("userId", UserInfoPreferences.getInstance().getUserInfo().userId);
            jsonParam.put("rechargeTel", rechargeTel);
            ((WinningRecordDetailsImp) mModel).winningRecordSubmitChargePhone(jsonParam.toString(),
                    new ObjectResultHandler<WinningRecordDetailsInfo>() {
                        @Override
                        public void onRequestDone(IRequest request, IResponse response) {
                            ((WinningRecordDetailsContract.WinningRecordDetailsView) mView).dismissLoading();
                        }

                        @Override
                        public void onDataReceived(WinningRecordDetailsInfo data) {
                            // The submit response is ignored; reloading with the final recordId
                            // refreshes detailsInfo and the view from the server.
                            loadDetails(recordId);
                        }

                        // Uses the same details-failed string as loadDetails.
                        @Override
                        public void onEmptyResult(String msg) {
                            ((WinningRecordDetailsContract.WinningRecordDetailsView) mView).showToast(((WinningRecordDetailsContract.WinningRecordDetailsView) mView).getActivity().getString(R.string.winning_get_details_failed));
                        }

                        @Override
                        public void onServerError(int errorCode, String msg) {
                            ((WinningRecordDetailsContract.WinningRecordDetailsView) mView).showToast(msg);
                        }

                        @Override
                        public void onFailed(int code, String errorMsg) {
                            ((WinningRecordDetailsContract.WinningRecordDetailsView) mView).showToast(errorMsg);
                        }
                    }
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void copyToClipboard() {
        ClipboardManager cmb = (ClipboardManager) (((WinningRecordDetailsContract.WinningRecordDetailsView) mView).getActivity().getSystemService(Context.CLIPBOARD_SERVICE));
        // The clip text is the company, then the space_1 string resource, then the waybill number,
        // joined into one string.
        ClipData clip = ClipData.newPlainText("Label", detailsInfo.comp
                + ((WinningRecordDetailsContract.WinningRecordDetailsView) mView).getActivity().getResources().getString(R.string.space_1)
                + detailsInfo.compNum);
        // getSystemService may return null; in that case the copy is skipped but the success toast
        // below is still shown.
        if (cmb != null) {
            cmb.setPrimaryClip(clip);
        }
        ((WinningRecordDetailsContract.WinningRecordDetailsView) mView).showToast(((WinningRecordDetailsContract.WinningRecordDetailsView) mView).getActivity().getResources().getString(R.string.copy_success));
    }

    @Override
    public void updateDetails(WinningRecordDetailsInfo newDetailsInfo) {
        // A null argument leaves the cached details and the view untouched. Otherwise only the
        // three recipient fields are copied, so every other field from the last load stays as it
        // was, and the merged object is shown again.
        if (newDetailsInfo != null) {
            detailsInfo.reciveName = newDetailsInfo.reciveName;
            detailsInfo.reciveTel = newDetailsInfo.reciveTel;
            detailsInfo.reciveAddr = newDetailsInfo.reciveAddr;
            ((WinningRecordDetailsContract.WinningRecordDetailsView) mView).showDetails(detailsInfo);
        }
    }
}
