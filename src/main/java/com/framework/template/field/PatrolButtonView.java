/*
 * Shows a title and a button row labelled from an AttrValueH; tapping it opens the patrol screen
 * through the theme's navigator, passing the value's id and the writable flag. A small state lives
 * in statusView's tag: it starts at stateNone when the view is writable, and removeAttrValue moves
 * it to stateAbortable or stateBlocked from the returned code and canAbort. formatInputData and
 * isReady both read that tag. The view registers with ViewRegistry only when writable.
 */
package com.framework.template.field;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.framework.lib.util.ToastUtil;
import com.framework.template.R;
import com.framework.template.style.TemplateStyle;
import com.framework.template.base.TemplateItemView;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.AttrValueH;
import com.framework.template.registry.TemplateItem;
import com.framework.template.registry.ViewRegistry;

public class PatrolButtonView extends TemplateItemView implements TemplateItem {
    private TextView statusView;

    /**
     * Stored as statusView's tag. The tag is set only in the writable branch of populateView, so a
     * read-only view keeps a null tag.
     */
    private final int stateNone = 0;
    private final int stateAbortable = 1;
    private final int stateBlocked = 2;

    public PatrolButtonView(Context context, TemplateStyle theme, TemplateViewInfo viewData) {
        super(context, theme, viewData);
    }

    @Override
    public void populateView(Context context, TemplateStyle templateStyle, TemplateViewInfo templateViewInfo) {
        addOwnTitleLabel();
        String buttonTitle = "";
        // When attrValue is missing or not an AttrValueH, the button gets an empty title.
        if (templateViewInfo.attrValue != null && templateViewInfo.attrValue instanceof AttrValueH) {
            AttrValueH attrValueH = (AttrValueH) templateViewInfo.attrValue;
            buttonTitle = attrValueH.title;
        }
        statusView = addMarkedViewWithWidth(buttonTitle, R.drawable.arrow_btn);
        statusView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing without a navigator or an AttrValueH value. The context must
                // be an Activity for the cast.
                if (getTheme() != null && getTheme().getNavigator() != null) {
                    if (getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueH) {
                        getTheme().getNavigator().goIntoPatrolActivity((Activity) getContext(), ((AttrValueH) getViewData().attrValue).id, isWritable());
                    }
                }
            }
        });

        if (isWritable()) {
            statusView.setTag(stateNone);
            ViewRegistry.register(this);
        }
    }

    @Override
    protected String formatInputData(String dataStr) {
        boolean isValid = true;
        if (TextUtils.isEmpty(dataStr)) {
            // An empty value fails only when the state has left stateNone and the field is
            // required; at stateNone an empty value passes.
            if ((Integer)statusView.getTag() != stateNone) {
                if (isRequired()) {
                    ToastUtil.showToast(getContext(), getMarkedWords());
                    isValid = false;
                }
            }
        }
        if (!isValid) {
            dataStr = null;
        }
        return dataStr;
    }

    @Override
    public String getInputDataForSave() {
        String saveValue = "";
        // Returns the AttrValueH's JSON text, or "" when no such value is stored.
        if (getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueH) {
            saveValue = ((AttrValue)getViewData().attrValue).toJsonStr();
        }
        return saveValue;
    }

    @Override
    public void setAttrValue(int requestCode, AttrValue value) {

    }

    @Override
    public void removeAttrValue(int requestCode, AttrValue attrValue) {
        // Code 1 picks stateBlocked or stateAbortable from canAbort, any code other than 1 and -1
        // picks stateAbortable, and -1 returns with nothing changed. Example: code 1 with canAbort
        // false sets stateBlocked; the code and message are then copied onto the stored value.
        if (requestCode != getRequestCode()) {
            return;
        }
        if (attrValue != null && attrValue instanceof AttrValueH) {
            AttrValueH attrValueH = (AttrValueH) attrValue;
            int valueCode = attrValueH.code;
            if (1 == valueCode) {
                if (attrValueH.canAbort) {
                    statusView.setTag(stateAbortable);
                } else {
                    statusView.setTag(stateBlocked);
                }
            } else if (-1 != valueCode) {
                statusView.setTag(stateAbortable);
            } else if (-1 == valueCode) {
                return;
            }

            // The stored attrValue is cast to AttrValueH here without an instanceof check.
            if (getViewData().attrValue != null) {
                ((AttrValueH)getViewData().attrValue).code = valueCode;
                ((AttrValueH)getViewData().attrValue).message = attrValueH.message;
            }
        }
    }

    @Override
    public Object getRequestData() {
        Object requestValue = "";
        if (getViewData() != null && getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueH) {
            // The request carries the stored AttrValueH's id, or "" when there is none.
            requestValue = ((AttrValueH)getViewData().attrValue).id;
        }
        return requestValue;
    }

    @Override
    public boolean isReady() {
        // Ready only when the field is required and the state is stateNone or stateBlocked. A
        // read-only view has a null tag and is never ready.
        return isRequired() && statusView.getTag() != null && (((Integer)statusView.getTag()) == stateNone || stateBlocked == ((Integer)statusView.getTag()));
    }

    @Override
    public TemplateViewInfo getTemplateData() {
        return getViewData();
    }

    @Override
    public String getRequestType() {
        return "patrolInstId";
    }
}
