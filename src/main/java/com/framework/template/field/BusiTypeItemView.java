/*
 * Shows a business-type choice as read-only text with an arrow, and lets a writable field replace
 * it through a separate list screen. A tap hands the theme's navigator the title, the option list
 * from initData, the current id and this field's request code. A writable field also registers
 * with ViewRegistry. setAttrValue then takes a chosen AttrValueA, looks up its name among the
 * InitDataP options, stores the value on the view data and redraws the text. getInputDataForSave
 * reads that same stored value back as JSON.
 */
package com.framework.template.field;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.framework.lib.util.ToastUtil;
import com.framework.template.R;
import com.framework.template.base.TemplateItemView;
import com.framework.template.registry.TemplateItem;
import com.framework.template.registry.ViewRegistry;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataP;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.AttrValueA;
import com.framework.template.model.value.ShowValue;
import com.framework.template.style.TemplateStyle;

import java.util.ArrayList;

public class BusiTypeItemView extends TemplateItemView implements TemplateItem {
    private TextView valueView;

    public BusiTypeItemView(Context context, TemplateStyle style, TemplateViewInfo viewInfo) {
        super(context, style, viewInfo);
    }

    @Override
    public void populateView(Context context, TemplateStyle style,
            final TemplateViewInfo viewInfo) {
        addOwnTitleLabel();
        // The text comes from showContent() only when attrValue is a ShowValue; any other value,
        // or null, starts the field empty.
        this.valueView = addMarkedViewWithWidth(((viewInfo.attrValue!=null&&viewInfo.attrValue instanceof ShowValue)?
                        ((ShowValue) viewInfo.attrValue).showContent():""),R.drawable.arrow_btn);

        // A read-only field gets no click handler and does not register, so it only displays the
        // initial value.
        if(isWritable()){
            this.valueView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(getTheme()!=null&&getTheme().getNavigator()!=null){
                        // initData must be an ArrayList of InitDataP for this cast. The current id
                        // is passed only when attrValue is an AttrValueA, otherwise null.
                        getTheme().getNavigator().goIntoSwitchBusiTypeList((Activity)BusiTypeItemView.this.getContext(),getTitle(),
                                (ArrayList<InitDataP>)viewInfo.initData,(viewInfo.attrValue!=null&&viewInfo.attrValue instanceof AttrValueA)?
                                        ((AttrValueA) viewInfo.attrValue).id:null,getRequestCode());
                    }
                }
            });
            ViewRegistry.register(this);
        }
    }

    @Override
    protected String formatInputData(String content) {
        // An empty value fails only for a required field: it shows the hint as a toast and returns
        // null. An optional empty value is returned unchanged.
        if(TextUtils.isEmpty(content)&&isRequired()){
            content=null;
            ToastUtil.show(getContext(),getMarkedWords());
        }
        return content;
    }

    @Override
    public String getInputDataForSave() {
        // Any value type other than AttrValueA is saved as an empty string.
        if(getViewData().attrValue!=null&&getViewData().attrValue instanceof AttrValueA)
            return ((AttrValueA)getViewData().attrValue).toJsonStr();
        return "";
    }

    @Override
    public void setAttrValue(int i, AttrValue attrValue) {
        // The request code is not checked here, and the argument must be an AttrValueA. Entries
        // are compared by busiTypeId, so each option needs a non-null busiTypeId. The first match
        // copies its busiTypeName into the value.
        AttrValueA valueA=(AttrValueA)attrValue;
        String id=valueA.id;
        if(getViewData().initData!=null){
            ArrayList<InitDataP> arr=(ArrayList<InitDataP>)getViewData().initData;
            for(InitDataP p:arr){
                if(p.busiTypeId.equals(id)){
                    valueA.value=p.busiTypeName;
                    // getTemplateData() returns getViewData(), so this replaces the value that
                    // getInputDataForSave later serialises.
                    getTemplateData().attrValue=attrValue;
                    break;
                }
            }
        }
        // When no option matched, attrValue was not replaced, so the previous value is shown
        // again.
        this.valueView.setText(((ShowValue) getViewData().attrValue).showContent());
    }

    @Override
    public void removeAttrValue(int i, AttrValue attrValue) {

    }

    @Override
    public Object getRequestData() {
        return null;
    }

    @Override
    public String getRequestType() {
        return "switch_busi_type";
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public TemplateViewInfo getTemplateData() {
        return getViewData();
    }
}
