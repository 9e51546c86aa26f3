/*
 * Declares a view whose showDoorList callback is empty by default and a presenter that loads the
 * door list and hands back the last loaded copy.
 */
package com.bralevan.presenter.services.visitor.contract;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.model.common.model.ViewDataInfo;

import java.util.ArrayList;
import java.util.List;

public interface ChooseDoorContract {
    class ChooseDoorView extends ViewDelegate {

        public ChooseDoorView(LoadingView loadingView) {
            super(loadingView);
        }

        /**
         * ChooseDoorPresenter calls this only with a list received from the server.
         */
        public void showDoorList(ArrayList<ViewDataInfo> list) {
        }

    }

    interface ChooseDoorPresenterApi extends IBasePresenter {
        void loadDoorList();

        List<ViewDataInfo> getDoorList();
    }

}
