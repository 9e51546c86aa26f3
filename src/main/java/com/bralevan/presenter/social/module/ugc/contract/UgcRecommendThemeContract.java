/*
 * Declares the exchange for the recommended topics list. The presenter loads topics into a list
 * the view reads and is told which positions are displayed. The view is told which state to show
 * and when to fetch more.
 */
package com.bralevan.presenter.social.module.ugc.contract;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.model.social.module.ugc.model.UgcRecommend;

import java.util.List;

/**
 * Pairs the view callbacks and the presenter operations for the recommended topics list.
 */
public interface UgcRecommendThemeContract {

    /**
     * Every callback has an empty default, so a screen overrides only what it shows.
     */
    class UgcRecommendThemeView extends ViewDelegate {

        public UgcRecommendThemeView(LoadingView loadingView) {
            super(loadingView);
        }

        public void showContent() {}

        public void showEmpty() {}

        public void showLoadError() {}

        public void finishRefresh() {}

        /**
         * Asked for when the last shown item is reached and more pages remain; the screen then
         * calls loadRecommendThemes again.
         */
        public void loadMore() {}
    }

    interface UgcRecommendThemePresenterApi extends IBasePresenter {

        void loadRecommendThemes();

        /**
         * The view reports each shown position so the presenter can compare it with the end of the
         * list. There is no separate next-page call: loadRecommendThemes serves both the first
         * page and later pages.
         */
        void onItemShown(int position);

        List<UgcRecommend> getRecommendList();
    }
}
