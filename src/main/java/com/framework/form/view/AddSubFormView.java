/*
 * Builds a numeric stepper form row: the title from BaseTitleFormView, then a box with an optional
 * minus icon, the number field and an optional plus icon, and an optional bottom line.
 * readAttributes fills the fields that addContent uses to size and style the box, so they must be
 * read first. Values are clamped to minValue..maxValue by plus and minus taps, by typed text
 * through a watcher on writable rows, and by setContentValue. Taps and accepted typed values are
 * reported to the OnFormViewValueChangeListener. Writable rows get an EditText; other modes get a
 * TextView.
 */
package com.framework.form.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.form.R;
import com.framework.form.base.BaseTitleFormView;
import com.framework.form.listener.OnFormViewValueChangeListener;
import com.framework.form.model.ViewModelType;
import com.framework.lib.util.ParseUtil;

/**
 * 动态表单加减框样式
 */

public class AddSubFormView extends BaseTitleFormView implements View.OnClickListener {

    /**
     * Initial text passed to setContentValue once the views exist; null or empty leaves the
     * default value shown.
     */
    private String contentText;

    private Drawable addIcon;

    private Drawable subIcon;

    private int contentTextSize;

    private int contentTextColor;

    private Drawable backgroundDrawable;

    /**
     * Android InputType bits for the number field; the default 2 is InputType.TYPE_CLASS_NUMBER.
     */
    private int inputType;

    /**
     * Amount added or subtracted by each plus or minus tap, 1 when unset.
     */
    private float stepSize;

    private float maxValue;

    private float minValue;

    /**
     * Shown when the box is built, 1 when unset; a non-empty contentText replaces it.
     */
    private float defaultValue;

    private TextView contentView;

    private OnFormViewValueChangeListener valueChangeListener;

    public AddSubFormView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddSubFormView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void readAttributes(Context context, AttributeSet attrs) {
        super.readAttributes(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AddSubFormView);
        contentText = typedArray.getString(R.styleable.AddSubFormView_formContentTxt);
        addIcon = typedArray.getDrawable(R.styleable.AddSubFormView_formAddIcon);
        subIcon = typedArray.getDrawable(R.styleable.AddSubFormView_formSubIcon);
        backgroundDrawable = typedArray.getDrawable(R.styleable.AddSubFormView_formAddSubBackgroud);
        inputType = typedArray.getInt(R.styleable.AddSubFormView_formAddSubInputType, 2);
        stepSize = typedArray.getFloat(R.styleable.AddSubFormView_formAddSubStepSize, 1f);
        defaultValue = typedArray.getFloat(R.styleable.AddSubFormView_formDefaultValue, 1f);
        maxValue = typedArray.getFloat(R.styleable.AddSubFormView_formMaxValue, Float.MAX_VALUE);
        // With no minimum set, the range has no lower bound.
        minValue = typedArray.getFloat(R.styleable.AddSubFormView_formMinValue, -Float.MAX_VALUE);
        contentTextColor = typedArray.getColor(R.styleable.AddSubFormView_formContentTxtColor, Color.BLACK);
        contentTextSize = typedArray.getDimensionPixelSize(R.styleable.AddSubFormView_formContentTxtSize, 32);
        typedArray.recycle();
    }

    @Override
    protected void addContent(Context context) {
        LinearLayout content = new LinearLayout(context);
        content.setId(R.id.form_content);
        content.setSaveEnabled(false);
        content.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams contentParams;
        // Without a background the box fills the width to the right of the title and wraps its
        // height.
        if(backgroundDrawable == null){
            contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            contentParams.addRule(RelativeLayout.RIGHT_OF, R.id.form_title);
            contentParams.addRule(RelativeLayout.CENTER_VERTICAL);
        }else{
            // With a background the box takes the background's minimum width and is pinned to the
            // right edge. Its height is the suggested minimum height less paddingLR, with half of
            // paddingLR as the top and bottom margins: 88 and 30 give height 58 and margins 15.
            contentParams = new RelativeLayout.LayoutParams(backgroundDrawable.getMinimumWidth(), getSuggestedMinimumHeight() - paddingLR);
            contentParams.addRule(RelativeLayout.CENTER_VERTICAL);
            contentParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            contentParams.rightMargin = paddingLR;
            contentParams.topMargin = paddingLR / 2;
            contentParams.bottomMargin = paddingLR / 2;
            content.setGravity(Gravity.CENTER);
            // setBackground exists from API 16; older versions use setBackgroundDrawable.
            if(Build.VERSION.SDK_INT >= 16){
                content.setBackground(backgroundDrawable);
            }else {
                content.setBackgroundDrawable(backgroundDrawable);
            }
        }
        content.setLayoutParams(contentParams);
        addView(content);

        //减号
        if(subIcon != null){
            ImageView subImageView = new ImageView(context);
            subImageView.setId(R.id.form_sub);
            subImageView.setSaveEnabled(false);
            // Icon width comes from the drawable's minimum width; the height fills the box.
            LinearLayout.LayoutParams subParams = new LinearLayout.LayoutParams(subIcon.getMinimumWidth(), LinearLayout.LayoutParams.MATCH_PARENT);
            subImageView.setImageDrawable(subIcon);
            subImageView.setLayoutParams(subParams);
            content.addView(subImageView);
            subImageView.setOnClickListener(this);
        }

        //输入框(加减框)
        if(viewModel == ViewModelType.WRITABLE){
            this.contentView = new EditText(context);
        }else{
            this.contentView = new TextView(context);
        }
        LinearLayout.LayoutParams editParams = null;
        if(backgroundDrawable != null){
            // The number area gets the background width minus twice the minus icon width. A
            // missing minus icon counts as zero width.
            editParams = new LinearLayout.LayoutParams(backgroundDrawable.getMinimumWidth() - (subIcon == null ? 0 : subIcon.getMinimumWidth()) * 2, LinearLayout.LayoutParams.MATCH_PARENT);
        }else{
            editParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        }
        contentView.setLayoutParams(editParams);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize);
        contentView.setTextColor(contentTextColor);
        // Must run after contentView is created, since it applies the type to that field.
        updateInputType();
        contentView.setText(ParseUtil.formatNumber(defaultValue));
        // The transparent background replaces the default EditText background, so only the box
        // background shows behind the number.
        contentView.setBackgroundResource(android.R.color.transparent);
        contentView.setGravity(Gravity.CENTER);
        contentView.setPadding(0, 0, 0, 0);
        content.addView(contentView);

        if(addIcon != null){
            ImageView addImageView = new ImageView(context);
            addImageView.setId(R.id.form_add);
            addImageView.setSaveEnabled(false);
            LinearLayout.LayoutParams addParams = new LinearLayout.LayoutParams(addIcon.getMinimumWidth(), LinearLayout.LayoutParams.MATCH_PARENT);
            addImageView.setLayoutParams(addParams);
            addImageView.setImageDrawable(addIcon);
            content.addView(addImageView);
            addImageView.setOnClickListener(this);
        }

        // Runs before the watcher is attached, so this starting value is clamped but not reported
        // to the listener.
        setContentValue(contentText, null);
        if(viewModel == ViewModelType.WRITABLE){
            contentView.addTextChangedListener(new TextWatcher() {

                // Last value the watcher accepted. It starts at 0.0, so text that parses to 0
                // before any other value is accepted returns early and is not reported.
                double lastValue;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String input = s.toString();
                    // An emptied field is reset to "0". The setText call runs this watcher again
                    // with "0", which no last value matches, so it is clamped to the range and
                    // reported like a typed value.
                    if(TextUtils.isEmpty(input)){
                        lastValue = Double.NaN;
                        contentView.setText("0");
                        return;
                    }
                    double value = ParseUtil.parseDouble(input);
                    // An unchanged value returns early; this also ends the nested call triggered
                    // by the setText below.
                    if(value == lastValue)
                        return;
                    if(value > maxValue){
                        value = maxValue;
                    }else if(value < minValue){
                        value = minValue;
                    }
                    // Stored before setText, so the nested afterTextChanged that setText triggers
                    // parses the same value, finds it equal and returns. Example: with max 10,
                    // typing 15 clamps to 10, stores 10 and rewrites the text, and the nested pass
                    // stops. The cursor is then moved to the end because rewriting the text resets
                    // it.
                    lastValue = value;
                    contentView.setText(ParseUtil.formatNumber(value));
                    ((EditText)contentView).setSelection(contentView.getText().toString().length());
                    if(valueChangeListener != null)
                        valueChangeListener.onValueChange(AddSubFormView.this, value);
                }
            });
        }
    }

    @Override
    protected void addBottomLine(Context context) {
        // Added only when bottomLineHeight is positive; it spans the full width directly below the
        // title view, and the content box is not positioned against it.
        if(bottomLineHeight > 0){
            RelativeLayout.LayoutParams bottomLineParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bottomLineHeight);
            bottomLineParams.addRule(RelativeLayout.BELOW, R.id.form_title);
            View bottomLineView = new View(context);
            bottomLineView.setId(R.id.form_bottom_line);
            bottomLineView.setSaveEnabled(false);
            bottomLineView.setBackgroundColor(bottomLineColor);
            bottomLineView.setLayoutParams(bottomLineParams);
            addView(bottomLineView);
        }
    }

    @Override
    public void setContentValue(CharSequence value, Object additionalValue) {
        // Does nothing before addContent creates the field, or for null or empty text.
        if(contentView == null || TextUtils.isEmpty(value))
            return;
        // Clamps against minValue first, then maxValue: with range 0..10, "15" becomes 10.0 and
        // "-3" becomes 0.0. The result is written with Double.toString, and on writable rows the
        // change also runs the watcher.
        double result = ParseUtil.parseDouble((String) value);
        if(result < minValue)
            result = minValue;
        if(result > maxValue)
            result = maxValue;
        contentView.setText(Double.toString(result));
    }

    private void updateInputType(){
        // A bare decimal or signed flag has no input class, so TYPE_CLASS_NUMBER is added: 0x2000
        // becomes 0x2002. Any other value is used as given.
        if(InputType.TYPE_NUMBER_FLAG_DECIMAL == inputType){
            inputType |= InputType.TYPE_CLASS_NUMBER;
        }else if(InputType.TYPE_NUMBER_FLAG_SIGNED == inputType){
            inputType |= InputType.TYPE_CLASS_NUMBER;
        }
        contentView.setInputType(inputType);
    }

    @Override
    public void setContentHint(CharSequence hint) {
        // A hint is treated as a value: it goes through setContentValue and replaces the number
        // shown instead of appearing as hint text.
        setContentValue(hint, null);
    }

    @Override
    public boolean isEmpty() {
        // Reports not empty before the field exists.
        if(contentView == null)
            return false;
        return TextUtils.isEmpty(contentView.getText().toString());
    }

    @Override
    public String getUserInputData() {
        if(contentView == null)
            return null;
        // Returns the text as displayed, so its format depends on which path wrote it last; for
        // example, 1 written by setContentValue reads back as "1.0".
        return contentView.getText().toString();
    }

    @Override
    public void onClick(View v) {
        String valueString = contentView.getText().toString();
        // Empty text counts as 0 before stepping. With step 1 and range 0..10, plus on an empty
        // field gives 1, and plus at 10 stays at 10 because clamping follows the step.
        double value = TextUtils.isEmpty(valueString) ? 0 : ParseUtil.parseDouble(valueString);
        if(R.id.form_add == v.getId()){
            value += stepSize;
        }else if(R.id.form_sub == v.getId()){
            value -= stepSize;
        }
        if(value > maxValue){
            value = maxValue;
        }else if(value < minValue){
            value = minValue;
        }
        contentView.setText(ParseUtil.formatNumber(value));
        ((EditText)contentView).setSelection(contentView.getText().toString().length());
        if(valueChangeListener != null)
            valueChangeListener.onValueChange(this, value);
    }

    /**
     * Receives each value set by a tap or accepted by the watcher; a new listener replaces any
     * earlier one.
     */
    public void setOnFormViewValueChangeListener(OnFormViewValueChangeListener l) {
        this.valueChangeListener = l;
    }
}
