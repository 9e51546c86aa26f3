/*
 * Edits one text field, either the nickname or the description, chosen by the request code the
 * caller passes through start. That code sets the title, the hint and single-line mode. submit
 * validates the text and sends it to MyUserInfoEditPresenter. When the presenter reports
 * onEditSaved, the trimmed text goes back to the caller under RESULT_EXTRA with RESULT_OK and the
 * screen closes. For nicknames, the TextWatcher methods cap the input at 16 GBK bytes by undoing
 * any change that goes past it.
 */
package com.bralevan.basic.setting.userinfo.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.basic.R;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.presenter.basic.setting.userinfo.constract.MyUserInfoEditContract;
import com.bralevan.presenter.basic.setting.userinfo.presenter.MyUserInfoEditPresenter;

import java.io.UnsupportedEncodingException;

/**
 * 描述：修改业主信息界面
 */

public class OwnerInfoEditActivity extends BaseActivity implements TextWatcher,View.OnClickListener{
    private TextView titleView;
    private EditText editText;
    /**
     * Read from extra_code. Only 4097 and 4098 change behaviour: any other value leaves the title
     * unset and makes submit do nothing.
     */
    private int requestCode;
    public static final String RESULT_EXTRA="result_extra";
    /**
     * A snapshot taken in beforeTextChanged, used to undo an edit that makes the nickname too
     * long.
     */
    private String lastText;

    @Override
    protected IBasePresenter createPresenter() {
        return createEditPresenter();
    }
    /**
     * name fills the edit box, and requestCode is both the extra that selects the field and the
     * code for the result. nikeName is added only when it is non-empty, so submit reads null in
     * every other case.
     */
    public static void start(Activity context,String name,int requestCode,String nikeName) {
        Intent intent =new Intent(context,OwnerInfoEditActivity.class);
        intent.putExtra("extra_update",name);
        intent.putExtra("extra_code",requestCode);
        if (!TextUtils.isEmpty(nikeName)) {
            intent.putExtra("extra_nike_name",nikeName);
        }
        context.startActivityForResult(intent,requestCode);
    }

    protected MyUserInfoEditContract.MyUserInfoEditPresenterApi createEditPresenter() {
        return new MyUserInfoEditPresenter(new MyUserInfoEditContract.MyUserInfoEditView(this) {
            @Override
            public void onEditSaved() {
                Intent intent = new Intent();
                // The text is read and trimmed at the moment the save succeeds, so what returns is
                // what the box holds then.
                intent.putExtra(RESULT_EXTRA, editText.getText().toString().trim());
                OwnerInfoEditActivity.this.setResult(RESULT_OK, intent);
                OwnerInfoEditActivity.this.finish();
            }
        });
    }
    @Override
    protected int bindLayoutId() {
        return R.layout.owner_info_edit;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        Button leftButton = findViewById(R.id.LButton);
        editText=findViewById(R.id.edit);
        int titleResId=0;
        requestCode=getIntent().getIntExtra("extra_code",0);
        // 4097: nickname, 4098: description
        if(requestCode==4097){
            titleResId=R.string.nick_name2;
            int hintResId=R.string.input_owner_nikename_tip;
            editText.setSingleLine(true);
          }else if(requestCode==4098){
            titleResId=R.string.owner_introduce_str;
            int hintResId=R.string.input_owner_desc_tip;
        }
        if(titleResId!=0){
            titleView=findViewById(R.id.title);
            titleView.setText(titleResId);
        }
        leftButton.setOnClickListener(this);
            Button rightButton = findViewById(R.id.RButton);
            rightButton.setText(R.string.save);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setTextColor(getResources().getColor(R.color.white));
            rightButton.setOnClickListener(this);
    }
    @Override
    protected void initDatas() {
        if (getIntent().getStringExtra("extra_update") != null) {
            editText.setText(getIntent().getStringExtra("extra_update"));
            // The cursor is put after the existing text so typing continues at the end.
            editText.setSelection(editText.getText().toString().length());
            int hintResId=0;
            if(requestCode==4097){
                hintResId=R.string.input_owner_nikename_tip;
            }else if(requestCode==4098){
                hintResId=R.string.input_owner_desc_tip;
            }
            editText.setHint(hintResId);
        }
        // Registered after the initial text is set, so only what the user types is capped.
        editText.addTextChangedListener(this);
    }
    @Override
    protected void initEvents() {

    }
    @Override
    public void onClick(View v) {
        if(v.getId()== R.id.LButton){
            finish();
        }else  if(v.getId()== R.id.RButton){
           submit();
        }
    }

    private void submit() {
        if(requestCode==4097){
            // A nickname made only of spaces counts as empty and is rejected before the presenter
            // is called.
            if(TextUtils.isEmpty(editText.getText().toString().trim())){
                show(R.string.please_input_nickname);
                return;
            }
            ((MyUserInfoEditContract.MyUserInfoEditPresenterApi) mPresenter).updateNickName(editText.getText().toString().trim());
        }else if(requestCode==4098){
            // The 50-character limit is checked on the untrimmed text, but the trimmed text is
            // what gets sent. The nickname taken from extra_nike_name is null when start was given
            // none.
            if(editText.getText().toString().length()>50){
                show(R.string.update_user_decs_tip);
                return;
            }
            ((MyUserInfoEditContract.MyUserInfoEditPresenterApi) mPresenter).updateDescription(editText.getText().toString().trim(), getIntent().getStringExtra("extra_nike_name"));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        lastText=s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String text=s.toString();
        try {
            // GBK takes one byte per ASCII character and two per Chinese character, so 16 Latin
            // letters or 8 Chinese characters fit, and a 17th byte triggers the undo. setText runs
            // this watcher again, but with text at or under the limit, so it does not loop.
            if(requestCode==4097&&text.getBytes("GBK").length>16){
                // If the text before the change was already too long, for example a long seeded
                // nickname, restoring it would still break the limit, so the box is cleared
                // instead.
                if(lastText.getBytes("GBK").length>16){
                    editText.setText("");
                }else {
                    editText.setText(lastText);
                }
                show("不能超过16个字符");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An undo replaces the whole text, so after each nickname change the cursor is moved back
        // to the end.
        if(requestCode==4097) {
            int position = editText.getText().length();
            if (position > 0) {
                editText.setSelection(position);
            }
        }
    }
}
