/*
 * Shows the options from a text-array attribute as one text view each, with a selected or
 * unselected left icon, and keeps the chosen index as the field's value. Horizontal orientation
 * lays them out in a FlowLayout with right margins between them; otherwise they sit in a vertical
 * LinearLayout. Each option view's id is its index, which onClick and updateSelection use to match
 * views to positions. The first option starts selected. In mode 0, taps change the selection and
 * notify the listener; other modes show the options read-only.
 */
package com.framework.form.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.framework.form.R;
import com.framework.form.base.BaseTitleFormView;
import com.framework.form.listener.FormSelectListener;
import com.framework.view.layout.FlowLayout;

/**
 * 文件描述：枚举类型选择表单控件
 * <p></p>
 *
 */
public class EnumFormView extends BaseTitleFormView implements View.OnClickListener {
    /** 展示内容控件容器 */
    private ViewGroup contentGroup;
    /** 选中图标 */
    private Drawable selectedDrawable;
    /** 未选中图标 */
    private Drawable normalDrawable;
    /** 文字大小 */
    private int textSize;
    /** 文字颜色 */
    private int textColor;
    /** 文字绘制区域与drawable之间间距 */
    private int btnPadding;
    /** 按钮间间距 */
    private int innerMargin;
    /** 单选监听 */
    private FormSelectListener selectListener;
    /** 选项文本值 */
    private CharSequence[] options;
    /** 默认未选择是选中项值 */
    private int selectedIndex;

    public EnumFormView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnumFormView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void readAttributes(Context context, AttributeSet attrs) {
        super.readAttributes(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EnumFormView);
        textColor = ta.getColor(R.styleable.EnumFormView_formContentTxtColor, Color.BLACK);
        textSize = ta.getDimensionPixelSize(R.styleable.EnumFormView_formContentTxtSize, 32);
        innerMargin = ta.getDimensionPixelSize(R.styleable.EnumFormView_formContentInnerBetweenMargin, 10);
        btnPadding = ta.getDimensionPixelSize(R.styleable.EnumFormView_formBtnTxtBetweenPadding, 10);
        int selectedDraId = ta.getResourceId(R.styleable.EnumFormView_formSelectedBtnDrawable, 0);
        // A resource id of 0 means the attribute is unset; the drawable then stays null and
        // options show no icon in that state.
        if (selectedDraId > 0) {
            selectedDrawable = ContextCompat.getDrawable(getContext(), selectedDraId);
            selectedDrawable.setBounds(0, 0, selectedDrawable.getMinimumWidth(), selectedDrawable.getMinimumHeight());
        }

        int normalDraId = ta.getResourceId(R.styleable.EnumFormView_formNoSelectBtnDrawable, 0);
        if (normalDraId > 0) {
            normalDrawable = ContextCompat.getDrawable(getContext(), normalDraId);
            normalDrawable.setBounds(0, 0, normalDrawable.getMinimumWidth(), normalDrawable.getMinimumHeight());
        }

        int optionsResId = ta.getResourceId(R.styleable.EnumFormView_formOptions, 0);

        // Without an options array, options stays null and addContent adds no option views.
        if (optionsResId > 0) {
            options = getResources().getTextArray(optionsResId);
        }
        ta.recycle();
    }

    @Override
    protected void addContent(Context context) {
        if (orientation == LinearLayout.HORIZONTAL) {
            contentGroup = new FlowLayout(context);
        } else {
            contentGroup = new LinearLayout(context);
            ((LinearLayout) contentGroup).setOrientation(LinearLayout.VERTICAL);
            ((LinearLayout) contentGroup).setGravity(Gravity.CENTER_VERTICAL);
        }
        contentGroup.setMinimumHeight(getSuggestedMinimumHeight());
        contentGroup.setId(R.id.form_content);
        contentGroup.setSaveEnabled(false);
        //设置布局
        RelativeLayout.LayoutParams contentLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentLp.addRule(RelativeLayout.RIGHT_OF, R.id.form_title);
        contentGroup.setLayoutParams(contentLp);
        // Left padding is applied only when there is no title, because otherwise the group already
        // starts right of the title.
        contentGroup.setPadding(TextUtils.isEmpty(titleText) ? paddingLR : 0, paddingTop, paddingLR, paddingBottom);
        this.addView(contentGroup);
        //添加数据
        if (null == options || options.length <= 0) {
            return;
        }

        for (int i = 0; i < options.length; i++) {
            TextView optionView = new TextView(context);
            // The id equals the index. onClick compares it with selectedIndex, and updateSelection
            // matches child positions, so the children must stay in option order.
            optionView.setId(i);
            optionView.setSaveEnabled(false);
            ViewGroup.MarginLayoutParams innerParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            if (orientation == LinearLayout.HORIZONTAL) {
                innerParams.rightMargin = innerMargin;
            }
            if (0 != i) {
                optionView.setCompoundDrawables(normalDrawable, null, null, null);
            } else {
                optionView.setCompoundDrawables(selectedDrawable, null, null, null);
                selectedIndex = i;
            }
            optionView.setCompoundDrawablePadding(btnPadding);
            optionView.setLayoutParams(innerParams);
            optionView.setPadding(0, 0, 0, 0);
            optionView.setText(options[i]);
            optionView.setTextColor(textColor);
            optionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            contentGroup.addView(optionView);
            // Option views get the click listener only in edit mode (viewModel 0).
            if (viewModel == 0)
                optionView.setOnClickListener(this);
        }
    }

    @Override
    public boolean isEmpty() {
        // Always false, because some index is always selected.
        return false;
    }

    @Override
    public void setContentValue(CharSequence value, Object object) {
        //占位
    }

    @Override
    public void setContentHint(CharSequence hint) {
        //占位
    }


    @Override
    public void onClick(View v) {
        if (null == contentGroup) {
            return;
        }
        int id = v.getId();
        // A tap on the option that is already selected changes nothing and does not call the
        // listener.
        if (id == selectedIndex) {
            return;
        }
        selectedIndex = id;
        updateSelection(selectedIndex);
        if (null != selectListener) {
            selectListener.onChecked(this, selectedIndex);
        }
    }

    /**
     * Redraws every child. For example, with position 2 out of 4, child 2 gets the selected icon
     * and children 0, 1 and 3 get the normal one.
     */
    private void updateSelection(int position) {
        int childCount = contentGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            TextView tv = (TextView) contentGroup.getChildAt(i);
            tv.setCompoundDrawables(i == position ? selectedDrawable : normalDrawable, null, null, null);
        }
    }

    @Override
    public Integer getUserInputData() {
        return selectedIndex;
    }

    /**
     * 设置表单选中监听
     */
    public void setOnFromViewCheckListener(FormSelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * @param indext 设置默认选择项
     */
    public void setSelectedIndex(int indext) {
        // Only an index below the options count is applied. The listener is not notified for a
        // change made in code.
        if (indext < this.options.length) {
            this.selectedIndex = indext;
            updateSelection(selectedIndex);
        }
    }

}
