/*
 * Shows the details of one winning record, with a different layout and actions for each prize
 * type. Phone-credit prizes ask for a phone number, online physical prizes send the user to an
 * address screen, offline prizes show a receipt code, and card prizes show the card number and
 * password once sent. initDatas reads recordId from the intent and asks the presenter for details.
 * showDetails then rebuilds the container through addPrizeView, which inflates one layout and
 * calls fillCommonDetails for the shared rows. Click listeners for the submit, get-prize and copy
 * buttons are attached only in the states that show them, and an OK return from the address screen
 * reloads the details.
 */
package com.bralevan.activities.module.record.actmanage.ui;

import android.content.Intent;
import android.content.res.Resources;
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
import com.bralevan.base.utils.TimeUtils;
import com.bralevan.base.view.dialog.PhoneConfirmDialog;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.model.basic.owner.enums.PrizeTypeEnums;
import com.bralevan.model.basic.owner.model.WinningRecordDetailsInfo;
import com.bralevan.presenter.activities.record.actmanage.contract.WinningRecordDetailsContract;
import com.bralevan.presenter.activities.record.actmanage.presenter.WinningRecordDetailsPresenter;

/**
 * 中奖详情页
 */
public class WinningRecordDetailsActivity extends BaseActivity implements  TextWatcher, View.OnClickListener {

    private Button backButton;
    private TextView titleView;
    private LinearLayout containerLayout;
    /**
     * phoneNumber mirrors the phone input through afterTextChanged. recordId comes from the intent
     * and is passed with every presenter request.
     */
    private String phoneNumber, recordId;
    private PhoneConfirmDialog phoneDialog;

    /**
     * 标记当前奖品是否需要用户操作领取
     */
    private boolean actionEnabled = false;

    private static final String TAG = WinningRecordDetailsActivity.class.getSimpleName();

    /**
     * Input shorter than this is rejected before the confirm dialog opens, e.g. a 10-character
     * entry only shows the input tip.
     */
    private static final int MIN_PHONE_LENGTH = 11;

    private int pendingCode;

    @Override
    protected IBasePresenter createPresenter() {
        return createDetailsPresenter();
    }

    /**
     * 创建一个 Presenter
     */
    protected WinningRecordDetailsContract.WinningRecordDetailsIPresenter createDetailsPresenter() {
        return new WinningRecordDetailsPresenter(new WinningRecordDetailsContract.WinningRecordDetailsView(this) {
            @Override
            public void showDetails(WinningRecordDetailsInfo details) {
                // Runs for the first load and for each reload, so the whole prize view is rebuilt
                // every time.
                addPrizeView(details,-1);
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
        titleView = (TextView) findViewById(R.id.title);
        containerLayout = (LinearLayout) findViewById(R.id.record_details_container);
    }

    @Override
    protected void initEvents() {
        backButton.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        createLoadingDialog(true, R.string.loading);
        showLoadingDialog();
        Intent fIntent = getIntent();
        if (fIntent != null) {
            // Read under the key the list screen uses for winnerId. Without an intent, recordId
            // stays null and is still passed to loadDetails.
            recordId = fIntent.getStringExtra("extra_data1");
        }
        titleView.setText(R.string.winning_detail_title);
        ((WinningRecordDetailsContract.WinningRecordDetailsIPresenter)mPresenter).loadDetails(recordId);
    }

    @Override
    public void onClick(View v) {
        // submitPhoneNum, get_prize and copy get this listener only from addPrizeView, and only in
        // the states where those controls are shown.
        int id = v.getId();
        if (id == R.id.LButton) {
            finish();
        } else if (id == R.id.submitPhoneNum) {
            // 防止频繁点击
            if(ClickUtils.isFastClick()){
                return;
            }
            // phoneNumber is null until the user types, since only afterTextChanged assigns it.
            if (phoneNumber == null || phoneNumber.isEmpty() || phoneNumber.length() < MIN_PHONE_LENGTH) {
                show(R.string.input_num_tip);
            } else {
                // The dialog is kept in a field so its own callbacks can dismiss it. Confirm then
                // submits the number with recordId, and cancel only closes the dialog.
                phoneDialog = new PhoneConfirmDialog(this, phoneNumber, new PhoneConfirmDialog.OnButtonClickListener() {
                    @Override
                    public void onConfirm() {
                        if(phoneDialog != null && phoneDialog.isShowing()){
                            phoneDialog.dismiss();
                        }
                        // The progress dialog is shown before the submit request goes to the
                        // presenter.
                        showCreatingDialog();
                        ((WinningRecordDetailsContract.WinningRecordDetailsIPresenter)mPresenter).submitRechargePhone(phoneNumber, recordId);
                    }
                    @Override
                    public void onCancel() {
                        if(phoneDialog != null && phoneDialog.isShowing()){
                            phoneDialog.dismiss();
                        }
                    }
                });
                phoneDialog.show();
                // Made non-cancelable once shown, which leaves its confirm and cancel buttons as
                // the way to close it.
                phoneDialog.setCancelable(false);
            }
        } else if (id == R.id.get_prize) {
            // 防止频繁点击
            if(ClickUtils.isFastClick()){
                return;
            }
            //领取奖品
            Intent intent = new Intent("com.bralevan.smartestate.action.ADDRESS_LIST");
            // Opens the address screen by action name with recordId attached. Request code 18260
            // is what onActivityResult checks to reload the details after a successful return.
            intent.putExtra("extra_data1", 0);
            intent.putExtra("extra_data3", recordId);
            startActivityForResult(intent, 18260);
        } else if (id == R.id.copy) {
            ((WinningRecordDetailsContract.WinningRecordDetailsIPresenter)mPresenter).copyToClipboard();
        }
    }
    /**
     * 显示 ‘创建中...’ 对话框
     */
    private void showCreatingDialog() {
        createLoadingDialog(false, getResources().getString(R.string.creating));
        showLoadingDialog();
    }

    /**
     * 添加奖品视图
     */
    private void addPrizeView(WinningRecordDetailsInfo data,Object... args){
        // Clearing first means a reload replaces the old prize view instead of adding a second one
        // below it.
        containerLayout.removeAllViews();
        View view = null;
        // prizeType is matched against each enum value in turn. A type that matches none leaves
        // view null, so the container stays empty.
        if(PrizeTypeEnums.COST.value().equals(data.prizeType)){
            //话费
            view = getLayoutInflater().inflate(R.layout.owner_winning_record_detail_cost, null);
            //初始化置灰
            ((Button)view.findViewById(R.id.submitPhoneNum)).setTextColor(getResources().getColor(R.color.gray1));
            //1:已发放
            view.findViewById(R.id.common_details_container).setVisibility(View.VISIBLE);
            // Phone-credit states: sendStatus "1" shows only the success notice. Otherwise, a
            // non-empty rechargeTel means a number was already submitted, and an empty one shows
            // the input form.
            if("1".equals(data.sendStatus)){
                //话费充值成功的提示
                view.findViewById(R.id.phoneChargeSuccessContainer).setVisibility(View.VISIBLE);
            }else{
                if(!TextUtils.isEmpty( data.rechargeTel )){
                    //显示已提交到哪个号码的提示
                    view.findViewById(R.id.phoneChargeSubmitContainer).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.phoneChargeContainer).setVisibility(View.GONE);
                    TextView submitDetails = (TextView)view.findViewById(R.id.phoneChargeSubmitDetails);
                    String demo = getResources().getString(R.string.winning_cost_submit_details);
                    // The resource text holds a ${rechargeTel} placeholder. String.replace swaps
                    // it for the submitted number as plain text, not as a pattern.
                    submitDetails.setText(demo.replace("${rechargeTel}",data.rechargeTel));
                }else{
                    // Only this state wires the input watcher and the submit click. It also marks
                    // the prize as awaiting user action, which the invalid check in
                    // fillCommonDetails reads.
                    actionEnabled = true;
                    view.findViewById(R.id.phoneChargeContainer).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.phoneChargeSubmitContainer).setVisibility(View.GONE);
                    //监听输入框
                    EditText editText = (EditText)view.findViewById(R.id.phoneNumber);
                    editText.addTextChangedListener(this);
                    view.findViewById(R.id.submitPhoneNum).setOnClickListener(this);
                }
            }

            fillCommonDetails(data, view);
        }else if(PrizeTypeEnums.INTEGRAL.value().equals(data.prizeType)){
            //星币
            view = getLayoutInflater().inflate(R.layout.owner_winning_record_detail_xc_coin, null);
            view.findViewById(R.id.common_details_container).setVisibility(View.VISIBLE);

            fillCommonDetails(data, view);
        }else if(PrizeTypeEnums.RECHARGE.value().equals(data.prizeType)){
            //充值卡
            view = getLayoutInflater().inflate(R.layout.owner_winning_record_detail_recharge, null);
            view.findViewById(R.id.common_details_container).setVisibility(View.VISIBLE);
            // Card prizes: once sendStatus is "1", the card number and password are shown. Before
            // that, only a will-be-delivered notice built around the prize name appears.
            if("1".equals(data.sendStatus)){
                view.findViewById(R.id.sendContainer).setVisibility(View.VISIBLE);
                view.findViewById(R.id.notSendContainer).setVisibility(View.GONE);
                TextView prizeDeliveredView = (TextView)view.findViewById(R.id.prizeDeliveredDetails);
                TextView cardNumberView = (TextView)view.findViewById(R.id.cardNumber);
                TextView cardPasswordView = (TextView)view.findViewById(R.id.cardPassword);
                prizeDeliveredView.setText(getResources().getString(R.string.winning_recharge_you_acquired)+ data.prizeName + getResources().getString(R.string.winning_recharge_has_already_delivered));
                cardNumberView.setText(data.cardNum);
                cardPasswordView.setText(data.cardPass);
            }else{
                view.findViewById(R.id.notSendContainer).setVisibility(View.VISIBLE);
                view.findViewById(R.id.sendContainer).setVisibility(View.GONE);
                TextView prizeNotDeliveredDetailsView =  (TextView)view.findViewById(R.id.prizeNotDeliveredDetails);
                prizeNotDeliveredDetailsView.setText(getResources().getString(R.string.winning_recharge_you_acquired)+ data.prizeName + getResources().getString(R.string.winning_recharge_will_be_delivered));
            }

            fillCommonDetails(data, view);
        }else if(PrizeTypeEnums.ONLINE.value().equals(data.prizeType)){
            //实物(线上兑换)
            view = getLayoutInflater().inflate(R.layout.owner_winning_record_detail_entity_online, null);
            //初始化置灰
            ((Button)view.findViewById(R.id.get_prize)).setTextColor(getResources().getColor(R.color.gray1));
            //1:已发放
            if("1".equals(data.sendStatus)){
                // Online prize already sent: shows the receiver and courier rows and enables copy.
                // Spaces are stripped from the courier name and number, e.g. "12 34 56" becomes
                // "123456".
                view.findViewById(R.id.entity_delivered_container).setVisibility(View.VISIBLE);
                view.findViewById(R.id.common_details_container).setVisibility(View.VISIBLE);
                view.findViewById(R.id.last_line).setVisibility(View.VISIBLE);
                view.findViewById(R.id.compDetailsContainer).setVisibility(View.VISIBLE);
                TextView receiveName = (TextView) view.findViewById(R.id.receive_name);
                TextView receivePhone = (TextView) view.findViewById(R.id.receive_phone);
                TextView receiveAddress = (TextView) view.findViewById(R.id.receive_address);
                receiveName.setText(data.reciveName);
                receivePhone.setText(data.reciveTel);
                receiveAddress.setText(data.reciveAddr);
                view.findViewById(R.id.copy).setVisibility(View.VISIBLE);
                view.findViewById(R.id.copy).setOnClickListener(this);
                TextView compDetails = (TextView) view.findViewById(R.id.compDetails);
                TextView comp_number = (TextView) view.findViewById(R.id.comp_number);
                compDetails.setText(data.comp.replace(" ",""));
                comp_number.setText(data.compNum.replace(" ",""));

                fillCommonDetails(data, view);
            }else{
                // Not sent yet. If the receiver name, phone or address is missing, the get_prize
                // button is wired so the user can pick an address. With all three present, the
                // address is shown and the courier field says it is not generated yet, and this
                // branch does not set actionEnabled.
                if(TextUtils.isEmpty(data.reciveName) || TextUtils.isEmpty(data.reciveTel) || TextUtils.isEmpty(data.reciveAddr)){
                    actionEnabled = true;
                    view.findViewById(R.id.common_details_container).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.click_get_prize_container).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.get_prize).setOnClickListener(this);

                    fillCommonDetails(data, view);
                }else{
                    view.findViewById(R.id.entity_delivered_container).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.common_details_container).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.compDetailsContainer).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.last_line).setVisibility(View.VISIBLE);
                    TextView receiveName = (TextView) view.findViewById(R.id.receive_name);
                    TextView receivePhone = (TextView) view.findViewById(R.id.receive_phone);
                    TextView receiveAddress = (TextView) view.findViewById(R.id.receive_address);
                    TextView compDetails = (TextView) view.findViewById(R.id.compDetails);
                    receiveName.setText(data.reciveName);
                    receivePhone.setText(data.reciveTel);
                    receiveAddress.setText(data.reciveAddr);
                    compDetails.setText(getResources().getString(R.string.comp_have_not_generate));

                    fillCommonDetails(data, view);
                }
            }
        }else if(PrizeTypeEnums.OFFLINE.value().equals(data.prizeType)){
            // Offline prizes always count as awaiting user action, so the invalid state in
            // fillCommonDetails can apply to them whenever they are unsent.
            actionEnabled = true;
            //实物(线下兑换)
            view = getLayoutInflater().inflate(R.layout.owner_winning_record_detail_entity_offline, null);
            view.findViewById(R.id.common_details_container).setVisibility(View.VISIBLE);
            view.findViewById(R.id.receive_code_container).setVisibility(View.VISIBLE);
            TextView code_of_receipt = (TextView) view.findViewById(R.id.code_of_receipt);
            // acceptNum fills the receipt code field shown for offline prizes.
            code_of_receipt.setText(data.acceptNum);

            fillCommonDetails(data, view);
        }

        if(view != null){
            containerLayout.addView(view);
        }
    }

    /**
     * 填充通用信息
     */
    private void fillCommonDetails(WinningRecordDetailsInfo data, View view){
        // Sets the rows that every prize layout shares. The status reads delivered only for
        // sendStatus "1"; any other value, including null, shows not-delivered in gray.
        TextView prizeName = (TextView) view.findViewById(R.id.prizeName);
        TextView actName = (TextView) view.findViewById(R.id.actName);
        TextView winnerTime = (TextView) view.findViewById(R.id.winnerTime);
        TextView sendStatus = (TextView) view.findViewById(R.id.sendStatus);

        prizeName.setText(data.prizeName);
        actName.setText(data.actName);
        winnerTime.setText(TimeUtils.formatDetailTime(data.winnerTime * 1000L));
        sendStatus.setText("1".equals(data.sendStatus) ?getResources().getString(R.string.winning_status_delivered):getResources().getString(R.string.winning_status_not_deliver));
        sendStatus.setTextColor(getResources().getColor("1".equals(data.sendStatus) ? R.color.color_theme : R.color.gray1));

        // Invalid and deadline handling applies only to phone-credit, online and offline prizes.
        // An invalid, unsent prize that awaits action gets the invalid label and image, and its
        // phone input, submit button or get_prize button is disabled.
        if(PrizeTypeEnums.COST.value().equals(data.prizeType) || PrizeTypeEnums.ONLINE.value().equals(data.prizeType) || PrizeTypeEnums.OFFLINE.value().equals(data.prizeType)){
            // E.g. an online prize with sendStatus "0", no address and isInvalid 1 passes all
            // three tests, while one with sendStatus "1" never does.
            if(1 == data.isInvalid && !"1".equals(data.sendStatus) && actionEnabled){
                sendStatus.setText(getResources().getString(R.string.is_invalid));
                sendStatus.setTextColor(getResources().getColor(R.color.gray3));
                view.findViewById(R.id.invalid_img).setVisibility(View.VISIBLE);
                if(PrizeTypeEnums.COST.value().equals(data.prizeType)){
                    view.findViewById(R.id.submitPhoneNum).setBackgroundResource(R.drawable.shape_rectangle_4px_gray6);
                    view.findViewById(R.id.submitPhoneNum).setEnabled(false);
                    view.findViewById(R.id.phoneNumber).setEnabled(false);
                }
                if(PrizeTypeEnums.ONLINE.value().equals(data.prizeType)){
                    view.findViewById(R.id.get_prize).setBackgroundResource(R.drawable.shape_rectangle_4px_gray6);
                    view.findViewById(R.id.get_prize).setEnabled(false);
                }
            }
            // A prizeTime of 0 means no deadline row is shown. Otherwise, like winnerTime, it is
            // in seconds and is formatted the same way.
            if(0 != data.prizeTime){
                view.findViewById(R.id.invalid_time_line).setVisibility(View.VISIBLE);
                view.findViewById(R.id.invalid_time_lay).setVisibility(View.VISIBLE);
                TextView invalid_time = (TextView) view.findViewById(R.id.invalid_time);
                invalid_time.setText(TimeUtils.formatDetailTime(data.prizeTime * 1000L));
            }
        }
    }

    /**
     * 输入回调
     */
    @Override
    public void afterTextChanged(Editable editable) {
        // Stores the whole current text on every edit, so onClick validates and submits exactly
        // what the field holds.
        phoneNumber = editable.toString();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the address-screen request code is handled, and only RESULT_OK reloads; a cancelled
        // return leaves the current view as it is.
        if(requestCode == 18260){
            // 领取奖品回调
            if(RESULT_OK == resultCode){
                ((WinningRecordDetailsContract.WinningRecordDetailsIPresenter)mPresenter).loadDetails(recordId);
            }
        }
    }
}
