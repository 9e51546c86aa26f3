/*
 * Form for asking staff to approve a house by hand: the user picks a house, enters the owner's
 * name and picks a household type before submitting. The presenter drives the screen through the
 * anonymous view: it fills in the address and name, and delivers the household-type dictionary,
 * which then opens a single-column picker. The picked entry's code is kept in householdTypeCode
 * and sent with the name on submit. Leaving by the back key or the left button hands the typed
 * name back to the caller under APPLY_EDIT_NAME_KEY.
 */
package com.bralevan.basic.approve.approve;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.view.wheelpicker.WheelPickerDialog;
import com.bralevan.basic.R;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.bchapprove.model.DictInfo;
import com.bralevan.presenter.basic.approve.ApproveContract;
import com.bralevan.presenter.basic.approve.ArtificialApprovePresenterImpl;

import java.util.ArrayList;
import java.util.List;

public class ArtificialApproveActivity extends BaseActivity implements View.OnClickListener {

    protected EditText ownerNameEt;// 被申请人姓名
    protected TextView phoneTv;// 申请人电话
    protected TextView houseNameTv;// 申请房屋

    /**
     * Kept parallel: dictNames at index i is the name of dictList at index i, so a picker index
     * maps back to its dictionary entry.
     */
    protected List<DictInfo> dictList = new ArrayList();
    protected List<String> dictNames = new ArrayList();
    private TextView titleTv;
    /**
     * Null until a type is picked in the picker dialog.
     */
    private String householdTypeCode;
    private TextView householdTypeTv;


    @Override
    protected IBasePresenter createPresenter() {
        return createApprovePresenter();
    }

    protected ApproveContract.IApprovePresenter createApprovePresenter() {
        return new ArtificialApprovePresenterImpl(new ApproveContract.ApproveView(this) {
            @Override
            public void showAddress(String address) {
                houseNameTv.setText(address);
                houseNameTv.setTextColor(getResources().getColor(R.color.black_tip));
            }

            @Override
            public void showApplyName(String name) {
                ownerNameEt.setText(name);
            }

            // Both lists are cleared before refilling so repeated taps on the household type do
            // not pile up duplicates; the picker opens only after fresh data arrives.
            @Override
            public void showDictList(List<DictInfo> result) {
                dictList.clear();
                dictList.addAll(result);
                dictNames.clear();
                for (DictInfo dictInfo : result) {
                    dictNames.add(dictInfo.name);
                }
                showHouseholdTypeDialog();
            }
        });
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.artificial_approve_activity;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        houseNameTv = (TextView) this.findViewById(R.id.house_name);// 申请房屋
        ownerNameEt = (EditText) this.findViewById(R.id.apply_owner_et_name);// 被申请人姓名
        phoneTv = (TextView) this.findViewById(R.id.apply_owner_tv_phone);

        findViewById(R.id.LButton).setOnClickListener(this);// 左按钮，没有标题
        titleTv = (TextView) this.findViewById(R.id.title);
        titleTv.setText(R.string.call_manager);

        Button submitBtn = (Button) findViewById(R.id.RButton);
        submitBtn.setOnClickListener(this);
        submitBtn.setText(R.string.submit2);
        submitBtn.setVisibility(View.VISIBLE);
        findViewById(R.id.btn_build).setOnClickListener(this);
        householdTypeTv = (TextView) findViewById(R.id.household_type_tv);
        householdTypeTv.setOnClickListener(this);
        // The applicant phone shown is the stored account name; the presenter then loads the
        // intent data after every view is found, so its callbacks can write into them.
        phoneTv.setText(UserInfoPreferences.getInstance().getUserInfo().accountName);
        ((ApproveContract.IApprovePresenter) mPresenter).loadIntentData();
    }

    /**
     * 去申请，申请业主
     */
    protected void submitApply(String ownerName, String houseName) {
        // Checks run in order (house chosen, owner name present, name length) and stop at the
        // first failure with a message. A name of six or more characters is rejected; the house
        // name is whatever text houseNameTv shows.
        if (TextUtils.isEmpty(houseName)) {
            show(R.string.choose_house_building1);
            return;
        }
        if (TextUtils.isEmpty(ownerName)) {
            show(R.string.input_owner_name);
            return;
        }
        if (ownerName.length() > 5) {
            show(R.string.apply_user_name_limit_5);
            return;
        }
        ((ApproveContract.IApprovePresenter) mPresenter).submitApprove(ownerName, householdTypeCode);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (v.getId() == R.id.LButton) {// 左按钮，没有标题
            // The name is returned only when non-blank; otherwise the activity finishes without
            // setting a result.
            if (!TextUtils.isEmpty(ownerNameEt.getText().toString().trim())) {
                Intent intent = new Intent();
                intent.putExtra(BaseApproveActivity.APPLY_EDIT_NAME_KEY, ownerNameEt.getText().toString().trim());
                setResult(Activity.RESULT_OK, intent);
            }
            finish();
        } else if (id == R.id.RButton) {
            submitApply(ownerNameEt.getText().toString().trim(), houseNameTv.getText().toString());
        } else if (id == R.id.btn_build) {// 去选择楼栋
            startActivity(new Intent(this, ChooseBuildActivity.class));
        } else if (id == R.id.household_type_tv) {// 去选择户籍类型
            ((ApproveContract.IApprovePresenter) mPresenter).loadDictList();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Unlike the left button, the back key always returns RESULT_OK with the trimmed name,
        // even when it is empty.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {// 返回键：带回已输入的姓名并关闭页面
            Intent intent = new Intent();
            intent.putExtra(BaseApproveActivity.APPLY_EDIT_NAME_KEY, ownerNameEt.getText().toString().trim());
            setResult(Activity.RESULT_OK, intent);
            finish();
            return true;
        }
        return false;
    }

    protected void showHouseholdTypeDialog() {
        WheelPickerDialog dialog = new WheelPickerDialog(this, R.style.shareDialog_bch_approve, new WheelPickerDialog.SelectionListener() {

            @Override
            public boolean selectItemIndexes(final int leftIndex, final int centerIndex, final int rightIndex) {
                // The picker only returns indexes; leftIndex is the position in the single column,
                // mapped back through dictList to store its code and show its name.
                if (dictList != null && dictList.size() > 0) {
                    householdTypeCode = dictList.get(leftIndex).code;
                    householdTypeTv.setText(dictList.get(leftIndex).name);
                    householdTypeTv.setTextColor(getResources().getColor(R.color.gray1));
                }
                return true;
            }
        });
        dialog.showDialog(true);
        // Opens the picker on the household type currently shown, so reopening it starts at the
        // earlier choice.
        dialog.showSingleColumnSelected(dictNames, householdTypeTv.getText().toString().trim());
        dialog.setTitleResId(R.string.select_house_hold_type);
    }
}
