/*
 * Defines the house-detail screen's view and presenter. The view extends ViewDelegate and gives
 * every display callback an empty body, so a subclass overrides only the ones its layout uses, and
 * a call to any other does nothing. The presenter interface exposes loading the detail, refreshing
 * the action state, calling the advisor and redrawing from the last loaded detail.
 */
package com.bralevan.presenter.business.rentsale.housedetail;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.model.business.rentsale.model.DetailHouseConfig;
import com.bralevan.model.business.rentsale.model.HouseDetailBeanV2;
import com.bralevan.model.business.rentsale.model.HouseListItem;
import com.framework.view.dialog.callback.DialogButtonListener;

import java.util.List;

/**
 * 房屋详情--契约类
 */

public interface HouseDetailContract {
    /**
     * 房屋详情view
     */
    public static class HouseDetailView extends ViewDelegate {
        /**
         * The loading view goes to ViewDelegate. showLoading, dismissLoading, showToast and
         * getActivity, which the presenter calls, are inherited rather than declared in this
         * class.
         */
        public HouseDetailView(LoadingView loadView) {
            super(loadView);
        }

        //通用显示
        public void showHouseDetail(HouseDetailBeanV2 houseDetailBean) {
        }

        //显示详情
        public void showHouseDetailForType(HouseDetailBeanV2 houseDetailBean, int rentType) {
        }

        //拨打电话弹框
        public void showCallDialog(String titleText, String bodyText, String negativeText, String positiveText,
                                   DialogButtonListener listener) {
        }

        //轮播图
        public void showPhotos(List<String> photoList) {
        }

        //收藏结果
        public void showCollected(boolean isCollected) {
        }

        //相似房源
        public void showSimilarHouses(List<HouseListItem> houseListItemList) {
        }

        //当前用户是否为发布者
        public void showOwnerView(boolean isShow) {
        }

        //房屋配置
        public void showHouseConfigs(List<DetailHouseConfig> houseConfigList) {
        }

        //是否正在出售
        public void showIsSale(boolean isShow) {
        }

        //是否为出售房源
        public void showSaleMode(boolean isShow) {
        }

        //相似房源数据返回
        public void showSimilarHousesLoaded(boolean isLoaded) {
        }

        //详情数据返回
        public void showDetailLoaded(boolean isLoaded) {
        }

    }

    /**
     * Declared without a modifier, but a member interface of an interface is implicitly public and
     * static, so implementations outside the package can use it.
     */
    interface IHouseDetailV2Presenter extends IBasePresenter {
        //刷新
        void refreshActionState();

        //加载房屋详情
        void loadHouseDetail();

        //呼叫业务员
        void callAdvisor();

        //展示缓存
        void showCachedDetail();

    }
}
