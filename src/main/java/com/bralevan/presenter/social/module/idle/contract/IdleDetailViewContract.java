/*
 * Declares the contract for the idle detail screen. The presenter API holds the current idle post
 * along with its id, object type, category, publish time, list position and reply target. It loads
 * the detail and pages of comments, and handles liking, commenting, deleting comments and the
 * post, status updates and share data. The view side is a delegate whose callbacks, one per kind
 * of change, are all empty by default, so a screen overrides only the ones it reacts to.
 */
package com.bralevan.presenter.social.module.idle.contract;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.model.common.model.PageInfo;
import com.bralevan.model.common.model.UserInfo;
import com.bralevan.model.social.base.model.ByReviewVo;
import com.bralevan.model.social.module.idle.model.IdleVo;
import com.bralevan.model.social.module.ugc.model.ParentComment;

import java.util.ArrayList;

/**
 *闲置详情契约类
 */
public interface IdleDetailViewContract {

    /**
     * 闲置详情Presenter API
     */
    public interface IdleDetailPresenterApi extends IBasePresenter {

        void setIdleVo(IdleVo detail);
        
        void loadDetail();
        
        void setPublishTime(String publishTime);
        
        /**
         * Takes the reviewed comment's id, nickname, user id and content plus a source comment id
         * as separate strings. getReviewTarget exposes the target as a ByReviewVo.
         */
        void setReviewTarget(String byReviewId, String byReviewNick, String byReviewUserId, String byReviewContent, String sourceCommentId);

        void updateIdleStatus(String status);
        
        /**
         * Stores the position that later page callbacks refer to.
         */
        void setPosition(int position);
        
        void deleteIdle();
        
        void setCategory(String category);

        void likeIdle();

        void setTopLevelComment(boolean topLevelComment);
        
        void setIdleId(String idleId);
        
        void setObjType(String objType);
        
        void grantShareIntegral();
        
        void addComment(String commentContent);
        
        /**
         * The page number is passed as a String, not an int. getPageInfo exposes the paging state.
         */
        void loadCommentList(String pageNo);

        void deleteComment();

        String getShareTitle();

        UserInfo getUserInfo();

        String getShareUrl();

        PageInfo getPageInfo();

        String getOwnerId();

        String getShareImage();

        String getCategory();

        String getPublishTime();

        String getIdleId();

        boolean isTopLevelComment();

        ByReviewVo getReviewTarget();

        ArrayList<ParentComment> getComments();

        int getCommentCount();

        IdleVo getIdleVo();

        String getObjType();

        String getImageUrl();

        String getConversationId();

        boolean isLiked();

    }
    
    /**
     * Unlike the add-idle and list delegates in this package, its constructor is public, so it can
     * be created directly without a subclass.
     */
    public static class IdleDetailView extends ViewDelegate {
        public IdleDetailView(LoadingView view) {
            super(view);
        }
        
        public void onCommentAdded() {
            
        }

        public void onRefreshed() {

        }

        public void onIdleDeleted() {

        }

        /**
         * Receives the like flag and the count as plain ints instead of an IdleVo.
         */
        public void onLikeChanged(int isLike, int attenCount) {

        }

        public void onDetailLoaded() {
        }
        
        public void onPraiseChanged() {
            
        }

        public void onFollowChanged() {

        }

        public void onCommentsLoaded() {

        }

        public void onCollectChanged() {
            
        }  
    }
}
