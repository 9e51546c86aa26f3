/*
 * Presenter for a resident approval screen. It reads extras from the launching activity's intent,
 * picks up the house id and address saved in ApproveAddressSharedPreferences each time the screen
 * resumes, and sends either a manual-review request or a resident submission through ApproveModel.
 * Each request method casts mModel to ApproveModel and mView to ApproveContract.ApproveView.
 * houseId is only assigned in onResume, so both submits send the value read at the last resume.
 * oldRelId comes from loadIntentData and, when non-empty, goes out as relId.
 */
package com.bralevan.presenter.basic.approve;

import android.content.Intent;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.bralevan.base.event.CloseAutoAuthPageEvent;
import com.bralevan.base.event.UpdateUserInfoEvent;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.EmptyNetListener;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.numeric.request.ApproveModel;
import com.bralevan.model.basic.numeric.utils.ApproveAddressSharedPreferences;
import com.bralevan.presenter.R;
import com.framework.lib.net.ResultListener;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResidentApprovePresenterImpl extends BasePresenter implements ApproveContract.IApprovePresenter {

    /**
     * Overwritten on every onResume, even when empty, and sent as houseId by both submit methods.
     */
    private String houseId;
    private String oldRelId;
    /**
     * Value of the "form" extra; it decides whether a successful manual review also closes the
     * auto-auth page.
     */
    private String formType;

    /**
     * Delegates to createApproveModel, so an override of that factory still yields the
     * ApproveModel that every request method casts to.
     */
    @Override
    protected BaseModel createModel() {
        return createApproveModel();
    }

    public ResidentApprovePresenterImpl(ApproveContract.ApproveView view) {
        super(view);
    }

    protected ApproveModel createApproveModel() {
        return new ApproveModel();
    }

    @Override
    public void loadIntentData() {
        // With no intent, the three fields keep their previous values. The apply name is pushed to
        // the view only when non-empty.
        Intent intent = ((ApproveContract.ApproveView) mView).getActivity().getIntent();
        if (null != intent) {
            formType = intent.getStringExtra("form");
            oldRelId = intent.getStringExtra("old_rel_id");
            String name = intent.getStringExtra("apply_edit_name");
            if (!TextUtils.isEmpty(name)) {
                ((ApproveContract.ApproveView) mView).showApplyName(name);
            }
        }
    }

    /**
     * Re-requests user info and finishes the activity in every outcome. A non-zero result code or
     * a failed request starts the GOIN action with NEW_TASK|CLEAR_TASK, which clears the existing
     * task before starting it. A zero code instead posts UpdateUserInfoEvent.
     */
    @Override
    public void release() {
        ((ApproveModel) mModel).getUserInfo(new EmptyNetListener() {

            @Override
            public void onProcessSuccessResult(IRequest req, IResponse rsp) {
                if (rsp.getResultCode() != 0) {
                    Intent intent = new Intent("com.bralevan.smartestate.action.GOIN");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    ((ApproveContract.ApproveView) mView).getActivity().startActivity(intent);
                } else {
                    EventBus.getDefault().post(new UpdateUserInfoEvent());
                }
                ((ApproveContract.ApproveView) mView).getActivity().finish();
            }

            @Override
            public void onProcessFailResult(IRequest req, IResponse rsp) {
                Intent intent = new Intent("com.bralevan.smartestate.action.GOIN");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                ((ApproveContract.ApproveView) mView).getActivity().startActivity(intent);
                ((ApproveContract.ApproveView) mView).getActivity().finish();
            }
        });
    }

    @Override
    public void submitApprove(String realName, String dictValue) {
        // Builds the manual-review request from the last resumed house id, the given real name,
        // the stored account name as tel and the chosen dictionary value as userType. A loading
        // view stays up until either callback dismisses it.
        Map<String, String> params = new HashMap<>();
        params.put("houseId", houseId);
        params.put("name", realName);
        if (!TextUtils.isEmpty(oldRelId)) {
            params.put("relId", oldRelId);
        }
        params.put("tel", UserInfoPreferences.getInstance().getUserInfo().accountName);
        params.put("userType", dictValue);
        ((ApproveContract.ApproveView) mView).buildLoading(false, R.string.creating);
        ((ApproveModel) mModel).artificialSubmitApprove(params, new ResultListener() {
            @Override
            public void onProcessSuccessResult(IRequest req, IResponse rsp) {
                ((ApproveContract.ApproveView) mView).dismissLoading();
                // On code 0 it shows the success toast and finishes the screen. Any other code
                // shows the server description and leaves the form open for another try.
                if (rsp.getResultCode() == 0) {
                    ((ApproveContract.ApproveView) mView).showToast(R.string.manual_review_success);
                    // Only when launched with form "ResidentApproveActivity" is
                    // CloseAutoAuthPageEvent posted, and it is posted before this activity
                    // finishes.
                    if (!TextUtils.isEmpty(formType) && "ResidentApproveActivity".equals(formType)) {
                        EventBus.getDefault().post(new CloseAutoAuthPageEvent());
                    }
                    ((ApproveContract.ApproveView) mView).getActivity().finish();
                } else {
                    ((ApproveContract.ApproveView) mView).showToast(rsp.getResultDesc());
                }
            }

            // A failed request only removes the loading view; no message is shown.
            @Override
            public void onProcessFailResult(IRequest req, IResponse rsp) {
                ((ApproveContract.ApproveView) mView).dismissLoading();
            }
        });
    }

    @Override
    public String getOldRelId() {
        // The "old_rel_id" extra.
        return oldRelId;
    }

    @Override
    public void loadDictList() {
        Map<String, String> params = new HashMap<>();
        // Asks for dictionary entries of type authType. The result data is cast to a raw List and
        // handed unchanged to showDictList.
        params.put("dictType", "authType");
        ((ApproveModel) mModel).getDictList(params, new ResultListener() {
            @Override
            public void onProcessSuccessResult(IRequest req, IResponse rsp) {
                if (rsp.getResultCode() == 0) {
                    // Null or empty data gets the same no-data tip as a non-zero code, so the view
                    // never receives an empty list.
                    if (rsp.getResultData() == null || ((List) rsp.getResultData()).size() == 0) {
                        ((ApproveContract.ApproveView) mView).showToast(R.string.house_hold_type_no_data_tips);
                        return;
                    }

                    ((ApproveContract.ApproveView) mView).showDictList((List) rsp.getResultData());

                } else {
                    ((ApproveContract.ApproveView) mView).showToast(R.string.house_hold_type_no_data_tips);
                }
            }

            @Override
            public void onProcessFailResult(IRequest req, IResponse rsp) {
                ((ApproveContract.ApproveView) mView).showToast(rsp.getResultDesc());
            }
        });
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        super.onResume(owner);
        // Read on every resume so that values written to the preferences while the screen was
        // paused are picked up. The address is shown only when both values are non-empty.
        String address = ApproveAddressSharedPreferences.getInstance().getAddress();
        houseId = ApproveAddressSharedPreferences.getInstance().getHouseId();
        if (!TextUtils.isEmpty(address) && !TextUtils.isEmpty(houseId)) {
            ((ApproveContract.ApproveView) mView).showAddress(address);
        }
    }

    @Override
    public void submitApproveForHouse(String custName, String custTel, String custRel) {
        Map<String, String> params = new HashMap<>();
        params.put("houseId", houseId);
        params.put("custName", custName);
        params.put("custTel", custTel);
        // The relation goes out as name with "*" appended; for example, custRel "spouse" sends
        // name "spouse*".
        params.put("name", custRel + "*");
        if (!TextUtils.isEmpty(oldRelId)) {
            params.put("relId", oldRelId);
        }

        ((ApproveContract.ApproveView) mView).buildLoading(false, R.string.creating);
        ((ApproveModel) mModel).submitResident(params, new ResultListener() {

            @Override
            public void onProcessSuccessResult(IRequest req, IResponse rsp) {
                ((ApproveContract.ApproveView) mView).dismissLoading();
                // Code 0 resets the form and -1 hides the dictionary list. Any other code toasts
                // the description, or the fixed network-error text when the description is empty.
                if (rsp.getResultCode() == 0) {
                    ((ApproveContract.ApproveView) mView).reset();
                } else if (-1 == rsp.getResultCode()) {
                    ((ApproveContract.ApproveView) mView).hideDictList();
                } else {
                    ((ApproveContract.ApproveView) mView).showToast(TextUtils.isEmpty(rsp.getResultDesc()) ? "网络错误！" : rsp.getResultDesc());
                }
            }

            // As with the manual review, failure only dismisses loading.
            @Override
            public void onProcessFailResult(IRequest req, IResponse rsp) {
                ((ApproveContract.ApproveView) mView).dismissLoading();
            }
        });
    }
}
