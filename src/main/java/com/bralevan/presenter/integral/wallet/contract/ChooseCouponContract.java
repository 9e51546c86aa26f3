/*
 * Defines the coupon list screen contract. The view base has a list callback that does nothing
 * until it is overridden, and the presenter fetches coupons using a parameter map.
 */
package com.bralevan.presenter.integral.wallet.contract;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.model.common.model.CouponInfo;

import java.util.ArrayList;
import java.util.Map;

public interface ChooseCouponContract {

    public class ChooseCouponView extends ViewDelegate {

        public ChooseCouponView(LoadingView loadingView) {
            super(loadingView);
        }


        /**
         * Does nothing by default; a subclass renders the list here.
         */
        public void showCouponList(ArrayList<CouponInfo> list){

        }
    }

    public interface ChooseCouponIPrenster extends IBasePresenter {

        void getCouponList(Map<String,String> param);
    }
}
