/*
 * Holds the draft state of a form for posting an idle-goods item and turns the form's input into
 * server requests. setIdleVo seeds the goods type and, for LEND items, the rent unit from a given
 * IdleVo. loadRentUnits and uploadImages fetch option data and image results for the view. The
 * four save methods each build a parameter map tagged with a type value and send it through
 * addIdle, reporting back through the view's loading, toast and onSaveSuccess calls. The idle,
 * status and goodsType fields decide which optional keys a save request carries, so their setters
 * must run before the save. Every model call casts mModel to AddIdleModelImp, the type createModel
 * builds through createIdleModel.
 */
package com.bralevan.presenter.social.module.idle.presenter;

import android.text.TextUtils;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.common.enums.IntegralModuleCodeEnums;
import com.bralevan.model.social.module.idle.enums.IdleTypeEnums;
import com.bralevan.model.social.module.idle.imp.AddIdleModelImp;
import com.bralevan.model.social.module.idle.model.IdleGoodsTypeVo;
import com.bralevan.model.social.module.idle.model.IdleRentUnit;
import com.bralevan.model.social.module.idle.model.IdleVo;
import com.bralevan.presenter.R;
import com.bralevan.presenter.social.callback.IntegralGrant;
import com.bralevan.presenter.social.module.idle.contract.AddIdleViewContract;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddIdlePresenter extends BasePresenter implements AddIdleViewContract.AddIdlePresenterApi {

    /**
     * The remark and extra fields are only stored and returned here; no request built in this
     * class reads them.
     */
    private String remark;
    private String extra;
    private String status;
    /**
     * This field is set only by setIdleVo. When it is non-null, every save request carries its
     * goodsId, and it also stays null-safe for the save paths because each one checks getIdleVo
     * first.
     */
    private IdleVo idle;
    /**
     * This rent unit is rebuilt from an IdleVo by restoreRentUnit. saveLendIdle does not read it,
     * because that method's rentUnit parameter shadows this field.
     */
    private IdleRentUnit rentUnit;
    /**
     * When goodsType is non-null, its typeId is sent as classId with each save. It is replaced by
     * setIdleVo and by setGoodsType, and whichever of the two runs last wins.
     */
    private IdleGoodsTypeVo goodsType;
    /**
     * The same list instance is kept for the life of the presenter. loadRentUnits clears and refills
     * it, so any caller holding the list from getRentUnits sees new data without fetching it
     * again.
     */
    private ArrayList<IdleRentUnit> rentUnits = new ArrayList<IdleRentUnit>();

    public AddIdlePresenter(AddIdleViewContract.AddIdleView view) {
        super(view);
    }

    @Override
    protected BaseModel createModel() {
        return createIdleModel();
    }

    /**
     * This method is separate from createModel so that a subclass can return another
     * AddIdleModelImp. Every model call in this presenter casts mModel to that type.
     */
    protected AddIdleModelImp createIdleModel() {
        return new AddIdleModelImp();
    }

    @Override
    public IdleVo getIdleVo() {
        return idle;
    }

    /**
     * The idle argument must be non-null, because its fields are read with no check. The previous
     * goodsType is always replaced with a new one built from idle.classId and idle.className.
     */
    @Override
    public void setIdleVo(IdleVo idle) {
        this.idle = idle;
        IdleGoodsTypeVo goodsType = new IdleGoodsTypeVo();
        goodsType.typeId = idle.classId;
        goodsType.typeName = idle.className;
        setGoodsType(goodsType);
        // The type is compared as text: the LEND enum value is turned into a String and matched
        // against idle.type. For example, if LEND.value() is 2, only a type of "2" restores the
        // rent unit. For any other type, the earlier rentUnit field stays as it was.
        if (String.valueOf(IdleTypeEnums.LEND.value()).equals(idle.type))
            restoreRentUnit(idle);
    }

    @Override
    public String getRemark() {
        return remark;
    }

    @Override
    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public String getExtra() {
        return extra;
    }

    @Override
    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * A fresh IdleRentUnit is always created, so a unit returned earlier by getRentUnit is not
     * changed. The name comes from vo.unitName and the value from vo.rentUnit.
     */
    @Override
    public void restoreRentUnit(IdleVo vo) {
        rentUnit = new IdleRentUnit();
        rentUnit.name = vo.unitName;
        rentUnit.value = vo.rentUnit;
    }

    @Override
    public IdleRentUnit getRentUnit() {
        return rentUnit;
    }

    @Override
    public void setGoodsType(IdleGoodsTypeVo goodsType) {
        this.goodsType = goodsType;
    }

    @Override
    public IdleGoodsTypeVo getGoodsType() {
        return goodsType;
    }

    // Loads the rent unit options from the server
    @Override
    public void loadRentUnits() {
        // The only request parameter is the fixed code key, which picks this rent-unit option list
        // on the server.
        Map<String, String> params = new HashMap<>();
        params.put("code", "ECOMM_GOODS_IDEL_RENT_CODE");
        ((AddIdleModelImp) mModel).loadIdleRentUnit(params, new ObjectResultHandler<ArrayList<IdleRentUnit>>() {
            @Override
            public void onDataReceived(ArrayList<IdleRentUnit> data) {
                // Clearing before adding replaces the old options instead of appending to them, so
                // a repeated load does not duplicate entries. The view is told only after the list
                // holds the new data.
                rentUnits.clear();
                rentUnits.addAll(data);
                ((AddIdleViewContract.AddIdleView) AddIdlePresenter.this.mView).onRentUnitsLoaded();
            }

            @Override
            public void onServerError(int code, String msg) {
                ((AddIdleViewContract.AddIdleView) AddIdlePresenter.this.mView).showToast(msg);
            }

            @Override
            public void onFailed(int code, String msg) {
                ((AddIdleViewContract.AddIdleView) AddIdlePresenter.this.mView).showToast(msg);
            }

            // On an empty result, the list keeps its previous contents and the view gets no
            // callback or toast.
            @Override
            public void onEmptyResult(String msg) {

            }
        });
    }

    @Override
    public ArrayList<IdleRentUnit> getRentUnits() {
        return rentUnits;
    }

    @Override
    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String getStatus() {
        return status;
    }


    /**
     * Starts an upload of the given local paths. It shows the
     * loading state before the request.
     */
    @Override
    public void uploadImages(List<String> localImagePaths) {
        ((AddIdleViewContract.AddIdleView) mView).showLoading();
        ((AddIdleModelImp) mModel).submitIdlePic(localImagePaths,new ObjectResultHandler<String>(){

            // The loading state that uploadImages showed before the request is hidden here, after
            // the base handler's own processing, instead of inside each outcome callback.
            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                super.onRequestDone(request, response);
                ((AddIdleViewContract.AddIdleView) AddIdlePresenter.this.mView).dismissLoading();
            }

            // When the server gives a blank or null message, a fixed fallback text is shown.
            // Otherwise the server's own msg is shown unchanged.
            @Override
            public void onServerError(int code, String msg) {
                ((AddIdleViewContract.AddIdleView) AddIdlePresenter.this.mView)
                        .showToast(TextUtils.isEmpty(msg) ? "图片上传失败，请重新上传" : msg);
            }

            // The msg passed in is ignored. The toast text is read from the topic_img_tip string
            // resource through the view's activity, so the view must still have an activity when
            // this runs.
            @Override
            public void onEmptyResult(String msg) {
                ((AddIdleViewContract.AddIdleView) AddIdlePresenter.this.mView)
                        .showToast(((AddIdleViewContract.AddIdleView) AddIdlePresenter.this.mView).getActivity()
                        .getResources().getString(R.string.topic_img_tip));
            }

            @Override
            public void onFailed(int code, String msg) {
                ((AddIdleViewContract.AddIdleView) AddIdlePresenter.this.mView)
                        .showToast(TextUtils.isEmpty(msg) ? "图片上传失败，请重新上传" : msg);
            }

            // Received data is sent on through onUploadSuccess, so the success handling sits in
            // one method inside this handler.
            @Override
            public void onDataReceived(String data) {
                onUploadSuccess(data);
            }

            // The server's returned data is passed straight to the view through onImageUploaded.
            public void onUploadSuccess(String data) {
                ((AddIdleViewContract.AddIdleView) AddIdlePresenter.this.mView).onImageUploaded(data);
            }
        });
    }

    /**
     * The steps are: show loading, build the map, call addIdle. The handler that addIdle receives
     * is an IntegralGrant tied to the NEIGHBORHOODCIRCLE module code, and it dismisses loading
     * when the request is done.
     */
    @Override
    public void saveSecondHandIdle(String title, String exp, String img, String salePrice,
                                String marketPrice, String changeCode) {
        validateTitle(title);
        ((AddIdleViewContract.AddIdleView) mView).showLoading();
        // A new map is built on each call, so values from an earlier save never carry over into
        // this one.
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put("type", String.valueOf(IdleTypeEnums.SECONDE_HAND.value()));
        // goodsId is sent only after setIdleVo has stored an item. With no item set, the key is
        // left out of the map entirely instead of being sent empty.
        if (getIdleVo() != null)
            mapParam.put("goodsId", String.valueOf(getIdleVo().goodsId));
        // TextUtils.isEmpty is true for both null and "", so status is sent only when it has text.
        // A status of "" adds no key.
        if (getStatus() != null && !TextUtils.isEmpty(getStatus()))
            mapParam.put("status", getStatus());
        mapParam.put("title", title);
        mapParam.put("exp", exp);
        mapParam.put("img", img);
        mapParam.put("salePrice", salePrice);
        mapParam.put("marketPrice", marketPrice);
        mapParam.put("changeCode", changeCode);
        // classId comes from the current goodsType. After setIdleVo it equals idle.classId, unless
        // setGoodsType is called later.
        if (getGoodsType() != null)
            mapParam.put("classId", getGoodsType().typeId);
        ((AddIdleModelImp) mModel).addIdle(mapParam, new IntegralGrant(mView, IntegralModuleCodeEnums.NEIGHBORHOODCIRCLE.value()) {
            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                super.onRequestDone(request, response);
                ((AddIdleViewContract.AddIdleView) AddIdlePresenter.this.mView).dismissLoading();
            }

            @Override
            public void onDataReceived(Object object) {
                ((AddIdleViewContract.AddIdleView) AddIdlePresenter.this.mView).onSaveSuccess();
            }

            @Override
            public void onServerError(int code, String msg) {
                // Code 1001 is the sensitive-words case. It shows the have_sensitive_words string
                // and then calls onSaveSuccess, just as a normal success would. Any other server
                // code shows the server's msg.
                if(code==1001){//敏感词汇
                    ((AddIdleViewContract.AddIdleView) AddIdlePresenter.this.mView).showToast(R.string.have_sensitive_words);
                    ((AddIdleViewContract.AddIdleView) AddIdlePresenter.this.mView).onSaveSuccess();
                }else {
                    ((AddIdleViewContract.AddIdleView) AddIdlePresenter.this.mView).showToast(msg);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                ((AddIdleViewContract.AddIdleView) AddIdlePresenter.this.mView).showToast(msg);
            }

            // An empty result leaves the view with loading hidden by onRequestDone, and it gives
            // no toast and no success callback.
            @Override
            public void onEmptyResult(String msg) {

            }
        });
    }

    /**
     * The map has the same shape as in the second-hand save, but the type is LEND and the lending
     * keys are added. rentUnit and unitName are taken from the caller's arguments, not from the
     * presenter's rentUnit field.
     */
    @Override
    public void saveLendIdle(String title, String exp, String img, String depositSign,
                             String deposit, String rent, String rentUnit, String unitName) {
        validateTitle(title);
        ((AddIdleViewContract.AddIdleView) mView).showLoading();
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put("type", String.valueOf(IdleTypeEnums.LEND.value()));
        if (getIdleVo() != null)
            mapParam.put("goodsId", String.valueOf(getIdleVo().goodsId));
        if (getStatus() != null && !TextUtils.isEmpty(getStatus()))
            mapParam.put("status", getStatus());
        mapParam.put("title", title);
        mapParam.put("exp", exp);
        mapParam.put("img", img);
        // Each lending value is put as given. A null argument is stored as a null map value rather
        // than skipped.
        mapParam.put("depositSign", depositSign);
        mapParam.put("deposit", deposit);
        mapParam.put("rent", rent);
        mapParam.put("rentUnit", rentUnit);
        mapParam.put("unitName", unitName);
        if (getGoodsType() != null)
            mapParam.put("classId", getGoodsType().typeId);
        ((AddIdleModelImp) mModel).addIdle(mapParam, new IntegralGrant(mView, IntegralModuleCodeEnums.NEIGHBORHOODCIRCLE.value()) {

            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                super.onRequestDone(request, response);
                ((AddIdleViewContract.AddIdleView) AddIdlePresenter.this.mView).dismissLoading();
            }

            @Override
            public void onDataReceived(Object object) {
                ((AddIdleViewContract.AddIdleView) AddIdlePresenter.this.mView).onSaveSuccess();
            }

            @Override
            public void onServerError(int code, String msg) {
                if(code==1001){//敏感词汇
                    ((AddIdleViewContract.AddIdleView) AddIdlePresenter.this.mView).showToast(R.string.have_sensitive_words);
                    ((AddIdleViewContract.AddIdleView) AddIdlePresenter.this.mView).onSaveSuccess();
                }else {
                    ((AddIdleViewContract.AddIdleView) AddIdlePresenter.this.mView).showToast(msg);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                ((AddIdleViewContract.AddIdleView) AddIdlePresenter.this.mView).showToast(msg);
            }

            @Override
            public void onEmptyResult(String msg) {

            }
        });
    }

    /**
     * This sends only title, exp, img and salePrice, along with the shared type, goodsId, status
     * and classId keys, under the SMALLBUS type value.
     */
    @Override
    public void saveSmallBusIdle(String title, String exp, String img, String salePrice) {
        validateTitle(title);
        ((AddIdleViewContract.AddIdleView) mView).showLoading();
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put("type", String.valueOf(IdleTypeEnums.SMALLBUS.value()));
        if (getIdleVo() != null)
            mapParam.put("goodsId", String.valueOf(getIdleVo().goodsId));
        if (getStatus() != null && !TextUtils.isEmpty(getStatus()))
            mapParam.put("status", getStatus());
        mapParam.put("title", title);
        mapParam.put("exp", exp);
        mapParam.put("img", img);
        mapParam.put("salePrice", salePrice);
        if (getGoodsType() != null)
            mapParam.put("classId", getGoodsType().typeId);
        ((AddIdleModelImp) mModel).addIdle(mapParam, new IntegralGrant(mView, IntegralModuleCodeEnums.NEIGHBORHOODCIRCLE.value()) {

            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                super.onRequestDone(request, response);
                ((AddIdleViewContract.AddIdleView) AddIdlePresenter.this.mView).dismissLoading();
            }

            @Override
            public void onDataReceived(Object object) {
                ((AddIdleViewContract.AddIdleView) AddIdlePresenter.this.mView).onSaveSuccess();
            }

            @Override
            public void onServerError(int code, String msg) {
                // The same 1001 handling applies as in the other saves: the warning toast is
                // shown, then onSaveSuccess is called.
                if(code==1001){//敏感词汇
                    ((AddIdleViewContract.AddIdleView) AddIdlePresenter.this.mView).showToast(R.string.have_sensitive_words);
                    ((AddIdleViewContract.AddIdleView) AddIdlePresenter.this.mView).onSaveSuccess();
                }else {
                    ((AddIdleViewContract.AddIdleView) AddIdlePresenter.this.mView).showToast(msg);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                ((AddIdleViewContract.AddIdleView) AddIdlePresenter.this.mView).showToast(msg);
            }

            @Override
            public void onEmptyResult(String msg) {

            }
        });
    }

    /**
     * This sends the request through addIdle with the type GIFT. goodsId
     * is added only when an idle has been set, just as in the other save paths.
     */
    @Override
    public void saveGiftIdle(String title, String exp, String img, String salePrice) {
        // The title check runs before showLoading, so any effect it has comes before the loading
        // state and the request.
        validateTitle(title);
        ((AddIdleViewContract.AddIdleView) mView).showLoading();
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put("type", String.valueOf(IdleTypeEnums.GIFT.value()));
        if (getIdleVo() != null)
            mapParam.put("goodsId", String.valueOf(getIdleVo().goodsId));
        if (getStatus() != null && !TextUtils.isEmpty(getStatus()))
            mapParam.put("status", getStatus());
        mapParam.put("title", title);
        mapParam.put("exp", exp);
        mapParam.put("img", img);
        mapParam.put("salePrice", salePrice);
        if (getGoodsType() != null)
            mapParam.put("classId", getGoodsType().typeId);
        ((AddIdleModelImp) mModel).addIdle(mapParam, new IntegralGrant(mView, IntegralModuleCodeEnums.NEIGHBORHOODCIRCLE.value()) {

            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                super.onRequestDone(request, response);
                ((AddIdleViewContract.AddIdleView) AddIdlePresenter.this.mView).dismissLoading();
            }

            @Override
            public void onDataReceived(Object object) {
                ((AddIdleViewContract.AddIdleView) AddIdlePresenter.this.mView).onSaveSuccess();
            }

            @Override
            public void onServerError(int code, String msg) {
                // The sensitive-words code 1001 leads to onSaveSuccess here as well. Other codes
                // only show the server's msg.
                if(code==1001){//敏感词汇
                    ((AddIdleViewContract.AddIdleView) AddIdlePresenter.this.mView).showToast(R.string.have_sensitive_words);
                    ((AddIdleViewContract.AddIdleView) AddIdlePresenter.this.mView).onSaveSuccess();
                }else {
                    ((AddIdleViewContract.AddIdleView) AddIdlePresenter.this.mView).showToast(msg);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                ((AddIdleViewContract.AddIdleView) AddIdlePresenter.this.mView).showToast(msg);
            }

            // An empty result gives no feedback beyond the loading being hidden in onRequestDone.
            @Override
            public void onEmptyResult(String msg) {

            }
        });
    }

    /**
     * The content argument is not read. The body only calls getIdleVo and discards the result, so
     * the method changes no state and throws nothing on its own.
     */
    private void validateTitle(String content) {
        getIdleVo();
    }
}
