/*
 * Defines the notice list screen contract: a view with no-op callbacks for showing one page of
 * notices and for refreshing the list, and a presenter that loads a page by its number.
 */
package com.bralevan.presenter.integral.wallet.contract;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.model.integral.wallet.model.IntegralNoticeListInfo;

public interface IntegralNoticeContract {

    public class IntegralNoticeView extends ViewDelegate {
        public IntegralNoticeView(LoadingView loadingView) {
            super(loadingView);
        }

        public void showNoticeList(IntegralNoticeListInfo info) {

        }

        public void refreshNoticeView(){}

    }

    public interface IntegralNoticeIPresenter extends IBasePresenter {
        void loadNotices(String pageNo);
    }
}
