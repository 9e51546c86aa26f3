/*
 * Pairs the channel detail view hooks with the presenter operations that drive them. The presenter
 * keeps the loaded detail, page state and recommendation list, and exposes them through getters.
 * After a load it calls a hook, and the view reads the state back through those getters.
 */
package com.bralevan.presenter.social.module.pgc.contract;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.model.common.model.PageInfo;
import com.bralevan.model.social.module.pgc.model.ChannelDetail;
import com.bralevan.model.social.module.pgc.model.RecommendBean;

import java.util.ArrayList;

public interface ChannelDetailViewContract {

    /**
     * Each hook has an empty body, so a subclass overrides only the ones it needs, and a call to
     * any other hook does nothing.
     */
    public class ChannelDetailView extends ViewDelegate {

        public ChannelDetailView(LoadingView loadingView) {
            super(loadingView);
        }

        public void showChannelInfo() {

        }

        public void refreshRecommendList() {

        }

        public void showAd() {

        }

    }



    public interface ChannelDetailPresenterApi extends IBasePresenter {

        void checkChannelAd();

        void loadPage(String pageNo);

        ChannelDetail getChannelDetail();

        void setChannelId(String channelId);

        PageInfo getPageInfo();

        ArrayList<RecommendBean> getRecommendList();

        String getChannelId();

        String getChannelName();

        void loadNextPage();
    }

}
