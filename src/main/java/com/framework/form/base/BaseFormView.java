/*
 * Builds one form row as a RelativeLayout. The constructor first copies the styled XML attributes
 * into protected fields, then calls four abstract hooks in a fixed order to add the top line,
 * title, content and bottom line. Subclasses supply those hooks, plus access to the hint, value,
 * user input and an emptiness check. validate combines the emptiness check with the required flag
 * and errorTip to decide whether to show a toast. readAttributes and initViews both run inside
 * this constructor, before any subclass field initialiser has run.
 */
package com.framework.form.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.framework.form.R;
import com.framework.lib.util.ToastUtil;

/**
 * 基础表单控件
 */
public abstract class BaseFormView<B> extends RelativeLayout {
    /**
     * Read from formViewModel with default 0. BaseImageFormView shows its add button at build time
     * only in mode 0, and on refresh hides it only in mode 1.
     */
    protected int viewModel; // 显示模式(0：可写 ；1：可读 ；2：不可见)
    protected int orientation; // 排列方式(0：水平排列 ；1：垂直排列)

    /**
     * Heights are in pixels. When a height is 0, its colour attribute is never read and the colour
     * field stays 0, so the line builders check the height before drawing anything.
     */
    protected int topLineHeight; // 顶线的高度(0表示没有)
    protected int topLineColor; // 顶线的颜色

    protected int middleLineHeight; // 中间线的高度(0表示没有)
    protected int middleLineColor; // 中间线颜色

    protected int bottomLineHeight; // 底线的高度(0表示没有)
    protected int bottomLineColor; // 底线颜色

    protected int paddingLR; // 左右边距
    protected int paddingTop; // 上边距
    protected int paddingBottom; // 下边距

    protected String errorTip; // 用户输入的信息不符合规范时的提示信息

    protected String titleText; // 标题文字
    protected int titleColor; // 标题文字颜色
    protected int titleSize; // 标题文字大小
    protected int titleWidth; // 标题宽度
    protected int titlePaddingRight; // 标题右边的间隔距离
    protected int titleGravity; // 标题文字对齐方式
    protected boolean titleBold; // 标题文字是否加粗
    /**
     * requiredSign decides whether BaseTitleFormView creates the marker view at all. required
     * decides whether the marker is visible and whether validate may show the toast.
     */
    protected boolean requiredSign; // 是否带有(非)必填示
    protected boolean required; // 表单的填写是否必须(由开发人员设置)

    protected BaseFormView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * readAttributes must run before initViews because the add hooks read the fields it fills.
     * Subclasses that override readAttributes are called here, before their own field initialisers
     * run.
     */
    protected BaseFormView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(context, attrs);

        initViews(context);
    }

    protected void readAttributes(Context context, AttributeSet attrs) {
        // The TypedArray is recycled at the end, so every value is copied into a field before that
        // call.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BaseFormView);
        viewModel = typedArray.getInt(R.styleable.BaseFormView_formViewModel, 0);
        orientation = typedArray.getInt(R.styleable.BaseFormView_formOrientation, 0);
        topLineHeight = typedArray.getDimensionPixelSize(R.styleable.BaseFormView_formTopLineHeight, 0);
        if(topLineHeight > 0){
            topLineColor = typedArray.getColor(R.styleable.BaseFormView_formTopLineColor, Color.GRAY);
        }

        middleLineHeight = typedArray.getDimensionPixelSize(R.styleable.BaseFormView_formMiddleLineHeight, 0);
        if(middleLineHeight > 0){
            middleLineColor = typedArray.getColor(R.styleable.BaseFormView_formMiddleLineColor, Color.GRAY);
        }

        bottomLineHeight = typedArray.getDimensionPixelSize(R.styleable.BaseFormView_formBottomLineHeight, 0);
        if(bottomLineHeight > 0){
            bottomLineColor = typedArray.getColor(R.styleable.BaseFormView_formBottomLineColor, Color.GRAY);
        }

        // Defaults are raw pixel counts, not dp. With no attribute set, the left and right padding
        // is 30 px and the top and bottom padding is 22 px each.
        paddingLR = typedArray.getDimensionPixelSize(R.styleable.BaseFormView_formPaddingLR, 30);
        paddingTop = typedArray.getDimensionPixelSize(R.styleable.BaseFormView_formPaddingT, 22);
        paddingBottom = typedArray.getDimensionPixelSize(R.styleable.BaseFormView_formPaddingB, 22);

        errorTip = typedArray.getString(R.styleable.BaseFormView_formErrorTip);

        titleText = typedArray.getString(R.styleable.BaseFormView_formTitleTxt);
        titleColor = typedArray.getColor(R.styleable.BaseFormView_formTitleTxtColor, Color.BLACK);
        titleSize = typedArray.getDimensionPixelSize(R.styleable.BaseFormView_formTitleTxtSize, 32);
        titleWidth = typedArray.getDimensionPixelSize(R.styleable.BaseFormView_formTitleWidth, 198);
        titlePaddingRight = typedArray.getDimensionPixelSize(R.styleable.BaseFormView_formTitlePaddingRight, 20);
        // BaseTitleFormView.addTitle maps values 0 to 3 to top-left, top-right, centre-left and
        // centre-right. Any other value leaves the TextView's default gravity.
        titleGravity = typedArray.getInteger(R.styleable.BaseFormView_formTitleTxtGravity, 0);
        titleBold = typedArray.getBoolean(R.styleable.BaseFormView_formTitleTxtBold, false);

        required = typedArray.getBoolean(R.styleable.BaseFormView_formIsRequired, false);
        requiredSign = typedArray.getBoolean(R.styleable.BaseFormView_formRequiredSign, false);

        typedArray.recycle();
    }

    /* 1. 初始化控件   */
    public void initViews(Context context) {
        addTopLine(context); // 增加顶线
        addTitle(context); // 增加标题
        addContent(context); // 增加内容
        addBottomLine(context); // 增加底线
    }

    /**
     * 设置不符合规范时的提示信息
     * @param errorTip
     */
    public void setErrorTip(String errorTip) {
        this.errorTip = errorTip;
    }

    public String getErrorTipContent(){
        return errorTip;
    }

    /**
     * 设置不符合规范时的提示信息
     * @param resId
     */
    public void setErrorTipRes(int resId) {
        // Stores the resolved text rather than the id. An unknown resId makes Resources.getString
        // throw.
        setErrorTip(getResources().getString(resId));
    }

    protected abstract void addTopLine(Context context); // 增加顶部线

    protected abstract void addBottomLine(Context context); // 增加底线

    protected abstract void addTitle(Context context); // 增加标题

    protected abstract void addContent(Context context); // 增加内容

    // 设置标题内容
    protected abstract void setTitleText(CharSequence titleText);

    // 设置提示
    protected abstract void setContentHint(CharSequence hint);

    // 根据tag进行不同的数据设置 （既可以获取当前控件的信息、又可以获取监听事件 ）
    protected abstract void setContentValue(CharSequence value, Object tag);

    // 获取控件的用户输入数据
    protected abstract B getUserInputData();

    /**
     * 设置是否必填
     */
    public void setRequired(boolean required) {
        this.required = required;
    }

    public boolean isRequired() {
        return required;
    }

    /**
     * 判断用户输入是否为空
     */
    protected abstract boolean isEmpty();

    // 为空且必填时提示错误信息，返回是否为空
    public boolean validate() {
        // Returns true whenever the input is empty, even when the field is not required. The toast
        // appears only when the input is empty, required is true and errorTip is non-empty.
        // Example: empty, required, errorTip null gives true and no toast.
        boolean result = isEmpty();
        if(result && required && !TextUtils.isEmpty(errorTip)){
            ToastUtil.show(getContext(), errorTip);
        }

        return result;
    }
}
