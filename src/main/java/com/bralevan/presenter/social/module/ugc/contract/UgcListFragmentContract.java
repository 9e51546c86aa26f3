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

/**
 * Pairs the view callbacks and the presenter operations for the UGC list fragment.
 */
public interface UgcListFragmentContract {
	
	/**
	 * The class is abstract, so a screen must subclass it even though every callback has an empty
	 * default.
	 */
	public abstract static class UgcListFragmentView extends ViewDelegate {
		
		public UgcListFragmentView(LoadingView loadingView) {
			super(loadingView);
		}
		
		public void onListRefreshed() {}

        /**
         * Passes everything the share dialog needs in one call: the item, user, current group and
         * type, channels, keyword, publisher and category.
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

        /**
         * Pull-down and pull-up completion are separate callbacks, so the presenter must close the
         * indicator that matches the load that started.
         */
        public void onListPullDownRefreshComplete() {}

        public void onListPullUpRefreshComplete() {}

        public void showShareChannels(UGCModelInfo modelInfo, Map map, ShareChanel[] mChanels) {}

        public void onFollowChanged() {}

        public void showAddTypeDialog(List<AddTypeDialogInfo> list) {}

        public void onDeleteSuccess() {}

        public void onShareSuccess() {}

        public void onShareCancel() {}

        public void showListToast(String message) {}

        public void onLoadSuccess() {}

        public void onLoadFailed() {}

        public void showListContent() {}

        public void notifyDataChanged() {}

        public void showScopeDesc(String scopeDesc) {}
    }
	
	/**
	 * The setters for city, area, type, keyword, publisher and sort order set the query that
	 * loadListPage, loadMore and refreshList fetch.
	 */
	public static interface UgcListFragmentPresenterApi extends IBasePresenter {
		void setCityCode(String cityCode);

        void loadNextScopePage(String currentTypeId);

        String getCurrentTypeId();

        List<UGCItemInfo> getItems();

        SendReportInfo buildReportInfo(UGCItemInfo item);

        /**
         * Two loadListPage overloads exist; this one takes an explicit page and the other takes
         * none.
         */
        void loadListPage(final int pageNo);

        void likeItem(final UGCItemInfo item);

        void collectItem(final UGCItemInfo sub);

        /**
         * Items are addressed by an int dataSubId here but by a String ugcId in updateStatus.
         */
        void deleteItem(final int dataSubId);

        void updateStatus(String ugcId, String status);

        void shareUgc(final String dataId, UGCModelInfo info, ShareChanel shareChanel, String title, String text);

        void replyToUser(String postId, String name);

        void loadMore();

        void refreshList();

        void setItemLiked(int dataSubId, boolean flag);

        void updateItemText(int dataSubId, String redId);

        void clearItems();

        void setAddType(String type);

        /**
         * setSearchText and setKeyword are separate entry points that both take a keyword.
         */
        void setSearchText(String keyword);

        void setKeyword(String keyword);

        void setTypeId(final String typeId);

        Intent buildDetailIntent(final int dataSubId, String ugc);

        void addComment(String groupString, String mStringEdit);

        void replyComment(int ugcId,  ChildComment replyCommentInfo);


        void sendComment(String mUgcId, String s);

        void setSortOrder(String groupString);

        void openItem(UGCItemInfo sub);

        void setPublisher(String pub_id);

        String getKeyword();

        UserInfo getCurrentUser();

        Bitmap getShareImage();

        String getShareTitle();

        List<AddTypeDialogInfo> getAddTypes();

        ArrayList<PushScopeInfo> getPushScopes();

        void refreshPushScope();

        /**
         * unsubscribe is declared alongside the other operations as part of the presenter's
         * lifecycle.
         */
        void unsubscribe();

        void loadListPage();
	}
}
