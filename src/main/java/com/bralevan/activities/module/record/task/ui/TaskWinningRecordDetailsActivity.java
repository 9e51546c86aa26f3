/*
 * Shows one task winning record and lets the user claim its prize. initDatas passes the record id
 * from the launching intent to the presenter and asks it to load. The presenter calls back through
 * showDetails, which inflates a layout chosen by prize type and record state and then fills the
 * shared fields with bindCommonFields. Clicks on submitPhoneNum, get_prize and copy are wired only
 * in the layouts that show them, and they all land in onClick, which submits a phone number
 * through a confirm dialog, opens the address picker or a coupon link, or calls copyToClipboard on
 * the presenter. When the address picker returns RESULT_OK, the details are loaded again.
 */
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

import com.bralevan.activities.R;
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
     * onClick rejects numbers shorter than this. Eleven characters or more pass; ten digits, for
     * example, bring up the input tip.
     */
    private static final int MIN_PHONE_LENGTH = 11;

    private Button backButton;
    private LinearLayout detailsContainer;
    /**
     * Holds the last text of the phone EditText, kept by afterTextChanged. It stays null until the
     * user types, and onClick treats null as too short.
     */
    private String phoneNumber;
    /**
     * Kept in a field so that the dialog's own listener callbacks can dismiss it.
     */
    private SubmitNumDialog phoneDialog;

    @Override
    protected IBasePresenter createPresenter() {
        return this.createPresenterApi();
    }

    protected TaskWinningRecordDetailsContract.TaskWinningRecordDetailsIPresenterApi createPresenterApi() {
        // The anonymous view passes each loaded record to showDetails. The call is qualified with
        // the outer class because the inner method has the same name and signature.
        return new TaskWinningRecordDetailsPresenter(new TaskWinningRecordDetailsContract.TaskWinningRecordDetailsView(this) {
            @Override
            public void showDetails(TaskWinningRecordInfo record) {
                TaskWinningRecordDetailsActivity.this.showDetails(record);
            }
        });
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.owner_winning_record_detail;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        backButton = (Button) findViewById(R.id.LButton);
        detailsContainer = (LinearLayout) findViewById(R.id.record_details_container);
    }

    @Override
    protected void initEvents() {
        backButton.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        createLoadingDialog(true, R.string.loading);
        Intent intent = getIntent();
        // With no intent the record id is never set, but loadDetails still runs below.
        if (intent != null) {
            ((TaskWinningRecordDetailsContract.TaskWinningRecordDetailsIPresenterApi) mPresenter)
                    .setRecordId(intent.getStringExtra("extra_data1"));
        }
        backButton.setText(getResources().getString(R.string.winning_detail_title));
        ((TaskWinningRecordDetailsContract.TaskWinningRecordDetailsIPresenterApi) mPresenter).loadDetails();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.LButton) {
            finish();
        } else if (id == R.id.submitPhoneNum) {
            // A tap that ClickUtils.isFastClick flags is dropped before any check or dialog.
            if (ClickUtils.isFastClick()) {
                return;
            }
            // The null test comes first, so length is never read on a null string.
            if (phoneNumber == null || phoneNumber.isEmpty() || phoneNumber.length() < MIN_PHONE_LENGTH) {
                show(R.string.input_num_tip);
                return;
            }

            // The dialog gets the number as typed. onOk dismisses it, shows the creating dialog
            // and sends the same number through receivePrize, while onBack only dismisses.
            phoneDialog = new SubmitNumDialog(this, phoneNumber, new SubmitNumDialog.SubmitActionListener() {
                @Override
                public void onOk() {
                    if (phoneDialog != null && phoneDialog.isShowing()) {
                        phoneDialog.dismiss();
                    }
                    showCreatingDialog();
                    ((TaskWinningRecordDetailsContract.TaskWinningRecordDetailsIPresenterApi) mPresenter)
                            .receivePrize(phoneNumber);
                }

                @Override
                public void onBack() {
                    if (phoneDialog != null && phoneDialog.isShowing()) {
                        phoneDialog.dismiss();
                    }
                }
            });
            phoneDialog.show();
            // With cancelable set to false, neither the back key nor a tap outside closes the
            // dialog, so the user leaves it only through onOk or onBack.
            phoneDialog.setCancelable(false);
        } else if (id == R.id.get_prize) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            // If the presenter has no record yet, the tap is ignored, so the prize type below is
            // never read from null.
            if (((TaskWinningRecordDetailsContract.TaskWinningRecordDetailsIPresenterApi) mPresenter).getRecord() == null) {
                return;
            }
            // An ONLINE prize opens the address list with the value 2 in "extra_data1" and the
            // record id in "extra_data3". Its result comes back under request code 18260, which
            // onActivityResult matches.
            if (PrizeTypeEnums.ONLINE.value().equals(
                    ((TaskWinningRecordDetailsContract.TaskWinningRecordDetailsIPresenterApi) mPresenter).getRecord().prizeType)) {
                //实物
                Intent intent = new Intent("com.bralevan.smartestate.action.ADDRESS_LIST");
                intent.putExtra("extra_data1", 2);
                intent.putExtra("extra_data3",
                        ((TaskWinningRecordDetailsContract.TaskWinningRecordDetailsIPresenterApi) mPresenter).getRecordId());
                startActivityForResult(intent, 18260);
            } else if (PrizeTypeEnums.COUPON.value().equals(
                    ((TaskWinningRecordDetailsContract.TaskWinningRecordDetailsIPresenterApi) mPresenter).getRecord().prizeType)) {
                //优惠券
                if (!TextUtils.isEmpty(((TaskWinningRecordDetailsContract.TaskWinningRecordDetailsIPresenterApi) mPresenter).getRecord().links)) {
                    // Reached only for a COUPON prize whose links string is not empty. An empty
                    // one makes the tap do nothing.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(((TaskWinningRecordDetailsContract.TaskWinningRecordDetailsIPresenterApi) mPresenter).getRecord().links));
                    // resolveActivity returns null when no installed app handles the URI, and
                    // startActivity would then throw ActivityNotFoundException, so a toast is
                    // shown instead.
                    if (intent.resolveActivity(getPackageManager()) != null) {   //存在才会启动Activity
                        startActivity(Intent.createChooser(intent, "请选择浏览器"));
                    } else {
                        ToastUtils.showToast("没有匹配的浏览器");
                    }
                }
            }
        } else if (id == R.id.copy) {
            ((TaskWinningRecordDetailsContract.TaskWinningRecordDetailsIPresenterApi) mPresenter).copyToClipboard();
        }
    }

    /**
     * Rebuilds the loading dialog with the creating text and shows it at once. It passes false
     * where initDatas passes true.
     */
    private void showCreatingDialog() {
        createLoadingDialog(false, getResources().getString(R.string.creating));
        showLoadingDialog();
    }

    private void showDetails(TaskWinningRecordInfo record) {
        // A null record leaves whatever details are already shown.
        if (record == null) {
            return;
        }

        // Clearing first keeps a single details layout in the container when details load again,
        // for example after the address picker returns.
        detailsContainer.removeAllViews();
        // Stays null if the prize type matches none of the branches below. In that case nothing is
        // added and the container stays empty.
        View root = null;

        if (PrizeTypeEnums.COST.value().equals(record.prizeType)) {
            //话费
            root = getLayoutInflater().inflate(R.layout.owner_winning_record_detail_cost, null);
            root.findViewById(R.id.common_details_container).setVisibility(View.VISIBLE);
            // A COST prize has three states: status "2" shows the success block; otherwise a
            // non-empty winnerDetail shows the submitted block with the recharge number; otherwise
            // the input form is shown and wired.
            if ("2".equals(record.winnerStatus)) {
                root.findViewById(R.id.phoneChargeSuccessContainer).setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(record.winnerDetail)) {
                root.findViewById(R.id.phoneChargeSubmitContainer).setVisibility(View.VISIBLE);
                root.findViewById(R.id.phoneChargeContainer).setVisibility(View.GONE);
                TextView phoneChargeSubmitDetails = (TextView) root.findViewById(R.id.phoneChargeSubmitDetails);
                if (record.taskWinnerDetail != null) {
                    // The "${rechargeTel}" placeholder in the string resource is swapped for the
                    // submitted tel by a plain text replace.
                    String tip = getResources().getString(R.string.winning_cost_submit_details).replace("${rechargeTel}", record.taskWinnerDetail.tel);
                    phoneChargeSubmitDetails.setText(tip);
                }
            } else {
                root.findViewById(R.id.phoneChargeContainer).setVisibility(View.VISIBLE);
                root.findViewById(R.id.phoneChargeSubmitContainer).setVisibility(View.GONE);
                // This local EditText shadows the phoneNumber field. The field is filled only
                // through afterTextChanged, since this activity is the watcher.
                EditText phoneNumber = (EditText) root.findViewById(R.id.phoneNumber);
                phoneNumber.addTextChangedListener(this);
                // The submit button gets a listener only in this input state, so onClick's
                // submitPhoneNum branch cannot fire in the other two states.
                root.findViewById(R.id.submitPhoneNum).setOnClickListener(this);
            }
            bindCommonFields(record, root);
        } else if (PrizeTypeEnums.INTEGRAL.value().equals(record.prizeType)) {
            //积分
            root = getLayoutInflater().inflate(R.layout.owner_winning_record_detail_xc_coin, null);
            root.findViewById(R.id.common_details_container).setVisibility(View.VISIBLE);
            bindCommonFields(record, root);
        } else if (PrizeTypeEnums.RECHARGE.value().equals(record.prizeType)) {
            //充值卡
            root = getLayoutInflater().inflate(R.layout.owner_winning_record_detail_recharge, null);
            root.findViewById(R.id.common_details_container).setVisibility(View.VISIBLE);
            // For a RECHARGE prize, status "2" shows the card number and password; any other
            // status shows the will-be-delivered line. Both lines put prizeName between two string
            // resources, as prefix + name + suffix.
            if ("2".equals(record.winnerStatus)) {
                root.findViewById(R.id.sendContainer).setVisibility(View.VISIBLE);
                root.findViewById(R.id.notSendContainer).setVisibility(View.GONE);
                TextView prizeDeliveredDetails = (TextView) root.findViewById(R.id.prizeDeliveredDetails);
                TextView cardNumber = (TextView) root.findViewById(R.id.cardNumber);
                TextView cardPassword = (TextView) root.findViewById(R.id.cardPassword);
                prizeDeliveredDetails.setText(
                        getResources().getString(R.string.winning_recharge_you_acquired) +
                                record.prizeName +
                                getResources().getString(R.string.winning_recharge_has_already_delivered));
                // With no issue details, the card fields keep the text from the layout.
                if (record.taskIssueDetailInfo != null) {
                    cardNumber.setText(record.taskIssueDetailInfo.cardNumber);
                    cardPassword.setText(record.taskIssueDetailInfo.password);
                }
            } else {
                root.findViewById(R.id.notSendContainer).setVisibility(View.VISIBLE);
                root.findViewById(R.id.sendContainer).setVisibility(View.GONE);
                TextView prizeNotDeliveredDetails = (TextView) root.findViewById(R.id.prizeNotDeliveredDetails);
                prizeNotDeliveredDetails.setText(
                        getResources().getString(R.string.winning_recharge_you_acquired) +
                                record.prizeName +
                                getResources().getString(R.string.winning_recharge_will_be_delivered));
            }
            bindCommonFields(record, root);
        } else if (PrizeTypeEnums.ONLINE.value().equals(record.prizeType)) {
            //实物邮寄
            root = getLayoutInflater().inflate(R.layout.owner_winning_record_detail_entity_online, null);
            // An ONLINE prize has three states: status "2" shows the recipient and courier with a
            // copy button; a non-empty winnerDetail shows the recipient with the not-yet-generated
            // courier text; otherwise only get_prize is shown, and it opens the address picker.
            if ("2".equals(record.winnerStatus)) {
                root.findViewById(R.id.entity_delivered_container).setVisibility(View.VISIBLE);
                root.findViewById(R.id.common_details_container).setVisibility(View.VISIBLE);
                root.findViewById(R.id.last_line).setVisibility(View.VISIBLE);
                root.findViewById(R.id.compDetailsContainer).setVisibility(View.VISIBLE);
                TextView receiveName = (TextView) root.findViewById(R.id.receive_name);
                TextView receivePhone = (TextView) root.findViewById(R.id.receive_phone);
                TextView receiveAddress = (TextView) root.findViewById(R.id.receive_address);

                if (record.taskWinnerDetail != null) {
                    receiveName.setText(record.taskWinnerDetail.addressee);
                    receivePhone.setText(record.taskWinnerDetail.tel);
                    receiveAddress.setText(record.taskWinnerDetail.address);
                }

                TextView compDetails = (TextView) root.findViewById(R.id.compDetails);
                TextView compNumber = (TextView) root.findViewById(R.id.comp_number);
                if (record.taskIssueDetailInfo != null) {
                    // The copy button is shown and wired only when issue details exist, so
                    // onClick's copy branch can be reached only from this state.
                    root.findViewById(R.id.copy).setVisibility(View.VISIBLE);
                    root.findViewById(R.id.copy).setOnClickListener(this);
                    // Only plain spaces are removed; tabs and other whitespace are kept.
                    compDetails.setText(record.taskIssueDetailInfo.courierCompany.replace(" ", ""));
                    compNumber.setText(record.taskIssueDetailInfo.shipmentNumber.replace(" ", ""));
                }

                bindCommonFields(record, root);
            } else if (!TextUtils.isEmpty(record.winnerDetail)) {
                // Shows the same recipient block as the delivered state, but with no copy button
                // and no shipment number.
                root.findViewById(R.id.entity_delivered_container).setVisibility(View.VISIBLE);
                root.findViewById(R.id.common_details_container).setVisibility(View.VISIBLE);
                root.findViewById(R.id.compDetailsContainer).setVisibility(View.VISIBLE);
                root.findViewById(R.id.last_line).setVisibility(View.VISIBLE);
                TextView receiveName = (TextView) root.findViewById(R.id.receive_name);
                TextView receivePhone = (TextView) root.findViewById(R.id.receive_phone);
                TextView receiveAddress = (TextView) root.findViewById(R.id.receive_address);
                TextView compDetails = (TextView) root.findViewById(R.id.compDetails);
                if (record.taskWinnerDetail != null) {
                    receiveName.setText(record.taskWinnerDetail.addressee);
                    receivePhone.setText(record.taskWinnerDetail.tel);
                    receiveAddress.setText(record.taskWinnerDetail.address);
                }
                compDetails.setText(getResources().getString(R.string.comp_have_not_generate));

                bindCommonFields(record, root);
            } else {
                // No address has been given yet. get_prize leads to the address picker, and on
                // RESULT_OK onActivityResult loads the details again.
                root.findViewById(R.id.common_details_container).setVisibility(View.VISIBLE);
                root.findViewById(R.id.click_get_prize_container).setVisibility(View.VISIBLE);
                root.findViewById(R.id.get_prize).setOnClickListener(this);
                bindCommonFields(record, root);
            }
        } else if (PrizeTypeEnums.OFFLINE.value().equals(record.prizeType)) {
            //实物门店领取
            root = getLayoutInflater().inflate(R.layout.owner_winning_record_detail_entity_offline, null);
            // An OFFLINE prize shows the receipt code block in every status. The code text is set
            // only when issue details exist.
            root.findViewById(R.id.common_details_container).setVisibility(View.VISIBLE);
            root.findViewById(R.id.receive_code_container).setVisibility(View.VISIBLE);
            TextView receiptCode = (TextView) root.findViewById(R.id.code_of_receipt);
            if (record.taskIssueDetailInfo != null) {
                receiptCode.setText(record.taskIssueDetailInfo.redemptionCode);
            }
            bindCommonFields(record, root);
        } else if (PrizeTypeEnums.COUPON.value().equals(record.prizeType)) {
            //折扣券
            root = getLayoutInflater().inflate(R.layout.owner_winning_record_detail_entity_coupon, null);
            // A COUPON prize shows get_prize in every status. bindCommonFields disables it for
            // status "3".
            root.findViewById(R.id.common_details_container).setVisibility(View.VISIBLE);
            root.findViewById(R.id.click_get_prize_container).setVisibility(View.VISIBLE);
            root.findViewById(R.id.get_prize).setOnClickListener(this);
            bindCommonFields(record, root);
        }
        if (root != null) {
            detailsContainer.addView(root);
        }
    }

    //绑定公用的部分
    private void bindCommonFields(TaskWinningRecordInfo record, View root) {
        ((TextView) root.findViewById(R.id.name_title)).setText(R.string.winning_title_task);
        ((TextView) root.findViewById(R.id.act_title)).setText(R.string.task);
        ((TextView) root.findViewById(R.id.winning_title)).setText(R.string.complete_time);
        ((TextView) root.findViewById(R.id.invalid_title)).setText(R.string.winning_invalid_time);
        ((TextView) root.findViewById(R.id.status_title)).setText(R.string.winning_status);

        // Sets the shared labels to task-specific titles and fills prize name, task name,
        // completion time, status and the optional expiry row. Every layout passed in must contain
        // these ids, or findViewById returns null and setText throws.
        TextView prizeName = (TextView) root.findViewById(R.id.prizeName);
        TextView actName = (TextView) root.findViewById(R.id.actName);
        TextView winnerTime = (TextView) root.findViewById(R.id.winnerTime);
        TextView sendStatus = (TextView) root.findViewById(R.id.sendStatus);
        prizeName.setText(record.prizeName);
        actName.setText(record.childTaskName);
        // Uses the same times-1000 long arithmetic as the list adapter, but formats with
        // formatDetailTime.
        winnerTime.setText(DateUtils.formatDetailTime(record.completeTime * 1000L));
        // The status codes match the list adapter's. Any other value leaves sendStatus as it was
        // inflated.
        if ("1".equals(record.winnerStatus)) {
            sendStatus.setText(getResources().getString(R.string.winning_status_not_deliver));
            sendStatus.setTextColor(getResources().getColor(R.color.gray1));
        } else if ("2".equals(record.winnerStatus)) {
            sendStatus.setText(getResources().getString(R.string.winning_status_delivered));
            sendStatus.setTextColor(getResources().getColor(R.color.color_theme));
        } else if ("3".equals(record.winnerStatus)) {
            sendStatus.setText(getResources().getString(R.string.is_invalid));
            sendStatus.setTextColor(getResources().getColor(R.color.gray3));
            // For status "3", the invalid image appears for COST, COUPON, ONLINE and OFFLINE, but
            // not for INTEGRAL or RECHARGE.
            if (PrizeTypeEnums.COST.value().equals(record.prizeType) || PrizeTypeEnums.COUPON.value().equals(record.prizeType)
                    || PrizeTypeEnums.ONLINE.value().equals(record.prizeType) || PrizeTypeEnums.OFFLINE.value().equals(record.prizeType)) {
                root.findViewById(R.id.invalid_img).setVisibility(View.VISIBLE);
            }
            // Disables the claim controls: the phone input and submit button for COST, and
            // get_prize for ONLINE and COUPON. These ids are looked up even when their container
            // is hidden.
            if (PrizeTypeEnums.COST.value().equals(record.prizeType)) {
                root.findViewById(R.id.submitPhoneNum).setBackgroundResource(R.drawable.shape_rectangle_4px_gray6);
                root.findViewById(R.id.submitPhoneNum).setEnabled(false);
                root.findViewById(R.id.phoneNumber).setEnabled(false);
            } else if (PrizeTypeEnums.ONLINE.value().equals(record.prizeType) || PrizeTypeEnums.COUPON.value().equals(record.prizeType)) {
                root.findViewById(R.id.get_prize).setBackgroundResource(R.drawable.shape_rectangle_4px_gray6);
                root.findViewById(R.id.get_prize).setEnabled(false);
            }
        } else if ("4".equals(record.winnerStatus)) {
            sendStatus.setText(getResources().getString(R.string.is_cancel));
            sendStatus.setTextColor(getResources().getColor(R.color.gray3));
        }
        // A prizeTime of zero skips the expiry row entirely. Any other value shows both expiry
        // views with the formatted time.
        if (record.prizeTime != 0) {
            root.findViewById(R.id.invalid_time_line).setVisibility(View.VISIBLE);
            root.findViewById(R.id.invalid_time_lay).setVisibility(View.VISIBLE);
            TextView invalidTime = (TextView) root.findViewById(R.id.invalid_time);
            invalidTime.setText(DateUtils.formatDetailTime(record.prizeTime * 1000L));
        }
    }

    /**
     * Only afterTextChanged is needed to track the number, so the other two TextWatcher callbacks
     * are empty.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Stores the full current text on every edit, so onClick always checks the latest input.
        phoneNumber = s.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the address-list request is handled. A cancelled picker leaves the screen as it is,
        // while RESULT_OK loads again so that showDetails redraws the new state.
        if (requestCode == 18260) {
            if (resultCode == RESULT_OK) {
                ((TaskWinningRecordDetailsContract.TaskWinningRecordDetailsIPresenterApi) mPresenter).loadDetails();
            }
        }
    }
}
