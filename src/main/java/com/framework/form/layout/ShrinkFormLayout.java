/*
 * Builds a vertical form section whose first row is a title bar with an optional tappable
 * unfold/collapse label, and an optional divider below it; children declared in layout XML come
 * after these built-in views. The constructor reads the styled attributes into fields and then
 * builds the views from those fields, so the two steps must stay in that order. Tapping the label
 * flips the unfolded flag and requests a layout. onMeasure then keeps the full LinearLayout
 * height, or cuts it to the title bar plus the first maxChildCount content children, so later
 * children stay attached but fall outside the measured height.
 */
package com.framework.form.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.form.R;

/**
 * 动态表单布局（收缩展开）
 */

public class ShrinkFormLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Divider height in pixels; 0 or less means no divider view is built.
     */
    private int middleLineHeight;

    /**
     * Read from attributes only when middleLineHeight is positive, gray when unset.
     */
    private int middleLineColor;

    /**
     * Left and right padding of the title bar in pixels, 30 when unset.
     */
    private int paddingLR;

    protected String title;

    private int titleTextColor;

    private int titleTextSize;

    private int titleLayoutHeight;

    private String unfoldText;

    private String collapseText;

    private int contentTextSize;

    private int contentTextColor;

    /**
     * Number of content children kept in the collapsed height; the title bar and divider are not
     * counted.
     */
    private int maxChildCount;

    /**
     * True shows every child with unfoldText and selectedDrawable; starts from the formIsUnfold
     * attribute, false by default, so the section starts collapsed.
     */
    private boolean unfolded;

    private int drawablePadding;

    private Drawable selectedDrawable;

    private Drawable noSelectDrawable;

    /**
     * Stays null unless both toggle texts are non-empty; it is the only view given this layout as
     * click listener.
     */
    private TextView toggleView;

    public ShrinkFormLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShrinkFormLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        initViews(context);
    }

    private void initAttributes(Context context, AttributeSet attrs){
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShrinkFormLayout);
        middleLineHeight = typedArray.getDimensionPixelSize(R.styleable.ShrinkFormLayout_formMiddleLineHeight, 0);
        if(middleLineHeight > 0){
            middleLineColor = typedArray.getColor(R.styleable.ShrinkFormLayout_formMiddleLineColor, Color.GRAY);
        }
        paddingLR = typedArray.getDimensionPixelSize(R.styleable.ShrinkFormLayout_formPaddingLR, 30);
        title = typedArray.getString(R.styleable.ShrinkFormLayout_formTitleTxt);
        titleTextColor = typedArray.getColor(R.styleable.ShrinkFormLayout_formTitleTxtColor, Color.BLACK);
        titleTextSize = typedArray.getDimensionPixelSize(R.styleable.ShrinkFormLayout_formTitleTxtSize, 32);
        titleLayoutHeight = typedArray.getDimensionPixelSize(R.styleable.ShrinkFormLayout_formTitleLayoutHeight, 88);
        unfoldText = typedArray.getString(R.styleable.ShrinkFormLayout_formContentUnfoldTxt);
        collapseText = typedArray.getString(R.styleable.ShrinkFormLayout_formContentCollapseTxt);
        contentTextSize = typedArray.getDimensionPixelSize(R.styleable.ShrinkFormLayout_formContentTxtSize, 32);
        contentTextColor = typedArray.getColor(R.styleable.ShrinkFormLayout_formContentTxtColor, Color.BLACK);
        maxChildCount = typedArray.getInt(R.styleable.ShrinkFormLayout_formMaxNum, 0);
        unfolded = typedArray.getBoolean(R.styleable.ShrinkFormLayout_formIsUnfold, false);
        drawablePadding = typedArray.getDimensionPixelSize(R.styleable.ShrinkFormLayout_formDrawablePadding, 10);
        // The icons are loaded only when the toggle label will exist. Bounds are set here because
        // setCompoundDrawables draws each drawable at its own bounds; without them the icon would
        // have empty bounds.
        if(!TextUtils.isEmpty(unfoldText) && !TextUtils.isEmpty(collapseText)){
            selectedDrawable = typedArray.getDrawable(R.styleable.ShrinkFormLayout_formSelectedBtnDrawable);
            noSelectDrawable = typedArray.getDrawable(R.styleable.ShrinkFormLayout_formNoSelectBtnDrawable);
            selectedDrawable.setBounds(0, 0, selectedDrawable.getMinimumWidth(), selectedDrawable.getMinimumHeight());
            noSelectDrawable.setBounds(0, 0, noSelectDrawable.getMinimumWidth(), noSelectDrawable.getMinimumHeight());
        }
        // recycle hands the TypedArray back, so no attribute may be read after this point.
        typedArray.recycle();
    }

    private void initViews(Context context){
        setOrientation(VERTICAL);
        LinearLayout titleLayout = new LinearLayout(context);
        // The id lets onMeasure recognise this row as the title bar rather than a content child.
        titleLayout.setId(R.id.form_shrink_title_layout);
        // Kept out of instance-state saving, like the other built-in views here.
        titleLayout.setSaveEnabled(false);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, titleLayoutHeight);
        titleLayout.setLayoutParams(params);
        titleLayout.setPadding(paddingLR, 0, paddingLR, 0);
        titleLayout.setOrientation(HORIZONTAL);
        // Index 0 puts the title bar above everything; the inflater adds XML children after the
        // constructor returns, so they land after it.
        addView(titleLayout, 0);

        TextView titleView = new TextView(context);
        // Zero width with weight 1 gives the title all the width the toggle label does not take,
        // pushing the label to the right end.
        titleView.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        titleView.setText(title);
        titleView.setTextColor(titleTextColor);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleLayout.addView(titleView);

        if(!TextUtils.isEmpty(unfoldText) && !TextUtils.isEmpty(collapseText)){
            toggleView = new TextView(context);
            LayoutParams toggleViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            toggleView.setGravity(Gravity.CENTER_VERTICAL);
            toggleView.setLayoutParams(toggleViewParams);
            toggleView.setTextColor(contentTextColor);
            toggleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize);
            // Initial label and icon follow the unfolded state, matching what onClick sets after
            // each tap.
            toggleView.setText(unfolded ? unfoldText : collapseText);
            toggleView.setCompoundDrawablePadding(drawablePadding);
            toggleView.setCompoundDrawables(null, null, unfolded ? selectedDrawable : noSelectDrawable, null);
            toggleView.setOnClickListener(this);
            titleLayout.addView(toggleView);
        }

        if(middleLineHeight > 0){
            LayoutParams middleLineParams = new LayoutParams(LayoutParams.MATCH_PARENT, middleLineHeight);
            View middleLine = new View(context);
            middleLine.setId(R.id.form_middle_line);
            middleLine.setSaveEnabled(false);
            middleLine.setBackgroundColor(middleLineColor);
            middleLine.setLayoutParams(middleLineParams);
            // Index 1 places the divider directly under the title bar; its id lets onMeasure skip
            // it when collapsed.
            addView(middleLine, 1);
        }

    }

    @Override
    public void onClick(View v) {
        // After the label changes, requestLayout makes onMeasure recompute the height for the new
        // state.
        unfolded = !unfolded;
        toggleView.setCompoundDrawables(null, null, unfolded ? selectedDrawable : noSelectDrawable, null);
        toggleView.setText(unfolded ? unfoldText : collapseText);
        requestLayout();
    }

    /**
     * When collapsed, height is the sum of the measured heights plus margins of the
     * title bar and of the first maxChildCount other children; the divider is skipped.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Unfolded keeps the plain LinearLayout measurement of all children.
        if(unfolded)
            return;
        // 收起时只计算标题栏和前 maxChildCount 个子视图的高度（中间分割线不计）
        int viewNum = getChildCount();
        int childViewNum = 0;
        int height = 0;
        for(int i=0; i<viewNum; i++){
            View view = getChildAt(i);
            if(R.id.form_shrink_title_layout == view.getId()){
                LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
                // This uses the measured height, so children with MATCH_PARENT or WRAP_CONTENT
                // add their measured size rather than a negative constant.
                // Example: title 88 plus one child of 100 with 10 top margin gives 198.
                height += view.getMeasuredHeight() + layoutParams.bottomMargin + layoutParams.topMargin;
            }else if(R.id.form_middle_line != view.getId()){
                // Counted before the limit check, so with maxChildCount 0 the first content child
                // is still included: childViewNum becomes 1, 1 >= 0 is true, and the loop ends.
                childViewNum++;
                LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
                height += view.getMeasuredHeight() + layoutParams.bottomMargin + layoutParams.topMargin;
                if(childViewNum >= maxChildCount)
                    break;
            }
        }
        // The loop sums children only, so the layout's own top and bottom padding are added here.
        setMeasuredDimension(widthMeasureSpec, height + getPaddingTop() + getPaddingBottom());
    }

    /**
     * Changes how many content children the collapsed height keeps; requestLayout re-measures,
     * though the value has no effect while unfolded.
     */
    public void setMaxChildViewCount(int maxChildViewCount){
        this.maxChildCount = maxChildViewCount;
        requestLayout();
    }
}
