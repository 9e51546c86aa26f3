package com.bralevan.activities.module.record.task.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevan.activities.AppResources;
import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.utils.ClickUtils;
import com.bralevan.base.utils.DateUtils;
import com.bralevan.base.utils.ToastUtils;
import com.bralevan.base.view.dialog.SubmitNumDialog;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.model.activities.record.task.model.TaskWinningRecordInfo;
import com.bralevan.model.basic.owner.enums.PrizeTypeEnums;
import com.bralevan.presenter.activities.record.task.contract.TaskWinningRecordDetailsContract;
import com.bralevan.presenter.activities.record.task.presenter.TaskWinningRecordDetailsPresenter;

/**
 * 任务中奖记录对应页面
 */
public class TaskWinningRecordDetailsActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    /**
     * This is only a lower bound. Input shorter than 11 characters is rejected, while longer input
     * passes.
     */
    private static final int MIN_PHONE_LENGTH = 11;

    private Button backButton;
    private LinearLayout detailsContainer;
    private String phoneNumber;
    private SubmitNumDialog phoneDialog;

    @Override
    protected IBasePresenter createPresenter() {
        return this.createPresenterApi();
    }

    protected TaskWinningRecordDetailsContract.TaskWinningRecordDetailsIPresenterApi createPresenterApi() {
        return new TaskWinningRecordDetailsPresenter(new TaskWinningRecordDetailsContract.TaskWinningRecordDetailsView(this) {
            @Override
            public void showDetails(TaskWinningRecordInfo record) {
                TaskWinningRecordDetailsActivity.this.showDetails(record);
            }
        });
    }

    @Override
    protected int bindLayoutId() {
        return AppResources.Layout2.owner_winning_record_detail;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        backButton = (Button) findViewById(AppResources.Id.LButton);
        detailsContainer = (LinearLayout) findViewById(AppResources.Id.record_details_container);
    }

    @Override
    protected void initEvents() {
        backButton.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        createLoadingDialog(true, AppResources.StringRes.loading);
        Intent intent = getIntent();
        // Without an intent no record id is set, but loadDetails still runs.
        if (intent != null) {
            ((TaskWinningRecordDetailsContract.TaskWinningRecordDetailsIPresenterApi) mPresenter)
                    .setRecordId(intent.getStringExtra("extra_data1"));
        }
        backButton.setText(getResources().getString(AppResources.StringRes.winning_detail_title));
        ((TaskWinningRecordDetailsContract.TaskWinningRecordDetailsIPresenterApi) mPresenter).loadDetails();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == AppResources.Id.LButton) {
            finish();
        } else if (id == AppResources.Id.submitPhoneNum) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            // phoneNumber is whatever afterTextChanged last stored. It stays null until the user
            // types in the phone-credit field.
            if (phoneNumber == null || phoneNumber.isEmpty() || phoneNumber.length() < MIN_PHONE_LENGTH) {
                show(AppResources.StringRes.input_num_tip);
                return;
            }

            // Each valid click builds a new dialog showing the current phoneNumber. It is kept in
            // a field so both callbacks can dismiss it.
            phoneDialog = new SubmitNumDialog(this, phoneNumber, new SubmitNumDialog.SubmitActionListener() {
                @Override
                public void onOk() {
                    if (phoneDialog != null && phoneDialog.isShowing()) {
                        phoneDialog.dismiss();
                    }
                    // The confirm dialog is dismissed first, then the loading dialog covers the
                    // prize request made with the confirmed number.
                    showCreatingDialog();
                    ((TaskWinningRecordDetailsContract.TaskWinningRecordDetailsIPresenterApi) mPresenter)
                            .receivePrize2(phoneNumber);
                }

                @Override
                public void onBack() {
                    if (phoneDialog != null && phoneDialog.isShowing()) {
                        phoneDialog.dismiss();
                    }
                }
            });
            phoneDialog.show();
            // The back key and outside touches do not close the dialog; only onOk or onBack do.
            phoneDialog.setCancelable(false);
        } else if (id == AppResources.Id.get_prize) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            // Clicks do nothing while the presenter holds no record.
            if (((TaskWinningRecordDetailsContract.TaskWinningRecordDetailsIPresenterApi) mPresenter).getRecord() == null) {
                return;
            }
            if (PrizeTypeEnums.ONLINE.value().equals(
                    ((TaskWinningRecordDetailsContract.TaskWinningRecordDetailsIPresenterApi) mPresenter).getRecord().prizeType)) {
                //实物
                Intent intent = new Intent("com.bralevan.smartestate.action.ADDRESS_LIST");
                intent.putExtra("extra_data1", 2);
                intent.putExtra("extra_data3",
                        ((TaskWinningRecordDetailsContract.TaskWinningRecordDetailsIPresenterApi) mPresenter).getRecordId());
                // Request code 18260 is matched in onActivityResult, which reloads the details
                // when the address screen returns RESULT_OK.
                startActivityForResult(intent, 18260);
            } else if (PrizeTypeEnums.COUPON.value().equals(
                    ((TaskWinningRecordDetailsContract.TaskWinningRecordDetailsIPresenterApi) mPresenter).getRecord().prizeType)) {
                //优惠券
                if (!TextUtils.isEmpty(((TaskWinningRecordDetailsContract.TaskWinningRecordDetailsIPresenterApi) mPresenter).getRecord().links)) {
                    // An empty links value does nothing. Otherwise the link opens through a
                    // chooser, and the resolveActivity check keeps it from starting an intent no
                    // app can handle.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(((TaskWinningRecordDetailsContract.TaskWinningRecordDetailsIPresenterApi) mPresenter).getRecord().links));
                    if (intent.resolveActivity(getPackageManager()) != null) {   //存在才会启动Activity
                        startActivity(Intent.createChooser(intent, "请选择浏览器"));
                    } else {
                        ToastUtils.showToast("没有匹配的浏览器");
                    }
                }
            }
        } else if (id == AppResources.Id.copy) {
            ((TaskWinningRecordDetailsContract.TaskWinningRecordDetailsIPresenterApi) mPresenter).copyToClipboard();
        }
    }

    private void showCreatingDialog() {
        createLoadingDialog(false, getResources().getString(AppResources.StringRes.creating));
        showLoadingDialog();
    }

    /**
     * Rebuilds the details panel for the record's prizeType. A null record is ignored. An unknown
     * prizeType leaves the container empty because root stays null.
     */
    private void showDetails(TaskWinningRecordInfo record) {
        if (record == null) {
            return;
        }

        // Cleared first so that a reload, for example after the address screen returns, replaces
        // the old panel instead of adding a second one.
        detailsContainer.removeAllViews();
        View root = null;

        if (PrizeTypeEnums.COST.value().equals(record.prizeType)) {
            //话费
            root = getLayoutInflater().inflate(AppResources.Layout2.owner_winning_record_detail_cost, null);
            root.findViewById(AppResources.Id.common_details_container).setVisibility(View.VISIBLE);
            // Phone-credit states: status 2 means delivered. A non-empty winnerDetail means a
            // number was already submitted. Otherwise the input form is shown and wired to this
            // activity's TextWatcher and click handler.
            if ("2".equals(record.winnerStatus)) {
                root.findViewById(AppResources.Id.phoneChargeSuccessContainer).setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(record.winnerDetail)) {
                root.findViewById(AppResources.Id.phoneChargeSubmitContainer).setVisibility(View.VISIBLE);
                root.findViewById(AppResources.Id.phoneChargeContainer).setVisibility(View.GONE);
                TextView phoneChargeSubmitDetails = (TextView) root.findViewById(AppResources.Id.phoneChargeSubmitDetails);
                if (record.taskWinnerDetail != null) {
                    // The resource text holds a ${rechargeTel} placeholder, which is replaced with
                    // the submitted number. Without taskWinnerDetail the text stays as the layout
                    // has it.
                    String tip = getResources().getString(AppResources.StringRes.winning_cost_submit_details).replace("${rechargeTel}", record.taskWinnerDetail.tel);
                    phoneChargeSubmitDetails.setText(tip);
                }
            } else {
                root.findViewById(AppResources.Id.phoneChargeContainer).setVisibility(View.VISIBLE);
                root.findViewById(AppResources.Id.phoneChargeSubmitContainer).setVisibility(View.GONE);
                EditText phoneNumber = (EditText) root.findViewById(AppResources.Id.phoneNumber);
                phoneNumber.addTextChangedListener(this);
                root.findViewById(AppResources.Id.submitPhoneNum).setOnClickListener(this);
            }
            bindCommonFields(record, root);
        } else if (PrizeTypeEnums.INTEGRAL.value().equals(record.prizeType)) {
            //积分
            root = getLayoutInflater().inflate(AppResources.Layout2.owner_winning_record_detail_xc_coin, null);
            root.findViewById(AppResources.Id.common_details_container).setVisibility(View.VISIBLE);
            bindCommonFields(record, root);
        } else if (PrizeTypeEnums.RECHARGE.value().equals(record.prizeType)) {
            //充值卡
            root = getLayoutInflater().inflate(AppResources.Layout2.owner_winning_record_detail_recharge, null);
            root.findViewById(AppResources.Id.common_details_container).setVisibility(View.VISIBLE);
            // Only status 2 shows the card number and password. Any other status shows the
            // will-be-delivered message.
            if ("2".equals(record.winnerStatus)) {
                root.findViewById(AppResources.Id.sendContainer).setVisibility(View.VISIBLE);
                root.findViewById(AppResources.Id.notSendContainer).setVisibility(View.GONE);
                TextView prizeDeliveredDetails = (TextView) root.findViewById(AppResources.Id.prizeDeliveredDetails);
                TextView cardNumber = (TextView) root.findViewById(AppResources.Id.cardNumber);
                TextView cardPassword = (TextView) root.findViewById(AppResources.Id.cardPassword);
                prizeDeliveredDetails.setText(
                        getResources().getString(AppResources.StringRes.winning_recharge_you_acquired) +
                                record.prizeName +
                                getResources().getString(AppResources.StringRes.winning_recharge_has_already_delivered));
                if (record.taskIssueDetailInfo != null) {
                    cardNumber.setText(record.taskIssueDetailInfo.cardNumber);
                    cardPassword.setText(record.taskIssueDetailInfo.password);
                }
            } else {
                root.findViewById(AppResources.Id.notSendContainer).setVisibility(View.VISIBLE);
                root.findViewById(AppResources.Id.sendContainer).setVisibility(View.GONE);
                TextView prizeNotDeliveredDetails = (TextView) root.findViewById(AppResources.Id.prizeNotDeliveredDetails);
                prizeNotDeliveredDetails.setText(
                        getResources().getString(AppResources.StringRes.winning_recharge_you_acquired) +
                                record.prizeName +
                                getResources().getString(AppResources.StringRes.winning_recharge_will_be_delivered));
            }
            bindCommonFields(record, root);
        } else if (PrizeTypeEnums.ONLINE.value().equals(record.prizeType)) {
            //实物邮寄
            root = getLayoutInflater().inflate(AppResources.Layout2.owner_winning_record_detail_entity_online, null);
            // Mail-delivery states: status 2 shows the address and courier. A non-empty
            // winnerDetail means an address was submitted but no shipment exists yet. Otherwise
            // the claim button is shown.
            if ("2".equals(record.winnerStatus)) {
                root.findViewById(AppResources.Id.entity_delivered_container).setVisibility(View.VISIBLE);
                root.findViewById(AppResources.Id.common_details_container).setVisibility(View.VISIBLE);
                root.findViewById(AppResources.Id.last_line).setVisibility(View.VISIBLE);
                root.findViewById(AppResources.Id.compDetailsContainer).setVisibility(View.VISIBLE);
                TextView receiveName = (TextView) root.findViewById(AppResources.Id.receive_name);
                TextView receivePhone = (TextView) root.findViewById(AppResources.Id.receive_phone);
                TextView receiveAddress = (TextView) root.findViewById(AppResources.Id.receive_address);

                if (record.taskWinnerDetail != null) {
                    receiveName.setText(record.taskWinnerDetail.addressee);
                    receivePhone.setText(record.taskWinnerDetail.tel);
                    receiveAddress.setText(record.taskWinnerDetail.address);
                }

                TextView compDetails = (TextView) root.findViewById(AppResources.Id.compDetails);
                TextView compNumber = (TextView) root.findViewById(AppResources.Id.comp_number);
                // The copy button is shown and wired only when shipping details exist. Spaces are
                // removed from the company and tracking number before display.
                if (record.taskIssueDetailInfo != null) {
                    root.findViewById(AppResources.Id.copy).setVisibility(View.VISIBLE);
                    root.findViewById(AppResources.Id.copy).setOnClickListener(this);
                    compDetails.setText(record.taskIssueDetailInfo.courierCompany.replace(" ", ""));
                    compNumber.setText(record.taskIssueDetailInfo.shipmentNumber.replace(" ", ""));
                }

                bindCommonFields(record, root);
            } else if (!TextUtils.isEmpty(record.winnerDetail)) {
                root.findViewById(AppResources.Id.entity_delivered_container).setVisibility(View.VISIBLE);
                root.findViewById(AppResources.Id.common_details_container).setVisibility(View.VISIBLE);
                root.findViewById(AppResources.Id.compDetailsContainer).setVisibility(View.VISIBLE);
                root.findViewById(AppResources.Id.last_line).setVisibility(View.VISIBLE);
                TextView receiveName = (TextView) root.findViewById(AppResources.Id.receive_name);
                TextView receivePhone = (TextView) root.findViewById(AppResources.Id.receive_phone);
                TextView receiveAddress = (TextView) root.findViewById(AppResources.Id.receive_address);
                TextView compDetails = (TextView) root.findViewById(AppResources.Id.compDetails);
                if (record.taskWinnerDetail != null) {
                    receiveName.setText(record.taskWinnerDetail.addressee);
                    receivePhone.setText(record.taskWinnerDetail.tel);
                    receiveAddress.setText(record.taskWinnerDetail.address);
                }
                // Shows a not-yet-generated message in place of the courier details.
                compDetails.setText(getResources().getString(AppResources.StringRes.comp_have_not_generate));

                bindCommonFields(record, root);
            } else {
                root.findViewById(AppResources.Id.common_details_container).setVisibility(View.VISIBLE);
                root.findViewById(AppResources.Id.click_get_prize_container).setVisibility(View.VISIBLE);
                root.findViewById(AppResources.Id.get_prize).setOnClickListener(this);
                bindCommonFields(record, root);
            }
        } else if (PrizeTypeEnums.OFFLINE.value().equals(record.prizeType)) {
            //实物门店领取
            root = getLayoutInflater().inflate(AppResources.Layout2.owner_winning_record_detail_entity_offline, null);
            root.findViewById(AppResources.Id.common_details_container).setVisibility(View.VISIBLE);
            root.findViewById(AppResources.Id.receive_code_container).setVisibility(View.VISIBLE);
            TextView receiptCode = (TextView) root.findViewById(AppResources.Id.code_of_receipt);
            if (record.taskIssueDetailInfo != null) {
                receiptCode.setText(record.taskIssueDetailInfo.redemptionCode);
            }
            bindCommonFields(record, root);
        } else if (PrizeTypeEnums.COUPON.value().equals(record.prizeType)) {
            //折扣券
            root = getLayoutInflater().inflate(AppResources.Layout2.owner_winning_record_detail_entity_coupon, null);
            root.findViewById(AppResources.Id.common_details_container).setVisibility(View.VISIBLE);
            root.findViewById(AppResources.Id.click_get_prize_container).setVisibility(View.VISIBLE);
            root.findViewById(AppResources.Id.get_prize).setOnClickListener(this);
            bindCommonFields(record, root);
        }
        if (root != null) {
            detailsContainer.addView(root);
        }
    }

    //绑定公用的部分
    private void bindCommonFields(TaskWinningRecordInfo record, View root) {
        ((TextView) root.findViewById(AppResources.Id.name_title)).setText(AppResources.StringRes.winning_title_task);
        ((TextView) root.findViewById(AppResources.Id.act_title)).setText(AppResources.StringRes.task);
        ((TextView) root.findViewById(AppResources.Id.winning_title)).setText(AppResources.StringRes.complete_time);
        ((TextView) root.findViewById(AppResources.Id.invalid_title)).setText(AppResources.StringRes.winning_invalid_time);
        ((TextView) root.findViewById(AppResources.Id.status_title)).setText(AppResources.StringRes.winning_status);

        // Every layout passed in must contain these ids and the title ids above. The titles are
        // set here because the layouts carry task-specific captions.
        TextView prizeName = (TextView) root.findViewById(AppResources.Id.prizeName);
        TextView actName = (TextView) root.findViewById(AppResources.Id.actName);
        TextView winnerTime = (TextView) root.findViewById(AppResources.Id.winnerTime);
        TextView sendStatus = (TextView) root.findViewById(AppResources.Id.sendStatus);
        prizeName.setText(record.prizeName);
        actName.setText(record.childTaskName);
        winnerTime.setText(DateUtils.formatDetailTime(record.completeTime * 1000L));
        if ("1".equals(record.winnerStatus)) {
            sendStatus.setText(getResources().getString(AppResources.StringRes.winning_status_not_deliver));
            sendStatus.setTextColor(getResources().getColor(AppResources.Color2.gray1));
        } else if ("2".equals(record.winnerStatus)) {
            sendStatus.setText(getResources().getString(AppResources.StringRes.winning_status_delivered));
            sendStatus.setTextColor(getResources().getColor(AppResources.Color2.color_theme));
        } else if ("3".equals(record.winnerStatus)) {
            sendStatus.setText(getResources().getString(AppResources.StringRes.is_invalid));
            sendStatus.setTextColor(getResources().getColor(AppResources.Color2.gray3));
            // The invalid stamp appears for COST, COUPON, ONLINE and OFFLINE, not for INTEGRAL or
            // RECHARGE.
            if (PrizeTypeEnums.COST.value().equals(record.prizeType) || PrizeTypeEnums.COUPON.value().equals(record.prizeType)
                    || PrizeTypeEnums.ONLINE.value().equals(record.prizeType) || PrizeTypeEnums.OFFLINE.value().equals(record.prizeType)) {
                root.findViewById(AppResources.Id.invalid_img).setVisibility(View.VISIBLE);
            }
            // Controls on expired prizes are greyed and disabled. Disabled views receive no
            // clicks, so it does not matter that the branch wired the listeners first. The cost
            // layout must hold submitPhoneNum and phoneNumber, and the online and coupon layouts
            // must hold get_prize, even when their container is hidden.
            if (PrizeTypeEnums.COST.value().equals(record.prizeType)) {
                root.findViewById(AppResources.Id.submitPhoneNum).setBackgroundResource(AppResources.Drawable2.shape_rectangle_4px_gray6);
                root.findViewById(AppResources.Id.submitPhoneNum).setEnabled(false);
                root.findViewById(AppResources.Id.phoneNumber).setEnabled(false);
            } else if (PrizeTypeEnums.ONLINE.value().equals(record.prizeType) || PrizeTypeEnums.COUPON.value().equals(record.prizeType)) {
                root.findViewById(AppResources.Id.get_prize).setBackgroundResource(AppResources.Drawable2.shape_rectangle_4px_gray6);
                root.findViewById(AppResources.Id.get_prize).setEnabled(false);
            }
        } else if ("4".equals(record.winnerStatus)) {
            sendStatus.setText(getResources().getString(AppResources.StringRes.is_cancel));
            sendStatus.setTextColor(getResources().getColor(AppResources.Color2.gray3));
        }
        // A prizeTime of 0 means no expiry. The expiry rows are made visible only for a non-zero
        // value, converted from seconds to milliseconds like completeTime.
        if (record.prizeTime != 0) {
            root.findViewById(AppResources.Id.invalid_time_line).setVisibility(View.VISIBLE);
            root.findViewById(AppResources.Id.invalid_time_lay).setVisibility(View.VISIBLE);
            TextView invalidTime = (TextView) root.findViewById(AppResources.Id.invalid_time);
            invalidTime.setText(DateUtils.formatDetailTime(record.prizeTime * 1000L));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only afterTextChanged is used. It keeps phoneNumber in step with the field for the
        // submit check.
        phoneNumber = s.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads only when the address screen started from get_prize returns RESULT_OK. A
        // cancelled pick leaves the panel unchanged.
        if (requestCode == 18260) {
            if (resultCode == RESULT_OK) {
                ((TaskWinningRecordDetailsContract.TaskWinningRecordDetailsIPresenterApi) mPresenter).loadDetails();
            }
        }
    }
}
