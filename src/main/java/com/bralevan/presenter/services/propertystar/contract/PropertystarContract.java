/*
 * Declares the view and presenter types for loading and submitting evaluations; the view's
 * callbacks have empty bodies, so a screen overrides only those it needs.
 */
package com.bralevan.presenter.services.propertystar.contract;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.model.services.propertystar.model.EvaluationInfo;
import com.bralevan.model.services.propertystar.model.RatingInfoItem;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;

public interface PropertystarContract {
    class PropertystarView extends ViewDelegate {

        public PropertystarView(LoadingView loadingView) {
            super(loadingView);
        }

        public void showEvaluation(EvaluationInfo evaluationInfo) {
        }

        public void onSubmitResult(IResponse response, boolean success) {

        }

        /**
         * PropertystarPresenterImp passes true on an empty result or server error, and false on
         * onFailed or on a response without ratingCollect.
         */
        public void setErrorState(boolean hasMore) {
        }

    }

    interface PropertystarIPresenter extends IBasePresenter {
        void loadEvaluation(String pageNo);

        ArrayList<RatingInfoItem> getRatingItems();

        void submitEvaluation(int evaluation, int praiseDes);
    }

}
