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
        
        /**
         * The short form of saving an idle item; saveIdleFull takes the description, rental type,
         * address and images as well.
         */
        void saveIdle(String type, String itemLabel, String itemName, String phoneNumber);
        
        void saveIdleFull(String type, String itemLabel, String itemName, String itemDesc, String phoneNumber, String rentalTypeCode, String addrNo, String emailAddressImages);
        
        /**
         * Edits an existing item identified by idleId rather than creating a new one.
         */
        void updateIdle(String idleId, String type, String itemLabel, String itemName);
        
        void saveIdleDetails(String type, String itemLabel, String itemName, String emailAddress, String kindType, String rantalType);
        
        void setText(String itemLabel);
        
        void setContent(String itemName);
        
        void setPhone(String emailAddress);
        
        void setImages(List<String> urlPath);
        
        void setIdleVo(IdleVo entityList);
        
        /**
         * Holds the item as it was before editing, kept apart from the working IdleVo given to
         * setIdleVo.
         */
        void setEditingIdle(IdleVo originalVo);

        void setGoodsType(IdleGoodsTypeVo newGoodsType);

        String getPhone();
        
        IdleVo getIdleVo();
        
        String getContent();
        
        ArrayList<IdleRentUnit> getRentUnits();

        IdleGoodsTypeVo getGoodsType();

        IdleRentUnit getRentUnit();

        void resetForm();

        String getLocation();
    }

    /**
     * The base view callbacks do nothing, so a subclass overrides only the events it handles.
     */
    class AddIdleView extends ViewDelegate {
        protected AddIdleView(LoadingView view) {
            super(view);
        }

        /**
         * onSaveFinished and onSaveSuccess are separate hooks, so a subclass can react to the save
         * ending without it having succeeded.
         */
        public void onSaveFinished() {

        }
        public void onSaveSuccess() {
        }
        
        public void showMessage(String message) {
        }
    }
}
