/*
 * Builds a form row in which a slide switch shows or hides a yuan amount input, and turns the
 * entered amount into a whole number of cents when the form is saved. populateView puts the title
 * and switch on one line, adds a divider, then adds the amount row, and a prefilled ShowValue
 * switches it on. The switch callbacks set the checked flag, and both updateVisibility and
 * getInputDataForSave read it, so while the switch is off the amount is hidden and saves as an
 * empty string.
 */
package com.framework.template.field;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.framework.lib.util.ParseUtil;
import com.framework.lib.util.ToastUtil;
import com.framework.template.base.TemplateItemView;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.ShowValue;
import com.framework.template.style.TemplateStyle;
import com.framework.view.other.SlideSwitch;

/**
 * 开关控制的金额输入
 */
public class AmountSwitchView extends TemplateItemView implements SlideSwitch.SlideListener {
    /**
     * Mirrors the switch state and starts false, so the amount row stays hidden until a prefilled
     * value or onSwitchOpen sets it.
     */
    private boolean checked;
    private LinearLayout amountLayout;
    private EditText amountInput;

    public AmountSwitchView(Context context, TemplateStyle theme, TemplateViewInfo viewData) {
        super(context, theme, viewData);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Ignores the requested padding and forces zero, so all spacing comes from the padding of
        // the inner layouts set in populateView.
        super.setPadding(0, 0, 0, 0);
    }

    @Override
    public void populateView(Context context, TemplateStyle theme, TemplateViewInfo viewData) {
        final int padding_1 = (int) getTheme().getVerticalPadding();// 内边距
        int padding_2 = (int) getTheme().getHorizontalPadding();

        LinearLayout mainLayout;

        this.setOrientation(VERTICAL);

        // 主体
        mainLayout = addLinearLayout(this, LinearLayout.HORIZONTAL, theme.getBackgroundColor(), theme.getItemHeight(),
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0);

        // When isMandatory() holds, the left padding is zero; otherwise both sides use the
        // horizontal padding.
        mainLayout.setPadding(isMandatory() ? 0 : padding_2, padding_1, padding_2, padding_1);
        // 标题
        addTitleLabel(mainLayout);

        // 调整左右间距
        View vv = new View(context);
        // Zero width with weight 1 makes this empty view take all spare width, which pushes the
        // switch to the right end.
        LinearLayout.LayoutParams lpp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        vv.setLayoutParams(lpp);
        mainLayout.addView(vv);

        SlideSwitch switchButton = new SlideSwitch(context);
        // The switch is as wide as the item height and half as tall; an item height of 80 px gives
        // an 80 by 40 switch.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getTheme().getItemHeight(), getTheme().getItemHeight() / 2);
        lp.gravity = Gravity.CENTER_VERTICAL;
        switchButton.setLayoutParams(lp);
        switchButton.setShapeType(2);
        switchButton.setColorTheme(getTheme().getThemeColor());
        switchButton.setSlideListener(this);
        mainLayout.addView(switchButton);

        // 分隔线
        addHorizontalDividerDefault(this);

        amountLayout = addLinearLayoutFill(this);
        amountLayout.setPadding(padding_2, padding_1, padding_2, padding_1);

        addLabelText(amountLayout, "金额(元)");

        amountInput = addEditTextWithHint(amountLayout, getMarkedWords(), null);
        // Numeric keyboard that allows a sign and a decimal point, so values like -12.5 can be
        // typed.
        amountInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        String temp = "";
        if (viewData.attrValue != null && viewData.attrValue instanceof ShowValue) {
            temp = ((ShowValue) viewData.attrValue).showContent();
        }

        // A non-empty stored amount is shown as stored and turns the switch on; an empty or
        // non-ShowValue value leaves the switch off.
        if (!TextUtils.isEmpty(temp)) {
            amountInput.setText(temp);
            checked = true;
            switchButton.setState(checked);
        }
        // Runs after amountLayout exists; with no prefilled value this hides the amount row.
        updateVisibility();
    }

    private void updateVisibility() {
        amountLayout.setVisibility(checked ? View.VISIBLE : View.GONE);
    }

    // 重载返回值时，验证空字符串
    @Override
    protected String formatInputData(String inputData) {
        // For a required field left empty, shows the hint text in a toast and returns null instead
        // of the input.
        if (TextUtils.isEmpty(inputData) && isRequired()) {
            ToastUtil.show(getContext(), getMarkedWords());
            return null;
        }

        return inputData;
    }

    // 不显示必填标记
    @Override
    protected boolean isRequiredMarkShown() {
        return false;
    }

    @Override
    public String getInputDataForSave() {
        // 将元转为分
        String temp = checked ? amountInput.getText().toString().trim() : "";
        // "12.34" parses to 12.34, is multiplied to 1234.0 and is saved as "1234"; the int cast
        // drops any fraction of a cent, and any exception while parsing or multiplying saves "".
        if (!TextUtils.isEmpty(temp)) {
            try {
                double dd = ParseUtil.toDouble(temp);
                dd = ParseUtil.multiply(dd, 100);
                return Integer.toString((int) dd);
            } catch (Exception e) {
                return "";
            }
        } else {
            return "";
        }
    }

    @Override
    public void onSwitchOpen() {
        // Shows the amount row; the entered text is kept while the switch is off and is used again
        // when it reopens.
        checked = true;
        updateVisibility();
    }

    @Override
    public void onSwitchClose() {
        checked = false;
        updateVisibility();
    }
}
