/*
 * Provides a two-row picker field: one row selects a resource and the other selects its usage
 * time, and each opens a navigator screen tagged with this view's request code. setAttrValue
 * stores the chosen resource value and clears the time text. applyAttrValue copies start and end
 * times into the stored AttrValueI. The time row will not open until a stored AttrValueI has a
 * resource with a non-empty id, so the resource must be chosen first. The saved form is the JSON
 * of the stored AttrValueI.
 */
package com.framework.template.field;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.lib.util.ToastUtil;
import com.framework.template.R;
import com.framework.template.base.TemplateItemView;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.AttrValueI;
import com.framework.template.model.value.ShowValueI;
import com.framework.template.registry.PickerItem;
import com.framework.template.registry.ViewRegistry;
import com.framework.template.style.TemplateStyle;

public class ResourceSelectView extends TemplateItemView implements PickerItem {
    private TextView resourceTextView;
    private TextView useTimeTextView;

    /**
     * 构造方法
     *
     * @param theme 风格
     */
    public ResourceSelectView(Context context, TemplateStyle theme, TemplateViewInfo viewModel) {
        super(context, theme, viewModel);
    }

    @Override
    public String getRequestType() {
        return "resource_radio";
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Ignores the requested padding; each row sets its own padding in populateView.
        super.setPadding(0, 0, 0, 0);
    }

    @Override
    public void populateView(Context context, TemplateStyle templateStyle, TemplateViewInfo viewModel) {
        setOrientation(LinearLayout.VERTICAL);
        int pad = (int) getTheme().getVerticalPadding();
        int pad2 = (int) getTheme().getHorizontalPadding();

        LinearLayout resourceLayout = addLinearLayout(this, 0, getTheme().getBackgroundColor(), 0, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
        // Left padding is 0 when isMandatory returns true; otherwise both sides use the theme's
        // horizontal padding.
        resourceLayout.setPadding(isMandatory() ? 0 : pad2, pad, pad2, pad);
        addRequiredLabel(resourceLayout, getTitle());
        // The initial text comes from showContent when the stored value is a ShowValueI, and is ""
        // otherwise; the arrow drawable appears only in writable mode.
        resourceTextView = addValueView(resourceLayout, getMarkedWords(),
                viewModel.attrValue != null && viewModel.attrValue instanceof ShowValueI ? ((ShowValueI) viewModel.attrValue).showContent() : "",
                isWritable() ? R.drawable.arrow_btn : 0);

        if (isWritable()) {
            resourceTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A String initData is passed to the resource list as its resource id; any
                    // other initData gives "".
                    String resourceId = "";
                    if (getViewData().initData != null && getViewData().initData instanceof String) {
                        resourceId = (String) getViewData().initData;
                    }
                    // Casts the context to Activity and passes getRequestCode, which setAttrValue
                    // and applyAttrValue compare before they accept a result.
                    getTheme().getNavigator().goIntoOaResourceListActivity((Activity) getContext(), getTitle(),
                            resourceId, null, getRequestCode());
                }
            });
            ViewRegistry.register(this);
        }

        addHorizontalDividerDefault(this);
        LinearLayout timeLayout = addLinearLayout(this, 0, getTheme().getBackgroundColor(), 0, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
        timeLayout.setPadding(pad2, pad, pad2, pad);
        addLabelText(timeLayout, "使用时间");
        useTimeTextView = addValueView(timeLayout, "请选择使用时间",
                viewModel.attrValue != null && viewModel.attrValue instanceof ShowValueI ? ((ShowValueI) viewModel.attrValue).showResourceUseTime() : "",
                isWritable() ? R.drawable.arrow_btn : 0);

        if (isWritable()) {
            useTimeTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Does nothing without a theme or navigator, so no toast or screen appears.
                    if (getTheme() == null || getTheme().getNavigator() == null) return;

                    String resourceId = "";
                    // The resource id comes only from a stored AttrValueI with a non-null
                    // resource; in any other case the toast asks for a resource first.
                    if (getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueI) {
                        if (((AttrValueI) getViewData().attrValue).resource != null)
                            resourceId = ((AttrValueI) getViewData().attrValue).resource.id;

                    }

                    if (TextUtils.isEmpty(resourceId)) {
                        ToastUtil.show(getContext(), "请先选择资源");
                        return;
                    }

                    getTheme().getNavigator().goIntoOaResourceTimeActivity((Activity) getContext(),
                            "选择时间", resourceId, getRequestCode());
                }
            });
        }
    }


    @Override
    protected String formatInputData(String inputData) {
        if (TextUtils.isEmpty(inputData) && isRequired()) {
            ToastUtil.show(getContext(), getMarkedWords());
            inputData = null;
        }
        return inputData;
    }

    @Override
    public String getInputDataForSave() {
        // Saves "" unless an AttrValueI is stored.
        if (getViewData().attrValue == null || !(getViewData().attrValue instanceof AttrValueI)) {
            return "";
        }
        return ((AttrValueI) getViewData().attrValue).toJsonStr();
    }

    @Override
    public void removeAttrValue(int requestCode, AttrValue attrValue) {

    }

    @Override
    public void setAttrValue(int requestCode, AttrValue attrValue) {
        // Any non-null value with a matching code replaces the whole stored object, and the time
        // text is cleared because the new value came from the resource list.
        if (requestCode == getRequestCode() && attrValue != null) {
            getViewData().attrValue = attrValue;
            resourceTextView.setText(attrValue instanceof ShowValueI ? ((ShowValueI) attrValue).showContent() : "");
            useTimeTextView.setText("");
        }
    }

    @Override
    public void applyAttrValue(int requestCode, AttrValue attrValue) {
        // Needs a stored value already in place and treats both values as AttrValueI; only
        // startTime and endTime are copied, and the resource is kept.
        if (requestCode == getRequestCode() && attrValue != null && getViewData().attrValue != null) {
            AttrValueI valueI = (AttrValueI) getViewData().attrValue;
            AttrValueI valueII = (AttrValueI) attrValue;
            valueI.startTime = valueII.startTime;
            ((AttrValueI) getViewData().attrValue).endTime = valueII.endTime;

            useTimeTextView.setText(attrValue instanceof ShowValueI ? ((ShowValueI) attrValue).showResourceUseTime() : "");
        }
    }

    @Override
    public Object getRequestData() {
        // Always null for this field.
        return null;
    }

    @Override
    public boolean isReady() {
        // Always false for this field.
        return false;
    }

    @Override
    public TemplateViewInfo getTemplateData() {
        return getViewData();
    }

    @Override
    protected boolean isRequiredMarkShown() {
        // The required mark is never shown.
        return false;
    }
}
