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
     * View half for a topic's detail and its quiz list, with separate pull-up and pull-down hooks.
     */
    public class TopicDetailView extends ViewDelegate {

        public TopicDetailView(LoadingView loadingView) {
            super(loadingView);
        }

        public void showTopicInfo() {

        }

        public void showQuizList() {

        }


        public void onPullUpComplete() {

        }

        public void onPullDownComplete() {

        }

    }




    /**
     * Presenter half covering topic info, paged quizzes, like, submit, delete and keyword
     * filtering.
     */
    public interface TopicDetailPresenterApi extends IBasePresenter {

        void loadTopicDetail();

        void likeQuiz(QuizDetailInfo quizDetailInfo);

        /**
         * Page number passed as a string, as in the other list presenters.
         */
        void loadQuizList(String string);

        void submitQuiz(String id, String content);

        String getTopicId();

        void setTopicId(String topicId);

        TopicDetailInfo getTopicDetail();

        PageInfo getPageInfo();

        ArrayList<QuizDetailInfo> getQuizList();

        void loadNextPage();

        void deleteQuiz(QuizDetailInfo quizDetailInfo);

        void refreshTopic();

        /**
         * Keyword filtering sits next to plain paging, so both feed the same quiz list.
         */
        void loadQuizByKeyword(String keyword);

        String getTopicName();

        String getTopicDescription();

        String getTopicCover();

    }
}
