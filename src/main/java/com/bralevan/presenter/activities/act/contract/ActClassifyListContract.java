/*
 * Declares the view callbacks and presenter calls for the classified activity list. The presenter
 * shows stored activities, fetches an id list and syncs new ones, then pushes the results into the
 * view. Each view method has an empty body, so a subclass ignores any callback it does not
 * override.
 */
package com.bralevan.presenter.activities.act.contract;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.model.activities.act.model.ActivityInfo;

import java.util.ArrayList;

/**
 * 活动分类列表契约。
 */
public interface ActClassifyListContract {
    class ActClassifyListView extends ViewDelegate {

        public ActClassifyListView(LoadingView view) {
            super(view);
        }

        /**
         * 展示活动列表
         * 
         * @param actlist
         */
        public void showActivities(ArrayList<ActivityInfo> actlist) {
        }

        /**
         * 活动列表为空时
         */
        public void onActivitiesUpdated() {
        }



        public void dismissLoading2() {
        }


    }

    interface ActClassifyListIPresenter extends IBasePresenter {

        /**
         * 获得活动列表
         */
        void loadActivities();


        void loadIdList() ;

        /**
         * ActClassifyListPresenter passes the ids string from the id list result unchanged, under
         * the request key ids.
         */
        void syncNewList(String ids);

    }
}
