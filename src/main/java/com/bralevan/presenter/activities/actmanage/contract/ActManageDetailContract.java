package com.bralevan.presenter.activities.actmanage.contract;

import android.content.Intent;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.model.activities.actmanage.model.ActManageDetailInfo;
import com.bralevan.model.activities.actmanage.model.LineActInfo;
import com.bralevan.model.activities.actmanage.model.LotteryInfo;
import com.bralevan.model.activities.actmanage.model.LotteryPrizeInfo;
import com.bralevan.model.common.model.QuizDetailInfo;
import com.bralevan.model.common.model.QuizListInfo;
import com.framework.lib.net.model.IResponse;

/**
 * Contract for the managed activity detail screen, covering detail, lottery, quiz, comment and
 * follow actions.
 */
public interface ActManageDetailContract {
    /**
     * Every view hook is an empty default, so a screen overrides only the callbacks it shows.
     */
    class ActManageDetailView extends ViewDelegate {

        public ActManageDetailView(LoadingView loadingView) {
            super(loadingView);
        }

        /**
         * A second loading indicator, separate from the one in ViewDelegate.
         */
        public void showLoading2() {

        }

        public void showStatus(int status) {

        }

        public void openIntent(Intent intent, String event) {

        }

        public void showDetail(ActManageDetailInfo detailInfo) {

        }

        public void showLineAct(LineActInfo info) {

        }

        public void showLottery(LotteryInfo info) {

        }

        public void showQuizList(QuizListInfo info) {

        }

        public void showResponse(IResponse response) {

        }

        public void showMessage(String msg) {

        }

        public void showShareInfo(String image, String msg, String url) {

        }

        public void setRefreshing(boolean refreshing) {

        }

        public void hideLoading() {

        }

        public void showError(String message) {

        }

        public void showEmptyView2() {

        }

        /**
         * Returns an empty string unless overridden.
         */
        public String getDefaultText() {
            return "";
        }

        public void dismissDialog() {

        }

        /**
         * Overridden as a no-op so a pull-down refresh completing does nothing unless the screen
         * replaces it.
         */
        @Override
        public void onPullDownRefreshComplete() {
        }

        public void showTitle(String rightTitle) {

        }

        public void finishPage() {

        }

        public void refreshList() {

        }
    }

    interface ActManageDetailIPresenter extends IBasePresenter {
        void loadDetail();
        void loadDetailById(String id);
        void collapse();
        /**
         * reportItem and deleteItem both take a token that identifies the item.
         */
        void reportItem(String token);
        void signIn();
        void cancelSign();
        void loadLottery();
        void startLottery();

        ActManageDetailInfo getDetailInfo();
        String getTitle();
        void followUser(String userId);
        void loadPage(String pageType);
        void loadNextPage();
        void answerQuiz(QuizDetailInfo quiz);
        void checkQuiz(QuizDetailInfo quiz);
        void submitQuiz(QuizDetailInfo quiz);
        void stopLottery();
        /**
         * Draws the given prize; stopLottery comes just before it in this interface.
         */
        void drawLottery(LotteryPrizeInfo prize);
        void unfollow(String userId);
        void deleteItem(String token);
        /**
         * The reply ids link the comment to an earlier one; the nickname is sent with it.
         */
        void submitComment(String nickname, String replyId, String replyUserId, String content);
        void refreshDetail();
        void refreshTask();
        void exportData();
        String getStatusText();

        void finish();
    }
}
