/*
 * Lets the user pick copy-to recipients and enter advice text, then saves both as one value.
 * populateView builds a horizontal row with the title and a selection field. Below it sits a
 * multi-line advice box, shown only while a recipient value exists. Tapping the selection field
 * opens the contacts picker through the theme's action handler when the item has neither initData
 * nor attrValue, and otherwise opens a HandlerNotifyWindow popup over the current data. Picker
 * results come back in setAttrValue, matched by request code, which stores the value, reopens the
 * popup and toggles the advice box. getInputDataForSave copies the advice text into the AttrValueP
 * before serializing it.
 */
package com.framework.template.field;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.lib.util.ToastUtil;
import com.framework.template.R;
import com.framework.template.base.TemplateItemView;
import com.framework.template.callback.AttrValueReceiver;
import com.framework.template.registry.TemplateItem;
import com.framework.template.registry.ViewRegistry;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.AttrValueP;
import com.framework.template.model.value.ShowValue;
import com.framework.template.popup.HandlerNotifyWindow;
import com.framework.template.style.TemplateStyle;

import java.util.ArrayList;

public class NotifyTemplateView extends TemplateItemView
        implements View.OnClickListener, TemplateItem, AttrValueReceiver {

    private TextView selectText;
    private EditText adviceInput;

    /**
     * At most one popup is tracked: each new open dismisses the previous one, and a cleared value
     * dismisses it too.
     */
    private HandlerNotifyWindow notifyWindow;

    public NotifyTemplateView(Context context,
                              TemplateStyle style, TemplateViewInfo templateViewData) {
        super(context, style, templateViewData);
    }

    @Override
    public void populateView(Context context, TemplateStyle style,
                             TemplateViewInfo templateViewData) {
        // Vertical orientation stacks the advice box under the title row.
        setOrientation(LinearLayout.VERTICAL);


        LinearLayout linearLayout = addLinearLayout(this, LinearLayout.HORIZONTAL,
                getTheme().getBackgroundColor(), 0,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);

        addTitleLabel(linearLayout);

        selectText = addValueView(linearLayout, getMarkedWords(),
                templateViewData.attrValue != null &&
                        templateViewData.attrValue instanceof ShowValue ?
                        ((ShowValue) templateViewData.attrValue).showContent() : "",
                R.drawable.arrow_btn);

        String inputAdv = "请输入抄送意见";
        adviceInput = addEditTextWithHint(this, inputAdv, "");
        adviceInput.setMinHeight(getTheme().getPixelSize(R.dimen.x240));
        // A positive contentLengthLimit caps the advice length; zero or less leaves it unlimited.
        if (templateViewData != null && templateViewData.contentLengthLimit > 0) {
            adviceInput.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(templateViewData.contentLengthLimit)
            });
        }
        // The left inset is the style's horizontal padding for mandatory items and zero otherwise;
        // the top inset is the x30 dimension.
        adviceInput.setPadding(
                isMandatory() ? ((int) style.getHorizontalPadding()) : 0,
                getTheme().getPixelSize(R.dimen.x30), 0, 0);

        //若存在抄送人，显示抄送意见输入框
        if (templateViewData.attrValue != null &&
                templateViewData.attrValue instanceof ShowValue) {
            // The advice box shows whenever the value is any ShowValue.
            setAdviceVisible(true);
            // Only AttrValueP carries advice text, so other ShowValue types leave the box empty.
            if (templateViewData.attrValue instanceof AttrValueP) {
                adviceInput.setText(((AttrValueP) templateViewData.attrValue).inputAdvice);
            }
        } else {
            setAdviceVisible(false);
        }

        selectText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With neither initData nor attrValue the popup has nothing to show, so the click
                // goes straight to the contacts picker through onClick(null).
                if (getViewData().initData == null && getViewData().attrValue == null) {
                    NotifyTemplateView.this.onClick(null);
                } else {
                    if (notifyWindow != null) {
                        notifyWindow.dismissPopup();
                    }
                    // The popup gets this view and the current item data; the earlier one is
                    // dismissed first so two never stack.
                    notifyWindow = new HandlerNotifyWindow(getContext(),
                            NotifyTemplateView.this, getViewData(), null);
                    notifyWindow.showPopup();
                }
            }
        });

        // Registration comes last, after selectText and adviceInput exist, since setValue and
        // setAttrValue write to both.
        ViewRegistry.register(this);
    }

    private void setAdviceVisible(boolean visible) {
        adviceInput.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Hiding also clears the text, so advice typed for a removed recipient list does not
        // reappear when the box shows again.
        if (!visible) {
            //清空抄送意见
            adviceInput.setText("");
        }
    }

    @Override
    protected String formatInputData(String value) {
        if (TextUtils.isEmpty(value) && isRequired()) {
            ToastUtil.show(getContext(), getMarkedWords());
            return null;
        }
        return value;
    }

    @Override
    public String getInputDataForSave() {
        // Only an AttrValueP is saved; null or any other type gives an empty string.
        if (getViewData().attrValue == null || !(getViewData().attrValue instanceof AttrValueP)) {
            return "";
        }
        // The current advice text is written into the value just before serializing, so the JSON
        // always carries what the box shows.
        if (adviceInput != null) {
            ((AttrValueP) getViewData().attrValue).inputAdvice = adviceInput.getText().toString();
        }
        return ((AttrValueP) getViewData().attrValue).toJsonStr();
    }

    @Override
    public void setValue(AttrValue value) {
        getViewData().attrValue = value;
        // A non-null value must implement ShowValue; null blanks the field and hides and clears
        // the advice box.
        selectText.setText(value != null ? ((ShowValue) value).showContent() : "");
        if (value != null) {
            setAdviceVisible(true);
        } else {
            setAdviceVisible(false);
        }
    }

    @Override
    public void onClick(View view) {
        if (getTheme() != null && getTheme().getActionHandler() != null) {
            // A click from a look_user_tv view opens that user's page with the view's tag, cast to
            // String; the null view passed from the selection field skips this branch.
            if (view != null && R.id.look_user_tv == view.getId()) {//点击抄送人
                getTheme().getActionHandler().goIntoLookPostUserActivity((Activity) getContext(),
                        (String) view.getTag());
                return;
            }
            // The chosen values, or null when there is no AttrValueP, go to the contacts picker
            // with the title, the item data and the request code.
            ArrayList users = null;
            if (getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueP) {
                users = ((AttrValueP) getViewData().attrValue).values;
            }
            getTheme().getActionHandler().goIntoContactsActivity((Activity) getContext(),
                    getTitle(), users, false,
                    getViewData(), getRequestCode());
        }
    }

    @Override
    public void setAttrValue(int pageCode, AttrValue value) {
        // Results for other request codes are ignored. For a match, attrValue is set before
        // performClick so the selection listener takes the popup branch; for example, the first
        // result on an empty item opens the popup instead of the picker again.
        if (pageCode == getRequestCode()) {
            if (value != null) {
                getViewData().attrValue = value;
                selectText.performClick();//打开抄送人弹窗
                selectText.setText(((ShowValue) getViewData().attrValue).showContent());
                setAdviceVisible(true);
            } else {
                // A null result clears the value, blanks the field, hides the advice box and
                // closes any open popup.
                getViewData().attrValue = null;
                selectText.setText("");
                setAdviceVisible(false);
                if (notifyWindow != null) {
                    notifyWindow.dismissPopup();
                }
            }
        }
    }

    @Override
    public void removeAttrValue(int pageCode, AttrValue value) {
    }

    @Override
    public TemplateViewInfo getTemplateData() {
        return getViewData();
    }

    @Override
    public String getRequestType() {
        // Identifies this item as the "notify" requester, with no request data and never ready.
        return "notify";
    }

    @Override
    public Object getRequestData() {
        return null;
    }

    @Override
    public boolean isReady() {
        return false;
    }
}
