/*
 * Supplies the shared parts of a titled form row: an optional top line, a title with an optional
 * red "*" marker, an optional middle line when stacked vertically, and a bottom line. addContent
 * is left to subclasses. The children are linked by RelativeLayout rules against fixed ids: the
 * title sits BELOW form_top_line and the bottom line sits BELOW form_content, or BELOW form_title
 * when the title wraps. Fields filled by BaseFormView.readAttributes set every size, colour and
 * flag used here.
 */
package com.framework.form.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.form.R;

/**
 * 当满足一般表单的样式(带有标题)，所继承的父类
 */

public abstract class BaseTitleFormView extends BaseFormView{
    /**
     * Stays null when titleText is empty, and setTitleText and addBottomLine check for that.
     */
    protected TextView titleView; // 表单标题View
    protected TextView requiredSignView; // 必填标志View
    /**
     * Assigned in addBottomLine. The runnable posted there reads this field later, after the
     * assignment has happened.
     */
    protected View bottomLineView; // 表单底线View

    protected BaseTitleFormView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected BaseTitleFormView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 添加顶线
     *     重写 addTopLine
     * @param context
     */
    protected void addTopLine(Context context) {
        // The line is given the id form_top_line, which the title and vertical layout rules refer
        // to with BELOW.
        if(topLineHeight > 0) {
            RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, topLineHeight);
            lineParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            final View topLineView = new View(context);
            topLineView.setId(R.id.form_top_line);
            topLineView.setSaveEnabled(false);
            topLineView.setBackgroundColor(topLineColor);
            topLineView.setLayoutParams(lineParams);
            addView(topLineView);
        }
    }

    /**
     * 添加表单标题(title)
     *      重写 addTitle
     * @param context
     */
    protected void addTitle(Context context) {

        /** 1. 标题 */
        if(TextUtils.isEmpty(titleText)){
            // With no title text, no title, marker or middle line is created and titleView stays
            // null.
            return;
        }

        RelativeLayout.LayoutParams layoutParams = null;
        // In horizontal layout the title has the fixed width titleWidth, leaving the remaining
        // space to the content.
        if (orientation == 0) { // 水平排列(title和input分居两边)
            layoutParams = new RelativeLayout.LayoutParams(titleWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.form_top_line); // 在顶线底下

            if(requiredSign){
                requiredSignView = new TextView(context);
                requiredSignView.setText("*");
                requiredSignView.setTextColor(getResources().getColor(R.color.red));

                // The marker's width equals paddingLR, so it fills the left padding that the title
                // gives up when the marker is present.
                final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(paddingLR, RelativeLayout.LayoutParams.WRAP_CONTENT);

                requiredSignView.setLayoutParams(params);
                requiredSignView.setPadding(0, paddingTop, 0, paddingBottom);
                requiredSignView.setId(R.id.form_requird_sign);
                requiredSignView.setSaveEnabled(false);
                requiredSignView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
                requiredSignView.setGravity(Gravity.CENTER);

                addView(requiredSignView);

                // INVISIBLE keeps the marker's width, so the title does not shift when setRequired
                // later toggles its visibility.
                requiredSignView.setVisibility(required ? View.VISIBLE : View.INVISIBLE);

                layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.form_requird_sign); // 标题位于必填标志右侧
                // The marker and title together still take up titleWidth. Example: with defaults,
                // 198 - 30 = 168 px is left for the title.
                layoutParams.width = titleWidth - paddingLR;
            }
        } else if (1 == orientation) {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.form_top_line);  // 在顶线底下
        }

        titleView = new TextView(context);
        titleView.setId(R.id.form_title);
        titleView.setSaveEnabled(false);
        // The left padding is 0 when the marker exists, because the marker already occupies that
        // space.
        titleView.setPadding(requiredSign ? 0 : paddingLR, paddingTop, titlePaddingRight, paddingBottom);
        titleView.setLayoutParams(layoutParams);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        titleView.setTextColor(titleColor);
        titleView.getPaint().setFakeBoldText(titleBold);

        if(0 == titleGravity){
            titleView.setGravity(Gravity.TOP | Gravity.LEFT);
        }else if(1 == titleGravity){
            titleView.setGravity(Gravity.TOP | Gravity.RIGHT);
        }else if(2 == titleGravity){
            titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        }else if(3 == titleGravity){
            titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        }

        titleView.setText(titleText);

        addView(titleView);

        // 中间线(不存在水平排列的时候)
        if(1 == orientation && middleLineHeight > 0) {
            RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, middleLineHeight);
            lineParams.addRule(RelativeLayout.BELOW, R.id.form_title);

            final View middleLineView = new View(context);
            middleLineView.setId(R.id.form_middle_line);
            middleLineView.setSaveEnabled(false);
            middleLineView.setBackgroundColor(middleLineColor);
            middleLineView.setLayoutParams(lineParams);
            addView(middleLineView);
        }
    }

    /**
     * 添加底线
     *    重写 addBottomLine
     * @param context
     */
    @Override
    protected void addBottomLine(Context context) {
        if(bottomLineHeight > 0) {
            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bottomLineHeight);
            if(null != titleView){
                // The runnable runs after the current work on the UI thread, once the title can
                // report its wrapped line count. RelativeLayout keeps one subject per rule, so
                // this addRule replaces the BELOW form_content rule set below.
                titleView.post(new Runnable() {
                    @Override
                    public void run() {
                        if(titleView.getLineCount() > 1){ // 标题一行以上
                            params.addRule(RelativeLayout.BELOW, R.id.form_title);
                        }else{
                            params.addRule(RelativeLayout.BELOW, R.id.form_content);
                        }

                        bottomLineView.setLayoutParams(params);
                    }
                });
            }

            // This default rule applies until the posted check runs, and it is the only rule used
            // when there is no title.
            params.addRule(RelativeLayout.BELOW, R.id.form_content);

            bottomLineView = new View(context);
            bottomLineView.setId(R.id.form_bottom_line);
            bottomLineView.setSaveEnabled(false);
            bottomLineView.setBackgroundColor(bottomLineColor);
            bottomLineView.setLayoutParams(params);
            addView(bottomLineView);
        }
    }

    /**
     * 设置是否必填(表单)
     * @param required
     */
    @Override
    public void setRequired(boolean required) {
        super.setRequired(required);

        // The marker view exists only when requiredSign was set, so without it this only changes
        // the flag.
        if(requiredSign){
            updateRequiredSign();
        }
    }

    protected void updateRequiredSign(){
        if(null != requiredSignView){
            requiredSignView.setVisibility(required ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void setTitleText(CharSequence titleText){
        if(null != titleView) titleView.setText(titleText);
    }
}
