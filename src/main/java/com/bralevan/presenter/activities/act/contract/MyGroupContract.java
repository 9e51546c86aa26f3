/*
 * Pairs a view whose showMyGroup receives a List of ActivityInfo through an empty default body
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
 * 我的群组契约。
 */
public interface MyGroupContract {
    class MyGroupView extends ViewDelegate {

        public MyGroupView(LoadingView view) {
            super(view);
        }

        public void showMyGroup(List<ActivityInfo> actlist) {
        }

    }

    interface MyGroupIPresenter extends IBasePresenter {

        void refreshMyGroup();

        void loadMyGroup();

    }
}
