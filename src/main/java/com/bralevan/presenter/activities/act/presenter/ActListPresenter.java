/*
 * Fetches an activity list for a given id string through the model's getActDB and passes it to the
 * view when the result code is 0. No loading state is changed and failures are dropped, so an
 * unsuccessful request leaves whatever the view already shows.
 */
package com.bralevan.presenter.activities.act.presenter;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.model.activities.act.imp.ActListImp;
import com.bralevan.model.activities.act.model.ActivityInfo;
import com.bralevan.presenter.activities.act.contract.ActListContract;
import com.framework.lib.net.ResultListener;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;

/**
 * 活动列表 Presenter，负责请求活动列表并交给View展示。
 */
public class ActListPresenter extends BasePresenter implements
        ActListContract.ActListIPresenter {

    @Override
    protected BaseModel createModel() {
        return createActListModel();
    }

    /**
     * 活动列表页Presenter构造函数
     * 
     * @param view
     */
    public ActListPresenter(ActListContract.ActListView view) {
        super(view);

    }

    /**
     * Overridable factory; the ActListImp cast in loadActivityList depends on its return type.
     */
    protected ActListImp createActListModel() {
        return new ActListImp();
    }

    /**
     * The parameter, named label in the contract, is passed unchanged to getActDB.
     */
    @Override
    public void loadActivityList(String id) {

        ((ActListImp) this.mModel).getActDB(id,
                new ResultListener() {
                    @Override
                    public void onProcessSuccessResult(IRequest request,
                            IResponse response) {
                        ArrayList<ActivityInfo> data = (ArrayList<ActivityInfo>) response.getResultData();
                        // Only code 0 reaches showActivities; any other code shows nothing new.
                        if (response.getResultCode() == 0) {
                            ((ActListContract.ActListView) mView)
                                    .showActivities(data);
                        }

                    }

                    @Override
                    public void onProcessFailResult(IRequest request,
                            IResponse response) {

                    }

                });

    }

}
