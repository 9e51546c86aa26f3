/*
 * Defines the contract for choosing a subset of doors. The presenter loads every door, keeps a
 * selected subset and tells the view to refresh through the two no-op hooks of CommonDoorSetView,
 * which a screen overrides as needed.
 */
package com.bralevan.presenter.hardware.door.doorV2.doorset;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.model.hardware.door.model.AccessInfo;

import java.util.ArrayList;

public interface CommonDoorSetContract {

    /**
     * Both hooks have empty bodies, so a subclass that does not override one simply ignores that
     * refresh; the LoadingView is handed up to ViewDelegate.
     */
    abstract class CommonDoorSetView extends ViewDelegate {

        public CommonDoorSetView(LoadingView loadingView) {
            super(loadingView);
        }

        /**
         * 显示门禁列表
         */
        public void showDoorList() {}

        /**
         * 已经被选中的门禁列表
         */
        public void showSelectedDoors() {}
    }

    /**
     * In the presenter shown, addSelectedDoor's position indexes the full door list, while
     * removeSelectedDoor's position indexes the selected list.
     */
    interface CommonDoorSetPresenterApi extends IBasePresenter{

        /**
         * 获取门禁列表
         */
        void loadDoorList();

        /**
         * 移除选中的门禁
         */
        void removeSelectedDoor(int position);

        /**
         * 返回所有被选中的门禁
         */
        ArrayList<AccessInfo> getSelectedDoors();

        /**
         * 添加选中的门禁
         */
        void addSelectedDoor(int position);

        /**
         * 返回所有门禁
         */
        ArrayList<AccessInfo> getAllDoors();

        /**
         * 更新被选中的门禁列表
         */
        void updateSelectedDoors();

    }

}
