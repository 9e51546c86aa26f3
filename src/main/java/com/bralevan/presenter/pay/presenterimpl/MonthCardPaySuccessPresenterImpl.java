/*
 * Presents the month-card and parking payment-success screen. handleIntent reads the purpose from
 * the "form" extra and, for the month-card value only, asks LoadGiftUrlModel to load the parking
 * gift URL, passing this presenter along.
 */
package com.bralevan.presenter.pay.presenterimpl;

import android.content.Intent;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.model.base.AbstractUhomeBasePresenter;
import com.bralevan.model.pay.enums.GiftEntryCodeEnums;
import com.bralevan.model.pay.enums.PayForModels;
import com.bralevan.model.utils.LoadGiftUrlModel;
import com.bralevan.presenter.pay.contract.CommonPaySuccessContract;

/**
 *  支付成功Presenter
 */

public class MonthCardPaySuccessPresenterImpl extends AbstractUhomeBasePresenter implements CommonPaySuccessContract.IMonthCardPaySuccessPresenter {

    private int payFor;

    @Override
    protected BaseModel createModel() {
        return createGiftUrlModel();
    }

    /**
     * Any ViewDelegate works, since this presenter never casts mView.
     */
    public MonthCardPaySuccessPresenterImpl(ViewDelegate view) {
        super(view);
    }

    protected LoadGiftUrlModel createGiftUrlModel() {
        return new LoadGiftUrlModel();
    }

    @Override
    public void setPayFor(int payFor) {
        // The next handleIntent call overwrites this value.
        this.payFor = payFor;
    }

    @Override
    public int getPayFor() {
        return payFor;
    }

    @Override
    public void loadGiftUrl(String entryCode) {
        ((LoadGiftUrlModel)mModel).loadGiftUrl(entryCode, this);
    }

    @Override
    public void handleIntent(Intent intent) {
        // The Intent must be non-null; a missing extra gives 0, which loads nothing.
        payFor = intent.getIntExtra("form",0);
        if (PayForModels.MOONCARD.getValue() == payFor){
            loadGiftUrl(GiftEntryCodeEnums.OPENPARKING.value());
        }
    }
}
