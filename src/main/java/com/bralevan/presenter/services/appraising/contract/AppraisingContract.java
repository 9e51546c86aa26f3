/*
 * Pairs a view class for the appraising screen with a presenter interface that requests paged data
 * or one employee's data.
 */
package com.bralevan.presenter.services.appraising.contract;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.model.services.appraising.model.AppraisingData;

public interface AppraisingContract {

    /**
     * The callbacks have empty bodies, so a screen overrides only the ones it needs.
     */
    class AppraisingView extends ViewDelegate {

        public AppraisingView(LoadingView loadingView) {
            super(loadingView);
        }

        public void showAppraisingData(AppraisingData data){
            // default implement ignored
        }
        public void showLoadFailed(){
            // default implement ignored
        }
    }

    interface AppraisingIPresenter extends IBasePresenter {


        void loadPage(String pageNo);

        void loadEmployee(String empId);


    }
}
