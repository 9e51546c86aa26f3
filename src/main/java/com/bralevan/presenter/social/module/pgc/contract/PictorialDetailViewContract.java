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
     * View half of the pictorial detail contract; every hook is a no-op here, so a subclass
     * overrides only what its screen needs.
     */
    public class PictorialDetailView extends ViewDelegate {

        public PictorialDetailView(LoadingView loadingView) {
            super(loadingView);
        }

        public void showHeader() {

        }


        /**
         * Receives the raw view count as a long, leaving formatting to the implementing view.
         */
        public void showViewCount(long viewCount) {

        }

        public void setPraised(boolean isPraised) {

        }


        public void showComments() {
        }


        public void showRecommend() {

        }

        public void showAdView() {

        }

        public void showEmptyHint() {

        }

        public void hideEmptyHint() {

        }

        public void refreshComments() {

        }

        /**
         * Pull-up and pull-down completion are separate hooks so the two refresh indicators can be
         * reset independently.
         */
        public void onPullUpComplete() {

        }

        public void onPullDownComplete() {

        }

        public void showProgress() {

        }

        public void dismissProgress() {

        }

        public void showRelatedTopics() {

        }

        public void showNetworkError() {

        }

        public void onLoadMoreComplete() {

        }

        public void showPictorialTitle(){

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
     * Presenter half for a pictorial detail screen: detail, comments, replies, praise, collect,
     * share, recommendations and an ad slot.
     */
    public interface PictorialDetailPresenterApi extends IBasePresenter {

        void reloadData();

        void loadDetail();

        void replyToComment(ParentComment comment);

        void loadPage(String pageNo);

        /**
         * All identifiers and the type code are plain strings; this interface sets no format for
         * them.
         */
        void submitComment(String content, String resId, String sourceId, String type);

        /**
         * Reply differs from a top-level comment by carrying the target comment id and a remark
         * type.
         */
        void submitReply(String content, String resId, String sourceId, String commentId, String remarkType);

        void submitPictorial(String title, String author, String contentUrl, String customerId, String cityInfoId, String channelId);

        void setCollected(boolean isCollected);

        void loadRecommend();

        void cancelCommentPraise(ParentComment commentItem);

        void loadRelatedTopics(String id);

        void setPraised(boolean liked);

        void loadHotComments();

        void loadRecommendPictorial(String s);

        void loadNextPage();

        void followAuthor(String s);

        void refreshComments();

        void setPictorialId(String pictorialId);

        void loadMoreComments();

        String getPictorialId();

        String getAuthorId();

        void collectPictorial();

        String getDetailUrl();

        void sharePictorial();

        PictorialInfo getPictorialInfo();

        PraiseListVo getPraiseList();

        ArrayList<ParentComment> getComments();

        PageInfo getPageInfo();

        ArrayList<ParentComment> getHotComments();

        ArrayList<ParentComment> getReplies();

        ArrayList<RecomInfo.MoreViewBean> getRecomMoreViews();

        ByReviewVo getByReview();

        String getShareUrl();

        boolean isPraised();

        boolean isCollected();

        /**
         * Ad data comes straight from the ad SDK's native unified type, so implementers depend on
         * that library.
         */
        NativeUnifiedADData getAdData();

        ArrayList<ViewDataInfo> getViewDataList();

        void clearComments();

        void refreshPage();
    }
}
