/*
 * Lets the user pick a gender by tapping one of two rows, ticks that row at once, and asks the
 * presenter to update the sex, using "2" for male and "1" for female as the code's comments mark
 * them. When the presenter reports success through onSexUpdated, the activity returns the new
 * value under the extra key "4099" and finishes. initDatas reads views found in initViews and the
 * presenter made by createPresenter, so it must run after both.
 */
package com.bralevan.basic.setting.userinfo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.basic.R;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.model.common.model.UserInfo;
import com.bralevan.presenter.basic.setting.userinfo.constract.ChooseGenderContract;
import com.bralevan.presenter.basic.setting.userinfo.presenter.ChooseGenderPresenter;

public class ChooseGenderActivity extends BaseActivity implements View.OnClickListener {
    private Button backButton;
    private TextView titleView;
    private ImageView maleCheck, femaleCheck;

    @Override
    protected IBasePresenter createPresenter() {
        return createPresenterApi();
    }

    /**
     * Being protected, this can be overridden to supply another presenter; the anonymous view
     * turns the update callback into an activity result.
     */
    protected ChooseGenderContract.ChooseGenderPresenterApi createPresenterApi() {
        return new ChooseGenderPresenter(new ChooseGenderContract.ChooseGenderView(this) {
            @Override
            public void onSexUpdated(String sex) {
                Intent intent = new Intent();
                // The caller reads the chosen sex back from this extra, as the value the presenter
                // passed in.
                intent.putExtra("4099", sex);
                ChooseGenderActivity.this.setResult(RESULT_OK, intent);
                ChooseGenderActivity.this.finish();
            }
        });
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.owner_gender_selection;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        backButton = (Button) findViewById(R.id.LButton);
        maleCheck = (ImageView) findViewById(R.id.img_male_check);
        femaleCheck = (ImageView) findViewById(R.id.img_female_check);
    }

    @Override
    protected void initEvents() {
        backButton.setOnClickListener(this);
        findViewById(R.id.male_container).setOnClickListener(this);
        findViewById(R.id.female_container).setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        UserInfo userInfo = ((ChooseGenderContract.ChooseGenderPresenterApi) mPresenter).getUserInfo();
        titleView = ((TextView) findViewById(R.id.title));
        titleView.setText(R.string.set_gender);
        // Only "1" or "2" tick a row: "2" shows the male mark and hides the female one, "1" does
        // the reverse, and any other value, such as null or "0", leaves both marks as the layout
        // sets them.
        if ("1".equals(userInfo.sex) || "2".equals(userInfo.sex)) {
            maleCheck.setVisibility(userInfo.sex.equals("2") ? View.VISIBLE : View.INVISIBLE);
            femaleCheck.setVisibility(userInfo.sex.equals("2") ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.LButton) { // 返回
            finish();
        } else if (id == R.id.male_container) {
			/* 设置男 */
            maleCheck.setVisibility(View.VISIBLE);
            // The ticks change before the presenter is asked to update, so the screen shows the
            // choice even while the update is running.
            femaleCheck.setVisibility(View.INVISIBLE);
            ((ChooseGenderContract.ChooseGenderPresenterApi) mPresenter).updateSex("2");
        } else if (id == R.id.female_container) {
			/* 设置女 */
            maleCheck.setVisibility(View.INVISIBLE);
            // Mirrors the male branch with the marks swapped and the value "1".
            femaleCheck.setVisibility(View.VISIBLE);
            ((ChooseGenderContract.ChooseGenderPresenterApi) mPresenter).updateSex("1");
        }
    }
}
