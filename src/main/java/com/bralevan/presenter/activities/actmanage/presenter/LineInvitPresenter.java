/*
 * Requests an offline activity's invitation for the current user and keeps the result for the
 * view. sendInvitation shows loading and sends the activity id and user id as a JSON string. When
 * data arrives, it stores the data if it is a LineInvitationInfo and then asks the view to show
 * the invitation. The error and empty paths dismiss loading and show the message.
 * getInvitationInfo returns the stored value, which is null until the first matching response.
 */
package com.bralevan.presenter.activities.actmanage.presenter;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.activities.actmanage.imp.LineInvitImp;
import com.bralevan.model.activities.actmanage.model.LineInvitationInfo;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.presenter.activities.actmanage.contract.LineInvitContract;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 线下活动邀请码
 */
public class LineInvitPresenter extends BasePresenter implements LineInvitContract.LineInvitIPresenter {
    /**
     * Last invitation received. It stays unchanged when an error arrives or the data has another
     * type.
     */
    private LineInvitationInfo invitation;

    @Override
    protected BaseModel createModel() {
        return createDetailModel();
    }

    public LineInvitPresenter(LineInvitContract.LineInvitView view) {
        super(view);
    }

    protected LineInvitImp createDetailModel() {
        return new LineInvitImp();
    }

    @Override
    public void sendInvitation(String actId) {
        ((LineInvitContract.LineInvitView)mView).showLoading();

        JSONObject reqObj = new JSONObject();
        // A JSONException is only printed, so the request still goes out with whatever keys were
        // added before it.
        try {
            reqObj.put("actId", actId);
            reqObj.put("userId", UserInfoPreferences.getInstance().getUserInfo().userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ((LineInvitImp)mModel).refreshLineInvit(reqObj.toString(), new ObjectResultHandler() {
            @Override
            public void onDataReceived(Object data) {
                ((LineInvitContract.LineInvitView)mView).dismissLoading();

                // showInvitation is called even when the data is not a LineInvitationInfo; in that
                // case the previous invitation stays.
                if (data instanceof LineInvitationInfo) {
                    invitation = (LineInvitationInfo)data;
                }

                ((LineInvitContract.LineInvitView)mView).showInvitation();
            }

            @Override
            public void onServerError(int code, String message) {
                ((LineInvitContract.LineInvitView)mView).dismissLoading();

                ((LineInvitContract.LineInvitView)mView).showToast(message);
            }

            @Override
            public void onEmptyResult(String message) {
                ((LineInvitContract.LineInvitView)mView).dismissLoading();

                ((LineInvitContract.LineInvitView)mView).showToast(message);
            }

            @Override
            public void onFailed(int code, String message) {
                ((LineInvitContract.LineInvitView)mView).dismissLoading();

                ((LineInvitContract.LineInvitView)mView).showToast(message);
            }

        });
    }

    /**
     * 获取邀请码
     */
    @Override
    public LineInvitationInfo getInvitationInfo() {
        return invitation;
    }
}
