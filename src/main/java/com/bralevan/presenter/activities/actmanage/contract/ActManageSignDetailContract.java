/*
 * Contract for a sign-in detail screen that shows the activity, sign info, tasks, points and
 * adverts. The view's callbacks have empty bodies, so overriding each one is optional. The
 * presenter offers actions such as submitSign and receiveTask. It also has getters for data it
 * holds, including integral records and a native ad object from the imported ad library.
 */
package com.bralevan.presenter.activities.actmanage.contract;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.model.activities.actmanage.model.ActManageDetailInfo;
import com.bralevan.model.activities.actmanage.model.SignInfo;
import com.bralevan.model.activities.actmanage.model.TaskListInfo;
import com.bralevan.model.basic.advert.model.AdvertInfo;
import com.bralevan.model.integral.wallet.model.IntegralRecordInfo;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.List;

public interface ActManageSignDetailContract {
    class ActManageSignDetailView extends ViewDelegate {

        public ActManageSignDetailView(LoadingView loadingView) {
            super(loadingView);
        }

        public void hideSignLoading() {

        }

        public void showSignSuccess() {

        }

        /**
         * Takes the count as an int, while showPoints takes points and credits as Strings.
         */
        public void showSignCount(int count) {

        }

        public void showActDetail(ActManageDetailInfo info) {
        }

        public void showSignInfo(SignInfo signInfo) {

        }

        /**
         * Takes one MainTaskListBean, while showTaskList takes the whole list.
         */
        public void showTask(TaskListInfo.MainTaskListBean item) {

        }

        public void showSignMessage(String msg) {

        }

        public void showPoints(String points, String credits) {

        }

        public void showAdverts(List<AdvertInfo> adverts) {

        }

        public void setSignEnabled(boolean enabled) {}

        public void showTaskList(List<TaskListInfo.MainTaskListBean> tasks) {

        }

        /**
         * Takes a boolean flag, like setSignEnabled, rather than a show and hide pair.
         */
        public void setLoadingMore(boolean loading) {

        }

        public void showSignEmpty() {

        }

        public void refreshSign() {

        }
    }

    interface ActManageSignDetailIPresenter extends IBasePresenter {
        void loadSignDetail();
        /**
         * Takes a SignInfo, while signIn takes no arguments.
         */
        void submitSign(SignInfo info);
        void loadActDetail();
        void loadSignInfo();
        List<IntegralRecordInfo> getIntegralRecords();
        NativeUnifiedADData getNativeAd();
        void refreshSignDetail();
        ActManageDetailInfo getActDetail();
        void loadIntegral();
        void reloadSignData();
        void receiveTask(TaskListInfo.MainTaskListBean item);
        void signIn();
        void loadAdverts();
    }
}
