/*
 * Lets the user pick a gender as one step of filling in their profile, then passes it to the next
 * step. PrefectGenderPresenter holds the chosen value. initViews seeds it from the stored
 * UserInfo, a tap on the male or female row replaces it, and onGenderUpdated shows the
 * info_perfect line formatted with the value it is given. The next button requires a gender and
 * launches the PERFECT_INFORMATION action with it. This screen closes once that step returns
 * RESULT_OK.
 */
package com.bralevan.basic.setting.userinfo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.basic.R;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.model.common.model.UserInfo;
import com.bralevan.presenter.basic.setting.userinfo.constract.PrefectGenderContract;
import com.bralevan.presenter.basic.setting.userinfo.presenter.PrefectGenderPresenter;

/**
 * 描述：性别选择
 */
public class PerfectGenderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These borders mark the current choice, and after any selection exactly one of them is
     * visible.
     */
    private ImageView maleBorder, femaleBorder;
    /**
     * The request code for the next profile step started from the next button.
     */
    private static  final int REQUEST_CODE=4368;
    @Override
    protected IBasePresenter createPresenter() {
        return createGenderPresenter();
    }

    protected PrefectGenderContract.PrefectGenderPresenterApi createGenderPresenter() {
        return new PrefectGenderPresenter(new PrefectGenderContract.PrefectGenderView(this) {
            @Override
            public void onGenderUpdated(String genderStr) {
                PerfectGenderActivity.this.findViewById(R.id.info_perfect).setVisibility(View.VISIBLE);
                ((TextView) PerfectGenderActivity.this.findViewById(R.id.info_perfect)).setText(PerfectGenderActivity.this.getResources().getString(com.bralevan.presenter.R.string.info_perfect,genderStr));
            }
        });
    }
    @Override
    protected int bindLayoutId() {
        return R.layout.perfect_gender;
    }
    @Override
    protected void initViews(Bundle savedInstanceState) {
        maleBorder=findViewById(R.id.img_male_border);
        femaleBorder=findViewById(R.id.img_female_border);
        // Expects the presenter to already hold a UserInfo. An empty sex leaves the gender unset
        // and both borders as the layout defines them.
        UserInfo info= ((PrefectGenderContract.PrefectGenderPresenterApi) mPresenter).getUserInfo();
        if (!TextUtils.isEmpty(info.sex)) {
            ((PrefectGenderContract.PrefectGenderPresenterApi) mPresenter).updateGender(info.sex);
            // "2" marks the male border and "1" the female border, the same codes the row taps in
            // onClick send to the presenter.
            maleBorder.setVisibility(("2".equals(info.sex))? View.VISIBLE:View.GONE);
            femaleBorder.setVisibility(("1".equals(info.sex)?View.VISIBLE:View.GONE));
        }
    }
    @Override
    protected void initEvents() {
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.male_container).setOnClickListener(this);
        findViewById(R.id.female_container).setOnClickListener(this);
        findViewById(R.id.next).setOnClickListener(this);
    }
    @Override
    protected void initDatas() {
        ((PrefectGenderContract.PrefectGenderPresenterApi) mPresenter).finishPerfect();
    }
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.close){
            finish();
        }else if(v.getId()==R.id.male_container){
            ((PrefectGenderContract.PrefectGenderPresenterApi) mPresenter).updateGender("2");
            maleBorder.setVisibility(View.VISIBLE);
            femaleBorder.setVisibility(View.GONE);
        }else if(v.getId()==R.id.female_container){
            ((PrefectGenderContract.PrefectGenderPresenterApi) mPresenter).updateGender("1");
            maleBorder.setVisibility(View.GONE);
            femaleBorder.setVisibility(View.VISIBLE);
        }else if(v.getId()==R.id.next){
            // A gender must be chosen, either pre-filled or tapped, before moving on.
            if(TextUtils.isEmpty(((PrefectGenderContract.PrefectGenderPresenterApi) mPresenter).getGender())){
              show(getResources().getString(R.string.plz_choose_gender));
              return;
            }
            Intent intent=new Intent("com.bralevan.smartestate.action.PERFECT_INFORMATION");
            // The gender code is handed to the next step as extra_data1.
            intent.putExtra("extra_data1",((PrefectGenderContract.PrefectGenderPresenterApi) mPresenter).getGender());
            startActivityForResult(intent,REQUEST_CODE);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result closes this screen as well, whatever the request code. Other results keep
        // it open so the choice can be changed.
        if(resultCode==RESULT_OK){
            finish();
        }
    }
}
