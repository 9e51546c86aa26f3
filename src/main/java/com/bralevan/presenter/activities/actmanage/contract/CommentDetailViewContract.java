package com.bralevan.presenter.activities.actmanage.contract;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.model.activities.actmanage.model.AnswerInfo;
import com.bralevan.model.common.model.PageInfo;
import com.bralevan.model.common.model.QuizDetailInfo;
import com.bralevan.model.social.base.model.ByReviewVo;

import java.util.ArrayList;

/**
 * Contract for the comment detail screen with paged answers and comment actions.
 */
public interface CommentDetailViewContract {
    class CommentDetailView extends ViewDelegate {

        public CommentDetailView(LoadingView loadingView) {
            super(loadingView);
        }

        public void onQuizLoaded() {
        }

        public void onQuizPraiseChanged() {
        }

        public void onCommentSent() {
        }

        public void onAnswersChanged() {
        }
    }

    interface CommentDetailPresenterApi extends IBasePresenter {
        AnswerInfo getAnswerInfo();
        PageInfo getPageInfo();
        ArrayList<AnswerInfo> getAnswerList();
        void cancelQuizPraise();
        void cancelAnswerPraise();
        void addQuizPraise();
        void addAnswerPraise();
        /**
         * Stores the quiz id; refreshData then loads the quiz and its first answer page.
         */
        void setQuizId(String quizId);
        /**
         * Records the last praise action (1 praise, 2 cancel) that getPraiseAction returns.
         */
        void setPraiseAction(int action);
        void refreshData();
        void praiseAnswer();
        void praiseQuiz();
        void loadAnswerPage(String pageNo);
        void submitComment(String content);
        void setPraiseAnswer(AnswerInfo answer);
        String getQuizId();
        QuizDetailInfo getQuizDetail();
        int getPraiseAction();
        ByReviewVo getReviewVo();
        /**
         * The answer the next submitComment replies to: its id, author nickname, author id and text.
         */
        void setReplyTarget(
                String id, String nickName, String userId, String reviewContent);
    }
}
