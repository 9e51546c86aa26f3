package com.bralevan.presenter.social.module.ugc.contract;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.model.common.model.PageInfo;
import com.bralevan.model.common.model.QuizDetailInfo;
import com.bralevan.model.common.model.UserInfo;
import com.bralevan.model.social.base.model.ByReviewVo;
import com.bralevan.model.social.module.idle.model.IdleVo;
import com.bralevan.model.social.module.pgc.model.PGCShareModelInfo;
import com.bralevan.model.social.module.ugc.model.ParentComment;

import java.util.ArrayList;

/**
 * Pairs the view callbacks and the presenter operations for a UGC detail page with its paged
 * comments.
 */
public interface UGCDetailViewContract {
	
	/**
	 * Declared without public; inside an interface a nested class is still implicitly public and
	 * static.
	 */
	static class UGCDetailView extends ViewDelegate {
		
		public UGCDetailView(LoadingView loadingView) {
			super(loadingView);
		}
		
		public void onLoadSuccess() {}

        /**
         * Passes the current page and the page total so the view can tell whether more comments
         * remain.
         */
        public void onPageChanged(int pageNo, int totalPage) {}

        public void onRefreshComplete() {}
		
		/**
		 * The trailing semicolon after the empty body is an empty declaration and has no effect.
		 */
		public void onShareSuccess(){};

        public void onLikeChanged() {}

        public void onCollectChanged() {}

        public void onFollowChanged() {}

        public void onReportSuccess() {}

        public void onDeleteSuccess() {}

        public void onJoinHistoryDeleted() {}

	}
	
	/**
	 * Getters expose the state the presenter holds, and setters take values the screen already
	 * has, such as the ugc id, author id and share details.
	 */
	public static interface UGCDetailPresenterApi extends IBasePresenter {
		
		void loadDetail();
		
		/**
		 * Loads one page of comments; refreshComments and loadCommentPage both reach the view
		 * through onPageChanged and onRefreshComplete.
		 */
		void loadCommentPage(int pageNo);
		
		UserInfo getUserInfo();
		
		String getUgcId();

        String getCreateTime();

        String getContent();

        String getAuthorName();

        String getImageUrl();

	    void setUgcId(String ugcId);

	    void setAuthorId(String authorId);

        QuizDetailInfo getQuizDetail();

        void setQuizDetail(QuizDetailInfo quizDetailInfo);

        void setShareModel(PGCShareModelInfo pgcShareModelInfo);

        void setShareTitle(String shareTitle);

        void setShareUrl(String shareUrl);

        String getVideoUrl();

        String getLocation();

        String getAvatarUrl();

        String getCategory();

        boolean isFollowed();

        int getCommentCount();

        ByReviewVo getReviewInfo();

        PageInfo getPageInfo();

        void setFollowed(boolean followed);

        /**
         * Replaces the shown fields in one call with the values given.
         */
        void updateUgcInfo(String title, String content, String imageUrl, String videoUrl, String location);

        PGCShareModelInfo getShareModel();

        ArrayList<ParentComment> getCommentList();

        void setIdleDetail(IdleVo idleDetail);

        void setParentComment(ParentComment mParentComment);

	    void refreshComments();

        void likeUgc();

        void collectUgc();

        void refreshDetail();

        void showShareDialog();

        void setCommentText(String text);

        void setOjbId(String objId);

        IdleVo getIdleDetail();

        void setCommentId(String commentId);

        String getNickname();

        ParentComment getParentComment();
    }
}
