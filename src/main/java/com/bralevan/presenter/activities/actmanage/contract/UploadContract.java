/*
 * Contract for file uploads. The view gets argument-free calls to show and hide progress. The
 * presenter uploads either a list of paths, or one path with category, nickname, content and
 * title, and returns an upload path as a String.
 */
package com.bralevan.presenter.activities.actmanage.contract;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;

import java.util.List;

public interface UploadContract {
    class UploadView extends ViewDelegate {

        public UploadView(LoadingView loadingView) {
            super(loadingView);
        }

        public void showUploadProgress() {

        }

        public void hideUploadProgress() {

        }
    }

    interface UploadIPresenter extends IBasePresenter {
        void uploadFiles(List<String> paths);

        String getUploadPath();

        void uploadWithInfo(String category, String filePath, String nickname, String content, String title);
    }
}
