/*
 * Makes a star rating form field from a RatingBar whose star count, step size and starting rating
 * come from attributes. The RatingBar is created in readAttributes from the same AttributeSet, so
 * it already exists when addContent places it right of the title. In mode 0 the user can rate, and
 * a rating of zero is pushed back up to one step; other modes make the bar an indicator. The
 * field's value is the bar's rating, read back through getUserInputData.
 */
package com.framework.form.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.framework.form.R;
import com.framework.form.base.BaseTitleFormView;
import com.framework.form.listener.RatingChangeListener;
import com.framework.lib.util.ParseUtil;

/**
 * 评分控件
 *
 */
public class EvaluateFormView extends BaseTitleFormView {
    /** 星星大小 */
    private int drawableHeight;
    /** 评分最小值 */
    private float stepSize;
    /** 星星数量 */
    private int numStart;
    /** 获取原始评分值 */
    private float defaultValue;
    private RatingBar ratingBar;
    private RatingChangeListener ratingListener;

    public EvaluateFormView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EvaluateFormView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void readAttributes(Context context, AttributeSet attrs) {
        super.readAttributes(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EvaluateFromView);
        // Defaults are a step of 1, 5 stars and a starting rating of 5.
        stepSize = ta.getFloat(R.styleable.EvaluateFromView_formStepSize, 1);

        numStart = ta.getInt(R.styleable.EvaluateFromView_formNumStart, 5);
        defaultValue = ta.getFloat(R.styleable.EvaluateFromView_formDefaultValue, 5);

        drawableHeight = ta.getDimensionPixelSize(R.styleable.EvaluateFromView_formDrawableHeight, 32);
        ta.recycle();

        // Passing this view's AttributeSet lets the RatingBar also read the attributes from the
        // same XML element.
        ratingBar = new RatingBar(context, attrs);
    }

    @Override
    protected void addContent(Context context) {
        // Height is the star height plus top and bottom padding, for example 32 + 10 + 10 = 52 px.
        RelativeLayout.LayoutParams ratingBarParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, drawableHeight + paddingTop + paddingBottom);
        ratingBarParams.addRule(RelativeLayout.RIGHT_OF, R.id.form_title);
        ratingBarParams.addRule(RelativeLayout.CENTER_VERTICAL);
        ratingBarParams.leftMargin = TextUtils.isEmpty(titleText) ? paddingLR : 0;
        ratingBarParams.rightMargin = paddingLR;
        ratingBar.setLayoutParams(ratingBarParams);
        ratingBar.setPadding(0, paddingTop, 0, paddingBottom);
        ratingBar.setId(R.id.form_content);
        ratingBar.setSaveEnabled(false);
        ratingBar.setNumStars(numStart);
        ratingBar.setStepSize(stepSize);
        ratingBar.setRating(defaultValue);
        ratingBar.setIsIndicator(viewModel != 0);
        this.addView(ratingBar);

        if (viewModel == 0)
            ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    // A zero rating is replaced by one step. That setRating call fires this
                    // listener again with the step value and fromUser false, and that second call
                    // reaches ratingListener.
                    if (0 == rating) {
                        EvaluateFormView.this.ratingBar.setRating(stepSize);
                        return;
                    }
                    if (null != ratingListener) {
                        ratingListener.onRatingChanged(EvaluateFormView.this, rating, fromUser);
                    }
                }
            });
    }

    @Override
    protected void addBottomLine(Context context) {
        // The bottom line is added only when its height is positive, and it is placed below the
        // title.
        if (bottomLineHeight > 0) {
            RelativeLayout.LayoutParams bottomLineParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, bottomLineHeight);
            bottomLineParams.addRule(RelativeLayout.BELOW, R.id.form_title);
            View bottomLine = new View(context);
            bottomLine.setId(R.id.form_bottom_line);
            bottomLine.setSaveEnabled(false);
            bottomLine.setBackgroundColor(bottomLineColor);
            bottomLine.setLayoutParams(bottomLineParams);
            this.addView(bottomLine);
        }
    }

    @Override
    public void setContentValue(CharSequence value, Object object) {
        if (null == ratingBar || TextUtils.isEmpty(value)) {
            return;
        }
        // The text is parsed as a float, so "3.5" sets three and a half stars. An empty value
        // leaves the current rating unchanged.
        float rv = ParseUtil.toFloat((String) value);
        ratingBar.setRating(rv);
    }

    @Override
    public void setContentHint(CharSequence hint) {
        setContentValue(hint, null);
    }

    /**
     * 当返回 true 时，表示没有输入；
     */
    @Override
    public boolean isEmpty() {
        if (null == ratingBar) {
            return false;
        }
        // Counts as empty only at a rating of zero, which edit mode raises to one step as soon as
        // it happens.
        return 0 == ratingBar.getRating();
    }

    @Override
    public Float getUserInputData() {
        if (null == ratingBar) {
            return 0F;
        }
        return ratingBar.getRating();
    }

    public void setOnFormViewRatingBarChangeListener(RatingChangeListener ratingListener) {
        this.ratingListener = ratingListener;
    }


}
