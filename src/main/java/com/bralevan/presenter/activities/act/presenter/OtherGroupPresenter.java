/*
 * Presenter for the other-groups list with two sources. loadOtherGroup reads getOtherGroupDB, and
 * refreshOtherGroup reads getListForPage, falling back to loadOtherGroup when that request fails.
 * Both show the list only when it has items.
 */
package com.bralevan.presenter.activities.act.presenter;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.model.activities.act.imp.OtherGroupImp;
import com.bralevan.presenter.activities.act.contract.OtherGroupContract;
import com.framework.lib.net.ResultListener;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;
import java.util.List;

public class OtherGroupPresenter extends BasePresenter implements OtherGroupContract.OtherGroupIPresenter {

    @Override
    protected BaseModel createModel() {
        return createOtherGroupImp();
    }

    public OtherGroupPresenter(OtherGroupContract.OtherGroupView view) {
        super(view);
    }

    protected OtherGroupImp createOtherGroupImp() {
        return new OtherGroupImp();
    }

    @Override
    public void loadOtherGroup() {
        ((OtherGroupImp) mModel).getOtherGroupDB(new ResultListener() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                // Result data is cast to ArrayList, so another List type would throw
                // ClassCastException. Null passes the cast and is then skipped, and a null or
                // empty list leaves the view untouched.
                if (response.getResultCode() == 0) {
                    List list = (ArrayList) response.getResultData();
                    if (list != null && list.size() > 0)
                        ((OtherGroupContract.OtherGroupView) mView).showOtherGroup(list);
                }
            }

            // A failure here is ignored, which also ends the fallback chain started by
            // refreshOtherGroup.
            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {

            }
        });
    }

    @Override
    public void refreshOtherGroup() {
        ((OtherGroupImp) mModel).getListForPage(new ResultListener() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                if (response.getResultCode() == 0) {
                    List list = (ArrayList) response.getResultData();
                    if (list != null && list.size() > 0)
                        ((OtherGroupContract.OtherGroupView) mView).showOtherGroup(list);
                }
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                // Fallback: when the paged request fails, the list is filled from getOtherGroupDB
                // instead.
                loadOtherGroup();
            }
        });
    }
}
