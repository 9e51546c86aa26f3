/*
 * Declares the contracts for the approval feature: a presenter and view for picking a building,
 * unit and room, and a presenter and view for sending an approval request. Presenters call the
 * view methods once their asynchronous loads finish. Every view method here has an empty body, so
 * a view subclass overrides the ones it needs. The constructors hand a LoadingView to
 * ViewDelegate, which supplies the loading, toast and activity helpers the presenters call.
 */
package com.bralevan.presenter.basic.approve;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.model.basic.bchapprove.model.DictInfo;
import com.bralevan.model.basic.numeric.model.BuildInfo;
import com.bralevan.model.basic.numeric.model.RoomInfo;
import com.bralevan.model.basic.numeric.model.UnitInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 主要内容：认证视图契约
 * 应用模块：基础模块-认证
 */

public interface ApproveContract {

    interface IBuildUnitRoomPresenter extends IBasePresenter {
        /* 数据加载 */
        void loadBuildList();

        /**
         * The implementation saves the chosen building's id and name before requesting its units,
         * and loadRoomList later reads the building and unit ids back from
         * ApproveAddressSharedPreferences instead of taking parameters.
         */
        void loadUnitList(BuildInfo buildInfo);

        void loadRoomList();

        /**
         * The getters return the presenter's own list objects, which later loads refill in place.
         */
        List<BuildInfo> getBuildList();

        List<UnitInfo> getUnitList();

        List<RoomInfo> getRoomList();

        /* 数据获取 */
        void loadUnitsFromIntent();

        /* 数据重新加载 */
        void reloadRooms();

        void reloadBuilds();
    }

    interface IApprovePresenter extends IBasePresenter {
        /* 数据加载 */
        void loadIntentData();

        void loadDictList();

        /* 提交处理 */
        void submitApprove(String parameter, String dictCode);

        void submitApproveForHouse(String value, String userName2, String houseId);

        String getOldRelId();

        void release();
    }

    /**
     * 房号选择视图
     */
    class BuildUnitRoomView extends ViewDelegate {

        public BuildUnitRoomView(LoadingView view) {
            super(view);
        }

        /*         加载通知          */
        public void showBuildList() {
        }

        /**
         * Receives the list straight from the response rather than the presenter's unitList.
         */
        public void showUnitList(ArrayList<UnitInfo> unitList) {
        }

        /*         提示         */
        public void showEmptyUnits() {
        }
    }

    /**
     * 认证操作视图
     */
    class ApproveView extends ViewDelegate {
        public ApproveView(LoadingView view) {
            super(view);
        }
        /*          重置          */

        public void reset() {
        }

        /*          内容显示              */
        public void showDictList(List<DictInfo> dictList) {
        }

        public void showAddress(String s) {
        }

        /*          代办人列表加载状态              */
        public void setDictLoading(boolean b) {
        }

        /*         申请人姓名展示      */
        public void showApplyName(String name) {
        }

        /*          隐藏代办人显示              */
        public void hideDictList() {
        }

    }
}
