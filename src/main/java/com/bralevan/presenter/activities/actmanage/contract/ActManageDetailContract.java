/*
 * Contract for the activity detail screen, covering quizzes and praise, lotteries, offline
 * sign-up, joining, sign-in and comments. The view is a ViewDelegate whose callbacks have empty
 * bodies, so a concrete view overrides only the ones it needs. The presenter interface lists the
 * actions the screen can start.
 */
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

public interface ActManageDetailContract {
    class ActManageDetailView extends ViewDelegate {

        public ActManageDetailView(LoadingView loadingView) {
            super(loadingView);
        }

        /**
         * The quiz was posted, so the comment input closes.
         */
        public void hideCommentPopup() {

        }

        public void onActionChecked(int type) {

        }

        /**
         * Receives both a prepared Intent and the URL, leaving the view to choose how to open it.
         */
        public void openSurvey(Intent intent, String url) {

        }

        public void showActDetail(ActManageDetailInfo detailInfo) {

        }

        public void showLineActInfo(LineActInfo info) {

        }

        public void showLotteryInfo(LotteryInfo info) {

        }

        public void showQuizList(QuizListInfo info) {

        }

        /**
         * Gets the raw IResponse, so the view reads the result code and data itself.
         */
        public void onLotteryResult(IResponse response) {

        }

        public void onCommentSuccess(String actId) {

        }

        /**
         * Gets the sign data as three strings: the detail id, the sign type and the instruction
         * text.
         */
        public void showSignDialog(String reportDetailId, String signType, String signInstruction) {

        }

        public void onQuizPraiseResult(boolean isSuccess) {

        }

        public void onAdConfigLoaded() {

        }

        public void showPraiseCount(String count) {

        }

        public void showDataDefect() {

        }

        public String getSelectedSex() {
            return "";
        }

        public void onNoPurview() {

        }

        /**
         * Overrides the ViewDelegate method with an empty body, so this view does nothing when a
         * pull-down refresh completes unless a subclass overrides it again.
         */
        @Override
        public void onPullDownRefreshComplete() {
        }

        public void openUploadPage(String reportDetailId) {

        }

        public void onLoadFinished() {

        }

        public void openAuthPage() {

        }
    }

    interface ActManageDetailIPresenter extends IBasePresenter {
        void loadDetail();
        void refreshDetail();
        /**
         * Takes the page number as a String, not an int.
         */
        void loadQuizList(String pageNo);
        /**
         * Praises the quiz, or cancels the praise when the user already gave one.
         */
        void praiseQuiz(QuizDetailInfo quiz);
        void addQuizPraise(QuizDetailInfo quiz);
        void cancelQuizPraise(QuizDetailInfo quiz);
        /**
         * saveQuiz posts the given text as a new quiz; reportItem does nothing.
         */
        void saveQuiz(String quizContent);
        void reportItem(String item);
        void requestEggLottery();
        void joinAct();
        void sendAction(String actionType);
        void loadLineActInfo();
        /**
         * Applies for the offline activity with the applicant's name, phone, head count and remark.
         */
        void applyLineAct(String userName, String phoneNum, String applyCount, String remark);
        void loadLotteryInfo();
        /**
         * getLotteryPrice, getActDetailInfo and getMineUploadActId take no arguments, so their
         * answers come from the presenter's own state.
         */
        String getLotteryPrice();
        ActManageDetailInfo getActDetailInfo();
        void checkJoinAct();
        /**
         * Takes the chosen LotteryPrizeInfo, unlike requestEggLottery, which takes none.
         */
        void startPanLottery(LotteryPrizeInfo prize);
        void checkComment();
        void praiseAct();
        void joinTaskAct();
        void postQuiz(String content);
        void submitComment(String content);
        String getMineUploadActId();
        void loadTaskInfo();
        void signIn();
    }
}
