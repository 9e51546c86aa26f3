/*
 * Loads the city list through CityListImp and passes the raw response to the view, or tells the
 * view that the load failed.
 */
package com.bralevan.presenter.basic.commuity.presenter;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.model.basic.community.CityListImp;
import com.bralevan.presenter.basic.commuity.contract.CityListContract;
import com.framework.lib.net.ResultListener;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

/**
 * 城市选择的Presenter
 */
public class CityListPresenter extends BasePresenter implements CityListContract.CityListIPresenter {

    /**
     * Returns the result of createCityListModel; loadCityList casts mModel to CityListImp, so an
     * override of that factory must keep the type.
     */
    @Override
    protected BaseModel createModel() {
        return createCityListModel();
    }

    public CityListPresenter(CityListContract.CityListView view) {
        super(view);
    }

    protected CityListImp createCityListModel() {
        return new CityListImp();
    }

    /**
     * The response is passed on unparsed, so the view decides how to read it and whether a success
     * with a bad result code counts as an error. A transport failure goes to showLoadError
     * instead.
     */
    @Override
    public void loadCityList() {
        ((CityListImp) mModel).getCityList(new ResultListener() {
            @Override
            public void onProcessSuccessResult(IRequest req, IResponse rsp) {
                ((CityListContract.CityListView) mView).showCityList(rsp);
            }

            @Override
            public void onProcessFailResult(IRequest req, IResponse rsp) {
                ((CityListContract.CityListView) mView).showLoadError();
            }
        });
    }


}
