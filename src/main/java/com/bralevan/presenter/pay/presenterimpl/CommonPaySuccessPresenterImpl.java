/*
 * Presents the general payment-success screen. handleIntent reads the purpose from the "form"
 * extra and then, for a service order, stores two extra strings and shows the pay tips, or, for a
 * bill, stores the HouseInfo, shows the success and record messages and loads the open-bill gift
 * URL through LoadGiftUrlModel.
 */
package com.bralevan.presenter.pay.presenterimpl;

import android.content.Intent;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.base.AbstractUhomeBasePresenter;
import com.bralevan.model.basic.numeric.model.HouseInfo;
import com.bralevan.model.pay.enums.GiftEntryCodeEnums;
import com.bralevan.model.pay.enums.PayForModels;
import com.bralevan.model.utils.LoadGiftUrlModel;
import com.bralevan.presenter.R;
import com.bralevan.presenter.pay.contract.CommonPaySuccessContract;

/**
 * 支付成功页面
 */

public class CommonPaySuccessPresenterImpl extends AbstractUhomeBasePresenter implements CommonPaySuccessContract.ICommonPaySuccessPresenter {

    /**
     * Set only on the bill path; null for other purposes.
     */
    private HouseInfo houseInfo;
    private int payFor;
    /**
     * extraData1 and extraData2 are set only on the service-order path.
     */
    private String extraData1;
    private String extraData2;

    @Override
    protected BaseModel createModel() {
        // loadGiftUrl casts mModel back to LoadGiftUrlModel, so this must keep returning one.
        return  createGiftUrlModel();
    }

    public CommonPaySuccessPresenterImpl(CommonPaySuccessContract.CommonPaySuccessView view) {
        super(view);
    }

    protected LoadGiftUrlModel createGiftUrlModel() {
        return new LoadGiftUrlModel();
    }

    @Override
    public void setPayTips(String tips) {

    }

    @Override
    public HouseInfo getHouseInfo() {
        return houseInfo;
    }

    @Override
    public void setExtraData1(String extraData1) {

    }

    @Override
    public void setPayFor(int payFor) {
    }

    @Override
    public int getPayFor() {
        return payFor;
    }

    @Override
    public String getExtraData1() {
        return extraData1;
    }

    @Override
    public String getExtraData2() {
        return extraData2;
    }

    @Override
    public void loadGiftUrl(String entryCode) {
      ((LoadGiftUrlModel)mModel).loadGiftUrl(entryCode, this);
    }

    @Override
    public void handleIntent(Intent intent) {
        // A null Intent leaves every field and the screen unchanged.
        if (intent != null) {
            // A missing extra gives 0; a value matching neither branch shows nothing and loads no
            // gift URL.
            payFor = intent.getIntExtra("form",0);
            if (PayForModels.SERVICEORDER.getValue() == payFor) {
                extraData1 = intent.getStringExtra("extra_data1");
                extraData2 = intent.getStringExtra("extra_data2");
                String payTips = intent.getStringExtra("pay_tips");
                ((CommonPaySuccessContract.CommonPaySuccessView)mView).showPayTips(payTips);
            } else if (PayForModels.BILLS.getValue() == payFor) {
                // The key "extra_data1" holds a string for service orders but a serialized
                // HouseInfo for bills, so which getter is used depends on the branch.
                houseInfo = (HouseInfo) intent.getSerializableExtra("extra_data1");
                ((CommonPaySuccessContract.CommonPaySuccessView)mView).showMessage(R.string.bill_pay_success);
                ((CommonPaySuccessContract.CommonPaySuccessView)mView).showRecordMessage(R.string.bill_pay_success_record);
                loadGiftUrl(GiftEntryCodeEnums.OPENBILL.value());
            }
        }
    }
}
