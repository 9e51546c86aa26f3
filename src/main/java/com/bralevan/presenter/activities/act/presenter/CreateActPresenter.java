/*
 * Creates an activity from the ActivityInfo the view hands in through setActivityInfo.
 * uploadImages runs first when there are images: it stores the returned string in the info's image
 * field and then calls saveActivity, which can also be called directly. Every save response hides
 * the loading and re-enables submit. Code 0 then finishes the hosting Activity, while a non-zero
 * code shows a toast.
 */
package com.bralevan.presenter.activities.act.presenter;

import android.text.TextUtils;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.model.activities.act.imp.CreateActImp;
import com.bralevan.model.activities.act.model.ActivityInfo;
import com.bralevan.presenter.activities.act.contract.CreateActContract;
import com.framework.lib.net.ResultListener;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.HashMap;
import java.util.List;

/**
 * 创建活动 Presenter，负责上传图片、保存活动并结束页面。
 */
public class CreateActPresenter extends BasePresenter implements
        CreateActContract.CreateActIPresenter {
    /**
     * Set only through setActivityInfo. saveActivity does nothing while it is null, and
     * uploadImages writes into it, so it must be set before either is called.
     */
    private ActivityInfo activityInfo;

    @Override
    protected BaseModel createModel() {
        // The CreateActImp casts in saveActivity and uploadImages depend on this returning that
        // type.
        return createCreateActModel();
    }

    /**
     * 创建活动页Presenter构造函数
     * 
     * @param view
     */
    public CreateActPresenter(CreateActContract.CreateActView view) {
        super(view);
    }

    protected CreateActImp createCreateActModel() {
        return new CreateActImp();
    }

    // 保存活动信息
    @Override
    public void saveActivity() {


        if(activityInfo!=null){
            // Fields map one-to-one onto request keys, except that place is filled from playTime,
            // personNum becomes a decimal string and pic1 carries the image value set by
            // uploadImages.
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("name", activityInfo.name);
            params.put("description", activityInfo.description);
            params.put("startDate", activityInfo.startDate);
            params.put("endDate", activityInfo.endDate);
            params.put("place", activityInfo.playTime);
            params.put("personNum", Integer.toString(activityInfo.personNum));
            params.put("activityGroup", activityInfo.activityGroup);
            params.put("pic1", activityInfo.image);


            ((CreateActImp) this.mModel).saveMy(params, new ResultListener() {

                @Override
                public void onProcessSuccessResult(IRequest request,
                        IResponse response) {
                    ((CreateActContract.CreateActView) mView)
                            .dismissLoading();
                    ((CreateActContract.CreateActView) mView)
                            .setSubmitEnabled(true);
                    // Loading and submit are restored before the code is checked, so both outcomes
                    // leave the view reset. On code 0 the hosting Activity is finished. Otherwise
                    // the result text is shown, or the fixed 保存失败 text when that text is null or
                    // empty.
                    if (response.getResultCode() == 0) {
                        ((CreateActContract.CreateActView) mView).getActivity().finish();
                    } else {

                        ((CreateActContract.CreateActView) mView)
                                .showToast(TextUtils.isEmpty(response.getResultDesc()) ? "保存失败"
                                : response.getResultDesc());

                    }
                }

                // A transport failure resets loading and submit but shows no message.
                @Override
                public void onProcessFailResult(IRequest request,
                        IResponse response) {
                    ((CreateActContract.CreateActView) mView)
                            .dismissLoading();
                    ((CreateActContract.CreateActView) mView)
                            .setSubmitEnabled(true);
                }
            });
        }

    }

    // 上传图片
    @Override
    public void uploadImages(List<String> images) {
        ((CreateActImp) this.mModel).upload(images,
                new ResultListener() {

                    @Override
                    public void onProcessSuccessResult(IRequest request,
                            IResponse response) {
                        // Code 0 stores the result data as the image string and chains into
                        // saveActivity, which keeps the loading up until the save answers. A
                        // non-zero code resets the view and shows the result text.
                        if (response.getResultCode() == 0) {
                            activityInfo.image = (String) response.getResultData();
                            saveActivity();
                        } else {
                            ((CreateActContract.CreateActView) mView)
                                    .dismissLoading();
                            ((CreateActContract.CreateActView) mView)
                                    .setSubmitEnabled(true);
                             ((CreateActContract.CreateActView) mView)
                             .showToast(response.getResultDesc());
                        }
                    }

                    // A transport failure during upload resets the view without a message and
                    // never reaches saveActivity.
                    @Override
                    public void onProcessFailResult(IRequest request,
                            IResponse response) {
                        ((CreateActContract.CreateActView) mView)
                                .dismissLoading();
                        ((CreateActContract.CreateActView) mView)
                                .setSubmitEnabled(true);
                    }

                });
    }

    //设置活动信息
    @Override
    public void setActivityInfo(ActivityInfo activityInfo) {
        // Keeps the caller's object itself, so the view's later edits and the image set by
        // uploadImages act on one shared instance.
        this.activityInfo = activityInfo;
    }

    //获取活动信息
    @Override
    public ActivityInfo getActivityInfo() {
        return activityInfo;
    }
}
