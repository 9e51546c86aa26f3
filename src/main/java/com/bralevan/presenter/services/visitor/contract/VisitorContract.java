/*
 * Declares the visitor screen's view callbacks, all empty by default, and the presenter that loads
 * doors, counts, history and history details, holds the chosen house, door ids and allowed count,
 * and submits a visitor.
 */
package com.bralevan.presenter.services.visitor.contract;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.model.basic.numeric.model.HouseInfo;
import com.bralevan.model.common.model.ViewDataInfo;
import com.bralevan.model.services.visitor.model.VisitorAccessInfo;
import com.bralevan.model.services.visitor.model.VisitorHistoryInfo;

import java.util.ArrayList;

public interface VisitorContract {
    class VisitorView extends ViewDelegate {

        public VisitorView(LoadingView loadingView) {
            super(loadingView);
        }

        public void showHistoryInfo(VisitorHistoryInfo historyInfo) {
        }

        /**
         * VisitorPresenter passes 0 when a history page or a submit comes back empty, and 1 when a
         * history request fails.
         */
        public void setListState(int type) {

        }

        public void showHouseName(String houseName) {
        }

        public void showAccessInfo(VisitorAccessInfo accessInfo) {

        }

        public void showDoorList(ArrayList<ViewDataInfo> dataList) {
        }

        public void showHistoryDetail(VisitorAccessInfo accessInfo) {

        }

        public void showNumList(ArrayList<ViewDataInfo> numList) {

        }
    }

    interface VisitorIPresenter extends IBasePresenter {
        void loadDoorList();

        void setHouse(HouseInfo house);

        void loadVisitorHistory(String pageNo);

        void loadHistoryDetail(String vistLogid, String organId);

        void submitVisitor(String name, String tel, String carNbr);

        void loadNumList();

        /**
         * The stored value is sent as doorsIds on submit only when it is non-empty.
         */
        void setDoorIds(String doorIds);

        HouseInfo getHouse();

        void loadOwnerHouse();

        String getDoorIds();

        /**
         * A null or empty value makes submitVisitor send "1".
         */
        void setAllowableNum(String allowableNum);
    }

}
