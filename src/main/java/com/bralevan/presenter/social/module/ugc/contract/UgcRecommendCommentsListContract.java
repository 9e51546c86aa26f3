/*
 * Declares the exchange for a topic's comment list. The presenter is given the topic id, loads the
 * first page or the next one, and holds the comments and the paging state. The view is told to
 * show content, empty or error states, to end a refresh and to show loading of more items.
 */
package com.bralevan.presenter.social.module.ugc.contract;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.model.common.model.PageInfo;
import com.bralevan.model.social.module.ugc.model.UgcTopicComment;

import java.util.List;

/**
 * Pairs the view callbacks and the presenter operations for a topic's comment list.
 */
public interface UgcRecommendCommentsListContract {

    /**
     * Every callback has an empty default, so a screen overrides only what it shows.
     */
    class UgcRecommendCommentsListView extends ViewDelegate {

        public UgcRecommendCommentsListView(LoadingView loadingView) {
            super(loadingView);
        }

        public void showContent() {}

        public void showEmpty() {}

        public void showError() {}

        public void finishRefresh() {}

        public void showLoadingMore() {}
    }

    interface UgcRecommendCommentsListPresenterApi extends IBasePresenter {

        /**
         * The id is an int and must be set before loading, because neither load call takes an
         * argument.
         */
        void setTopicId(int id);

        void loadComments();

        void loadNextPage();

        List<UgcTopicComment> getCommentList();

        PageInfo getPageInfo();
    }
}
