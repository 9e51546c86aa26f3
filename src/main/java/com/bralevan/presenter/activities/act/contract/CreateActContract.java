/*
 * Couples a create view, whose only added callback toggles the submit button, with a presenter
 * that holds an ActivityInfo through a getter and setter, uploads image paths and saves;
 * CreateActPresenter chains a successful upload into the save.
 */
package com.bralevan.presenter.activities.act.contract;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.model.activities.act.model.ActivityInfo;

import java.util.List;

/**
 * 创建活动契约。
 */
public interface CreateActContract {
    class CreateActView extends ViewDelegate {

        public CreateActView(LoadingView view) {
            super(view);
        }

        public void setSubmitEnabled(boolean enable) {
        }
    }

    interface CreateActIPresenter extends IBasePresenter {

        ActivityInfo getActivityInfo();

        void setActivityInfo(ActivityInfo info);

        void uploadImages(List<String> paths);

        void saveActivity();
    }
}
