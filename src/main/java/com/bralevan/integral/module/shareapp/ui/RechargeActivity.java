/*
 * Lets the user submit a phone number against the winId passed in by the starting intent, and
 * shows pictorial ads above the form. The presenter built in createRechargePresenter drives the
 * screen through its anonymous view. That view fills the ad area with the results of loadRecords
 * and calls onSubmitSuccess after submitPhone. A submission passes through a confirm dialog, then
 * a loading dialog, then the presenter. When preferences already hold this winId for the current
 * user, initViews goes straight to the submitted state, which hides the form and shows the stored
 * submit time.
 */
package com.bralevan.integral.module.shareapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralevan.base.callback.Refreshable;
import com.bralevan.base.config.AdvertTypeEnums;
import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.view.dialog.SubmitNumDialog;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.common.utils.DialogUtil2;
import com.bralevan.common.view.menu.AdvertLayout;
import com.bralevan.R;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.advert.model.AdvertInfo;
import com.bralevan.presenter.integral.shareapp.contract.RechargeContract;
import com.bralevan.presenter.integral.shareapp.presenter.RechargePresenter;

import java.util.List;

/**
 * Package : com.bralevan.integral.module.shareapp.ui
 * Summary :点卡充值界面
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener, Refreshable {


    /**
     * The first three widgets form the input form and the last three the result;
     * showSubmittedState hides the first group and shows the second.
     */
    private EditText phoneInput;//手机号输入框
    private Button submitButton;//提交手机号
    private TextView submitTip;//提交提示
    private TextView submitState;//已提交状态显示
    private TextView submitTime;//显示提交时间
    private Button contactServiceButton;//联系客服

    /**
     * Only the length is checked in onClick. A 10-character entry is rejected, while any 11 or
     * more characters, digits or not, open the confirm dialog.
     */
    private int minPhoneLength = 11;

    /**
     * Replaced in initViews by the "winId" extra, which is null when the intent lacks it. The
     * startup comparison uses TextUtils.isEmpty, so null and "" both leave the form showing.
     */
    private String winId = "";//点卡抽奖的中奖ID

    /**
     * Built once in initViews and attached again to the ad area on each showRecords call.
     */
    private AdvertLayout advertLayout;

    private String userId = "";

    private SubmitNumDialog confirmDialog;

    @Override
    protected IBasePresenter createPresenter() {
        return createRechargePresenter();
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.shareapp_recharge_activity;
    }

    protected RechargeContract.RechargeIPresenter createRechargePresenter() {

        // The anonymous view maps presenter callbacks onto this activity's widgets and uses
        // advertLayout and the form fields that initViews sets.
        return new RechargePresenter(new RechargeContract.RechargeView(this) {

            /**
             * 显示广告图片列表
             *
             * @param adverts 广告返回值
             */
            @Override
            public void showRecords(List<AdvertInfo> adverts) {
                RelativeLayout pictorical = (RelativeLayout) findViewById(R.id.advert_pictorial);
                TextView advert = (TextView) findViewById(R.id.advert);

                // Clearing first means advertLayout has no parent when it is added again on a
                // later call. advert is added after it, so it draws above the images in the
                // RelativeLayout.
                pictorical.removeAllViews();
                // An empty list hides the whole ad area instead of leaving an empty frame.
                if (adverts.size() > 0) {
                    pictorical.setVisibility(View.VISIBLE);
                    advertLayout.setAdvertInfos(adverts);

                    pictorical.addView(advertLayout);
                    pictorical.addView(advert);
                } else {
                    pictorical.setVisibility(View.GONE);
                }
            }

            @Override
            public void showRecordLoadState(boolean isLoading) {
                // The ad area is visible while loading and hidden once loading ends. showRecords
                // sets visibility again from the list size.
                if (isLoading) {
                    findViewById(R.id.advert_pictorial).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.advert_pictorial).setVisibility(View.GONE);
                }
            }

            /**
             * 提交成功
             */
            @Override
            public void onSubmitSuccess() {
                showSubmittedState();
            }
        });
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        // The left title button carries the screen title and also acts as back, finishing the
        // activity in onClick.
        Button title = (Button) findViewById(R.id.LButton);
        title.setText(R.string.recharge_title);
        title.setOnClickListener(this);

        phoneInput = (EditText) findViewById(R.id.input_phonenum);
        phoneInput.setHintTextColor(getResources().getColor(R.color.gray3));
        submitButton = (Button) findViewById(R.id.submit_phonenum);
        submitButton.setOnClickListener(this);
        submitTip = (TextView) findViewById(R.id.submit_tip);
        submitState = (TextView) findViewById(R.id.submit_state);
        submitTime = (TextView) findViewById(R.id.submit_time);
        contactServiceButton = (Button) findViewById(R.id.contact_customer_service);
        contactServiceButton.setOnClickListener(this);

        advertLayout = new AdvertLayout(this);

        // screenWidth is 92% of the display width, and the ad height is 34.8% of that. On a
        // 1080-pixel display, 1080*0.92 = 993.6 truncates to 993, and 993*0.348 = 345.564
        // truncates to 345.
        int screenWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.92);
        int advertHeight = (int) (screenWidth * 0.348);

        advertLayout.setLayoutHeight(advertHeight);
        // Ad clicks call this activity's refresh(), which opens a confirm dialog rather than
        // reloading data.
        advertLayout.setOnAdvertClickListener(this);

        if (getIntent() != null) {
            winId = getIntent().getStringExtra("winId");
        }

        userId = UserInfoPreferences.getInstance().getUserInfo().userId;

        // The stored id must be non-null and the extra non-empty, and the two must match. A stored
        // "A12" with an extra of "A12" shows the submitted state; a missing extra or a different
        // stored id keeps the form.
        if (UserInfoPreferences.getInstance().getWinId(userId) != null && !TextUtils.isEmpty(winId)
                && winId.equals(UserInfoPreferences.getInstance().getWinId(userId))) {
            showSubmittedState();
        }
    }

    @Override
    protected void initDatas() {
        ((RechargeContract.RechargeIPresenter) mPresenter).loadRecords(String.valueOf(AdvertTypeEnums.PICTORIAL_DETAIL.value()));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.LButton) {
            this.finish();

        } else if (id == R.id.submit_phonenum) {

            final String phoneNum = phoneInput.getText().toString();

            if (phoneNum.length() < minPhoneLength) {
                show(R.string.input_num_tip);
            } else {

                // onOk closes the dialog, shows the loading dialog and sends winId with phoneNum.
                // The form changes only when the presenter reports success through
                // onSubmitSuccess.
                confirmDialog = new SubmitNumDialog(this, phoneNum, new SubmitNumDialog.SubmitActionListener() {
                    @Override
                    public void onOk() {
                        if (confirmDialog != null && confirmDialog.isShowing())
                            confirmDialog.dismiss();

                        showSubmittingDialog();
                        ((RechargeContract.RechargeIPresenter) mPresenter).submitPhone(winId, phoneNum);
                    }

                    @Override
                    public void onBack() {
                        if (confirmDialog != null && confirmDialog.isShowing())
                            confirmDialog.dismiss();
                    }
                });

                // setCancelable(false) stops the back key from closing the dialog, so it closes
                // only through onOk or onBack.
                confirmDialog.show();
                confirmDialog.setCancelable(false);
            }
        } else if (id == R.id.contact_customer_service) {
            startActivity(new Intent(this, RechargeFeedbackActivity.class));
        }
    }

    private void showSubmittingDialog() {
        createLoadingDialog(false, getResources().getString(R.string.loading));
        showLoadingDialog();
    }

    /**
     * 已提交状态
     */
    private void showSubmittedState() {
        phoneInput.setVisibility(View.GONE);
        submitButton.setVisibility(View.GONE);
        submitTip.setVisibility(View.GONE);
        submitState.setVisibility(View.VISIBLE);
        submitTime.setVisibility(View.VISIBLE);
        contactServiceButton.setVisibility(View.VISIBLE);

        // The time is read from preferences for userId and formatted into submit_num_time, so it
        // shows whatever was last stored for this user.
        submitTime.setText(getString(R.string.submit_num_time, UserInfoPreferences.getInstance().getSubmitRechargeTime(userId)));

    }

    @Override
    public void refresh() {
        //广告图片点击之后弹出弹出框
        DialogUtil2.showConfirm(this, R.string.purview_tips, R.string.cancel, R.string.call_manager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog still on screen when the activity is destroyed keeps its window from
        // leaking.
        if (confirmDialog != null && confirmDialog.isShowing())
            confirmDialog.dismiss();
    }
}
