/*
 * Declares the contract for the idle list screen. The presenter API loads list types, publish
 * types, publish scopes and pages of idle posts, and filters by type id and sort order. It toggles
 * likes, updates an item's status by goods id and object type, and pairs setSelectedPosition with
 * refreshSelectedIdle and removeSelectedIdle. The view delegate reports each of these results back
 * through its own callbacks.
 */
package com.bralevan.presenter.social.module.idle.contract;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.model.common.model.PageInfo;
import com.bralevan.model.common.model.PushScopeInfo;
import com.bralevan.model.social.base.model.AddTypeDialogInfo;
import com.bralevan.model.social.module.idle.model.IdleTypeInfo;
import com.bralevan.model.social.module.idle.model.IdleVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 闲置列表契约。
 */
public interface IdleListViewContract {

    /**
     * 闲置列表Presenter API
     */
    public interface IdleListPresenterApi extends IBasePresenter {
        /**
         * Identifies the item by goods id and object type, not by the selected position.
         */
        public void updateIdleStatus(String goodsId, String status, String objType);

        public List<IdleVo> getIdleList();

        void loadIdleTypes();

        public void setSelectedPosition(int position);
        
        public void setTypeId(String typeId);
        
        public void setSortOrder(String sortOrder);

        void loadAddIdleTypes();

        /**
         * Takes the page number as a String, while loadNextPage takes no argument.
         */
        void loadIdleList(String pageNo);

        void toggleLikeIdle(IdleVo idle);

        PageInfo getPageInfo();

        String getTypeId();

        ArrayList<PushScopeInfo> getPushScopes();

        void loadPublishScopes();

        void loadNextPage();

        void refreshSelectedIdle();

        void removeSelectedIdle();
    }

    /**
     * All callbacks are empty defaults, separate hooks for a subclass to override.
     */
    public static class IdleListView extends ViewDelegate {
        /**
         * The constructor is protected, so code outside this package has to create the delegate
         * through a subclass.
         */
        protected IdleListView(LoadingView view) {
            super(view);
        }

        public void showTypes(ArrayList<IdleTypeInfo> typeInfoList) {
            
        }

        public void showAddTypes(List<AddTypeDialogInfo> publishTypeList) {
            
        }

        public void onScopeChosen(String scopeDesc) {
            
        }

        public void onIdleListChanged() {
            
        }

        public void hideLoading() {
            
        }

        public void onPushScopesLoaded() {
            
        }

        /**
         * Loading hooks declared on this delegate, separate from any loading display provided by
         * the wrapped LoadingView.
         */
        public void showLoading() {

        }

        public void onLoadTypesFailed() {

        }
    }
}
