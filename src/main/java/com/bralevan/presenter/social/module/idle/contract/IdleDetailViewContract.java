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
        
        void setFollowTarget(String target);
        
        /**
         * Takes the comment text and reply target together in one call; setFollowTarget and
         * setReplyTarget each set just one of these.
         */
        void submitComment(String content, String target, String name, String img, String position);

        void setCommentContent(String comment);
        
        /**
         * Stores the position that later submitComment and page callbacks refer to.
         */
        void setPosition(int position);
        
        void deleteIdle();
        
        void setShareChannel(String channel);

        void collect();

        /**
         * Stores the liked flag; isLiked reads it back.
         */
        void setLiked(boolean liked);
        
        void setReplyTarget(String target);
        
        void setReportReason(String result);
        
        void refreshComments();
        
        void setOwnerId(String id);
        
        void setIdleId(String id);

        void refresh();

        String getImageUrl();

        UserInfo getUserInfo();

        String getLocation();

        PageInfo getPageInfo();

        String getStatusText();

        String getCategory();

        String getPrice();

        String getPublishTime();

        String getIdleId();

        boolean isCollected();

        ByReviewVo getReviewTarget();

        ArrayList<ParentComment> getComments();

        int getCommentCount();

        IdleVo getIdleVo();

        String getOwnerName();

        String getContactPhone();

        String getCommunity();

        boolean isLiked();

    }
    
    /**
     * All callbacks are empty defaults, so a subclass overrides only the events it needs.
     */
    public static class IdleDetailView extends ViewDelegate {
        public IdleDetailView(LoadingView view) {
            super(view);
        }
        
        public void onDeleted() {
            
        }

        public void onRefreshed() {

        }

        public void onShared() {

        }

        /**
         * Receives the current page index along with a count, for a pager display.
         */
        public void onPageChanged(int pos, int countPos) {

        }

        public void onCommentAdded() {
        }
        
        public void onPraiseChanged() {
            
        }

        public void onFollowChanged() {

        }

        public void onDataLoaded() {

        }

        public void onCollectChanged() {
            
        }  
    }
}
