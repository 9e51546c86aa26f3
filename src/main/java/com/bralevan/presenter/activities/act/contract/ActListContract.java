/*
 * Couples a list view whose showActivities takes an ArrayList of ActivityInfo, with an empty body
 * for subclasses to override, with a presenter that loads a list for one String argument, which
 * ActListPresenter hands to the model unchanged.
 */
package com.bralevan.presenter.activities.act.contract;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.model.activities.act.model.ActivityInfo;

import java.util.ArrayList;

/**
 * 活动列表契约。
 */
public interface ActListContract {
    class ActListView extends ViewDelegate {

        public ActListView(LoadingView view) {
            super(view);
        }

        /**
         * 展示活动列表
         * 
         * @param actlist
         */
        public void showActivities(ArrayList<ActivityInfo> actlist) {
        }

    }

    interface ActListIPresenter extends IBasePresenter {

        void loadActivityList(String label);


    }
}
