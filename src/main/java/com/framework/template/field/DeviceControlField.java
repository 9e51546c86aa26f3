/*
 * Shows a device title that opens the navigator's device control screen, and tracks through an
 * Integer tag on that view whether the control has changed. Writable fields start in the default
 * state and register with ViewRegistry; removeAttrValue then moves the tag to the first or second
 * state and stores a parsed code, while applyAttrValue moves it to the cleared state. isReady and
 * isChecked read that tag, and the save and request data come from the AttrValueH held in the view
 * data.
 */
package com.framework.template.field;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.framework.template.R;
import com.framework.template.base.TemplateItemView;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.AttrValueA;
import com.framework.template.model.value.AttrValueH;
import com.framework.template.registry.InputItem;
import com.framework.template.registry.ViewRegistry;
import com.framework.template.style.TemplateStyle;

public class DeviceControlField extends TemplateItemView implements InputItem
{
    /**
     * Tag states for deviceButton; they are stored as boxed Integers and unboxed again in isReady
     * and isChecked.
     */
    private final int stateDefault = 0;
    private final int stateFirst = 1;
    private final int stateSecond = 2;
    private final int stateCleared = 3;

    private TextView deviceButton;

    public DeviceControlField(Context context, TemplateStyle templateStyle, TemplateViewInfo viewData)
    {
        super(context, templateStyle, viewData);
    }

    @Override
    public void populateView(Context context, TemplateStyle templateStyle, TemplateViewInfo viewData)
    {
        addOwnTitleLabel();

        deviceButton = addMarkedViewWithWidth(viewData.attrValue != null &&
                viewData.attrValue instanceof AttrValueH ? ((AttrValueH) viewData.attrValue).title : "",
                R.drawable.arrow_btn);

        deviceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the control screen only when a navigator exists and the attrValue is an
                // AttrValueH, passing its id and whether the field is writable.
                if(getTheme() != null && getTheme().getNavigator() != null &&
                        getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueH)
                {
                    getTheme().getNavigator().goIntoDeviceControlActivity((Activity) getContext(),
                            ((AttrValueH)getViewData().attrValue).id, isWritable());
                }
            }
        });

        //不可编辑时，不需要获取TAG,tag用来监听当前字段是否已经发生改变
        if(isWritable())
        {
            deviceButton.setTag(stateDefault);
            ViewRegistry.register(this);
        }
    }

    @Override
    protected String formatInputData(String value)
    {
        return TextUtils.isEmpty(value) ? "" : value;
    }

    @Override
    public String getInputDataForSave()
    {
        if(getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueH)
        {
            return ((AttrValueH)getViewData().attrValue).toJsonStr2();
        }

        return "";
    }

    @Override
    public boolean isReady()
    {
        // True only for a required field whose tag is default or second; read-only fields never
        // get a tag, so they always return false. For example, after removeAttrValue with control
        // "0" the tag is first and this returns false.
        return isRequired() && deviceButton.getTag() != null &&
            (stateDefault == (int)deviceButton.getTag() || stateSecond == (int)deviceButton.getTag());
    }

    @Override
    public void setAttrValue(int requestCode, AttrValue attrValue)
    {

    }

    @Override
    public void applyAttrValue(int requestCode, AttrValue attrValue)
    {
        // Requests for other fields are ignored; an AttrValueA whose id is exactly "-1" leaves the
        // state unchanged, and any other id marks it cleared.
        if(requestCode == getRequestCode() && attrValue != null && attrValue instanceof AttrValueA &&
                !"-1".equals(((AttrValueA)attrValue).id))
        {
            deviceButton.setTag(stateCleared);
        }
    }

    @Override
    public void removeAttrValue(int requestCode, AttrValue attrValue)
    {
        if(requestCode == getRequestCode() && attrValue != null && attrValue instanceof AttrValueA)
        {
            AttrValueA deviceControl = (AttrValueA)attrValue;
            String control = deviceControl.id;
            String jsonValue = deviceControl.value;

            //初始化attrValueH
            if(getViewData().attrValue == null)
            {
                getViewData().attrValue = new AttrValueH();
            }

            // A value such as "12" stores 12; a null or non-numeric value makes parseInt throw
            // NumberFormatException, and 0 is stored instead.
            try
            {
                ((AttrValueH)getViewData().attrValue).code = Integer.parseInt(jsonValue);
            }
            catch (NumberFormatException e)
            {
                ((AttrValueH)getViewData().attrValue).code = 0;
            }

            //确定状态
            if(TextUtils.equals(control, "0"))
            {
                deviceButton.setTag(stateFirst);
            }
            else
            {
                deviceButton.setTag(stateSecond);
            }
        }
    }

    @Override
    public boolean isChecked()
    {
        // True for a required field whose tag is set and is anything but cleared, so default,
        // first and second all count.
        return isRequired() && deviceButton.getTag() != null && stateCleared != (int)deviceButton.getTag();
    }

    @Override
    public String getRequestType()
    {
        return "device_control";
    }

    @Override
    public Object getRequestData()
    {
        if(getViewData() != null && getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueH)
        {
            return ((AttrValueH) getViewData().attrValue).id;
        }

        return "";
    }

    @Override
    public TemplateViewInfo getTemplateData()
    {
        return getViewData();
    }
}
