/*
 * Pairs an edit view, whose showActivity and onEditSuccess callbacks have empty bodies, with a
 * presenter interface that holds an editing ActivityInfo. Its two detail loads take a String
 * service id, while getServiceId returns an int. It also exposes image upload, submit and finish
 * steps.
 */
package com.bralevan.presenter.activities.act.contract;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.model.activities.act.model.ActivityInfo;

import java.util.List;

/**
 * 编辑活动契约。
 */
public interface EditActContract {
    class EditActView extends ViewDelegate {

        public EditActView(LoadingView view) {
            super(view);
        }

        public void showActivity(ActivityInfo info) {
        }

        public void onEditSuccess() {
        }
    }

    interface EditActIPersenter extends IBasePresenter {
        ActivityInfo getEditingActivity();

        void setEditingActivity(ActivityInfo info);

        void uploadImages(List<String> paths);

        void loadDetailFromDb(String serviceId);

        int getServiceId();

        void loadDetail(String serviceId);

        int getStatus();

        void submitEdit();

        void finishEdit();
    }
}
