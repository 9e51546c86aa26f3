/*
 * Lists the members of one house and deletes them. loadMembers takes the house id from the
 * "params_house_id" intent extra, so the screen must be launched with it; without it nothing is
 * requested and no dialog appears. Members are kept in one list that is refilled in place.
 * deleteMember calls loadMembers after a successful delete, so the shown list is fetched again
 * from the server rather than edited locally.
 */
package com.bralevan.presenter.basic.approve;

import android.text.TextUtils;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.model.basic.numeric.model.HouseMemberInfo;
import com.bralevan.model.basic.numeric.request.MemberManageModel;
import com.bralevan.presenter.R;
import com.framework.lib.net.ResultListener;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主要内容：房屋成员逻辑处理类
 * 应用模块：基础模块
 */

public class MemberManagePresenterImpl extends BasePresenter
        implements MemberManageContract.IMemberManagePresenter {

    /**
     * The same object is returned by getMembers.
     */
    private List<HouseMemberInfo> members = new ArrayList<HouseMemberInfo>();

    public MemberManagePresenterImpl(MemberManageContract.MemberManageView view) {
        super(view);
    }

    //创建model
    @Override
    protected BaseModel createModel() {
        return createMemberManageModel();
    }

    //创建成员管理model
    protected MemberManageModel createMemberManageModel(){
        return new MemberManageModel();
    }

    @Override
    public void loadMembers() {
        // Read again on every call, so the reload after a delete uses the same house.
        String receiverHouseId = ((MemberManageContract.MemberManageView) mView).getActivity().getIntent()
                .getStringExtra("params_house_id");
        // A missing or empty id returns without showing loading or contacting the server.
        if(!TextUtils.isEmpty(receiverHouseId)) {
            ((MemberManageContract.MemberManageView) mView).buildLoading(true, R.string.loading);
            Map<String,String> params = new HashMap<>();
            params.put("houseId",receiverHouseId);
            ((MemberManageModel) mModel).loadMemberList(params, new ResultListener() {
                @Override
                public void onProcessSuccessResult(IRequest request, IResponse response) {
                    ((MemberManageContract.MemberManageView) mView).dismissLoading();

                    if (response.getResultCode() == 0){
                        // Null data leaves the previous members in place and skips showMemberList.
                        if (response.getResultData()!=null) {
                            members.clear();
                            // Raw cast: the result data must be an ArrayList of HouseMemberInfo.
                            members.addAll((ArrayList) response.getResultData());
                            ((MemberManageContract.MemberManageView) mView).showMemberList();
                        }
                    } else {
                        ((MemberManageContract.MemberManageView) mView).showToast(response.getResultDesc());
                    }
                }

                @Override
                public void onProcessFailResult(IRequest request, IResponse response) {
                    ((MemberManageContract.MemberManageView) mView).dismissLoading();
                }
            });
        }
    }

    @Override
    public List<HouseMemberInfo> getMembers() {
        return members;
    }

    @Override
    public void deleteMember(HouseMemberInfo memberInfo) {
        ((MemberManageContract.MemberManageView) mView).buildLoading(true, R.string.creating);
        Map<String,String> params = new HashMap<>();
        // The delete uses the member's own houseId, while the reload uses the intent's id.
        params.put("houseId",memberInfo.houseId);
        params.put("userId",memberInfo.userId);
        ((MemberManageModel) mModel).deleteMember(params, new ResultListener() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                ((MemberManageContract.MemberManageView) mView).dismissLoading();
                if (response.getResultCode() == 0){
                    ((MemberManageContract.MemberManageView) mView).showToast(R.string.member_delete_success);
                    // The success toast is shown before the reload, which opens its own loading
                    // dialog.
                    loadMembers();
                }else {
                    ((MemberManageContract.MemberManageView) mView).showToast(response.getResultDesc());
                }
            }

            // A network failure only dismisses the dialog and shows no message.
            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                ((MemberManageContract.MemberManageView) mView).dismissLoading();
            }
        });

    }

}
