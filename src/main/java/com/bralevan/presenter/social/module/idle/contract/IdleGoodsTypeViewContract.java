/*
 * Declares the contract for picking an idle goods type. The presenter loads the types for a
 * classify id, records the chosen type and finishes with it. The view delegate receives the loaded
 * list through showGoodsTypes.
 */
package com.bralevan.presenter.social.module.idle.contract;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.model.social.module.idle.model.IdleGoodsTypeVo;

import java.util.List;

public interface IdleGoodsTypeViewContract {

    /**
     * 闲置列表查询类型
     */
    public interface IdleGoodsTypePresenterApi extends IBasePresenter {
        
        public void loadGoodsTypes(String classifyId);

        public void selectGoodsType(IdleGoodsTypeVo selected);

        public IdleGoodsTypeVo getSelectedType();

        void finishWithGoodsType(IdleGoodsTypeVo selected);
    }

    /**
     * The constructor is protected, so code outside this package creates the delegate through a
     * subclass.
     */
    public static class IdleGoodsTypeView extends ViewDelegate {
        protected IdleGoodsTypeView(LoadingView view) {
            super(view);
        }

        public void showGoodsTypes(List<IdleGoodsTypeVo> mGoodsTypes) {
        }
    }
}
