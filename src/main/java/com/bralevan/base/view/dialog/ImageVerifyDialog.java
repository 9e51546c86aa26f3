/*
 * Shows an image captcha with an input box, a refresh control and a Next button, and reports
 * refresh requests and the typed code to a listener. Views are bound in onCreate, so the public
 * methods that touch them work only after the dialog has been shown. Next stays disabled until the
 * input holds non-blank text. After a refresh tap, further refresh taps are blocked until
 * enableRefresh is called. setVerifyImage swaps the picture and also clears the input.
 */
package com.bralevan.base.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevan.R;

/**
 * 图像验证弹框
 */
public class ImageVerifyDialog extends Dialog implements View.OnClickListener {
    /**
     * Applied in initViews; false blocks dismissal by the back key and by outside touches.
     */
    private boolean cancelable = false;
    private Context context;
    private ImageVerifyListener listener;
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Reads the field itself and trims it, so input made only of spaces counts as empty
            // and keeps Next disabled.
            if (!TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
                nextView.setTextColor(context.getResources().getColor(R.color.black_tip));
                nextView.setClickable(true);
            } else {
                disableNext();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * This constructor sets only the context; no listener is attached.
     */
    public ImageVerifyDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public ImageVerifyDialog(Context context, ImageVerifyListener listener, boolean isCancel) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.listener = listener;
        this.cancelable = isCancel;
    }

    private ImageView closeView;
    private ImageView verifyImageView;
    private ImageView refreshView;
    private EditText codeEdit;
    private TextView nextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.img_verify_dialog);
        initViews();
    }

    private void initViews() {
        closeView = (ImageView) findViewById(R.id.close);
        verifyImageView = (ImageView) findViewById(R.id.img_verify_img);
        refreshView = (ImageView) findViewById(R.id.verify_img_refresh);
        codeEdit = (EditText) findViewById(R.id.img_verity_code_et);
        nextView = (TextView) findViewById(R.id.next);
        codeEdit.addTextChangedListener(textWatcher);
        closeView.setOnClickListener(this);
        verifyImageView.setOnClickListener(this);
        refreshView.setOnClickListener(this);
        nextView.setOnClickListener(this);

        // The watcher only runs on a text change, so Next is disabled here by hand; its colour is
        // left as the layout sets it.
        nextView.setClickable(false);
        setCancelable(cancelable);
    }


    /**
     * 设置下一步按钮的文字
     */
    public void setNextText(String content) {
        // Null or empty text is ignored, keeping the current label.
        if (content != null && !TextUtils.isEmpty(content)) {
            nextView.setText(content);
        }
    }

    /**
     * 刷新验证码
     */
    public void setVerifyImage(Bitmap bitmap) {
        if (bitmap != null)
            verifyImageView.setImageBitmap(bitmap);
        // Clearing the input fires the watcher, which disables Next. A null bitmap keeps the old
        // image but still clears the input.
        codeEdit.setText("");
    }

    /**
     * 可用刷新验证码
     */
    public void enableRefresh() {
        verifyImageView.setClickable(true);
        refreshView.setClickable(true);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.close) {
            dismiss();
        } else if (id == R.id.verify_img_refresh
                || id == R.id.img_verify_img) {
            if (listener != null)
                listener.onRefresh();
            // Both refresh targets stay unclickable until enableRefresh is called, so repeated
            // taps cannot request several images at once.
            verifyImageView.setClickable(false);
            refreshView.setClickable(false);
        } else if (id == R.id.next) {
            if (listener != null) {
                // The code is passed untrimmed, and the dialog stays open, so the listener decides
                // whether to dismiss it.
                listener.onNext(codeEdit.getText().toString());
            }
        }
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden before super.dismiss, while the field is still attached to a
        // window. The input is cleared so a reshown dialog starts empty.
        hideKeyboard();
        codeEdit.setText("");
        super.dismiss();
    }

    public void showKeyboard() {
        // The 500 ms delay lets the request run after the dialog window is up. Focus is forced
        // first because showSoftInput acts on the focused view.
        codeEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager)
                        context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    codeEdit.setFocusable(true);
                    codeEdit.setFocusableInTouchMode(true);
                    codeEdit.requestFocus();
                    inputMethodManager.showSoftInput(codeEdit, 0);
                }
            }
        }, 500);
    }

    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(codeEdit.getWindowToken(), 0);
        }
    }

    /**
     * 设置下一步按钮不可用
     */
    public void disableNext() {
        nextView.setTextColor(context.getResources().getColor(R.color.gray4));
        nextView.setClickable(false);
    }

    public interface ImageVerifyListener {
        public void onRefresh();

        public void onNext(String verifyCode);
    }
}
