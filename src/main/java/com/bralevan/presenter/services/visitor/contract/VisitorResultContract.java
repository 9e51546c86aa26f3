/*
 * Pairs a result view, whose showResult receives a url and an expiration number and does nothing
 * by default, with a presenter that loads a result by visit log id and organ id.
 */
package com.bralevan.presenter.services.visitor.contract;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;

public interface VisitorResultContract {
    class VisitorResultView extends ViewDelegate {

        public VisitorResultView(LoadingView loadingView) {
            super(loadingView);
        }

        public void showResult(String url, int expiration) {
        }
    }

    interface VisitorResultPresenterApi extends IBasePresenter {
        void loadResult(String vistLogid, String organId);
    }

}
