/*
 * Declares the contract between the add-idle screen and its presenter. The presenter side saves a
 * post in one of four kinds, uploads local images, and holds draft state such as remark, extra,
 * status, goods type and rent unit. It also loads the rent units. The view side is a delegate with
 * empty callbacks for rent units loaded, a successful save and an uploaded image URL.
 */
package com.bralevan.presenter.social.module.idle.contract;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.model.social.module.idle.model.IdleGoodsTypeVo;
import com.bralevan.model.social.module.idle.model.IdleRentUnit;
import com.bralevan.model.social.module.idle.model.IdleVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加闲置契约类
 */
public interface AddIdleViewContract {

    /**
     * 添加闲置Presenter API
     */
    public interface AddIdlePresenterApi extends IBasePresenter {
        
        void saveSmallBusIdle(String title, String exp, String img, String salePrice);
        
        /**
         * The only save variant that takes deposit and rent values, together with both rentUnit
         * and unitName strings.
         */
        void saveLendIdle(String title, String exp, String img, String depositSign, String deposit, String rent, String rentUnit, String unitName);
        
        void saveGiftIdle(String title, String exp, String img, String salePrice);
        
        /**
         * The only save variant that takes a market price and a changeCode in addition to the sale
         * price.
         */
        void saveSecondHandIdle(String title, String exp, String img, String salePrice, String marketPrice, String changeCode);
        
        void setRemark(String remark);
        
        void setExtra(String extra);
        
        void setStatus(String status);
        
        void uploadImages(List<String> localImagePaths);
        
        void setIdleVo(IdleVo idle);
        
        void restoreRentUnit(IdleVo idle);

        void setGoodsType(IdleGoodsTypeVo goodsType);

        String getExtra();
        
        IdleVo getIdleVo();
        
        String getRemark();
        
        ArrayList<IdleRentUnit> getRentUnits();

        IdleGoodsTypeVo getGoodsType();

        IdleRentUnit getRentUnit();

        void loadRentUnits();

        String getStatus();
    }

    /**
     * Every callback has an empty body, so a subclass overrides only the events it needs. The
     * constructor is protected, so code outside this package has to create the delegate through a
     * subclass.
     */
    class AddIdleView extends ViewDelegate {
        protected AddIdleView(LoadingView view) {
            super(view);
        }

        public void onRentUnitsLoaded() {

        }
        public void onSaveSuccess() {
        }
        
        public void onImageUploaded(String imageUrl) {
        }
    }
}
