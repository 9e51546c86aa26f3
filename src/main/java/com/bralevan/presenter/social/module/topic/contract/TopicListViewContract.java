/*
 * Defines the topic list contract: a view delegate with a completion hook and a showTopics hook
 * that receives a list. The presenter interface offers two loaders, a topic list getter, page
 * state and next-page loading.
 */
package com.bralevan.presenter.social.module.topic.contract;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.model.common.model.PageInfo;
import com.bralevan.model.social.module.topic.model.TalkSquareItemInfo;

import java.util.ArrayList;

public interface TopicListViewContract {


    public class TopicListView extends ViewDelegate {

        protected TopicListView(LoadingView loadingView) {
            super(loadingView);
        }

        public void onLoadComplete() {

        }

        /**
         * Unlike the other hooks in these contracts, it receives the list as an argument instead
         * of reading it back from the presenter.
         */
        public void showTopics(ArrayList<TalkSquareItemInfo> list) {

        }

    }



    /**
     * Presenter half; the hot topics are paged into one list, with loadNextPage continuing it.
     */
    public interface TopicListPresenterApi extends IBasePresenter {

        void loadTopics();

        void loadHotTopics(String pageNo);

        ArrayList<TalkSquareItemInfo> getTopicList();

        PageInfo getPageInfo();

        void loadNextPage();

    }


}
