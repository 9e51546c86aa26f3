/*
 * Builds a vertical form block with three rows (chosen services, chosen materials and total
 * price), separated by dividers and filled from the view's attrValue when it is a ShowValueG. In
 * writable mode, tapping the service row opens a ServicesWindow with this widget and the view
 * data. Tapping the material row asks the theme's activity navigator to open a material screen
 * tagged with this view's request code. setValue merges service items and setAttrValue merges
 * material parts into the same AttrValueG; both recompute the total and refresh the price row.
 * getInputDataForSave serialises that object to JSON.
 */
package com.framework.template.field;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.lib.util.ToastUtil;
import com.framework.template.R;
import com.framework.template.callback.AttrValueReceiver;
import com.framework.template.style.TemplateStyle;
import com.framework.template.base.TemplateItemView;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.TemplateViewType;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.AttrValueG;
import com.framework.template.model.value.ShowValueG;
import com.framework.template.popup.ServicesWindow;
import com.framework.template.registry.TemplateItem;
import com.framework.template.registry.ViewRegistry;

/**
 * 上门服务
 */

public class HomeServicesWidget extends TemplateItemView implements TemplateItem, AttrValueReceiver {

    public HomeServicesWidget(Context context, TemplateStyle theme, TemplateViewInfo info) {
        super(context, theme, info);
    }

    @Override
    protected boolean isRequiredMarkShown() {
        // Turns off the base required mark for this view; the first row draws its title through
        // addRequiredLabel instead.
        return false;
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Ignores the requested values and always keeps the outer view at zero padding, because
        // each row applies its own padding from the theme.
        super.setPadding(0, 0, 0, 0);
    }

    @Override
    public void populateView(Context context, TemplateStyle theme, final TemplateViewInfo info) {
        this.setOrientation(LinearLayout.VERTICAL);

        int paddingTopAndBottom = (int) getTheme().getVerticalPadding();
        int padding = (int) getTheme().getHorizontalPadding();

        LinearLayout lineLl = addLinearLayout(this, LinearLayout.HORIZONTAL, getTheme().getBackgroundColor(), 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        // Left padding is 0 when isMandatory() is true and the horizontal theme padding otherwise;
        // the material and price rows always use the full padding.
        lineLl.setPadding(isMandatory() ? 0 : padding, paddingTopAndBottom, padding, paddingTopAndBottom);
        addRequiredLabel(lineLl, this.getTitle());

        //选择服务
        serviceView = addValueView(lineLl, getMarkedWords(),
                info.attrValue != null && info.attrValue instanceof ShowValueG ?
                        ((ShowValueG) info.attrValue).showContent() : "",
                isWritable() ? R.drawable.arrow_btn : 0);
        // Click handling and registry registration happen only in writable mode; read-only views
        // show the text with no arrow icon.
        if(isWritable()){
            serviceView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands the window this widget and the shared TemplateViewInfo, the same
                    // object whose attrValue setValue later updates.
                    new ServicesWindow(getContext(), HomeServicesWidget.this, getViewData()).show();
                }
            });
            ViewRegistry.register(this);
        }

        addHorizontalDividerDefault(this);

        //选择物料
        LinearLayout materielLl = addLinearLayout(this, LinearLayout.HORIZONTAL, getTheme().getBackgroundColor(),
                0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        materielLl.setPadding(padding, paddingTopAndBottom, padding, paddingTopAndBottom);
        addLabelText(materielLl, "选择物料");
        materielView = addValueView(materielLl, "请选择物料",
                info.attrValue != null && info.attrValue instanceof ShowValueG ?
                        ((ShowValueG) info.attrValue).showMaterielContent() : "",
                isWritable() ? R.drawable.arrow_btn : 0);
        if (isWritable()){
            materielView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // With no theme or navigator the tap does nothing. The request code passed
                    // here is the one setAttrValue checks before accepting a result.
                    if(getTheme()!=null && getTheme().getActivityNavigator() != null){
                        getTheme().getActivityNavigator().goIntoUseMaterielActivity((Activity)getContext(), isWritable(), null, getRequestCode());
                    }
                }
            });
        }
        addHorizontalDividerDefault(this);

        //总价
        LinearLayout priceLl = addLinearLayout(this, LinearLayout.HORIZONTAL, getTheme().getBackgroundColor(),
                0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        priceLl.setPadding(padding, paddingTopAndBottom, padding, paddingTopAndBottom);
        addLabelText(priceLl, "总价");
        // The price row has no hint and no icon, and shows "0元" when attrValue is not a
        // ShowValueG.
        totalView = addValueView(priceLl, "",
                info.attrValue != null && info.attrValue instanceof ShowValueG ?
                        ((ShowValueG) info.attrValue).showTotalPrice() : "0元",
                0);
    }

    /**
     * These views are created in populateView and used by setValue and setAttrValue, so those
     * calls must come after populateView.
     */
    private TextView serviceView;
    private TextView materielView;
    private TextView totalView;
    @Override
    protected String formatInputData(String userInputVal) {
        String val = userInputVal;
        if(TextUtils.isEmpty(val)){
            if(this.isRequired()){
                ToastUtil.show(getContext(), getMarkedWords());
                return null;
            }
            val = "";
        }
        return val;
    }

    @Override
    public String getInputDataForSave() {
        // Copies the current isRequired() into mustContainService before serialising, so the saved
        // JSON carries the live flag; any other attrValue type saves "".
        if(this.getViewData().attrValue != null && this.getViewData().attrValue instanceof AttrValueG){
            ((AttrValueG)getViewData().attrValue).mustContainService = isRequired();
            return ((AttrValueG)getViewData().attrValue).toJsonStr();
        }
        return "";
    }

    @Override
    public Object getRequestData() {
        return null;
    }

    @Override
    public String getRequestType() {
        // Identifies this widget with the HOME_SERVICES type constant.
        return TemplateViewType.HOME_SERVICES;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    /**
     * If an AttrValueG is already stored, only its serviceItems are replaced, which keeps
     * previously chosen parts; otherwise the incoming value becomes attrValue. After that the
     * stored value is cast to both ShowValueG and AttrValueG, amountTotalPrice recomputes the
     * total, and both texts are refreshed. A null result clears the service text and shows "0元".
     */
    @Override
    public void setValue(AttrValue value) {
        //服务
        if(getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueG){
            ((AttrValueG)getViewData().attrValue).serviceItems = ((AttrValueG)value).serviceItems;
        }else{
            getViewData().attrValue = value;
        }

        if(getViewData().attrValue != null){
            serviceView.setText(((ShowValueG)getViewData().attrValue).showContent());
            ((AttrValueG)getViewData().attrValue).amountTotalPrice();
            totalView.setText(((ShowValueG)getViewData().attrValue).showTotalPrice());
        }else{
            serviceView.setText("");
            totalView.setText("0元");
        }
    }

    /**
     * Results for any other request code are ignored. A null value clears partsItems on an
     * existing AttrValueG, and then the total is recomputed exactly as in setValue.
     */
    @Override
    public void setAttrValue(int requestCode, AttrValue value) {
        //物料
        if(requestCode == this.getRequestCode()){
            if(getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueG){
                ((AttrValueG)getViewData().attrValue).partsItems = value != null ? ((AttrValueG)value).partsItems : null;
            }else{
                getViewData().attrValue = value;
            }

            if(getViewData().attrValue != null){
                materielView.setText(((ShowValueG)getViewData().attrValue).showMaterielContent());
                ((AttrValueG)getViewData().attrValue).amountTotalPrice();
                totalView.setText(((ShowValueG)getViewData().attrValue).showTotalPrice());
            }else{
                materielView.setText("");
                totalView.setText("0元");
            }
        }
    }

    @Override
    public void removeAttrValue(int requestCode, AttrValue value) {

    }

    @Override
    public TemplateViewInfo getTemplateData() {
        // Returns the same TemplateViewInfo instance that getViewData exposes.
        return this.getViewData();
    }
}
