/*
 * Turns an activity id from the hosting Activity's intent into the right detail screen. loadTemp
 * reads the id and must run first, because loadActDetail posts the actId field it sets, together
 * with the current user id. On success it opens one of two detail screens by action string, hands
 * over the fetched detail, and finishes itself. Result code -3 keeps this screen open and shows
 * its own content; any other failure shows the server message and closes it.
 */
package com.bralevan.presenter.activities.actmanage.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.model.activities.actmanage.imp.ActManageDetailTempImp;
import com.bralevan.model.activities.actmanage.model.ActManageDetailInfo;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.presenter.activities.actmanage.contract.ActManageDetailTempContract;
import com.bralevan.presenter.R;
import com.framework.lib.net.ResultListener;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ActManageDetailTempPresenter extends BasePresenter
        implements ActManageDetailTempContract.ActManageDetailTempIPresenter {
    /**
     * Activity id read from extra_data1 by loadTemp and posted by loadActDetail.
     */
    private String actId;
    private String extraData2;

    @Override
    protected BaseModel createModel() {
        // loadActDetail casts mModel to ActManageDetailTempImp, so createImp overrides must return
        // one.
        return createImp();
    }

    public ActManageDetailTempPresenter(ActManageDetailTempContract.ActManageDetailTempView mView) {
        super(mView);
    }

    protected ActManageDetailTempImp createImp() {
        return new ActManageDetailTempImp();
    }

    @Override
    public void loadTemp() {
        if (((ActManageDetailTempContract.ActManageDetailTempView) mView).getActivity().getIntent() != null) {
            actId = ((ActManageDetailTempContract.ActManageDetailTempView) mView).getActivity().getIntent().getStringExtra("extra_data1");
            extraData2 = ((ActManageDetailTempContract.ActManageDetailTempView) mView).getActivity().getIntent().getStringExtra("extra_data2");
            // A request is sent only for a non-empty id with a positive integer value; otherwise
            // the screen stays as it is and nothing loads.
            if (!TextUtils.isEmpty(actId) && Integer.valueOf(actId) > 0) {
                ((ActManageDetailTempContract.ActManageDetailTempView) mView).buildLoading(true, R.string.loading);
                ((ActManageDetailTempContract.ActManageDetailTempView) mView).showLoading();
                // The request is sent through loadActDetail, which posts actId and the current userId.
                loadActDetail();
            }
        }
    }

    @Override
    public void loadActDetail() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("actId", actId);
            // The user id is read from preferences at request time, not cached in the presenter.
            jsonObject.put("userId", UserInfoPreferences.getInstance().getUserInfo().userId);
            ((ActManageDetailTempImp) mModel).actManageDetail(jsonObject.toString(), new ResultListener() {
                @Override
                public void onProcessSuccessResult(IRequest request, IResponse response) {
                    ((ActManageDetailTempContract.ActManageDetailTempView) mView).dismissLoading();
                    // Code 0 means success: the detail is forwarded and this screen finishes, even
                    // when the payload is not an ActManageDetailInfo and no screen was opened.
                    if (response.getResultCode() == 0) {
                        Object object = response.getResultData();
                        if (object instanceof ActManageDetailInfo) {
                            ActManageDetailInfo actManageDetailInfo = (ActManageDetailInfo) object;
                            // actType "6" goes to the sign-in detail screen under the key
                            // act_detail_sign_info, which ActManageSignDetailPresenter reads as
                            // actSignInfoKey; any other or empty type goes to the general detail
                            // screen under act_detail_info.
                            if (!TextUtils.isEmpty(actManageDetailInfo.actType) && "6".equals(actManageDetailInfo.actType)) {
                                Intent intent = new Intent("com.bralevan.smartestate.action.ACT_MANAGE_SGIN_DETAIL");
                                // Both targets receive the id again as extra_data1, so they can
                                // reload the detail themselves.
                                intent.putExtra("extra_data1", String.valueOf(actId));
                                intent.putExtra("act_detail_sign_info", actManageDetailInfo);
                                ((ActManageDetailTempContract.ActManageDetailTempView) mView).getActivity().startActivity(intent);
                            } else {
                                Intent intent = new Intent("com.bralevan.smartestate.action.ACT_MANAGE_DETAIL");
                                intent.putExtra("extra_data1", String.valueOf(actId));
                                intent.putExtra("act_detail_info", actManageDetailInfo);
                                ((ActManageDetailTempContract.ActManageDetailTempView) mView).getActivity().startActivity(intent);
                            }
                        }
                        ((ActManageDetailTempContract.ActManageDetailTempView) mView).getActivity().finish();
                    } else {
                        // -3 keeps this Activity alive and shows its own content instead of
                        // navigating away.
                        if (-3 == response.getResultCode()) {
                            ((ActManageDetailTempContract.ActManageDetailTempView) mView).showTempContent();
                        } else {
                            ((ActManageDetailTempContract.ActManageDetailTempView) mView).showToast(response.getResultDesc());
                            ((ActManageDetailTempContract.ActManageDetailTempView) mView).getActivity().finish();
                        }
                    }
                }

                // A failed request always closes this screen after showing the server's
                // description.
                @Override
                public void onProcessFailResult(IRequest request, IResponse response) {
                    ((ActManageDetailTempContract.ActManageDetailTempView) mView).dismissLoading();
                    ((ActManageDetailTempContract.ActManageDetailTempView) mView).showToast(response.getResultDesc());
                    ((ActManageDetailTempContract.ActManageDetailTempView) mView).getActivity().finish();
                }
            });
        } catch (JSONException e) {
            // When building the JSON fails, no request is sent.
            e.printStackTrace();
        }
    }
}
