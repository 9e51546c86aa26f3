/*
 * Defines the contract for a content list fragment that pages by plain page, scope or type and
 * handles likes, comments, sharing, reporting and new posts. The presenter API mixes state setters
 * for scope, community, tag and selected position with loaders that take page numbers as strings
 * and actions on single items. The view side receives every result through hooks on
 * UgcListFragmentView, including its own list loading, toast and pull-refresh callbacks.
 */
package com.bralevan.presenter.social.module.ugc.contract;

import android.content.Intent;
import android.graphics.Bitmap;

import com.bralevan.base.config.ShareChanel;
import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.model.common.model.PushScopeInfo;
import com.bralevan.model.common.model.UserInfo;
import com.bralevan.model.social.base.model.AddTypeDialogInfo;
import com.bralevan.model.social.module.ugc.model.ChildComment;
import com.bralevan.model.social.module.ugc.model.SendReportInfo;
import com.bralevan.model.social.module.ugc.model.UGCItemInfo;
import com.bralevan.model.social.module.ugc.model.UGCModelInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface UgcListFragmentContract {
	
	/**
	 * Declared abstract, so it cannot be created directly even though every method has an empty
	 * body; each fragment supplies a subclass that overrides only the events it handles.
	 */
	public abstract static class UgcListFragmentView extends ViewDelegate {
		
		public UgcListFragmentView(LoadingView loadingView) {
			super(loadingView);
		}
		
		public void onListRefreshed() {}

        /**
         * Carries everything the share dialog needs in one call, including the channel array and
         * the current group, type, keyword, publisher and category.
         */
        public void showShareDialog(UGCModelInfo info, UserInfo userInfo, String currentGroupId, String currentTypeId, ShareChanel[] fBChannelList, String keyword, String publisher, String category) {}

        public void onLikeChanged() {}

        public void onCollectChanged() {}

        public void onReportSuccess() {}

        public void onError(String message) {}

        public void onDataEmpty() {}

        public void onLoginRequired() {}

        public void showListLoading() {}

        public void dismissListLoading() {}

        public void onListPullDownRefreshComplete() {}

        public void onListPullUpRefreshComplete() {}

        /**
         * Takes a raw Map, so the compiler does not check its key and value types.
         */
        public void showShareChannels(UGCModelInfo modelInfo, Map map, ShareChanel[] mChanels) {}

        public void onFollowChanged() {}

        public void showAddTypeDialog(List<AddTypeDialogInfo> list) {}

        public void onCommentSent() {}

        public void onAdEnabled() {}

        public void onShareCancel() {}

        public void showListToast(String message) {}

        public void onLoadSuccess() {}

        public void onLoadFailed() {}

        public void showListContent() {}

        public void notifyDataChanged() {}

        public void showScopeDesc(String scopeDesc) {}
    }
	
	/**
	 * The setters for scope, community and tag set the query that the list loads fetch.
	 */
	public static interface UgcListFragmentPresenterApi extends IBasePresenter {
		/**
		 * The three page loaders, loadUgcList, loadScopeList and loadTypeList, take the page
		 * number as a string, the last two also a scope or type id; loadNextPage,
		 * loadNextScopePage and loadNextTypePage take no page number.
		 */
		void loadUgcList(String pageNo);

        void loadNextScopePage(String currentTypeId);

        String getCommunityName();

        List<UGCItemInfo> getItems();

        SendReportInfo buildReportInfo(UGCItemInfo item);

        /**
         * Item actions take either a list position (deleteItem, setSelectedPosition, shareItem) or
         * the UGCItemInfo itself (praiseItem, cancelPraiseItem, replyToItem, buildReportInfo).
         */
        void deleteItem(final int position);

        void cancelPraiseItem(final UGCItemInfo item);

        void praiseItem(final UGCItemInfo item);

        void setSelectedPosition(final int position);

        void loadItemComments(String objId, String objType);

        void shareUgc(final String dataId, UGCModelInfo info, ShareChanel shareChanel, String title, String text);

        void loadScopeList(String pageNo, String scopeTypeId);

        void loadAdConfig();

        void loadNextPage();

        /**
         * Identifies the item by an int id rather than by position or UGCItemInfo.
         */
        void setItemLiked(int dataSubId, boolean flag);

        void shareItem(int position, String defaultImage);

        void grantShareIntegral();

        void loadNextTypePage(String typeId);

        void submitComment(String content);

        void setCommunityId(String communityId);

        void setScopeId(final String scopeId);

        Intent buildAddIntent(final int addType, String entranceType);

        void loadTypeList(String pageNo, String typeId);

        /**
         * Unlike the other comment calls, this one takes the content id as an int together with
         * the ChildComment being answered.
         */
        void replyComment(int ugcId,  ChildComment replyCommentInfo);


        void refreshSelectedItem(String objId, String objType);

        void setCommunityName(String communityName);

        void replyToItem(UGCItemInfo item);

        void setTag(String tag);

        String getScopeId();

        UserInfo getCurrentUser();

        Bitmap getShareImage();

        String getTag();

        List<AddTypeDialogInfo> getAddTypes();

        ArrayList<PushScopeInfo> getPushScopes();

        void refreshPushScope();

        void loadAddTypes();

        void deleteComment();
	}
}
