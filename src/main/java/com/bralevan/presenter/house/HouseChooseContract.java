/*
 * Declares the contract for choosing a house: the presenter holds a list of houses and fills it
 * from either of two sources, and the view is asked to redraw the list or select one house.
 */
package com.bralevan.presenter.house;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.model.basic.numeric.model.HouseInfo;

import java.util.List;

public interface HouseChooseContract
{
    public interface IHouseChoosePresenter extends IBasePresenter
    {
        List<HouseInfo> getHouseList();

        void loadOwnerHouses();

        void queryParkHouses();
    }

    /**
     * Both view methods have empty bodies, so the presenter's calls to them do nothing unless a
     * subclass overrides them.
     */
    public static class HouseChooseView extends ViewDelegate
    {
        public HouseChooseView(LoadingView loadingView)
        {
            super(loadingView);
        }

        public void refreshHouseList()
        {
        }

        public void selectHouse(String houseId)
        {
        }
    }
}
