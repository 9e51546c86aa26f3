/*
 * Shows a form of three text fields and, on each tap of the submit button, hands their trimmed
 * contents to the presenter as request text, name and phone number. The view wrapper given to the
 * presenter is built around this activity.
 */
package com.bralevan.business.module.rentsale.ui;

import android.widget.EditText;

import com.bralevan.R;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.presenter.business.rentsale.helpfind.HelpFindContract;
import com.bralevan.presenter.business.rentsale.helpfind.HelpFindPresenterImpl;

/**
 * 帮我找房（HELP_FIND）：把找房需求和联系方式交给工作人员。
 */
public class HelpFindActivity extends BaseActivity<HelpFindContract.IHelpFindPresenter> {

    @Override
    protected HelpFindContract.IHelpFindPresenter createPresenter() {
        return new HelpFindPresenterImpl(new HelpFindContract.HelpFindView(this));
    }

    private String input(int id) {
        // Trimmed, so a field holding only spaces reaches the presenter as an empty string.
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.business_help_find;
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.hf_submit).setOnClickListener(v ->
                mPresenter.submitHelpFind(input(R.id.hf_content), input(R.id.hf_name), input(R.id.hf_tel)));
    }

    @Override
    protected void initDatas() {
    }
}
