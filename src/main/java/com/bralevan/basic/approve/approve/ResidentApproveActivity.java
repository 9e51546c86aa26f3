/*
 * Collects the resident's name and phone and the house owner's name, checks them, and sends them
 * to the approval presenter. The anonymous ApproveView passed to ResidentApprovePresenterImpl is
 * how the presenter writes back. Through it the presenter fills in the house address and owner
 * name, and opens either a success dialog (from reset) or a failure dialog (from hideDictList).
 * The btn_build button opens ChooseBuildActivity for address selection. A manual-review path
 * launches a screen by intent action with request code 18260, and its result can replace the owner
 * name. The page listens on EventBus between initViews and onDestroy and finishes on
 * CloseAutoAuthPageEvent.
 */
package com.bralevan.basic.approve.approve;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevan.base.event.CloseAutoAuthPageEvent;
import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.view.dialog.ScreenWidthDialog;
import com.bralevan.basic.R;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.common.enums.IntegralBussEnums;
import com.bralevan.presenter.basic.approve.ApproveContract;
import com.bralevan.presenter.basic.approve.ResidentApprovePresenterImpl;
import com.bralevan.presenter.social.callback.IntegralGrant;
import com.framework.lib.util.InputUtils;
import com.framework.view.dialog.callback.DialogButtonListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 住户填写认证信息界面
 */
public class ResidentApproveActivity extends BaseActivity implements View.OnClickListener {

    protected EditText nameEdit;

    protected EditText phoneEdit;

    protected TextView ownerPhoneView;

    protected EditText ownerNameEdit;

    protected LinearLayout ownerInfoLayout;

    protected TextView houseNameView;

    private TextView titleView;
    private ScreenWidthDialog dialog;

    @Override
    protected IBasePresenter createPresenter() {
        return buildPresenter();
    }

    protected ApproveContract.IApprovePresenter buildPresenter() {
        return new ResidentApprovePresenterImpl(new ApproveContract.ApproveView(this) {
            @Override
            public void showAddress(String addressStr) {
                // submitApply rejects an empty houseNameView first, so this call is what lets a
                // submission pass that check; the text colour is switched to black_tip with it.
                houseNameView.setText(addressStr);
                houseNameView.setTextColor(getResources().getColor(R.color.black_tip));
            }

            @Override
            public void showApplyName(String addressStr) {
                ownerNameEdit.setText(addressStr);
            }

            @Override
            public void reset() {
                // Runs when the presenter reports success: grants the AUTH integral, then shows a
                // dialog that cannot be cancelled and has only the right-hand button, whose press
                // asks the presenter to release.
                IntegralGrant.grantIntegral(ResidentApproveActivity.this, IntegralBussEnums.AUTH.value());
                dialog = new ScreenWidthDialog.ScreenWidthDialogBuilder(ResidentApproveActivity.this).setMessage(getResources().getString(R.string.auth_success_tips))
                        .setLeftButton(null)
                        .setRightButton(getResources().getString(R.string.ok)).setCancelable(false)
                        .setButtonListener(new DialogButtonListener() {
                            @Override
                            public void onPositiveButton() {
                                ((ApproveContract.IApprovePresenter) ResidentApproveActivity.this.mPresenter).release();
                            }

                            @Override
                            public void onNegativeButton() {

                            }
                        }).build();
                dialog.show();
            }

            @Override
            public void hideDictList() {
                // The failure dialog offers two ways on: the left button dismisses it so the form
                // can be edited, and the right one opens manual review carrying whatever owner
                // name is typed.
                dialog = new ScreenWidthDialog.ScreenWidthDialogBuilder(ResidentApproveActivity.this).setTitle(getResources().getString(R.string.auth_fail)).setMessage(getResources().getString(R.string.auth_fail_tips))
                        .setLeftButton(getResources().getString(R.string.write_again))
                        .setRightButton(getResources().getString(R.string.manual_review)).setCancelable(false)
                        .setButtonListener(new DialogButtonListener() {
                            @Override
                            public void onPositiveButton() {
                                startManualAudit();
                            }

                            @Override
                            public void onNegativeButton() {
                                dialog.dismiss();
                            }
                        }).build();
                dialog.show();
            }
        });
    }


    @Override
    protected int bindLayoutId() {
        return R.layout.resident_approve_activity;
    }

    @Override
    protected void initViews(Bundle view) {
        super.initViews(view);

        houseNameView = (TextView) findViewById(R.id.house_name);

        nameEdit = (EditText) findViewById(R.id.et_name);
        // The cursor stays hidden until the field is tapped; the et_name branch of onClick turns
        // it on.
        nameEdit.setCursorVisible(false);
        nameEdit.setOnClickListener(this);
        nameEdit.setTextColor(getResources().getColor(R.color.black_tip));

        phoneEdit = (EditText) findViewById(R.id.et_phone);
        phoneEdit.setTextColor(getResources().getColor(R.color.black_tip));

        ownerNameEdit = (EditText) findViewById(R.id.apply_owner_et_name);
        ownerPhoneView = (TextView) findViewById(R.id.apply_owner_tv_phone);

        ownerInfoLayout = (LinearLayout) findViewById(R.id.approve_house_owner_info_ll);

        Button btn_addhouse_back = (Button) findViewById(R.id.LButton);
        btn_addhouse_back.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(R.string.call_manager);

        Button btn_submit_introduce = (Button) findViewById(R.id.RButton);
        btn_submit_introduce.setOnClickListener(this);
        btn_submit_introduce.setText(R.string.submit2);
        btn_submit_introduce.setVisibility(View.VISIBLE);

        findViewById(R.id.btn_build).setOnClickListener(this);

        // Registered here and unregistered in onDestroy so that onEvent can close the page.
        EventBus.getDefault().register(this);
        TextView manual_audit_tip = (TextView) findViewById(R.id.manual_audit_tip);
        // The tip is built from two HTML font spans in different colours, and the whole view is
        // clickable to start manual review.
        manual_audit_tip.setText(Html.fromHtml("<font color='#999999' >不知道业主信息？</font>" + "<font color='#2170b3'> 提交人工审核 </font>"));
        manual_audit_tip.setOnClickListener(this);
        // Owner phone is filled from the logged-in account name in UserInfoPreferences rather than
        // typed; loadIntentData is called only after every view is bound, because the presenter's
        // callbacks write into houseNameView and ownerNameEdit.
        ownerPhoneView.setText(UserInfoPreferences.getInstance().getUserInfo().accountName);

        ((ApproveContract.IApprovePresenter) mPresenter).loadIntentData();
    }

    /**
     * Left empty; loading starts from initViews through loadIntentData.
     */
    @Override
    protected void initDatas() {

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.RButton) {
            //提交认证信息
            submitApply();

        } else if (viewId == R.id.btn_build) {
            //选择地址
            Intent intent = new Intent(this, ChooseBuildActivity.class);
            startActivity(intent);

        } else if (viewId == R.id.et_name) {
            // Shows the cursor only after the user taps the name field.
            nameEdit.setCursorVisible(true);
        } else if (v.getId() == R.id.LButton) {
            //点击左上角返回按钮
            InputUtils.hideSoftInput(this);
            finish();
        } else if (v.getId() == R.id.manual_audit_tip) {
            //点击人工审核
            startManualAudit();
        }
    }

    /**
     * 提交认证申请
     */
    protected void submitApply() {
        // Name and phone are used as typed, while the owner name is trimmed, so its length check
        // ignores surrounding spaces: "  Ann  " counts as 3 characters.
        String name = nameEdit.getText().toString();
        String phone = phoneEdit.getText().toString();
        String ownerName = ownerNameEdit.getText().toString().trim();

        // Checks run in this order, and the first failure shows its message and stops: house,
        // name, empty phone, phone shorter than 11, empty owner name, owner name longer than 5.
        if (TextUtils.isEmpty(houseNameView.getText().toString())) {
            show(R.string.choose_house_building1);
            return;
        }

        if (TextUtils.isEmpty(name)) {
            show(R.string.auth_input_name);
            return;
        }

        if (TextUtils.isEmpty(phone)) {
            show(R.string.auth_input_phone);
            return;
        }

        // Only a lower bound: "1380013" (7 characters) is rejected, while any string of 11 or more
        // characters passes.
        if (phone.length() < 11) {
            show(R.string.input_num_tip);
            return;
        }

        if (TextUtils.isEmpty(ownerName)) {
            show(R.string.input_owner_name);
            return;
        }

        // A 5-character owner name passes; 6 or more is rejected.
        if (ownerName.length() > 5) {
            show(R.string.apply_user_name_limit_5);
            return;
        }

        ((ApproveContract.IApprovePresenter) mPresenter).submitApproveForHouse(name, phone, ownerName);
    }


    /**
     * 启动人工审核
     */
    private void startManualAudit() {
        // Launched by action string, so whichever activity declares this action handles manual
        // review.
        Intent intent = new Intent("com.bralevan.smartestate.action.ARTIFICIAL_APPROVE");
        intent.putExtra("form", "ResidentApproveActivity");
        // old_rel_id is sent only when the presenter returns a non-empty value; apply_edit_name
        // likewise only when the trimmed owner name is non-empty.
        if (!TextUtils.isEmpty(((ApproveContract.IApprovePresenter) mPresenter).getOldRelId())) {
            intent.putExtra("old_rel_id", ((ApproveContract.IApprovePresenter) mPresenter).getOldRelId());
        }
        if (!TextUtils.isEmpty(ownerNameEdit.getText().toString().trim())) {
            intent.putExtra("apply_edit_name", ownerNameEdit.getText().toString().trim());
        }
        // 18260 ties this launch to the check in onActivityResult.
        startActivityForResult(intent, 18260);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the manual-review launch is handled; other requests and cancelled
        // results leave the owner name alone.
        if (requestCode == 18260 && resultCode == Activity.RESULT_OK) {
            String newName = data.getStringExtra("apply_edit_name");
            // An empty or missing name in the result keeps what the user already typed.
            if (!TextUtils.isEmpty(newName)) {
                ownerNameEdit.setText(newName);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops CloseAutoAuthPageEvent from reaching a page
        // that is being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so finish() runs on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CloseAutoAuthPageEvent event) {
        this.finish();
    }

}
