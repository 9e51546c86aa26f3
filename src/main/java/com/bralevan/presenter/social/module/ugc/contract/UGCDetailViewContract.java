/*
 * Defines the contract for a content detail screen. UGCDetailView extends ViewDelegate with one
 * empty callback per change the presenter can report: share, idle or quiz details loaded, praise,
 * like, follow and comment changes, an idle status update and deleted join history. The presenter
 * API pairs setters that fix the context, such as content id, object type, category, create time
 * and detail objects, with loaders and actions that act on it, such as loadDetail,
 * loadCommentList, likeUgc, addComment and deleteUgc.
 */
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

public interface UGCDetailViewContract {
	
	static class UGCDetailView extends ViewDelegate {
		
		public UGCDetailView(LoadingView loadingView) {
			super(loadingView);
		}
		
		public void onShareDetailLoaded() {}

        /**
         * Unlike the other hooks this one carries values: the praise flag and the praise count,
         * both as ints.
         */
        public void onPraiseChanged(int isPraise, int praiseCount) {}

        public void onIdleDetailLoaded() {}
		
		public void onQuizDetailLoaded(){};

        public void onLikeChanged() {}

        public void onCommentsChanged() {}

        public void onFollowChanged() {}

        public void onCommentAdded() {}

        public void onIdleStatusUpdated() {}

        public void onJoinHistoryDeleted() {}

	}
	
	public static interface UGCDetailPresenterApi extends IBasePresenter {
		
		void loadDetail();
		
		void setPraiseAction(int praiseAction);
		
		UserInfo getUserInfo();
		
		String getUgcId();

        String getCreateTime();

        String getObjType();

        String getShareUrl();

        String getImageUrl();

	    /**
	     * The page number is passed as a string, as in the topic list presenter, and getPageInfo
	     * exposes the paging state.
	     */
	    void loadCommentList(String pageNo);

	    void setObjType(String objType);

        QuizDetailInfo getQuizDetail();

        void setQuizDetail(QuizDetailInfo quizDetailInfo);

        void setShareModel(PGCShareModelInfo pgcShareModelInfo);

        void setCategory(String category);

        void setCreateTime(String createTime);

        String getShareContent();

        String getPicUrl();

        String getChatId();

        String getCategory();

        boolean isTopLevelComment();

        int getPraiseAction();

        ByReviewVo getReviewInfo();

        PageInfo getPageInfo();

        void setTopLevelComment(boolean topLevelComment);

        /**
         * Describes the reviewed comment with five separate strings: its id, nickname, user id,
         * content and source comment id.
         */
        void setReviewInfo(String byReviewId, String byReviewNick, String byReviewUserId, String byReviewContent, String sourceCommentId);

        PGCShareModelInfo getShareModel();

        ArrayList<ParentComment> getCommentList();

        void setIdleDetail(IdleVo idleDetail);

        void setParentComment(ParentComment mParentComment);

	    void grantShareIntegral();

        void likeUgc();

        void likeComment();

        void deleteComment();

        void deleteUgc();

        void addComment(String commentStr);

        void setUgcId(String ugcId);

        IdleVo getIdleDetail();

        void updateIdleStatus(String status);

        String getAuthorId();

        ParentComment getParentComment();
    }
}
