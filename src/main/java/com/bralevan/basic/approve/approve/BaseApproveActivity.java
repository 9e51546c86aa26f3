/*
 * Base screen for house approval requests, wiring the shared layout: house picker button, name and
 * phone fields, owner section, and a submit button in the title bar. It takes the earlier relation
 * id and an optional prefilled owner name from the intent, reads the account name and community
 * config from stored preferences, and refreshes the chosen house on every resume. Submitting
 * passes the selected houseId to submitApply, which does nothing here, so subclasses supply the
 * request.
 */
package com.bralevan.basic.approve.approve;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevan.basic.R;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.numeric.utils.ApproveAddressSharedPreferences;
import com.bralevan.model.common.model.CommunityBizConfigInfo;
import com.bralevan.model.common.model.UserInfo;

public class BaseApproveActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key for the earlier relation id read into oldRelId.
     */
    public static final String OLD_REL_ID_KEY = "old_rel_id";
    /**
     * Result extra key under which ArtificialApproveActivity returns the owner name typed there.
     */
    public static final String APPLY_EDIT_NAME_KEY = "apply_edit_name";

    protected TextView houseNameTv;// 要申请的房屋
    protected LinearLayout ownerInfoLayout;


    protected EditText phoneEt;// 手机号

    protected EditText nameEt;// 姓名

    /**
     * Starts as an empty string but is overwritten by the intent extra, which is null when the
     * extra is absent.
     */
    protected String oldRelId = "";
    /**
     * Null until onResume finds a stored address; submitApply then receives null.
     */
    protected String houseId;

    protected EditText ownerNameEt; // 被申请人姓名
    private TextView titleTv;
    protected TextView accountNameTv;
    protected CommunityBizConfigInfo communityBizConfig;
    protected UserInfo userInfo;

    @Override
    protected int bindLayoutId() {
        return R.layout.resident_approve_activity;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        houseNameTv = (TextView) findViewById(R.id.house_name);

        nameEt = (EditText) findViewById(R.id.et_name);
        // The cursor stays hidden until the field is tapped, which onClick turns it on for.
        nameEt.setCursorVisible(false);
        nameEt.setOnClickListener(this);
        nameEt.setTextColor(this.getResources().getColor(R.color.black_tip));

        phoneEt = (EditText) findViewById(R.id.et_phone);
        phoneEt.setTextColor(this.getResources().getColor(R.color.black_tip));
        ownerNameEt = (EditText) findViewById(R.id.apply_owner_et_name);
        accountNameTv = (TextView) findViewById(R.id.apply_owner_tv_phone);
        ownerInfoLayout = (LinearLayout) findViewById(R.id.approve_house_owner_info_ll);

        findViewById(R.id.LButton).setOnClickListener(this);// 左按钮，没有标题
        titleTv = (TextView) this.findViewById(R.id.title);
        titleTv.setText(R.string.call_manager);

        Button submitBtn = (Button) findViewById(R.id.RButton);
        submitBtn.setOnClickListener(this);
        submitBtn.setText(R.string.submit2);
        submitBtn.setVisibility(View.VISIBLE);
        findViewById(R.id.btn_build).setOnClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            // Here "extra_data1" carries an owner name; ChooseBuildActivity uses the same key for
            // a unit list.
            oldRelId = intent.getStringExtra(BaseApproveActivity.OLD_REL_ID_KEY);

            // An empty or missing name leaves the owner field as laid out.
            if (!TextUtils.isEmpty(intent.getStringExtra("extra_data1"))) {
                ownerNameEt.setText(intent.getStringExtra("extra_data1"));
            }
        }

        communityBizConfig = UserInfoPreferences.getInstance().getCommunityBizConfig();
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initDatas() {
        userInfo = UserInfoPreferences.getInstance().getUserInfo();
        if (null != userInfo) {
            accountNameTv.setText(userInfo.accountName);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Read on every resume, so a house saved while another screen was in front shows up when
        // this one returns. The house id is taken only together with a non-empty address.
        String address = ApproveAddressSharedPreferences.getInstance().getAddress();
        if (!TextUtils.isEmpty(address)) {
            houseId = ApproveAddressSharedPreferences.getInstance().getHouseId();
            houseNameTv.setText(address);
            houseNameTv.setTextColor(getResources().getColor(R.color.black_tip));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.RButton) {
            submitApply(houseId);
        } else if (id == R.id.btn_build) {// 去选择楼栋
            startActivity(new Intent(this, ChooseBuildActivity.class));
        } else if (id == R.id.et_name) {
            nameEt.setCursorVisible(true);
        } else if (id == R.id.LButton) {
            finish();
        }
    }

    /**
     * 去申请
     *
     * @param houseId 房屋ID
     */
    protected void submitApply(String houseId) {
    }
}
