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

        public void showCommentLoading() {
        }

        public void hideCommentLoading() {
        }

        public void showCommentEmpty() {
        }

        public void refreshComments() {
        }
    }

    interface CommentDetailPresenterApi extends IBasePresenter {
        AnswerInfo getAnswerInfo();
        PageInfo getPageInfo();
        ArrayList<AnswerInfo> getAnswerList();
        void showCommentDialog();
        void hideCommentDialog();
        void dismissCommentDialog();
        void clearComments();
        /**
         * Loads the thread for the given reply token.
         */
        void loadCommentDetail(String replyToken);
        /**
         * loadCommentPage takes an explicit page number; loadNextComments and loadMore take no
         * page argument.
         */
        void loadCommentPage(int pageNo);
        void loadNextComments();
        void loadMore();
        void refreshAnswers();
        /**
         * deleteComment and likeComment take a type string to select the target.
         */
        void deleteComment(String type);
        void likeComment(String type);
        void replyAnswer(AnswerInfo answer);
        String getCommentText();
        QuizDetailInfo getQuizDetail();
        int getCommentCount();
        ByReviewVo getReviewVo();
        /**
         * The image paths arrive as a single String, not a list.
         */
        void submitComment(
                String content, String topicToken, String causeToken, String imagePaths);
    }
}
