/*
 * Declares the pictorial detail screen as a view delegate of no-op callbacks plus a presenter
 * interface. The interface covers detail, comments, praise, recommendations, reporting,
 * collecting, sharing, an ad and a browse timer. The presenter owns the data and exposes it
 * through getters, and the view is told about changes through the callbacks declared beside them.
 */
package com.bralevan.presenter.social.module.pgc.contract;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.model.common.model.PageInfo;
import com.bralevan.model.common.model.PraiseListVo;
import com.bralevan.model.common.model.ViewDataInfo;
import com.bralevan.model.social.base.model.ByReviewVo;
import com.bralevan.model.social.module.pgc.model.PictorialInfo;
import com.bralevan.model.social.module.pgc.model.RecomInfo;
import com.bralevan.model.social.module.ugc.model.ParentComment;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.ArrayList;

public interface PictorialDetailViewContract {

    /**
     * Every callback here has an empty body, so a view subclass reacts only to the events it
     * overrides and a call to any other one does nothing.
     */
    public class PictorialDetailView extends ViewDelegate {

        public PictorialDetailView(LoadingView loadingView) {
            super(loadingView);
        }

        public void showHeader() {

        }


        /**
         * The tick value arrives as milliseconds; the default body ignores it.
         */
        public void onBrowseTimerTick(long millisUntilFinished) {

        }

        public void onAdReady(boolean ready) {

        }


        public void onPraiseListLoaded() {
        }


        public void onHotCommentsChanged() {

        }

        public void onCommentsLoadFailed() {

        }

        /**
         * showEmptyHint and hideEmptyHint are separate no-ops, so a subclass that overrides one
         * needs the other as well or the hint can never be reversed.
         */
        public void showEmptyHint() {

        }

        public void hideEmptyHint() {

        }

        public void onCommentsChanged() {

        }

        public void onRecommendLoaded() {

        }

        public void onPullDownComplete() {

        }

        /**
         * showProgress and dismissProgress are likewise a pair; overriding only one leaves the
         * indicator unchanged in the other direction.
         */
        public void showProgress() {

        }

        public void dismissProgress() {

        }

        public void onReportSubmitted() {

        }

        public void onCommentAdded() {

        }

        public void onLoadMoreComplete() {

        }

        public void onCollectChanged(){

        }

        public void showShareDialog(){

        }

        public void showLoadFailed() {

        }

        public void notifyAllCommentsChanged() {

        }

        public void showRecommendFailed() {

        }

        public void showReportReasons() {

        }


    }

    /**
     * Actions on this interface return nothing; their results are read back through the getters
     * declared further down, such as getComments, getHotComments and getPraiseList.
     */
    public interface PictorialDetailPresenterApi extends IBasePresenter {

        void resumeBrowseTimer();

        void loadDetail();

        void praiseComment(ParentComment comment);

        void loadPage(String pageNo);

        /**
         * The agree or disagree choice is passed as a String, not a boolean, together with the
         * post type and both the comment and commentator ids.
         */
        void agreeOrDisagreeComment(String postType, String commentId, String commentatorId, String agreeOrDisAgree);

        /**
         * The reply target is given as five separate strings, ending with the id of the source
         * comment; getByReview returns it as a ByReviewVo.
         */
        void setByReview(String byReviewId, String byReviewNick, String byReviewUserId, String byReviewContent, String sourceCommentId);

        /**
         * A report names the reported user, their content and the chosen reason by both code and
         * display name; getReportReasons supplies the choices.
         */
        void submitReport(String byReportedId, String byReportedNickname, String byReportedContId, String contentDetail, String reportReasonCode, String reportReasonName);

        /**
         * The loading-more flag is set from outside and read back through isLoadingMore.
         */
        void setLoadingMore(boolean loadingMore);

        void loadPraiseList();

        void cancelCommentPraise(ParentComment commentItem);

        void addComment(String commentedTxt);

        void setCommentEnabled(boolean commentEnabled);

        void loadHotComments();

        void loadChildComments(String commentId);

        void loadRecommendList();

        void setPictorialId(String pictorialId);

        void deleteComment();

        void grantIntegral(String behavior);

        void loadReportReasons();

        String getPictorialId();

        String getShareUrl();

        void collectPictorial();

        String getDetailUrl();

        void cancelCollectPictorial();

        PictorialInfo getPictorialInfo();

        PraiseListVo getPraiseList();

        ArrayList<ParentComment> getHotComments();

        PageInfo getPageInfo();

        ArrayList<ParentComment> getComments();

        /**
         * Declared apart from getComments and getHotComments, so three comment lists are exposed.
         */
        ArrayList<ParentComment> getAllComments();

        ArrayList<RecomInfo.MoreViewBean> getRecomMoreViews();

        ByReviewVo getByReview();

        String getShareImage();

        boolean isLoadingMore();

        boolean isCommentEnabled();

        /**
         * Returns the native ad SDK's unified ad object, the type imported from the com.qq.e
         * package.
         */
        NativeUnifiedADData getAdData();

        ArrayList<ViewDataInfo> getReportReasons();

        void startBrowseTimer();

        void cancelBrowseTimer();
    }
}
