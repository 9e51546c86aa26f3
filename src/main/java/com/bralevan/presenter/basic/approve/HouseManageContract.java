/*
 * Contract for the "my houses" screen: the presenter loads the current customer's houses and sets
 * a default one, and calls showHouses after refilling the list that getHouses returns.
 */
package com.bralevan.presenter.basic.approve;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.model.basic.numeric.model.ApproveHouseInfo;

import java.util.List;

/**
 * 主要内容： 我的房屋视图契约类
 * 应用模块：基础模块
 */

public interface HouseManageContract {

    class HouseManageView extends ViewDelegate {

        public HouseManageView(LoadingView view) {
            super(view);
        }
/*         房屋列表显示       */

        public void showHouses() {
        }

    }

    interface IHouseManagePresenter extends IBasePresenter {
        /*         houseList获取        */
        List<ApproveHouseInfo> getHouses();

        void setDefaultHouse(ApproveHouseInfo clickHouse);

        void loadHouses();
    }
}
