/*
 * Loads one activity's detail in two ways and keeps the last received ActivityInfo in
 * currentActivity, which joining, applying, saving and refreshing all read. Applying is a two-step
 * chain: applyForActivity checks the requested person number, and only a 0 result code moves on to
 * saveApplication, which reloads the detail when it succeeds. While the chain runs, submit is
 * disabled and a loading dialog is shown. Each end of the chain hides the loading, and each
 * failure end re-enables submit. Member lists and join requests report through their own view
 * callbacks.
 */
package com.bralevan.presenter.activities.act.presenter;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.activities.act.imp.ActDetailImp;
import com.bralevan.model.activities.act.model.ActivityInfo;
import com.bralevan.model.basic.im.model.ContactInfo;
import com.bralevan.presenter.R;
import com.bralevan.presenter.activities.act.contract.ActDetailContract;
import com.framework.lib.net.ResultListener;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 活动详情 Presenter，负责拉取活动详情、成员及报名并刷新View。
 */
public class ActDetailPresenter extends BasePresenter implements
        ActDetailContract.ActDetailIPresenter {

    /**
     * Null until a detail load delivers data. joinActivity and refreshDetail skip their work while
     * it is null, but applyForActivity and saveApplication read it directly, so a detail must have
     * loaded before either is called.
     */
    private ActivityInfo currentActivity = null;

    @Override
    protected BaseModel createModel() {
        // The ActDetailImp casts in the methods below depend on this returning that type.
        return createActDetailModel();
    }

    /**
     * 活动详情页 Presenter 构造函数
     * 
     * @param view
     */
    public ActDetailPresenter(ActDetailContract.ActDetailView view) {
        super(view);
    }

    protected ActDetailImp createActDetailModel() {
        return new ActDetailImp();
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        // Resuming triggers no load here; the view must call loadActivityDetail or
        // loadActivityDetailFromDb itself.
        super.onResume(owner);
    }

    @Override
    public void loadActivityDetail(int id) {
        ((ActDetailImp) this.mModel).requestActDetail(
                String.valueOf(id), new ObjectResultHandler<ActivityInfo>() {

                    @Override
                    public void onRequestDone(IRequest request,
                            IResponse response) {
                        ((ActDetailContract.ActDetailView) mView)
                                .dismissLoading();
                    }

                    @Override
                    public void onDataReceived(ActivityInfo data) {
                        currentActivity = data;
                        ((ActDetailContract.ActDetailView) mView)
                                .showActivity(data);
                    }

                    // An empty result changes neither currentActivity nor the view.
                    @Override
                    public void onEmptyResult(String tip) {
                    }

                    @Override
                    public void onServerError(int code, String tip) {
                        ((ActDetailContract.ActDetailView) mView)
                                .showToast(tip);
                    }

                    @Override
                    public void onFailed(int code, String tip) {
                        ((ActDetailContract.ActDetailView) mView)
                                .showToast(tip);
                    }
                });
    }

    @Override
    public void loadActivityDetailFromDb(int id) {
        // Same handling as loadActivityDetail, but the id goes to requestActDetailDB in a map
        // under the key serviceId, and a record from here replaces currentActivity just as the
        // other load does.
        Map<String, String> params = new HashMap<String, String>();
        params.put("serviceId", String.valueOf(id));
        ((ActDetailImp) this.mModel).requestActDetailDB(
                params, new ObjectResultHandler<ActivityInfo>() {

                    @Override
                    public void onRequestDone(IRequest request,
                            IResponse response) {
                        ((ActDetailContract.ActDetailView) mView)
                                .dismissLoading();
                    }

                    @Override
                    public void onDataReceived(ActivityInfo data) {
                        currentActivity = data;
                        ((ActDetailContract.ActDetailView) mView)
                                .showActivity(data);
                    }

                    @Override
                    public void onEmptyResult(String tip) {
                    }

                    @Override
                    public void onServerError(int code, String tip) {
                        ((ActDetailContract.ActDetailView) mView)
                                .showToast(tip);
                    }

                    @Override
                    public void onFailed(int code, String tip) {
                        ((ActDetailContract.ActDetailView) mView)
                                .showToast(tip);
                    }
                });
    }

    @Override
    public void joinActivity() {

        // Without a current activity the call returns without sending a request or giving the view
        // any feedback.
        if(currentActivity!=null){
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("serviceId", Integer.toString(currentActivity.serviceId));
            // The request sends the current serviceId, the literal status "2" and the activity's
            // group.
            params.put("status", "2");
            params.put("activityGroup", currentActivity.activityGroup);

            ((ActDetailImp) this.mModel).updateMy(params,
                    new ResultListener() {
                        @Override
                        public void onProcessSuccessResult(IRequest request,
                                IResponse response) {
                            // For every processed response, the result description is shown as a
                            // toast, after onJoinSuccess when the code is 0. A transport failure
                            // is ignored.
                            if (response.getResultCode() == 0) {
                                ((ActDetailContract.ActDetailView) mView)
                                        .onJoinSuccess();
                            }
                            ((ActDetailContract.ActDetailView) mView)
                                    .showToast(response.getResultDesc());
                        }

                        @Override
                        public void onProcessFailResult(IRequest request,
                                IResponse response) {

                        }
                    });
        }

    }

    //加载群组成员
    @Override
    public void loadMembers(int activityid) {
        ((ActDetailImp) this.mModel).queryUserGroup(
                Integer.toString(activityid), new ResultListener() {
                    // On code 0, the result data is cast unchecked to ArrayList<ContactInfo> and
                    // handed to showMembers; other codes and failures leave the member list as it
                    // was.
                    @Override
                    public void onProcessSuccessResult(IRequest request,
                            IResponse response) {
                        if (response.getResultCode() == 0) {
                            ArrayList<ContactInfo> earrayList = (ArrayList<ContactInfo>) response.getResultData();
                            ((ActDetailContract.ActDetailView) mView)
                                    .showMembers(earrayList);
                        }
                    }

                    @Override
                    public void onProcessFailResult(IRequest request,
                            IResponse response) {

                    }

                });
    }

    @Override
    public void applyForActivity(final String applydesc) {
        // An activity whose activityGroup is null or empty gets the failure toast and no request
        // is sent.
        if (!TextUtils.isEmpty(currentActivity.activityGroup)) {

            // After the check request is issued, submit is disabled and a loading dialog with the
            // creating text is built and shown; the callbacks below undo both.
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("serviceId", Integer.toString(currentActivity.serviceId));
            // The applydesc text travels as personNum, the same key saveApplication uses, so both
            // steps check and save the same value.
            params.put("personNum", applydesc);

            ((ActDetailImp) this.mModel).checkActivityPersonnum(params,
                    new ResultListener() {
                        @Override
                        public void onProcessSuccessResult(IRequest request,
                                IResponse response) {
                            // Code 0 chains straight into saveApplication without changing the
                            // loading or submit state, so the dialog stays up until the save
                            // answers.
                            if (response.getResultCode() == 0) {
                                saveApplication(applydesc);
                            } else {
                                ((ActDetailContract.ActDetailView) mView)
                                        .setSubmitEnabled(true);
                                ((ActDetailContract.ActDetailView) mView)
                                        .dismissLoading();
                                ((ActDetailContract.ActDetailView) mView)
                                        .showResultDesc(response
                                                .getResultDesc());

                            }
                        }

                        // A transport failure restores submit, hides the loading and shows a
                        // failure toast.
                        @Override
                        public void onProcessFailResult(IRequest request,
                                IResponse response) {
                            ((ActDetailContract.ActDetailView) mView)
                                    .setSubmitEnabled(true);
                            ((ActDetailContract.ActDetailView) mView)
                                    .dismissLoading();
                            ((ActDetailContract.ActDetailView) mView)
                                    .showToast(R.string.actdetail_resulttip_fail);
                        }
                    });

            ((ActDetailContract.ActDetailView) mView).setSubmitEnabled(false);
            ((ActDetailContract.ActDetailView) mView).buildLoading(true,
                    ((ActDetailContract.ActDetailView) mView).getActivity()
                            .getString(R.string.creating));
            ((ActDetailContract.ActDetailView) mView).showLoading();

        } else {
            ((ActDetailContract.ActDetailView) mView)
                    .showToast(R.string.actdetail_resulttip_fail);
        }
    }

    @Override
    public void saveApplication(String applydesc) {
        // Reads currentActivity.serviceId directly and sends applydesc as personNum, just as the
        // check step did.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("serviceId", Integer.toString(currentActivity.serviceId));
        params.put("personNum", applydesc);

        ((ActDetailImp) this.mModel).save(params, new ResultListener() {

            @Override
            public void onProcessSuccessResult(IRequest request,
                    IResponse response) {
                int resultCode = response.getResultCode();
                // On code 0, the view gets onSaveSuccess and the detail is reloaded through
                // loadActivityDetail; on any other code, submit is re-enabled. Either way, the
                // result text is shown and the loading is hidden.
                if (resultCode == 0) {
                    ((ActDetailContract.ActDetailView) mView).onSaveSuccess();
                    if (currentActivity != null) {
                        loadActivityDetail(currentActivity.serviceId);
                    }

                } else {
                    ((ActDetailContract.ActDetailView) mView)
                            .setSubmitEnabled(true);
                }

                ((ActDetailContract.ActDetailView) mView)
                        .showResultDesc(response.getResultDesc());
                ((ActDetailContract.ActDetailView) mView).dismissLoading();
            }

            // A transport failure during save restores submit, hides the loading and shows the
            // same generic failure toast as the check step.
            @Override
            public void onProcessFailResult(IRequest request,
                    IResponse response) {
                ((ActDetailContract.ActDetailView) mView)
                        .setSubmitEnabled(true);
                ((ActDetailContract.ActDetailView) mView).dismissLoading();
                ((ActDetailContract.ActDetailView) mView)
                        .showToast(R.string.actdetail_resulttip_fail);
            }

        });

    }

    //刷新活动信息
    @Override
    public void refreshDetail() {
        // Always reloads through loadActivityDetail, never the local variant, and does nothing
        // before a detail has loaded.
        if (currentActivity != null) {
            loadActivityDetail(currentActivity.serviceId);
        }
    }

    //返回当前的活动信息
    @Override
    public ActivityInfo getCurrentActivity() {
        // Returns the field itself rather than a copy, so a caller's changes affect later join,
        // apply and save requests.
        return this.currentActivity;
    }

}
