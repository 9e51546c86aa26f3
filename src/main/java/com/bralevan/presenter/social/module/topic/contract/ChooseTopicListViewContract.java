/*
 * Defines the topic-picking screen's contract: a view delegate with one refresh hook and a
 * presenter interface. The presenter loads topics by page into a list and page state it exposes,
 * and loadNextPage continues from them.
 */
package com.bralevan.presenter.social.module.topic.contract;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.model.common.model.PageInfo;
import com.bralevan.model.social.module.topic.model.TalkSquareItemInfo;

import java.util.ArrayList;

public interface ChooseTopicListViewContract {


    public class ChooseTopicListView extends ViewDelegate {

        /**
         * Protected, so only subclasses or classes in this package can create the view.
         */
        protected ChooseTopicListView(LoadingView loadingView) {
            super(loadingView);
        }

        public void refreshTopicList() {

        }

    }



    /**
     * Presenter half; the pages of topics share one list and one page state.
     */
    public interface ChooseTopicListPresenterApi extends IBasePresenter {


        ArrayList<TalkSquareItemInfo> getTopicList();

        void loadTopicList(String pageNo);

        PageInfo getPageInfo();

        void loadNextPage();

    }


}
