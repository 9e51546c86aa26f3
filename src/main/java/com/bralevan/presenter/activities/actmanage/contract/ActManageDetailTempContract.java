package com.bralevan.presenter.activities.actmanage.contract;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;

/**
 * Contract for a temporary detail page with load and save actions.
 */
public interface ActManageDetailTempContract {
    class ActManageDetailTempView extends ViewDelegate {

        public ActManageDetailTempView(LoadingView loadingView) {
            super(loadingView);
        }

        /**
         * Empty default for showing the loaded content.
         */
        public void showTempContent() {

        }
    }

    interface ActManageDetailTempIPresenter extends IBasePresenter {
        void loadTemp();

        void loadActDetail();
    }
}
