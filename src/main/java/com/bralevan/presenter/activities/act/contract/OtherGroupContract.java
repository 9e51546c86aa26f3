/*
 * Pairs a view whose showOtherGroup receives a List of ActivityInfo through an empty default body
 * with a presenter offering separate refresh and load calls; neither takes arguments, so the
 * presenter decides what to fetch.
 */
package com.bralevan.presenter.activities.act.contract;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.model.activities.act.model.ActivityInfo;

import java.util.List;

/**
 * 其他群组契约。
 */
public interface OtherGroupContract {
    class OtherGroupView extends ViewDelegate {

        public OtherGroupView(LoadingView view) {
            super(view);
        }

        public void showOtherGroup(List<ActivityInfo> actlist) {
        }

    }

    interface OtherGroupIPresenter extends IBasePresenter {

        void refreshOtherGroup();

        void loadOtherGroup();

    }
}
