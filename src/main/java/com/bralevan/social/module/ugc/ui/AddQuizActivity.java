/*
 * One screen for two kinds of post, chosen by the intent action: ADD_HELP gives help mode and
 * anything else gives chat mode. In chat mode a SendQuizInfo with fixed chat values goes to the
 * presenter up front, and submit sends only the text. In help mode a HelpTypePresent that follows
 * the lifecycle loads the help types into the spinner, and submit sends the chosen type with the
 * text, contact and phone. helpTypes exists only in help mode, so every use of it is guarded by
 * help.
 */
package com.bralevan.social.module.ugc.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.bralevan.common.R;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.model.base.enums.BbsBussEnums;
import com.bralevan.model.base.enums.UGCTypeEnums;
import com.bralevan.model.social.module.ugc.enums.NeiHelpQuizTypeEnums;
import com.bralevan.model.social.module.ugc.model.HelpTypeInfo;
import com.bralevan.model.social.module.ugc.model.SendQuizInfo;
import com.bralevan.presenter.social.module.ugc.contract.AddQuizViewContract;
import com.bralevan.presenter.social.module.ugc.contract.HelpTypeViewContract;
import com.bralevan.presenter.social.module.ugc.presenter.AddQuizViewPresenter;
import com.bralevan.presenter.social.module.ugc.presenter.HelpTypePresent;

import java.util.ArrayList;

/**
 * 发帖：随意聊（action ADD_CHAT）发一段文字；求助（action ADD_HELP）先选求助类型，再留联系人和电话。
 */
public class AddQuizActivity extends BaseActivity<AddQuizViewContract.AddQuizViewPresenterApi> {

    /**
     * Set once in initViews from the intent action.
     */
    private boolean help;
    /**
     * Stays null in chat mode.
     */
    private HelpTypePresent helpTypes;
    private Spinner typeSpinner;
    private EditText content;
    private EditText contact;
    private EditText tel;

    @Override
    protected AddQuizViewContract.AddQuizViewPresenterApi createPresenter() {
        return new AddQuizViewPresenter(new AddQuizViewContract.AddQuizView(this) {
            @Override
            public void onSubmitSuccess() {
                showToast(R.string.ugc_published);
                finish();
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                dismissLoading();
            }

            @Override
            public void onFinish() {
                finish();
            }
        });
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.ugc_add_quiz_activity;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Any action other than ADD_HELP, a missing one included, gives chat mode.
        help = "com.bralevan.smartestate.action.ADD_HELP".equals(getIntent().getAction());
        typeSpinner = findViewById(R.id.add_quiz_types);
        content = findViewById(R.id.add_quiz_content);
        contact = findViewById(R.id.add_quiz_contact);
        tel = findViewById(R.id.add_quiz_tel);
        ((android.widget.Button) findViewById(R.id.LButton)).setText(help ? R.string.ugc_add_help : R.string.ugc_add_chat);
        findViewById(R.id.LButton).setOnClickListener(v -> finish());
        // The spinner, contact and phone fields show only in help mode.
        int helpOnly = help ? View.VISIBLE : View.GONE;
        typeSpinner.setVisibility(helpOnly);
        contact.setVisibility(helpOnly);
        tel.setVisibility(helpOnly);
        findViewById(R.id.add_quiz_submit).setOnClickListener(v -> submit());
        if (help) {
            helpTypes = new HelpTypePresent(new HelpTypeViewContract.HelpTypeView(this) {
                @Override
                public void onLoadSuccess() {
                    ArrayList<String> names = new ArrayList<>();
                    for (HelpTypeInfo type : helpTypes.getHelpTypes()) {
                        names.add(type.labelName);
                    }
                    // Names are added in order, so a spinner position indexes getHelpTypes.
                    typeSpinner.setAdapter(new ArrayAdapter<>(AddQuizActivity.this, android.R.layout.simple_spinner_item, names));
                }
            });
            getLifecycle().addObserver(helpTypes);
        } else {
            // Chat posts carry a fixed object type, quiz type and UGC type, set once here so
            // submit does not need to build them.
            SendQuizInfo chat = new SendQuizInfo();
            chat.objType = String.valueOf(BbsBussEnums.QUESTION.value());
            chat.quizTypeId = NeiHelpQuizTypeEnums.CHAT.value();
            chat.ugcType = String.valueOf(UGCTypeEnums.CHAT.value());
            mPresenter.setSendQuizInfo(chat);
        }
    }

    @Override
    protected void initDatas() {
        // Chat mode has nothing to load.
        if (help) {
            helpTypes.loadHelpTypes();
        }
    }

    private void submit() {
        String text = content.getText().toString().trim();
        if (!help) {
            mPresenter.submitWithSendQuizInfo(text);
            return;
        }
        // Until help types have loaded, submit does nothing and shows no message.
        if (helpTypes.getHelpTypes().isEmpty()) {
            return;
        }
        // The spinner position maps straight onto the loaded help types.
        mPresenter.setHelpType(helpTypes.getHelpTypes().get(typeSpinner.getSelectedItemPosition()));
        // Contact and phone are trimmed like the content.
        mPresenter.submitQuiz(text, contact.getText().toString().trim(), tel.getText().toString().trim());
    }
}
