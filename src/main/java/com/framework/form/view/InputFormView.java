/*
 * Builds a titled form row whose content is either an editable text field or a read-only text
 * line, depending on viewModel from the base class. readAttributes copies text, hint, colors,
 * size, line mode, input type, length cap and height from XML into fields, and addContent later
 * turns those fields into one configured content view placed relative to the title and divider
 * lines. The other methods read or change that content view and return quietly while it is still
 * null, so they take effect only after addContent has run. Listeners are wrapped so callers
 * receive this form view rather than the inner widget.
 */
package com.framework.form.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.framework.form.R;
import com.framework.form.base.BaseTitleFormView;
import com.framework.form.listener.FormEditorActionListener;
import com.framework.form.listener.FormTextWatcher;

/**
 *  单行/多行的输入框
 */
public class InputFormView extends BaseTitleFormView {

    /**
     * Picks a one-line field with a set height or a wrapping field, and decides whether plain text
     * gets the multi-line flag in applyInputType.
     */
    private boolean singleLine;
    private int inputType;
    /**
     * Character cap; the default of -1, or any value of 0 or less, installs no length filter.
     */
    private int maxLength;
    /**
     * Height in pixels: an exact height for single-line input and vertical multi-line input, only
     * a minimum for horizontal multi-line input.
     */
    private int maxHeight;
    /**
     * Typed as TextView so it can hold either an EditText or a plain TextView; null until
     * addContent runs.
     */
    private TextView contentView;

    private String text;
    private String hint;
    private int hintColor;
    private int textColor;
    private int textSize;

    public InputFormView(Context context, AttributeSet attrs) {
       this(context, attrs, 0);
    }

    public InputFormView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void readAttributes(Context context, AttributeSet attrs) {
        super.readAttributes(context, attrs);
        // Each attribute missing from XML falls back to the default given in its call below.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.InputFormView);
        text = ta.getString(R.styleable.InputFormView_formContentTxt);
        hint = ta.getString(R.styleable.InputFormView_formContentHint);
        hintColor = ta.getColor(R.styleable.InputFormView_formContentHintColor, Color.GRAY);
        textColor = ta.getColor(R.styleable.InputFormView_formContentTxtColor, Color.BLACK);
        // The default 32 is already in pixels, and addContent applies it with COMPLEX_UNIT_PX, so
        // density does not scale it again.
        textSize = ta.getDimensionPixelSize(R.styleable.InputFormView_formContentTxtSize, 32);
        singleLine = ta.getBoolean(R.styleable.InputFormView_formSingleLine, false);
        inputType = ta.getInt(R.styleable.InputFormView_formInputType, InputType.TYPE_CLASS_TEXT);
        maxLength = ta.getInt(R.styleable.InputFormView_formInputMaxLength, -1);
        // Without the attribute, the height falls back to the view's suggested minimum height.
        maxHeight = ta.getDimensionPixelSize(R.styleable.InputFormView_formContentMaxHeight, getSuggestedMinimumHeight());
        ta.recycle();
    }

    @Override
    protected void addContent(Context context) {
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Horizontal rows put the content right of the title and under the top line; vertical rows
        // stack it under the middle line when that line has height, otherwise directly under the
        // title. The anchors are sibling ids, so the rules only place the content if those views
        // are in this layout.
        if (orientation == LinearLayout.HORIZONTAL) {
            contentParams.addRule(RelativeLayout.RIGHT_OF, R.id.form_title);
            contentParams.addRule(RelativeLayout.BELOW, R.id.form_top_line);

        } else if (LinearLayout.VERTICAL == orientation) {
            if (middleLineHeight > 0) {
                contentParams.addRule(RelativeLayout.BELOW, R.id.form_middle_line);
            } else {
                contentParams.addRule(RelativeLayout.BELOW, R.id.form_title);
            }
        }

        // viewModel 0 yields an editable field; any other value yields a TextView the user cannot
        // type into.
        if (viewModel == 0) { // 输入框
            contentView = new EditText(context);
        } else { // 提示框
            contentView = new TextView(context);
        }
        // Left padding is 0 only when a title sits left of the content, so a horizontal row titled
        // Name starts flush while an untitled or vertical row gets paddingLR. The single bar
        // evaluates both sides but gives the same result as a logical or.
        contentView.setPadding(TextUtils.isEmpty(titleText) | LinearLayout.VERTICAL == orientation ? paddingLR : 0,
                paddingTop, paddingLR, paddingBottom);
        contentView.setLayoutParams(contentParams);
        contentView.setId(R.id.form_content);
        // Every form's content view gets the same id, so saving state by id would let several
        // forms restore into each other; switching it off avoids that.
        contentView.setSaveEnabled(false);
        contentView.setBackgroundResource(android.R.color.transparent);
        if (!TextUtils.isEmpty(hint)) {
            contentView.setHint(hint);
        }
        contentView.setHintTextColor(hintColor);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        contentView.setTextColor(textColor);
        contentView.setGravity(Gravity.LEFT | Gravity.TOP);

        // In single-line mode an editable field gets its input type and a height of exactly
        // maxHeight, while a read-only line is cut with an ellipsis when it overflows.
        if (singleLine) {
            contentView.setSingleLine();
            if (viewModel == 0) {
                applyInputType();
                contentView.setHeight(maxHeight);
            } else {
                contentView.setEllipsize(TextUtils.TruncateAt.END);
            }
        } else {
            // Multi-line read-only text gets neither an input type nor a height, so it simply
            // wraps to its content.
            if (viewModel == 0) {
                if (orientation == LinearLayout.HORIZONTAL) {
                    contentView.setMinimumHeight(maxHeight);
                } else {
                    contentView.setHeight(maxHeight);
                }
                applyInputType();
            }
        }
        // For example maxLength 20 attaches a filter that drops characters typed or pasted past
        // the twentieth; it replaces any filters the view already had.
        if (maxLength > 0) {
            InputFilter.LengthFilter contentFilters = new InputFilter.LengthFilter (maxLength);
            contentView.setFilters(new InputFilter[]{contentFilters});
        }
        // The XML text is set after the filter, so it is also cut to maxLength.
        if (!TextUtils.isEmpty(text)) {
            contentView.setText(text);
        }
        addView(contentView);
    }


    /**
     * Numeric flags carry no input class, so they are joined with TYPE_CLASS_NUMBER: the decimal
     * flag 8192 becomes 8194, a number keyboard that accepts a decimal point. Only exact matches
     * are recognised, so a value that already mixes flags takes the last branch unchanged.
     */
    private void applyInputType() {
        if (InputType.TYPE_NUMBER_FLAG_DECIMAL == inputType) { // 支持小数
            contentView.setInputType(inputType| InputType.TYPE_CLASS_NUMBER);

        } else if (InputType.TYPE_NUMBER_FLAG_SIGNED == inputType) { // 支持带负号的键盘
            contentView.setInputType(inputType| InputType.TYPE_CLASS_NUMBER);

        } else if (InputType.TYPE_CLASS_TEXT == inputType) { // 文本输入框
            // Plain text gets the multi-line flag only when singleLine is false, letting Enter
            // insert a line break.
            if (singleLine) {
                contentView.setInputType(inputType);
            } else {
                contentView.setInputType(inputType | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            }
        } else {
            contentView.setInputType(inputType);
        }
    }


    /**
     * The obj argument is not used here. For an EditText the cursor then moves to the end of the
     * stored text, e.g. position 5 after setting Hello.
     */
    @Override
    public void setContentValue(CharSequence inputTxt, Object obj) {
        if (contentView == null) {
            return;
        }
        contentView.setText(inputTxt);
        if (contentView instanceof EditText) {
            ((EditText)contentView).setSelection(contentView.getText().toString().length());
        }
    }

    @Override
    public void setContentHint(CharSequence inputHint) {
        // The hint is shown as a placeholder only, so the field still counts as empty.
        setHint(inputHint);
    }

    /**
     * 设置字体颜色
     */
    public void setTextColor(int color) {
        if (contentView == null) {
            return;
        }
        contentView.setTextColor(color);
    }

    /**
     * 设置提示语
     */
    public void setHint(CharSequence inputHint) {
        if (contentView == null) {
            return;
        }
        contentView.setHint(inputHint);
    }

    /**
     * 设置提示语
     */
    public void setHint(@StringRes int inputHint) {
        setHint(getResources().getString(inputHint));
    }

    /**
     * Returns false while the content view does not exist, so an unbuilt form is never reported
     * empty; whitespace-only text counts as filled.
     */
    @Override
    public boolean isEmpty() {
        if (contentView == null) {
            return false;
        }
        return TextUtils.isEmpty(contentView.getText().toString());
    }

    /**
     * Returns the typed text as a String, never the hint, or null before addContent.
     */
    @Override
    public String getUserInputData() {
        if (contentView == null) {
            return null;
        }
        return contentView.getText().toString();
    }

    /**
     * EditText响应键盘事件
     */
    public void setOnFormViewEditorActionListener(final FormEditorActionListener listener) {
        // A null listener or a call before addContent is ignored; otherwise this replaces any
        // earlier editor-action listener, since the view keeps only one.
        if (contentView == null) {
            return;
        }
        if (null == listener) {
            return;
        }
        contentView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The listener's return value decides whether the action is consumed.
                return listener.onEditorAction(InputFormView.this, actionId, event);
            }
        });
    }

    /**
     * EditText输入框的实时监听
     */
    public void setOnTextChangedListener(final FormTextWatcher listener) {
        // Each call adds another watcher instead of replacing one, so calling it twice reports
        // every change twice.
        if (contentView == null) {
            return;
        }
        if (null == listener) {
            return;
        }
        contentView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                listener.beforeTextChanged(InputFormView.this, s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                listener.onTextChanged(InputFormView.this, s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                listener.afterTextChanged(InputFormView.this, s);
            }
        });
    }

}
