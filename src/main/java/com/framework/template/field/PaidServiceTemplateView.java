/*
 * Edits whether a task is paid and, if paid, its service items, material items and total price.
 * populateView reads isPaidService from an AttrValueM, defaulting to 0, and draws a paid/unpaid
 * row with two custom-drawn radio buttons. Checking a button calls setPaidSectionVisibility. That
 * method forces attrValue to an AttrValueM, builds the three detail rows on first use and shows or
 * hides them, resetting the value when hidden. Service and material picks return through
 * setAttrValue and applyAttrValue, which copy the item lists, recompute the total and refresh the
 * texts. Saving emits the AttrValueM JSON.
 */
package com.framework.template.field;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.framework.lib.util.ToastUtil;
import com.framework.template.R;
import com.framework.template.base.TemplateItemView;
import com.framework.template.registry.SelectableItem;
import com.framework.template.registry.ViewRegistry;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.AttrValueM;
import com.framework.template.model.value.ShowValueG;
import com.framework.template.style.TemplateStyle;

public class PaidServiceTemplateView extends TemplateItemView
        implements SelectableItem {

    private TextView paidServiceText;
    private TextView materielText;
    private TextView totalPriceText;

    private View paidServiceRow;
    private View materielRow;
    private View totalPriceRow;

    public PaidServiceTemplateView(Context context, TemplateStyle style,
                                   TemplateViewInfo templateViewData) {
        super(context, style, templateViewData);
    }

    /**
     * Every padding request is replaced with zero, so the rows added to this view carry their own
     * padding instead.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(0, 0, 0, 0);
    }

    @Override
    public void populateView(Context context, TemplateStyle style,
                             TemplateViewInfo templateViewData) {
        setOrientation(LinearLayout.VERTICAL);
        //是否收费默认不收费：1-收费；0-不收费
        int isPaidServiceDefault = 0;
        // Only an AttrValueM can switch the default to paid; null or other types stay at 0.
        if (templateViewData.attrValue != null &&
                templateViewData.attrValue instanceof AttrValueM) {
            isPaidServiceDefault = ((AttrValueM) templateViewData.attrValue).isPaidService;
        }

        int verPading = (int) (getTheme().getVerticalPadding());
        int horPading = (int) (getTheme().getHorizontalPadding());
        LinearLayout linearLayout = addLinearLayout(this,
                LinearLayout.HORIZONTAL, getTheme().getBackgroundColor(), 0,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
        // Mandatory items get no left padding; others get horPading on both sides and verPading
        // top and bottom.
        linearLayout.setPadding(isMandatory() ? 0 : horPading, verPading,
                horPading, verPading);
        addRequiredLabel(linearLayout, getResourceString(R.string.template_is_paid));

        // Each button gets its own drawable instance, because a drawable's state and bounds follow
        // the single view drawing it.
        Drawable leftDrawable = ContextCompat.getDrawable(getContext(), R.drawable.template_radiobutton_selector);
        leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
        Drawable rightDrawable = ContextCompat.getDrawable(getContext(), R.drawable.template_radiobutton_selector);
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());

        //构建单选
        RadioGroup group = new RadioGroup(context);
        // The group height is 1.5 times the icon's minimum height; for example, a 40 px icon gives
        // a 60 px group.
        group.setLayoutParams(new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.WRAP_CONTENT, (int) (leftDrawable.getMinimumHeight() * 1.5)));
        group.setOrientation(RadioGroup.HORIZONTAL);
        //不收费
        RadioButton noPaidButton = new RadioButton(context);
        noPaidButton.setId(R.id.template_left);
        noPaidButton.setBackgroundResource(R.color.transparent);
        noPaidButton.setCompoundDrawables(leftDrawable, null, null, null);
        noPaidButton.setText(getResourceString(R.string.template_not_paid));
        noPaidButton.setTextColor(getTheme().getTextColor());
        noPaidButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTheme().getTextSize());
        noPaidButton.setCompoundDrawablePadding((context.getResources().
                getDimensionPixelSize(R.dimen.x12)));
        //去掉系统默认的单选图标
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            noPaidButton.setButtonDrawable(new StateListDrawable());
        } else {
            noPaidButton.setButtonDrawable(null);
        }
        group.addView(noPaidButton);

        //收费
        RadioButton needPaidButton = new RadioButton(context);
        // The left margin is set after setLayoutParams on the same object and still applies, since
        // the button keeps that object by reference and reads it at layout time.
        LinearLayout.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, (int) (rightDrawable.getMinimumHeight() * 1.5));
        needPaidButton.setLayoutParams(layoutParams);
        layoutParams.leftMargin = context.getResources().
                getDimensionPixelSize(R.dimen.x60);
        needPaidButton.setId(R.id.template_right);
        needPaidButton.setBackgroundResource(R.color.transparent);
        needPaidButton.setCompoundDrawables(rightDrawable, null, null, null);
        needPaidButton.setText(getResourceString(R.string.template_need_paid));
        needPaidButton.setTextColor(getTheme().getTextColor());
        needPaidButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTheme().getTextSize());
        needPaidButton.setCompoundDrawablePadding((context.getResources().
                getDimensionPixelSize(R.dimen.x12)));
        //去掉系统默认的单选图标
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            needPaidButton.setButtonDrawable(new StateListDrawable());
        } else {
            needPaidButton.setButtonDrawable(null);
        }
        group.addView(needPaidButton);
        linearLayout.addView(group);

        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int pos) {
                // template_left maps to 0, which hides the section; any other id counts as paid
                // and shows it.
                int isPaidServiceDefault = (R.id.template_left == pos) ? 0 : 1;
                setPaidSectionVisibility(isPaidServiceDefault == 0 ? View.GONE : View.VISIBLE);
            }
        });
        // check runs after the listener is set, so it fires at once: a default of 0 checks
        // template_left, which calls setPaidSectionVisibility(GONE), which builds hidden rows and
        // leaves attrValue as an AttrValueM.
        group.check(isPaidServiceDefault == 0 ? R.id.template_left
                : R.id.template_right);
    }

    //设置收费信息，包括收费信息，物料信息，总价格
    private void setPaidSectionVisibility(int isVisibility) {
        // The ShowValueG snapshot is taken before attrValue may be replaced below; when it is
        // null, the rows start with blank texts and a "0.00元" total.
        ShowValueG attrValue = getTemplateData().attrValue != null &&
                getTemplateData().attrValue instanceof ShowValueG ?
                (ShowValueG) getTemplateData().attrValue : null;

        // A value that is missing or is not an AttrValueM is replaced by a blank AttrValueM.
        if (!(getTemplateData().attrValue instanceof AttrValueM)) {
            // After this step attrValue is always an AttrValueM, and isPaidService becomes 0 for
            // GONE and 1 for VISIBLE.
            getTemplateData().attrValue = new AttrValueM();
        }
        ((AttrValueM) getTemplateData().attrValue).isPaidService = (isVisibility
                == View.GONE ? 0 : 1);

        // The rows are built only on the first call, all together, so the three texts and dividers
        // are non-null afterwards; later calls only toggle visibility.
        if (paidServiceRow == null) {
            int verPading = (int) (getTheme().getVerticalPadding());
            int horPading = (int) (getTheme().getHorizontalPadding());

            //收费信息
            paidServiceRow = addHorizontalDividerDefault((ViewGroup) this);
            LinearLayout layout = addLinearLayout(this,
                    LinearLayout.HORIZONTAL, getTheme().getBackgroundColor(), 0,
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
            layout.setPadding(isMandatory() ? 0 : horPading, verPading,
                    horPading, verPading);

            addRequiredLabel(layout, getTitle());
            // The arrow icon appears only when the item is writable; 0 means no icon.
            paidServiceText = addValueView(layout, getMarkedWords(),
                    attrValue != null ? attrValue.showContent() : "",
                    isWritable() ? R.drawable.arrow_btn : 0);
            if (isWritable()) {
                paidServiceText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (getTheme() != null && getTheme().getActionHandler() != null) {
                            // The picker gets the live AttrValueM and the request code, so its
                            // result comes back through setAttrValue.
                            getTheme().getActionHandler().goIntoPaidServiceActivity((Activity) getContext(),
                                    isWritable(), ((AttrValueM) getViewData().attrValue), getRequestCode());
                        }
                    }
                });
                // Only writable items register with ViewRegistry, and registration happens once,
                // during this first build.
                ViewRegistry.register(this);
            }

            //物料信息
            materielRow = addHorizontalDividerDefault((ViewGroup) this);
            LinearLayout materielLayout = addLinearLayout(this, LinearLayout.HORIZONTAL,
                    getTheme().getBackgroundColor(), 0,
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
            materielLayout.setPadding(horPading, verPading, horPading, verPading);

            addLabelText(materielLayout, "物料费");

            materielText = addValueView(materielLayout, "请选择物料费用(选填)",
                    attrValue != null ? attrValue.showMaterielContent() : "",
                    isWritable() ? R.drawable.arrow_btn : 0);

            if (isWritable()) {
                materielText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (getTheme() != null && getTheme().getActionHandler() != null) {
                            getTheme().getActionHandler().goIntoNewMaterielActivity((Activity) getContext(),
                                    isWritable(), ((AttrValueM) getViewData().attrValue), getRequestCode());
                        }
                    }
                });
            }



            //总额
            totalPriceRow = addHorizontalDividerDefault((ViewGroup) this);
            LinearLayout totalLayout = addLinearLayout(this,
                    LinearLayout.HORIZONTAL, getTheme().getBackgroundColor(), 0,
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
            totalLayout.setPadding(horPading, verPading, horPading, verPading);

            addLabelText(totalLayout, "总价");
            totalPriceText = addValueView(totalLayout, "",
                    attrValue != null ? attrValue.showTotalPrice() : "0.00元", 0);
        }

        // Each divider and each value text's parent are shown or hidden together.
        paidServiceRow.setVisibility(isVisibility);
        materielRow.setVisibility(isVisibility);
        totalPriceRow.setVisibility(isVisibility);

        ((View) paidServiceText.getParent()).setVisibility(isVisibility);
        ((View) materielText.getParent()).setVisibility(isVisibility);
        ((View) totalPriceText.getParent()).setVisibility(isVisibility);

        // Switching to unpaid calls reset on the value and blanks the texts, so chosen items are
        // dropped and the total reads "0.00元".
        if (isVisibility == View.GONE) {
            ((AttrValueM) getTemplateData().attrValue).reset();
            paidServiceText.setText("");
            materielText.setText("");
            totalPriceText.setText("0.00元");
        }
    }



    @Override
    protected boolean isRequiredMarkShown() {
        return false;
    }

    @Override
    protected String formatInputData(String value) {
        // The cast holds after populateView, since the initial check already forced an AttrValueM.
        // Only a required, paid item is checked: a null or empty serviceItemV2s shows the prompt
        // and returns null, while an unpaid item passes with the value or an empty string.
        if (isRequired() && 1 == ((AttrValueM) getViewData().attrValue).isPaidService) {
            if (((AttrValueM) getViewData().attrValue).serviceItemV2s == null
                    || ((AttrValueM) getViewData().attrValue).serviceItemV2s.size() <= 0) {
                ToastUtil.show(getContext(), getMarkedWords());
                return null;
            }
        }
        return TextUtils.isEmpty(value) ? "" : value;
    }

    @Override
    public String getInputDataForSave() {
        // Only an AttrValueM yields JSON; null or any other type saves as an empty string.
        if (getViewData().attrValue == null || !(getViewData().attrValue instanceof AttrValueM)) {
            return "";
        }
        return ((AttrValueM) getViewData().attrValue).toJsonStr();
    }

    @Override
    public void setAttrValue(int pageCode, AttrValue value) {
        // Only serviceItemV2s is taken from the result, leaving materials as they were; the
        // AttrValueM must also implement ShowValueG for the display casts below. amountTotalPrice
        // runs before the total text is read so it shows the new sum.
        if (pageCode == getRequestCode()) {
            ((AttrValueM) getTemplateData().attrValue).serviceItemV2s =
                    ((AttrValueM) value).serviceItemV2s;
            if (getViewData().attrValue != null) {
                paidServiceText.setText(((ShowValueG) getViewData().attrValue).showContent());
                ((AttrValueM) getTemplateData().attrValue).amountTotalPrice();
                totalPriceText.setText((
                        (ShowValueG) getViewData().attrValue).showTotalPrice());
            } else {
                paidServiceText.setText("");
                totalPriceText.setText("0元");
            }
        }
    }

    @Override
    public void applyAttrValue(int pageCode, AttrValue value) {
        // Mirrors setAttrValue for materials: only partsItemV2s is copied, then the material text
        // and recomputed total are refreshed.
        if (pageCode == getRequestCode()) {
            ((AttrValueM) getTemplateData().attrValue).partsItemV2s =
                    ((AttrValueM) value).partsItemV2s;
            if (getViewData().attrValue != null) {
                materielText.setText(((ShowValueG) getViewData().attrValue).showMaterielContent());
                ((AttrValueM) getTemplateData().attrValue).amountTotalPrice();
                totalPriceText.setText((
                        (ShowValueG) getViewData().attrValue).showTotalPrice());
            } else {
                materielText.setText("");
                totalPriceText.setText("0元");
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
        // Identifies this item as the "paidService" requester, with no request data and never
        // ready.
        return "paidService";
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
