/*
 * Loads business types for a filter list and tracks which one is checked. On data, loadTypes puts
 * a checked catch-all entry with an empty id first, appends the loaded types and asks the view to
 * redraw. selectType then moves the check to the entry whose id matches and redraws again.
 */
package com.bralevan.presenter.business.businesscircle.presenter;

import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.business.businesscircle.imp.BusinessCircleModelImp;
import com.bralevan.model.business.businesscircle.model.BusinessTypeInfo;
import com.bralevan.presenter.business.businesscircle.contract.PreferredBusinessViewContract;

import java.util.ArrayList;

public class PreferredBusinessPresenter extends BasePresenter
        implements PreferredBusinessViewContract.PreferredBusinessPresenterApi {
    /**
     * Live list returned by getBusinessTypes; the view reads each entry's checked state from it.
     */
    private ArrayList<BusinessTypeInfo> businessTypes = new ArrayList<>();

    public PreferredBusinessPresenter(PreferredBusinessViewContract.PreferredBusinessView view) {
        super(view);
    }

    @Override
    protected BaseModel createModel() {
        return createBusinessCircleModel();
    }

    protected BusinessCircleModelImp createBusinessCircleModel() {
        return new BusinessCircleModelImp();
    }

    @Override
    public void loadTypes() {
        ((BusinessCircleModelImp)mModel).requestTypeData(new ObjectResultHandler<ArrayList<BusinessTypeInfo>>() {
            @Override
            public void onDataReceived(ArrayList<BusinessTypeInfo> result) {
                BusinessTypeInfo dev = new BusinessTypeInfo();
                dev.name = "全部";
                dev.id = "";
                dev.isChecked = true;
                // Inserted at index 0 before addAll so that the catch-all entry stays first.
                businessTypes.add(0, dev);
                businessTypes.addAll(result);
                ((PreferredBusinessViewContract.PreferredBusinessView) mView).refreshList();
            }

            // Errors and empty results leave the list and the view untouched.
            @Override
            public void onServerError(int serverCode, String retMessage) {

            }

            @Override
            public void onEmptyResult(String emptyTip) {

            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {

            }
        });
    }

    @Override
    public void selectType(String typeId) {
        for(BusinessTypeInfo type : businessTypes) {
            // typeId must not be null; an empty id checks only the catch-all entry, and an id
            // matching no entry leaves every entry unchecked.
            if (typeId.equals(type.id)) {
                type.isChecked = true;
            } else {
                type.isChecked = false;
            }
        }
        ((PreferredBusinessViewContract.PreferredBusinessView) mView).refreshList();
    }

    @Override
    public ArrayList<BusinessTypeInfo> getBusinessTypes() {
        return businessTypes;
    }


}
