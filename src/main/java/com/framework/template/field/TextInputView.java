/*
 * Multi-line text input prefilled from a ShowValue, with the marked words as its hint. When
 * contentLengthLimit is positive, the edit box and a small right-aligned note showing the limit
 * are stacked in a vertical layout. The note only displays the number; formatInputData checks
 * emptiness and the regular expression, not length. getInputDataForSave returns the trimmed text.
 */
package com.framework.template.field;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.lib.util.ToastUtil;
import com.framework.template.R;
import com.framework.template.base.TemplateItemView;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.ShowValue;
import com.framework.template.style.TemplateStyle;

public class TextInputView extends TemplateItemView {
    private EditText inputView;

    public TextInputView(Context context, TemplateStyle style, TemplateViewInfo viewInfo) {
        super(context, style, viewInfo);
    }

    @Override
    public void populateView(Context context, TemplateStyle style,TemplateViewInfo viewInfo) {
        addOwnTitleLabel();
        // A limit of 0 or less places the edit box directly in this view, with no note.
        if(viewInfo.contentLengthLimit>0) {
            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setLayoutParams(
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            this.inputView = addEditTextWithHint(layout, getMarkedWords(),
                    (viewInfo.attrValue != null && viewInfo.attrValue instanceof ShowValue) ?
                            ((ShowValue) viewInfo.attrValue).showContent() : "");

            //增加文本长度限制提示
            TextView contentLengthLimitTip = new TextView(getContext());
            LinearLayout.LayoutParams contentLengthLimitTipParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            contentLengthLimitTipParams.gravity = Gravity.RIGHT;
            // The bottom margin of the x11 dimension separates the note from whatever follows. The
            // sub-text size and colour come from the style.
            contentLengthLimitTipParams.bottomMargin = style.getDimensionPixelSize(R.dimen.x11);
            contentLengthLimitTip.setLayoutParams(contentLengthLimitTipParams);
            contentLengthLimitTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.getSubTextSize());
            contentLengthLimitTip.setTextColor(style.getSubTextColor());
            // The text is the limit followed by "字以内" ("within N characters"); for example, 200
            // gives "200字以内".
            contentLengthLimitTip.setText(viewInfo.contentLengthLimit + "字以内");
            layout.addView(contentLengthLimitTip);
            // The edit box and the note are already in the layout, so it is attached with the box
            // above the note.
            addView(layout);
        }else{
            this.inputView = addEditTextWithHint(this, getMarkedWords(),
                    (viewInfo.attrValue != null && viewInfo.attrValue instanceof ShowValue) ?
                            ((ShowValue) viewInfo.attrValue).showContent() : "");
        }
        // The minimum height of the x150 dimension applies in both branches.
        this.inputView.setMinimumHeight(getTheme().getDimensionPixelSize(R.dimen.x150));
    }

    @Override
    protected String formatInputData(String content) {
        // Empty input returns null with a toast when required, and "" otherwise.
        if(TextUtils.isEmpty(content)){
            if(isRequired()){
                ToastUtil.show(getContext(),getMarkedWords());
                content=null;
            }else{
                content="";
            }
        }else{
            if(!TextUtils.isEmpty(getExpressCode())){
                boolean tempResult=false;
                try {
                    // The pattern must match the whole text. An invalid pattern throws, counts as
                    // a mismatch and shows the error tip.
                    tempResult = content.matches(getExpressCode());
                } catch (Exception e) {

                }
                if(!tempResult){
                    content= null;
                    ToastUtil.show(getContext(),getExpressErrorTip());
                }
            }
        }
        return content;
    }

    @Override
    public String getInputDataForSave() {
        // Returns the text trimmed; validation runs separately in formatInputData.
        return this.inputView.getText().toString().trim();
    }
}
