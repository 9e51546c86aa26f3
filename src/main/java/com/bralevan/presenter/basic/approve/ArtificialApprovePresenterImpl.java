/*
 * Sends a manual approval request for the saved house. loadIntentData should run first: it sets
 * formType and oldRelId, which submitApprove reads, and it starts a background fetch of the
 * userType dictionary that loadDictList later reuses. onResume reads the house address and houseId
 * from ApproveAddressSharedPreferences each time the screen returns, and submitApprove sends that
 * houseId. When a submission succeeds the activity finishes, and if the screen was opened with
 * form "ResidentApproveActivity" a CloseAutoAuthPageEvent is posted first.
 */
package com.bralevan.presenter.basic.approve;

import android.content.Intent;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.bralevan.base.event.CloseAutoAuthPageEvent;
import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.bchapprove.model.DictInfo;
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

public class ArtificialApprovePresenterImpl extends BasePresenter
        implements ApproveContract.IApprovePresenter {

    /**
     * Overwritten on every resume with whatever ApproveAddressSharedPreferences holds, even an
     * empty value; the address is shown only when both values are present.
     */
    private String houseId;
    /**
     * Value of the "form" extra; only "ResidentApproveActivity" changes behaviour, in the success
     * path of submitApprove.
     */
    private String formType;
    /**
     * Value of the "old_rel_id" extra, sent as relId when it is not empty.
     */
    private String oldRelId;
    /**
     * Cached userType dictionary; it is set only by a successful, non-empty response, so null
     * means it has not loaded yet or the last load failed or came back empty.
     */
    private List<DictInfo> dictList;

    public ArtificialApprovePresenterImpl(ApproveContract.ApproveView view) {
        super(view);
    }

    //创建model
    @Override
    protected BaseModel createModel() {
        return createApproveModel();
    }

    //创建认证model
    protected ApproveModel createApproveModel(){
        return new ApproveModel();
    }
    @Override
    public void loadIntentData() {
        // The intent comes from the view's activity, so the view must be attached to one before
        // this runs.
        Intent data = ((ApproveContract.ApproveView) mView).getActivity().getIntent();
        if (data != null) {
            formType = data.getStringExtra("form");
            oldRelId = data.getStringExtra("old_rel_id");
            String applyEditName = data.getStringExtra("apply_edit_name");
            if(!TextUtils.isEmpty(applyEditName)){
                ((ApproveContract.ApproveView) mView).showApplyName(applyEditName);
            }
        }
        // Starts the dictionary fetch even when the intent is null, so the list can be ready
        // before the user opens it.
        loadUserTypeDict();
    }
    /**
     * 读取已保存的房屋地址并显示
     * @param owner
     */
    @Override
    public void onResume(LifecycleOwner owner) {
        super.onResume(owner);
        // For example, a saved address with an empty houseId shows nothing, but houseId is still
        // stored and would be sent empty.
        String address = ApproveAddressSharedPreferences.getInstance().getAddress();
        houseId = ApproveAddressSharedPreferences.getInstance().getHouseId();
        if (!TextUtils.isEmpty(address) && !TextUtils.isEmpty(houseId)){
            ((ApproveContract.ApproveView) mView).showAddress(address);
        }
    }

    @Override
    public void submitApprove(String realName, String userType) {
        //请求参数
        Map<String, String> request = new HashMap<>();
        request.put("houseId", houseId);
        request.put("name", realName);
        // A null or empty oldRelId leaves relId out of the request entirely.
        if(!TextUtils.isEmpty(this.oldRelId)) {
            request.put("relId", this.oldRelId);
        }
        // The phone field is the accountName of the stored user info.
        request.put("tel", UserInfoPreferences.getInstance().getUserInfo().accountName);
        request.put("userType", userType);

        ((ApproveContract.ApproveView) mView).buildLoading(false, R.string.creating);
        ((ApproveModel) mModel).artificialSubmitApprove(request, new ResultListener() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                ((ApproveContract.ApproveView) mView).dismissLoading();
                // Result code 0 means success; any other code shows the server's resultDesc and
                // keeps the page open.
                if (response.getResultCode() == 0) {
                    ((ApproveContract.ApproveView) mView).showToast(R.string.manual_review_success);
					// The event is posted before finish, so the auto approval page closes along
					// with this one.
					if (!TextUtils.isEmpty(formType) && "ResidentApproveActivity".equals(formType)) {
						EventBus.getDefault().post(new CloseAutoAuthPageEvent());// 关闭自动认证页面
					}
                    ((ApproveContract.ApproveView) mView).getActivity().finish();
                } else {
                    ((ApproveContract.ApproveView) mView).showToast(response.getResultDesc());
                }
            }

            // A network failure only dismisses the dialog and shows no message.
            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                ((ApproveContract.ApproveView) mView).dismissLoading();
            }
        });
    }

    @Override
    public void submitApproveForHouse(String realName, String userType, String houseId){
    }

    @Override
    public String getOldRelId() {
        return null;
    }


    /**
     * 加载业主类型
     */
    private void loadUserTypeDict() {
        // Silent prefetch: a failure or empty result leaves dictList as it was, and loadDictList
        // then fetches again with a dialog.
        Map<String, String> params = new HashMap<>();
        params.put("dictType", "userType");

        ((ApproveModel) mModel).getDictList(params, new ResultListener() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                if (response.getResultCode() == 0) {
                    // An empty list counts as no data, so dictList stays null.
                    if (response.getResultData() != null && ((List) response.getResultData()).size() != 0) {
                        dictList = (List<DictInfo>) response.getResultData();
                    }
                }
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {

            }
        });
    }

    @Override
    public void loadDictList() {
        // A cached non-empty list is shown without a network call.
        if (dictList != null && dictList.size() != 0) {
            ((ApproveContract.ApproveView) mView).showDictList(dictList);
        } else {
            //置代办人列表状态未加载
            ((ApproveContract.ApproveView) mView).setDictLoading(false);
            //再次加载
            ((ApproveModel) mModel).cancelRequest();
            ((ApproveContract.ApproveView) mView).buildLoading(false,"加载中..");
            //加载用户类型字典
            Map<String, String> params = new HashMap<>();
            // Same request as loadUserTypeDict, but this one reports progress and errors to the
            // view. Pending model requests are cancelled before it is sent, and setDictLoading is
            // set false before the request and true in either callback.
            params.put("dictType", "userType");
            ((ApproveModel) mModel).getDictList(params, new ResultListener() {
                @Override
                public void onProcessSuccessResult(IRequest request, IResponse response) {
                    //置代办人列表状态已加载
                    ((ApproveContract.ApproveView) mView).setDictLoading(true);
                    // A non-zero code shows a fail-icon toast and then falls through to the
                    // dismissLoading call below.
                    if (response.getResultCode() == 0) {
                        if (response.getResultData() == null || ((List) response.getResultData()).size() == 0) {
                            ((ApproveContract.ApproveView) mView).showToast(R.string.no_household_type);
                            // This return skips the dismissLoading below, so the dialog is
                            // dismissed here for an empty dictionary.
                            ((ApproveContract.ApproveView) mView).dismissLoading();
                            return;
                        } else {
                            // Cached so the next call shows the list without a request.
                            dictList = (List<DictInfo>) response.getResultData();
                            ((ApproveContract.ApproveView) mView).showDictList(dictList);
                        }
                    } else {
                        ((ApproveContract.ApproveView) mView).showToast(R.drawable.icon_toast_fail, response.getResultDesc());
                    }
                    ((ApproveContract.ApproveView) mView).dismissLoading();
                }

                // The loading flag is set to true even on failure, so the view's loading state is
                // cleared.
                @Override
                public void onProcessFailResult(IRequest request, IResponse response) {
                    //置代办人列表状态已加载
                    ((ApproveContract.ApproveView) mView).setDictLoading(true);
                    ((ApproveContract.ApproveView) mView).dismissLoading();
                    ((ApproveContract.ApproveView) mView).showToast(response.getResultDesc());
                }
            });
        }
    }


    @Override
    public void release() {
    }
}
