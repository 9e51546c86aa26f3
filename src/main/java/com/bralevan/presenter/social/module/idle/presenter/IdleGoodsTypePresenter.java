/*
 * Loads the goods types for a classify id and shows either the list or an empty view. It keeps the
 * type the user selects and returns a chosen type to the calling activity as its result before
 * closing it. A loading indicator is shown when the request starts and is dismissed in
 * onRequestDone. Server errors and failures show the server message as a toast, or a fixed
 * fallback text when that message is empty.
 */
package com.bralevan.presenter.social.module.idle.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.social.module.idle.imp.IdleGoodsTypeModelImp;
import com.bralevan.model.social.module.idle.model.IdleGoodsTypeVo;
import com.bralevan.presenter.social.module.idle.contract.IdleGoodsTypeViewContract;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IdleGoodsTypePresenter extends BasePresenter implements IdleGoodsTypeViewContract.IdleGoodsTypePresenterApi {
    public IdleGoodsTypePresenter(IdleGoodsTypeViewContract.IdleGoodsTypeView mView) {
        super(mView);
    }

    @Override
    protected BaseModel createModel() {
        // loadGoodsTypes casts mModel back to IdleGoodsTypeModelImp, so an override of
        // createIdleModel must return that type.
        return createIdleModel();
    }

    protected IdleGoodsTypeModelImp createIdleModel() {
        return new IdleGoodsTypeModelImp();
    }

    @Override
    public void loadGoodsTypes(String classifyId) {
        ((IdleGoodsTypeViewContract.IdleGoodsTypeView)mView).showLoading();
        Map<String,String> map = new HashMap<>();
        map.put("classifyId",classifyId);
        ((IdleGoodsTypeModelImp)mModel).loadIdleGoodsTypeList(map, new ObjectResultHandler<List<IdleGoodsTypeVo>>() {
            @Override
            public void onDataReceived(List<IdleGoodsTypeVo> result) {
                // A non-empty list goes to showGoodsTypes, while an empty list shows the empty
                // view just as onEmptyResult does.
                if(result.size()>0) {
                    ((IdleGoodsTypeViewContract.IdleGoodsTypeView) mView).showGoodsTypes(result);
                }else{
                    ((IdleGoodsTypeViewContract.IdleGoodsTypeView) mView).showEmptyView();
                }
            }

            @Override
            public void onRequestDone(IRequest req, IResponse resp) {
                super.onRequestDone(req, resp);
                ((IdleGoodsTypeViewContract.IdleGoodsTypeView) mView).dismissLoading();
            }

            @Override
            public void onServerError(int code, String msg) {
                msg = TextUtils.isEmpty(msg)?"获取分类数据失败":msg;
                ((IdleGoodsTypeViewContract.IdleGoodsTypeView) mView).showToast(msg);
            }


            @Override
            public void onEmptyResult(String msg) {
                ((IdleGoodsTypeViewContract.IdleGoodsTypeView) mView).showEmptyView();
            }

            @Override
            public void onFailed(int type, String errorMsg) {
                errorMsg = TextUtils.isEmpty(errorMsg)?"获取分类数据失败":errorMsg;
                ((IdleGoodsTypeViewContract.IdleGoodsTypeView) mView).showToast(errorMsg);
            }
        });
    }

    @Override
    public void selectGoodsType(IdleGoodsTypeVo model) {
        // Only stores the selection for getSelectedType; nothing is sent to the caller here.
        this.selectedType = model;
    }

    @Override
    public void finishWithGoodsType(IdleGoodsTypeVo model) {
        // Marks the type as selected, puts it in the "goods_type" extra and sets result code 4728
        // before finishing, so the caller reads it from that extra in its result callback.
        Intent intent=new Intent();
        model.isSelect=true;
        intent.putExtra("goods_type",model);
        ((IdleGoodsTypeViewContract.IdleGoodsTypeView)mView).getActivity().setResult(4728,intent);
        ((IdleGoodsTypeViewContract.IdleGoodsTypeView)mView).getActivity().finish();
    }

    @Override
    public IdleGoodsTypeVo getSelectedType() {
        return selectedType;
    }

    /**
     * Null until selectGoodsType is called; finishWithGoodsType does not update it.
     */
    private IdleGoodsTypeVo selectedType;
}
