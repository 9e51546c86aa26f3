/*
 * Handles the phone recharge screen. It loads recharge status records and submits a phone number
 * for a win id, both through the recharge model. A successful submission stores the win id and the
 * server's apply time in user preferences, keyed by the current user id, and then notifies the
 * view.
 */
package com.bralevan.presenter.integral.shareapp.presenter;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.integral.shareapp.imp.RechargeImp;
import com.bralevan.model.integral.shareapp.model.SubmitPhoneInfo;
import com.bralevan.presenter.integral.shareapp.contract.RechargeContract;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description：充话费界面逻辑处理类
 */
public class RechargePresenter extends BasePresenter<RechargeImp, RechargeContract.RechargeView> implements RechargeContract.RechargeIPresenter
{
    protected RechargeImp createRechargeModel()
    {
        return new RechargeImp();
    }

    @Override
    protected RechargeImp createModel()
    {
        return createRechargeModel();
    }

    public RechargePresenter(RechargeContract.RechargeView view)
    {
        super(view);

    }

    @Override
    public void loadRecords(final String winId)
    {
        // The request is sent with null parameters, so the records returned do not depend on the
        // winId argument.
        mModel.loadRecordInfo(null, new ObjectResultHandler()
        {
            @Override
            public void onRequestDone(IRequest request, IResponse response)
            {
                mView.dismissLoading();
            }

            @Override
            public void onDataReceived(Object model)
            {
                // Data that is not a List is ignored and nothing is shown.
                if (model instanceof List)
                {
                    mView.showRecords((List) model);
                }

            }

            @Override
            public void onServerError(int resultCode, String serverDesc)
            {
                // A server error marks the record load as failed; transport failures and empty
                // results leave the view unchanged.
                mView.showRecordLoadState(false);
            }

            @Override
            public void onFailed(int errorType, String serverDesc)
            {

            }

            @Override
            public void onEmptyResult(String serverDesc)
            {
            }
        });
    }

    @Override
    public void submitPhone(final String winId, String phone)
    {
        // The win id and phone number are both sent as strings in the submit parameters.
        Map<String, String> params = new HashMap<>();
        params.put("winId", winId);
        params.put("phone", phone);
        mModel.SubmitPhoneByChange(params, new ObjectResultHandler()
        {
            @Override
            public void onRequestDone(IRequest request, IResponse response)
            {
                mView.dismissLoading();
            }

            @Override
            public void onDataReceived(Object model)
            {

                // The user id is read from cached user info and used as the key for both stored
                // values below.
                String userId = UserInfoPreferences.getInstance().getUserInfo().userId;
                // The received model is cast to SubmitPhoneInfo, whose applyTime is stored as the
                // submit time.
                SubmitPhoneInfo phoneInfo = (SubmitPhoneInfo) model;
                UserInfoPreferences.getInstance().setWinId(userId,winId);
                UserInfoPreferences.getInstance().setSubmitRechargeTime(userId,phoneInfo.applyTime);
               // The view is told of success only after both values have been saved.
               mView.onSubmitSuccess();
            }

            @Override
            public void onServerError(int resultCode, String serverDesc)
            {
                mView.showToast(serverDesc);
            }

            @Override
            public void onFailed(int errorType, String serverDesc)
            {
                mView.showToast(serverDesc);
            }

            @Override
            public void onEmptyResult(String serverDesc)
            {

            }
        });
    }
}
