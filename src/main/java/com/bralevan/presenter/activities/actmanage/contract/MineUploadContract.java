/*
 * Contract for an upload list. The presenter fetches by category and token and exposes the result
 * as MineUploadListInfo. The view only gets argument-free show and hide calls.
 */
package com.bralevan.presenter.activities.actmanage.contract;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.model.activities.actmanage.model.MineUploadListInfo;

public interface MineUploadContract {
    class MineUploadView extends ViewDelegate {

        public MineUploadView(LoadingView loadingView) {
            super(loadingView);
        }

        public void showUploadList() {

        }

        public void hideUploadList() {

        }

    }

    interface MineUploadIPresenter extends IBasePresenter {
        MineUploadListInfo getUploadListInfo();

        void fetchUploads(String category, String token);
    }
}
