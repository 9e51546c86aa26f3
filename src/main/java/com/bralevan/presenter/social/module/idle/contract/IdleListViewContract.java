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
         * Loads the list with an explicit type, keyword and sort order; refresh, reload and
         * loadMore take no arguments.
         */
        public void loadList(String typeCode, String keyword, String sortType);

        public List<IdleVo> getIdleList();

        void refresh();

        /**
         * The type is given here as an int, while loadList takes the type code as a String.
         */
        public void setTypeId(int data);
        
        public void setKeyword(String keyword);
        
        public void setSortOrder(String sortOrder);

        void loadMore();

        void search(String idleId);

        void selectIdle(IdleVo idle);

        PageInfo getPageInfo();

        String getKeyword();

        ArrayList<PushScopeInfo> getPushScopes();

        void reload();

        void clearFilter();

        /**
         * startPolling and stopPolling are meant to be called as a pair.
         */
        void startPolling();

        void stopPolling();
    }

    /**
     * All callbacks are empty defaults; the loading, error, empty and retry states are separate
     * hooks for a subclass to override.
     */
    public static class IdleListView extends ViewDelegate {
        protected IdleListView(LoadingView view) {
            super(view);
        }

        public void showTypes(ArrayList<IdleTypeInfo> typeInfoList) {
            
        }

        public void showAddTypes(List<AddTypeDialogInfo> publishTypeList) {
            
        }

        public void showError(String msg) {
            
        }

        public void showEmpty() {
            
        }

        public void hideLoading() {
            
        }

        public void showRetry() {
            
        }

        public void showLoading() {

        }

        public void onLoadTypesFailed() {

        }
    }
}
