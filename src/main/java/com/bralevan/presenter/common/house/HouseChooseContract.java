/*
 * Declares the house-choosing MVP contract. The view has empty selectHouse and showHouses
 * defaults, and the presenter fills one house list, either from owner houses or from park houses,
 * that the view reads through getHouseList.
 */
package com.bralevan.presenter.common.house;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.model.basic.numeric.model.HouseInfo;

import java.util.List;

public interface HouseChooseContract {
    class HouseChooseView extends ViewDelegate{

        public HouseChooseView(LoadingView loadingView) {
            super(loadingView);
        }

        /**
         * 选择房屋
         */
        public void selectHouse(String houseId){}

        /**
         * 显示房屋
         */
        public void showHouses(){}
    }

    interface IHouseChoosePresenter extends IBasePresenter{

        /**
         * 加载业主房屋
         */
        void loadOwnerHouses();

        /**
         * 加载园区房屋
         */
        void loadParkHouses();

        /**
         * HouseChoosePresenterImpl returns its own list, not a copy.
         */
        List<HouseInfo> getHouseList();
    }
}
