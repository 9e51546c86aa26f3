/*
 * Fetches coupons for the picker screen through ChooseCouponImp and sends each outcome to the
 * view. A list is shown, an empty result shows the empty view, and a server error or a failure
 * becomes a toast of its message.
 */
package com.bralevan.presenter.integral.wallet.presenter;

import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.common.model.CouponInfo;
import com.bralevan.model.integral.wallet.imp.ChooseCouponImp;
import com.bralevan.presenter.integral.wallet.contract.ChooseCouponContract;

import java.util.ArrayList;
import java.util.Map;

public class ChooseCouPonPresenter extends BasePresenter implements ChooseCouponContract.ChooseCouponIPrenster {

    public ChooseCouPonPresenter(ChooseCouponContract.ChooseCouponView view) {
        super(view);
    }

    @Override
    protected BaseModel createModel() {
        return createChooseCouponModel();
    }

    /**
     * This is protected so a subclass can supply another ChooseCouponImp. getCouponList casts
     * mModel to this type, so an override must return it or a subclass of it.
     */
    protected ChooseCouponImp createChooseCouponModel() {
        return new ChooseCouponImp();
    }


    @Override
    public void getCouponList(Map<String, String> param) {
        ((ChooseCouponImp) mModel).getCouPonList(param, new ObjectResultHandler() {
            @Override
            public void onDataReceived(Object resultObj) {
                // The cast is unchecked for the element type, so a list holding other types fails
                // only when its items are read.
                ArrayList<CouponInfo> list = (ArrayList<CouponInfo>) resultObj;
                ((ChooseCouponContract.ChooseCouponView) mView).showCouponList(list);
            }

            @Override
            public void onEmptyResult(String resultDesc) {
                ((ChooseCouponContract.ChooseCouponView) mView).showEmptyView();
            }

            @Override
            public void onServerError(int serverErrorCode, String msg) {
                ((ChooseCouponContract.ChooseCouponView) mView).showToast(msg);
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                ((ChooseCouponContract.ChooseCouponView) mView).showToast(msg);
            }
        });
    }

}
