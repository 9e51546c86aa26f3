/*
 * Contract for an activity list. The view gets a whole ActListInfo per load plus a separate
 * onLoadComplete signal. The presenter loads by title and Bundle and answers hasMoreData as a
 * boolean.
 */
package com.bralevan.presenter.activities.actmanage.contract;

import android.os.Bundle;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.model.activities.actmanage.model.ActListInfo;

public interface ActListContract {
    class ActListView extends ViewDelegate {

        public ActListView(LoadingView loadingView) {
            super(loadingView);
        }

        public void showActList(ActListInfo listInfo) {

        }

        public void onLoadComplete() {

        }
    }

    interface ActListIPresenter extends IBasePresenter {
        void loadActList(String title, Bundle bundle);
        boolean hasMoreData();
    }
}
