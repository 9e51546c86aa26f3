/*
 * Read-only text block: the title followed by expandable text taken from attrValue. A String is
 * shown as it is, a ShowValue through showContent, and null as empty text. It contributes nothing
 * when saving.
 */
package com.framework.template.field;

import android.content.Context;

import com.framework.template.style.TemplateStyle;
import com.framework.template.base.TemplateItemView;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.ShowValue;

/**
 * 文本展示
 */

public class TextDisplayWidget extends TemplateItemView {

    public TextDisplayWidget(Context context, TemplateStyle theme, TemplateViewInfo info) {
        super(context, theme, info);
    }

    @Override
    public void populateView(Context context, TemplateStyle theme, final TemplateViewInfo viewData) {
        addOwnTitleLabel();
        // A non-null attrValue that is neither String nor ShowValue adds no text view at all.
        if(viewData.attrValue != null ){
            if(viewData.attrValue instanceof String)
                addExpandableTextForMarked((String)viewData.attrValue);
            else if(viewData.attrValue instanceof ShowValue ){
                addExpandableTextForMarked(((ShowValue)viewData.attrValue).showContent());
            }
        }else{
            addExpandableTextForMarked("");
        }
    }

    @Override
    protected String formatInputData(String userInputVal) {
        // Both input methods return "", so this widget never saves a value.
        return "";
    }

    @Override
    public String getInputDataForSave() {
        return "";
    }

}
