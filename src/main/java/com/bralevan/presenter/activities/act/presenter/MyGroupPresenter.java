/*
 * Presenter that fills the group list view from two MyGroupImp queries: loadMyGroup uses getMyList
 * and refreshMyGroup uses getMygroupDB. Both hand the result list to showMyGroup unchanged.
 */
package com.bralevan.presenter.activities.act.presenter;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.model.activities.act.imp.MyGroupImp;
import com.bralevan.presenter.activities.act.contract.MyGroupContract;
import com.framework.lib.net.ResultListener;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.List;

public class MyGroupPresenter extends BasePresenter implements MyGroupContract.MyGroupIPresenter {

    /**
     * Both request methods cast mModel to MyGroupImp, so the model must be the type
     * createMyGroupImp builds.
     */
    @Override
    protected BaseModel createModel() {
        return createMyGroupImp();
    }

    public MyGroupPresenter(MyGroupContract.MyGroupView view) {
        super(view);
    }

    protected MyGroupImp createMyGroupImp() {
        return new MyGroupImp();
    }

    @Override
    public void loadMyGroup() {
        ((MyGroupImp) mModel).getMyList(new ResultListener() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                // The list is shown only for result code 0 with non-null data. An empty list still
                // reaches showMyGroup, and the raw List cast does not check element types.
                if (response.getResultCode() == 0 && response.getResultData() != null) {
                    ((MyGroupContract.MyGroupView) mView).showMyGroup((List) response.getResultData());
                }
            }

            // Failures are ignored: the view gets no callback and keeps whatever it last showed.
            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {

            }
        });
    }

    @Override
    public void refreshMyGroup() {
        ((MyGroupImp) mModel).getMygroupDB(new ResultListener() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                if (response.getResultCode() == 0 && response.getResultData() != null) {
                    ((MyGroupContract.MyGroupView) mView).showMyGroup((List) response.getResultData());
                }
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {

            }
        });
    }
}
