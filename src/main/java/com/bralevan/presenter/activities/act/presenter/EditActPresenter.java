/*
 * Presenter for editing one activity. It loads an ActivityInfo into the view from either of two
 * sources and keeps its own ActivityInfo as the edit buffer. Saving can run as a chain:
 * uploadImages stores the returned image in the buffer and then calls submitEdit. submitEdit can
 * also be called directly. Each server callback reports through the EditActView, where result code
 * 0 marks success and other outcomes show a toast.
 */
package com.bralevan.presenter.activities.act.presenter;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.activities.act.imp.EditActImp;
import com.bralevan.model.activities.act.model.ActivityInfo;
import com.bralevan.presenter.activities.act.contract.EditActContract;
import com.framework.lib.net.ResultListener;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.HashMap;
import java.util.List;

public class EditActPresenter extends BasePresenter implements EditActContract.EditActIPersenter {

    /**
     * Edit buffer that setEditingActivity, uploadImages, submitEdit, finishEdit and the getters
     * read or write.
     */
    private ActivityInfo activityInfo = new ActivityInfo();

    /**
     * Every request method casts mModel to EditActImp, so the model this presenter works with must
     * be of that type. createEditActImp is the protected hook that builds it.
     */
    @Override
    protected BaseModel createModel() {
        return createEditActImp();
    }

    public EditActPresenter(EditActContract.EditActView view) {
        super(view);
    }

    protected EditActImp createEditActImp() {
        return new EditActImp();
    }

    @Override
    public void setEditingActivity(ActivityInfo from) {
        activityInfo.name = from.name;
        activityInfo.startDate = from.startDate;
        activityInfo.endDate = from.endDate;
        activityInfo.personNum = from.personNum;
        activityInfo.playTime = from.playTime;
        activityInfo.description = from.description;
    }

    @Override
    public void loadDetailFromDb(String serviceId) {
        ((EditActImp) mModel).getDetailDB(serviceId, new ObjectResultHandler<ActivityInfo>() {
            @Override
            public void onDataReceived(ActivityInfo data) {
                ((EditActContract.EditActView) mView).showActivity(data);
            }

            @Override
            public void onServerError(int code, String msg) {
                ((EditActContract.EditActView) mView).showToast(msg);
            }

            @Override
            public void onEmptyResult(String msg) {
                ((EditActContract.EditActView) mView).showToast(msg);
            }

            @Override
            public void onFailed(int code, String msg) {
                ((EditActContract.EditActView) mView).showToast(msg);
            }
        });
    }

    /**
     * Same as loadDetailFromDb but through getDetail, and it also dismisses the loading indicator
     * once the request is done.
     */
    @Override
    public void loadDetail(String id) {
        ((EditActImp) mModel).getDetail(id, new ObjectResultHandler<ActivityInfo>() {
            // Dismissing here, rather than in each branch below, closes the indicator in one place
            // once the request completes.
            @Override
            public void onRequestDone(IRequest req, IResponse rsp) {
                ((EditActContract.EditActView) mView).dismissLoading();
            }

            @Override
            public void onDataReceived(ActivityInfo data) {
                ((EditActContract.EditActView) mView).showActivity(data);
            }

            @Override
            public void onServerError(int code, String msg) {
                ((EditActContract.EditActView) mView).showToast(msg);
            }

            @Override
            public void onEmptyResult(String msg) {
                ((EditActContract.EditActView) mView).showToast(msg);
            }

            @Override
            public void onFailed(int code, String msg) {
                ((EditActContract.EditActView) mView).showToast(msg);
            }
        });
    }

    @Override
    public void uploadImages(List<String> filePaths) {
        ((EditActImp) mModel).upload(filePaths, new ResultListener() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                ((EditActContract.EditActView) mView).dismissLoading();
                if (response.getResultCode() == 0) {
                    activityInfo.image = (String) response.getResultData();
                    submitEdit();
                } else {
                    ((EditActContract.EditActView) mView).showToast(response.getResultDesc());
                }
            }

            // Only the indicator is closed; no message is shown and the edit is not submitted.
            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                ((EditActContract.EditActView) mView).dismissLoading();
            }
        });
    }

    @Override
    public void submitEdit() {
        if (activityInfo != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("serviceId", Integer.toString(activityInfo.serviceId));
            params.put("name", activityInfo.name);
            params.put("description", activityInfo.description);
            params.put("startDate", activityInfo.startDate);
            params.put("endDate", activityInfo.endDate);
            params.put("place", activityInfo.playTime);
            params.put("personNum", Integer.toString(activityInfo.personNum));
            params.put("activityGroup", activityInfo.activityGroup);
            params.put("pic1", activityInfo.image);
            ((EditActImp) mModel).update(params, new ResultListener() {
                @Override
                public void onProcessSuccessResult(IRequest request, IResponse response) {
                    ((EditActContract.EditActView) mView).dismissLoading();
                    // On success the screen is finished before the toast is shown. Both branches
                    // show the server's description.
                    if (response.getResultCode() == 0) {
                        ((EditActContract.EditActView) mView).getActivity().finish();
                        ((EditActContract.EditActView) mView).showToast(response.getResultDesc());
                    } else {
                        ((EditActContract.EditActView) mView).showToast(response.getResultDesc());
                    }
                }

                @Override
                public void onProcessFailResult(IRequest request, IResponse response) {
                    ((EditActContract.EditActView) mView).dismissLoading();
                }
            });
        }
    }

    @Override
    public void finishEdit() {
        if (activityInfo != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("serviceId", Integer.toString(activityInfo.serviceId));
            params.put("status", "1");
            ((EditActImp) mModel).updateMy(params, new ResultListener() {
                @Override
                public void onProcessSuccessResult(IRequest request, IResponse response) {
                    ((EditActContract.EditActView) mView).dismissLoading();
                    if (response.getResultCode() == 0) {
                        ((EditActContract.EditActView) mView).onEditSuccess();
                        ((EditActContract.EditActView) mView).showToast(response.getResultDesc());
                    } else {
                        ((EditActContract.EditActView) mView).showToast(response.getResultDesc());
                    }
                }

                @Override
                public void onProcessFailResult(IRequest request, IResponse response) {
                    ((EditActContract.EditActView) mView).dismissLoading();
                }
            });
        }
    }

    @Override
    public ActivityInfo getEditingActivity() {
        return activityInfo;
    }

    @Override
    public int getServiceId() {
        return activityInfo.serviceId;
    }

    @Override
    public int getStatus() {
        return activityInfo.status;
    }
}
