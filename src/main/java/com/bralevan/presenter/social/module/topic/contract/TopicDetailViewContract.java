/*
 * Defines the topic detail screen contract as a view delegate with overridable empty hooks and a
 * presenter interface. The presenter holds the topic id, detail, page state and quiz list, and
 * exposes each through getters. The id goes in through setTopicId and comes back through
 * getTopicId.
 */
package com.bralevan.presenter.social.module.topic.contract;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.model.common.model.PageInfo;
import com.bralevan.model.common.model.QuizDetailInfo;
import com.bralevan.model.social.module.topic.model.TopicDetailInfo;

import java.util.ArrayList;

public interface TopicDetailViewContract {

    /**
     * Hooks default to no-ops, so the screen reacts only to the events its subclass overrides.
     */
    public class TopicDetailView extends ViewDelegate {

        public TopicDetailView(LoadingView loadingView) {
            super(loadingView);
        }

        public void showTopicInfo() {

        }

        public void showQuizList() {

        }


        public void onJoinSuccess() {

        }

        public void onPullDownComplete() {

        }

    }




    /**
     * Presenter half covering topic info, paged quizzes, like, reply, delete and share points.
     */
    public interface TopicDetailPresenterApi extends IBasePresenter {

        void loadTopicDetail();

        /**
         * likeQuiz and cancelLikeQuiz take the whole QuizDetailInfo rather than an id, so the
         * caller passes the item itself.
         */
        void likeQuiz(QuizDetailInfo quizDetailInfo);

        void loadQuizList(String pageNo);

        /**
         * Deletion is identified by an object id and an object type, both as strings.
         */
        void deleteSelfJoinInfo(String objId, String objType);

        String getTopicId();

        void joinTopic(String content);

        TopicDetailInfo getTopicDetail();

        PageInfo getPageInfo();

        ArrayList<QuizDetailInfo> getQuizList();

        void loadNextPage();

        void cancelLikeQuiz(QuizDetailInfo quizDetailInfo);

        void grantShareIntegral();

        void setTopicId(String topicId);

        String getTopicName();

        String getTopicShareUrl();

        String getTopicCover();

    }
}
