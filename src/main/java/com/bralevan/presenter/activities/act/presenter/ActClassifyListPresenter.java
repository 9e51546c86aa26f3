/*
 * Drives the classified activity list. On each resume it first shows the stored activities, then
 * asks for an id list and, depending on that list, either syncs new activities or reloads the
 * list. Every path that changes data ends in loadActivities, so only loadActivities refreshes the
 * view. Results arrive through ObjectResultHandler or ResultListener callbacks on the model, and
 * errors from the id check and the sync are dropped without telling the user.
 */
package com.bralevan.presenter.activities.act.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.activities.act.imp.ActClassifyListImp;
import com.bralevan.model.activities.act.model.ActivityInfo;
import com.bralevan.model.common.model.IdListResultInfo;
import com.bralevan.presenter.activities.act.contract.ActClassifyListContract;
import com.framework.lib.net.ResultListener;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 活动分类列表 Presenter，负责读取本地活动数据并同步新增活动，
 * 然后通知View刷新列表。
 */
public class ActClassifyListPresenter extends BasePresenter implements
        ActClassifyListContract.ActClassifyListIPresenter {

    @Override
    protected BaseModel createModel() {
        // The casts of mModel to ActClassifyListImp in the load methods rely on this returning
        // that type.
        return createActClassifyListModel();
    }

    /**
     * 活动分类列表页Presenter构造函数
     * 
     * @param view
     */
    public ActClassifyListPresenter(
            ActClassifyListContract.ActClassifyListView view) {
        super(view);
    }

    /**
     * Overridable factory; its return type keeps any replacement an ActClassifyListImp.
     */
    protected ActClassifyListImp createActClassifyListModel() {
        return new ActClassifyListImp();
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        super.onResume(owner);
        // The stored list is shown first, and loadIdList may then trigger a second loadActivities,
        // so one resume can update the list twice.
        loadActivities();
        loadIdList();
    }

    @Override
    public void loadActivities() {
        ((ActClassifyListImp) this.mModel)
                .getActDB(new ObjectResultHandler<ArrayList<ActivityInfo>>() {

                    // onRequestDone hides the loading through dismissLoading2, while the other
                    // callbacks choose which view update to make.
                    @Override
                    public void onRequestDone(IRequest request,
                            IResponse response) {
                        ((ActClassifyListContract.ActClassifyListView) mView)
                                .dismissLoading2();
                    }

                    @Override
                    public void onDataReceived(ArrayList<ActivityInfo> data) {
                        ((ActClassifyListContract.ActClassifyListView) mView)
                                .showActivities(data);
                    }

                    // An empty result calls onActivitiesUpdated instead of showActivities, so the
                    // view receives no list and must handle the empty state itself.
                    @Override
                    public void onEmptyResult(String tip) {
                        ((ActClassifyListContract.ActClassifyListView) mView)
                                .onActivitiesUpdated();
                    }

                    @Override
                    public void onServerError(int code, String tip) {
                        ((ActClassifyListContract.ActClassifyListView) mView)
                                .showToast(tip);
                    }

                    @Override
                    public void onFailed(int code, String tip) {
                        ((ActClassifyListContract.ActClassifyListView) mView)
                                .showToast(tip);
                    }
                });
    }

    @Override
    public void loadIdList() {
        ((ActClassifyListImp) this.mModel).getIdList(new ObjectResultHandler<IdListResultInfo>() {
            // Empty, server-error and failure results are ignored, so a failed id check leaves the
            // list as loadActivities last showed it.
            @Override
            public void onEmptyResult(String resultDesc) {
            }

            @Override
            public void onServerError(int errcode, String errResultDesc) {
            }

            @Override
            public void onFailed(int errcode, String errResultDesc) {
            }

            @Override
            public void onDataReceived(IdListResultInfo data) {
                //收到新id列表，需调getAllNewList方法同步数据。
                if (data.ids != null) {
                    syncNewList(data.ids);
                }else if(data.hasDelData){//本地有已删除的活动
                    loadActivities();
                }
            }
        });
    }

    //同步新活动列表
    @Override
    public void syncNewList(String ids) {
        HashMap<String, String> params = new HashMap<>();
        params.put("ids", ids);
        ((ActClassifyListImp) this.mModel).getAllNewList(params, new ResultListener() {

            @Override
            public void onProcessSuccessResult(IRequest request,
                    IResponse response) {
                int code = response.getResultCode();

                // A reload happens only when the result code is 0 and the result data, read as an
                // Integer, equals 0. Any other value or a failed request leaves the list
                // unchanged.
                if (code == 0) {
                    boolean newactivity = (Integer) response.getResultData() == 0;
                    if (newactivity) {
                        loadActivities();
                    }
                }

            }

            @Override
            public void onProcessFailResult(IRequest request,
                    IResponse response) {

            }

        });
    }


}
