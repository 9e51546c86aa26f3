/*
 * Shows a location text with a refresh icon, with the location fetched through the theme's action
 * handler. populateView registers the view with ViewRegistry and builds the text field, a thin
 * divider and a refresh ImageView. It then requests location at once with flag false, while the
 * refresh icon requests it with flag true. Results arrive through setValue, which stores the value
 * in the item data and shows its text. Saving emits the value's JSON when it is an AttrValueS, and
 * detaching from the window calls unSimpleUseLocation on the handler.
 */
package com.framework.template.field;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.lib.util.ToastUtil;
import com.framework.template.R;
import com.framework.template.base.TemplateItemView;
import com.framework.template.callback.LocationValueReceiver;
import com.framework.template.registry.ViewRegistry;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.AttrValueS;
import com.framework.template.model.value.ShowValue;
import com.framework.template.style.TemplateStyle;

public class LocationTemplateView extends TemplateItemView
        implements View.OnClickListener, LocationValueReceiver {

    private ImageView refreshButton;
    /**
     * Kept from populateView so the refresh click can cast it to Activity for the location
     * request.
     */
    private Context context;
    /**
     * Null until populateView runs, and setValue writes to it, so values must not arrive before
     * the view is populated.
     */
    private TextView locationText;

    public LocationTemplateView (Context context,
                                 TemplateStyle style, TemplateViewInfo templateViewData) {
        super(context, style, templateViewData);
    }

    @Override
    public void populateView(Context context, TemplateStyle style,
                             TemplateViewInfo templateViewData) {
        ViewRegistry.register(this);
        this.context = context;

        addOwnTitleLabel();
        // Only a ShowValue gets display text here; a String or any other type starts blank.
        locationText = addArrowField(this, style.getContentTextSize(), 1, 0, "",
                templateViewData.attrValue != null && templateViewData.attrValue instanceof ShowValue ?
                        ((ShowValue) templateViewData.attrValue).showContent() : "", 0,
                getTheme().getTextColor());
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Weight 1 lets the text absorb the row's leftover space, so the divider and refresh icon
        // sit after it.
        layoutParam.weight = 1;
        locationText.setLayoutParams(layoutParam);

        // An empty TextView with a background color serves as the divider, one x1 dimension wide,
        // with an x55 margin on its left and x30 on its right.
        TextView lineView = new TextView(context);
        LinearLayout.LayoutParams layoutParam2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParam2.width = (int) (context.getResources().getDimension(R.dimen.x1));
        layoutParam2.rightMargin = (int) (context.getResources().getDimension(
                R.dimen.x30));
        layoutParam2.leftMargin = (int) (context.getResources().getDimension(
                R.dimen.x55));
        layoutParam2.gravity = Gravity.CENTER;
        lineView.setBackgroundColor(context.getResources().getColor(R.color.common_line2));
        lineView.setLayoutParams(layoutParam2);
        addView(lineView);

        refreshButton = new ImageView(context);
        LinearLayout.LayoutParams layoutParam3 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        refreshButton.setBackgroundResource(R.drawable.btn_icon_refresh);
        layoutParam3.gravity = Gravity.CENTER;
        refreshButton.setLayoutParams(layoutParam3);
        refreshButton.setOnClickListener(this);
        addView(refreshButton);

        if (getTheme() != null && getTheme().getActionHandler() != null) {
            // Location is requested as soon as the view is built, passing false here and true from
            // the refresh button.
            getTheme().getActionHandler().getLocationInfo((Activity) this.context, false);
        }
    }

    @Override
    protected String formatInputData(String value) {
        // An empty value on a required item shows the prompt words as a toast and returns null
        // instead of the value.
        if (TextUtils.isEmpty(value) && isRequired()) {
            ToastUtil.show(getContext(), getMarkedWords());
            return null;
        }
        return value;
    }

    @Override
    public String getInputDataForSave() {
        // Only an AttrValueS yields JSON; null or any other type saves as an empty string.
        if (getViewData().attrValue == null || !(getViewData().attrValue instanceof AttrValueS)) {
            return "";
        }
        return ((AttrValueS) getViewData().attrValue).toJsonStr();
    }

    @Override
    public void setValue(AttrValue value, int resColorId) {
        // The value is stored even when null, but a null leaves the shown text and color
        // untouched; a non-null value must implement ShowValue or the cast throws
        // ClassCastException.
        getViewData().attrValue = value;
        if (getViewData().attrValue != null) {
            locationText.setText(((ShowValue) getViewData().attrValue).showContent());
            // resColorId is a color resource id, resolved here to the actual color.
            locationText.setTextColor(getResources().getColor(resColorId));
        }
    }

    @Override
    public void setAttrValue(int pageCode, AttrValue value) {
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
        // Identifies this item as the "lnglat" requester; it supplies no request data and reports
        // itself as never ready.
        return "lnglat";
    }


    @Override
    public Object getRequestData() {
        return null;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void onClick(View view) {
        // Only ImageView clicks act, and the refresh button is the only view this listener is
        // attached to here.
        if (view instanceof ImageView && getTheme() != null && getTheme().getActionHandler() != null) {
            getTheme().getActionHandler().getLocationInfo((Activity) context, true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the request made in populateView: once the view leaves the window, the
        // handler is told through unSimpleUseLocation.
        if (getTheme() != null && getTheme().getActionHandler() != null) {
            getTheme().getActionHandler().unSimpleUseLocation();
        }
    }
}
