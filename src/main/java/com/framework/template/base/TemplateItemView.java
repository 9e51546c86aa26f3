/*
 * Abstract LinearLayout row that shows one form field, built from a style object (sizes, colours,
 * gravity, backgrounds) and a field-data object (title, flags, limits, hint text). The constructor
 * stores both and calls applyStyle, which styles the row itself and then calls the subclass's
 * populateView to build the content. Subclasses build that content with the protected add…
 * helpers, which read their dimensions and colours from the stored style. They add each new view
 * to the given parent, or to the row itself, and return it. The accessors fall back to empty
 * strings, false or 0 when the field data is null, and the check value is the save value passed
 * through formatInputData.
 */
package com.framework.template.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.framework.lib.util.ToastUtil;
import com.framework.template.R;
import com.framework.template.style.TemplateStyle;
import com.framework.template.model.TemplateViewInfo;
import com.framework.view.other.ExpandableTextView;

/**
 * 描述：初始化模板样式布局--静态布局
 */
public abstract class TemplateItemView extends LinearLayout {

    /**
     * Style read by every builder helper and by applyStyle; it must be assigned before applyStyle
     * runs, since the helpers read this field rather than a parameter.
     */
    private TemplateStyle theme;
    private TemplateViewInfo viewData;

    public TemplateItemView(Context context, TemplateStyle theme, TemplateViewInfo viewData) {
        super(context);
        // Both fields are set before applyStyle because applyStyle and the helpers that
        // populateView calls read this.theme and this.viewData, not the arguments. populateView
        // runs during construction, so a subclass's own field initializers have not yet run when
        // it executes.
        this.viewData = viewData;
        this.theme = theme;
        applyStyle(context, theme, viewData);
    }

    /**
     * 模板样式布局
     */
    public void applyStyle(Context context, TemplateStyle theme, TemplateViewInfo viewData) {
        // With no data or no style, nothing is styled and populateView is not called, so the row
        // stays empty.
        if (viewData == null||theme==null) {
            return;
        }
        this.setBackgroundResource(theme.getBackgroundRes());
        this.setMinimumHeight(this.theme.getMinHeight());
        // The horizontal padding value also sets the width of the required-star TextView, so the
        // same number controls both.
        int padding = (int) this.theme.getHorizontalPadding();
        // 显示必填标记时左侧不留内边距
        int leftPadding = padding;
        // When the star will be drawn, the star occupies the left padding instead. For example,
        // with padding 30 the star is 30 px wide and the left padding is 0, so the label starts at
        // the same x as on rows without a star.
        if (this.isRequiredMarkShown() && this.isMandatory()) {
            leftPadding = 0;
        }
        this.setPadding(leftPadding, (int) this.theme.getVerticalPadding(), padding, (int) this.theme.getVerticalPadding());
        // Content is built last, after the background, minimum height and padding are in place.
        populateView(context, theme, viewData);


    }


    /**
     * 获取模板样式内容用于保存 需要特殊处理的内容，请重载formatInputData函数
     */
    public abstract String getInputDataForSave();


    /**
     * 特殊处理的内容函数
     */
    protected abstract String formatInputData(String content);


    /**
     * 获取用于校验的内容
     */
    public String getInputDataOfCheck() {
        // The check value is the save value after the subclass's formatInputData has run on it.
        return formatInputData(getInputDataForSave());
    }


    /**
     * 刷新模板样式并将内容数据填充
     */
    protected abstract void populateView(Context context, TemplateStyle theme, TemplateViewInfo viewInfo);


    /**
     * 添加标签必填字样
     */
    protected boolean isRequiredMarkShown() {
        // Default is to show the star. A subclass that returns false here keeps its full left
        // padding and gets a star only through addLabel with bshowStar set (addRequiredLabel).
        return true;
    }

    public TemplateViewInfo getViewData() {
        return viewData;
    }

    public TemplateStyle getTheme() {
        return theme;
    }


    /**
     * 获取模板id
     */
    public String getAttrInstId() {
        // These accessors read the field data directly and return "", 0 or false when it is null,
        // so callers never need a null check.
        return viewData != null ? viewData.attrInstId : "";
    }


    /**
     * 获取属性编码
     */
    public String getAttrCode() {
        return viewData != null ? viewData.attrCode : "";
    }


    /**
     * 值长度限制
     */
    public int getContentLengthLimit() {
        return viewData != null ? viewData.contentLengthLimit : 0;
    }


    /**
     * 是否可编辑
     */
    public boolean isWritable() {
        return viewData != null ? viewData.writable : false;
    }


    /**
     * 是否可见
     */
    public boolean isReadable() {
        return viewData != null ? viewData.readable : false;
    }


    /**
     * 是否必填
     */
    public boolean isRequired() {
        return viewData != null ? viewData.required : false;
    }

    /**
     * 可编辑且必填
     */
    protected boolean isMandatory() {
        // True only when the field is both writable and required. This decides whether the star is
        // drawn and whether the left padding is dropped.
        if (viewData == null) return false;
        return viewData.writable && viewData.required;
    }

    /**
     * 提示文字，仅在可编辑时有效
     */
    public String getMarkedWords() {
        if (viewData != null) {
            // An empty or null markedWords produces a default prompt built from the title, e.g.
            // title "姓名" gives "请填写姓名".
            return TextUtils.isEmpty(viewData.markedWords) ? "请填写" + viewData.title : viewData.markedWords;
        } else {
            return "";
        }
    }


    /**
     * 表达式，检验类型的编码
     */
    public String getExpressCode() {
        return viewData != null ? viewData.expressCode : "";
    }

    public String getExpressErrorTip() {
        // The title is prefixed when data exists, e.g. title "电话" gives "电话输入格式不正确".
        return viewData != null ? (viewData.title + "输入格式不正确") : "输入格式不正确";
    }


    /**
     * 显示提示
     */
    public void showTip() {
        // Nothing is shown unless the style has a tip message; the field title is prefixed to it
        // when data exists.
        if (theme != null && theme.getTipMessage() != null) {
            if (viewData != null) {
                ToastUtil.show(getContext(), viewData.title + theme.getTipMessage());
            } else {
                ToastUtil.show(getContext(), theme.getTipMessage());
            }
        }
    }

    public String getTitle() {
        return viewData != null ? viewData.title : "";
    }

    public int getRequestCode() {
        // Without data, the row's current vertical position, truncated to int, is used as the
        // request code, so the value depends on layout.
        return viewData != null ? viewData.getRequestCode() : (int) getY();
    }

    public String getWidgetType() {
        return viewData != null ? viewData.widgetType : "";
    }

    /**
     * 必填标记
     */
    protected TextView getRequiredTipView() {
        // Same star as addLabel draws, but it is only created here; the caller must add it to a
        // parent itself.
        TextView requiredMark = new TextView(getContext());
        requiredMark.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        requiredMark.setWidth((int) theme.getHorizontalPadding());
        requiredMark.setText("*");
        requiredMark.setTextColor(theme.getRequiredMarkColor());
        return requiredMark;
    }


    /**
     * 相对布局
     */
    protected RelativeLayout addRelativeLayout(LinearLayout parentView, int gravity, int minHeight, int w, int h) {
        RelativeLayout innerLayout = new RelativeLayout(getContext());
        innerLayout.setGravity(gravity);
        innerLayout.setPadding(0, 0, 0, 0);
        // A 0 width or height becomes WRAP_CONTENT. The MATCH_PARENT and WRAP_CONTENT constants
        // are non-zero and pass through unchanged.
        innerLayout.setLayoutParams(new LinearLayout.LayoutParams(
                w != 0 ? w : ViewGroup.LayoutParams.WRAP_CONTENT,
                h != 0 ? h : ViewGroup.LayoutParams.WRAP_CONTENT));
        // A minimum height is applied only when positive; 0 or negative leaves none.
        if (minHeight > 0) {
            innerLayout.setMinimumHeight(minHeight);
        }
        parentView.addView(innerLayout);
        return innerLayout;
    }

    /**
     * 线性布局
     */
    protected LinearLayout addLinearLayout(LinearLayout parentView, int orieantation, int gravity, int minHeight, int w, int h, int weight) {
        LinearLayout innerLayout = new LinearLayout(getContext());
        innerLayout.setOrientation(orieantation);
        innerLayout.setGravity(gravity);
        innerLayout.setPadding(0, 0, 0, 0);
        // Unlike addRelativeLayout, w and h are used as given, so 0 means 0 px; this is what a
        // weighted child uses. A weight of 0 uses the two-argument params, which carry no weight.
        if (weight != 0) {
            innerLayout.setLayoutParams(new LinearLayout.LayoutParams(w, h, weight));
        } else {
            innerLayout.setLayoutParams(new LinearLayout.LayoutParams(w, h));
        }
        if (minHeight > 0) {
            innerLayout.setMinimumHeight(minHeight);
        }
        parentView.addView(innerLayout);
        return innerLayout;
    }

    /**
     * 水平布局,宽度指定
     */
    protected LinearLayout addLinearLayoutWithHeight(LinearLayout parentView, int height) {
        // The height argument is passed in the width slot of addLinearLayout, so it becomes the
        // layout's width while the height fills the parent.
        return addLinearLayout(parentView, LinearLayout.HORIZONTAL, theme.getContentGravity(), 0,
                height, ViewGroup.LayoutParams.MATCH_PARENT, 0);
    }

    /**
     * 水平布局,占据全部宽度
     */
    protected LinearLayout addLinearLayoutFill(LinearLayout parentView) {
        return addLinearLayout(parentView, LinearLayout.HORIZONTAL, theme.getContentGravity(), 0,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0);
    }

    public String getResourceString(int resId) {
        return getContext().getResources().getString(resId);
    }

    public int getResourceDimension(int resId) {
        return getContext().getResources().getDimensionPixelSize(resId);
    }

    /**
     * 添加标签
     */
    protected TextView addLabel(LinearLayout parentView, int width, float rightPadding, String text,boolean bshowStar) {
        // The star is added to the same parent before the label, so in a horizontal parent it sits
        // to the left. Because isRequiredMarkShown defaults to true, bshowStar only matters in
        // subclasses that override it; neither path draws a star unless the field is mandatory.
        if ((bshowStar||isRequiredMarkShown()) && isMandatory()) {
            TextView requiredMark = new TextView(getContext());
            requiredMark.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            requiredMark.setWidth((int) theme.getHorizontalPadding());
            requiredMark.setText("*");
            requiredMark.setTextColor(theme.getRequiredMarkColor());
            parentView.addView(requiredMark);
        }
        TextView labelView = new TextView(getContext());
        // An empty text leaves the label blank instead of setting an empty string.
        if (!TextUtils.isEmpty(text))
            labelView.setText(text);
        labelView.setGravity(theme.getContentGravity());
        labelView.setTextColor(theme.getLabelTextColor());
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.getLabelTextSize());
        if (rightPadding > 0) {
            labelView.setPadding(0, 0, (int) rightPadding, 0);
        }
        // With width 0 no params are set here, and the parent's default params apply when the
        // label is added.
        if (width > 0) {
            labelView.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        parentView.addView(labelView);
        return labelView;
    }


    /**
     * 添加标签
     */
    protected TextView addLabelWithWidth(LinearLayout parentView, String text, int width) {
        return addLabel(parentView, width, theme.getLabelRightPadding(), text,false);
    }


    /**
     * 添加标签
     */
    protected TextView addLabelText(LinearLayout parentView, String text) {
        return addLabel(parentView, theme.getLabelWidth(), theme.getLabelRightPadding(), text,false);
    }

    /**
     * 添加标签
     */
    protected TextView addRequiredLabel(LinearLayout parentView, String text) {
        return addLabel(parentView, theme.getLabelWidth(), theme.getLabelRightPadding(), text,true);
    }

    /**
     * 添加标签：titile
     */
    protected TextView addTitleLabel(LinearLayout layout) {
        return addLabel(layout, theme.getLabelWidth(), theme.getLabelRightPadding(), getTitle(),false);
    }

    /**
     * 添加标签：titile
     */
    protected TextView addOwnTitleLabel() {
        return addLabel(this, theme.getLabelWidth(), theme.getLabelRightPadding(), getTitle(),false);
    }


    /**
     * 输入框布局
     */
    protected TextView addArrowField(LinearLayout parentView, int minWidth, int minHeight, float rightPadding, String promptText, String contentText, int w, int arrowRes) {
        TextView editText = new TextView(getContext());
        if (rightPadding > 0) {
            editText.setPadding(0, 0, (int) rightPadding, 0);
        }

        // The third LayoutParams argument is a weight, so a non-zero minHeight sets the field's
        // weight (e.g. 1 makes it take the remaining width); it does not set a height.
        if (minHeight != 0) {
            editText.setLayoutParams(new LinearLayout.LayoutParams(minWidth, ViewGroup.LayoutParams.WRAP_CONTENT, minHeight));
        } else {
            editText.setLayoutParams(new LinearLayout.LayoutParams(minWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (w > 0) {
            // The arrow is always R.drawable.arrow_btn and is shown only when w > 0. Bounds must
            // be set by hand because setCompoundDrawables, unlike the intrinsic-bounds variant,
            // uses the drawable's current bounds.
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.arrow_btn);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            editText.setCompoundDrawables(null, null, drawable, null);
            editText.setCompoundDrawablePadding((int) theme.getHorizontalPadding());
        }
        editText.setGravity(theme.getContentGravity());

        editText.setEnabled(true);
        // The hint appears only for writable fields, so read-only rows with no value stay blank.
        if (isWritable()) {
            if (!TextUtils.isEmpty(promptText)) {
                editText.setHint(promptText);
                editText.setHintTextColor(theme.getHintTextColor());
            }
        }

        if (!TextUtils.isEmpty(contentText))
            editText.setText(contentText);

        // A non-zero arrowRes is passed to setTextColor as a colour value and replaces the style's
        // value colour; 0 keeps the style colour.
        if (arrowRes == 0) {
            editText.setTextColor(theme.getValueTextColor());
        } else {
            editText.setTextColor(arrowRes);
        }
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.getValueTextSize());
        editText.setOnTouchListener(null);
        parentView.addView(editText);
        return editText;
    }


    /**
     * 输入框布局，有后缀
     */
    protected TextView addValueView(LinearLayout parentView, String promptText, String contentText, int w) {
        // Adds a plain value field to the given parent with the style's value width, no weight or
        // padding, and no colour override.
        return addArrowField(parentView, theme.getValueWidth(), 0, 0, promptText, contentText, w, 0);
    }

    /**
     * 生成markedView
     */
    protected TextView addMarkedView(String contentText, int w, int arrowRes) {
        // The addMarked… variants add to the row itself and use getMarkedWords as the hint.
        return addArrowField(this, theme.getValueWidth(), 0, 0, getMarkedWords(), contentText, w, arrowRes);
    }


    /**
     * 生成markedView
     */
    protected TextView addMarkedViewWithWidth(String contentText, int w) {
        return addArrowField(this, theme.getValueWidth(), 0, 0, getMarkedWords(), contentText, w, 0);
    }

    /**
     * 生成markedView
     */
    protected TextView addMarkedTextView(String contentText) {
        return addArrowField(this, theme.getValueWidth(), 0, 0, getMarkedWords(), contentText, 0, 0);
    }


    /**
     * 输入框布局
     */
    protected EditText addEditText(LinearLayout parentView, int minWidth, int minHeight, float rightPadding, String promptText, String contentText) {
        EditText editText = new EditText(getContext());
        editText.setGravity(theme.getContentGravity());
        editText.setPadding(0, 0, 0, 0);

        // As in addArrowField, a non-zero minHeight becomes the layout weight.
        if (minHeight != 0) {
            editText.setLayoutParams(new LinearLayout.LayoutParams(minWidth, ViewGroup.LayoutParams.WRAP_CONTENT, minHeight));
        } else {
            editText.setLayoutParams(new LinearLayout.LayoutParams(minWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // The transparent background removes the EditText's default underline and background, so
        // the row's background shows through.
        editText.setBackgroundResource(android.R.color.transparent);

        // The length limit is applied only when positive, so a limit of 0 (also the value when
        // data is null) allows any length.
        if (getContentLengthLimit() > 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getContentLengthLimit())});
        }

        editText.setFocusable(true);

        if (isWritable()) {
            if (!TextUtils.isEmpty(promptText)) {
                editText.setHint(promptText);
                editText.setHintTextColor(theme.getHintTextColor());
            }
        }

        if (!TextUtils.isEmpty(contentText))
            editText.setText(contentText);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.getValueTextSize());
        editText.setTextColor(theme.getValueTextColor());

        // Puts the cursor after the preset text. This must follow setText, because the selection
        // index has to lie within the current text.
        if (!TextUtils.isEmpty(contentText))
            editText.setSelection(editText.length());

        parentView.addView(editText);
        return editText;
    }


    /**
     * 输入框布局 ，有hint
     */
    protected EditText addEditTextWithHint(LinearLayout parentView, String promptText, String contentText) {
        return addEditText(parentView, theme.getValueWidth(), 0, 0, promptText, contentText);
    }


    /**
     * 添加markedEdit
     */
    protected EditText addEditTextForMarked(String contentText) {
        return addEditText(this, theme.getValueWidth(), 0, 0, getMarkedWords(), contentText);
    }


    /**
     * 输入框
     */
    protected ExpandableTextView addExpandableText(LinearLayout parentView, float rightPadding, int width, String text) {
        // Inflated with this as root but not attached, so the XML layout attributes are resolved.
        // The params are then replaced by LinearLayout params with the given width, and the view
        // goes to parentView rather than to this row.
        ExpandableTextView tvExpandable = (ExpandableTextView) LayoutInflater.from(getContext()).inflate(R.layout.template_expandabletv, this, false);
        tvExpandable.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        tvExpandable.setPadding(0, 0, 0, 0);
        tvExpandable.setTextSize((int) theme.getValueTextSize());
        tvExpandable.setTextColor(theme.getValueTextColor());
        tvExpandable.setText(text);
        parentView.addView(tvExpandable);
        return tvExpandable;
    }

    /**
     * 输入框
     */
    protected ExpandableTextView addExpandableTextForMarked(String text) {
        // Adds the expandable text to the row itself, using the style's value width and no right
        // padding.
        return addExpandableText(this, 0, theme.getValueWidth(), text);
    }


    /**
     * 图片
     */
    protected ImageView addImageView(LinearLayout parentView, int res, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        ImageView imageView = new ImageView(getContext());
        // The image keeps its own size (WRAP_CONTENT in both directions), and the four margins are
        // applied as given in pixels.
        LinearLayout.LayoutParams imgLayoutParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        imgLayoutParam.leftMargin = leftMargin;
        imgLayoutParam.topMargin = topMargin;
        imgLayoutParam.rightMargin = rightMargin;
        imgLayoutParam.bottomMargin = bottomMargin;
        imageView.setLayoutParams(imgLayoutParam);
        imageView.setImageResource(res);
        parentView.addView(imageView);
        return imageView;
    }


    /**
     * 横向分隔线
     */
    protected View addHorizontalDivider(ViewGroup parentView, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        View divider = new View(getContext());
        // The divider spans the full width, and its thickness is the style's divider size
        // truncated to int.
        LinearLayout.LayoutParams imgLayoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                (int) theme.getDividerSize());
        imgLayoutParam.leftMargin = leftMargin;
        imgLayoutParam.topMargin = topMargin;
        imgLayoutParam.rightMargin = rightMargin;
        imgLayoutParam.bottomMargin = bottomMargin;
        divider.setLayoutParams(imgLayoutParam);
        divider.setBackgroundResource(theme.getDividerBackgroundRes());
        parentView.addView(divider);
        return divider;
    }

    /**
     * 横向分隔线
     */
    protected View addHorizontalDividerDefault(ViewGroup parentView) {
        // Same divider with all four margins set to 0.
        return addHorizontalDivider(parentView, 0, 0, 0, 0);
    }

    /**
     * 竖向分隔线
     */
    protected View addVerticalDivider(ViewGroup parentView, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        View divider = new View(getContext());
        // The vertical divider is the style's divider size wide and fills the parent's height.
        LinearLayout.LayoutParams imgLayoutParam = new LinearLayout.LayoutParams((int) theme.getDividerSize(), LayoutParams.MATCH_PARENT
        );
        imgLayoutParam.leftMargin = leftMargin;
        imgLayoutParam.topMargin = topMargin;
        imgLayoutParam.rightMargin = rightMargin;
        imgLayoutParam.bottomMargin = bottomMargin;
        divider.setLayoutParams(imgLayoutParam);
        divider.setBackgroundResource(theme.getDividerBackgroundRes());
        parentView.addView(divider);
        return divider;
    }

    /**
     * 竖向分隔线
     */
    protected View addVerticalDividerDefault(ViewGroup parentView) {
        // Same vertical divider with all four margins set to 0.
        return addVerticalDivider(parentView, 0, 0, 0, 0);
    }
}
