/*
 * Defines the contract for publishing a post under a chosen topic. The presenter holds the
 * selected topic and publishes either text with one image URL or text with a list of local file
 * paths. The view gets a no-op onTopicPublished hook to override.
 */
package com.bralevan.presenter.social.module.topic.contract;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.model.social.module.topic.model.TalkSquareItemInfo;

import java.util.List;

public interface PublishTopicViewContract {


    public class PublishTopicView extends ViewDelegate {

        protected PublishTopicView(LoadingView loadingView) {
            super(loadingView);
        }

        public void onTopicPublished() {

        }

    }

    public interface PublishTopicPresenterApi extends IBasePresenter {


        TalkSquareItemInfo getSelectedTopic();

        void setSelectedTopic(TalkSquareItemInfo item);

        void publishTopic(String content, String imgUrl);

        void publishTopicWithImages(String content, List<String> filePaths);

    }


}
