/*
 * Shows a service order form built from a template passed in the intent, lets the user pick a
 * business type and, for bookable templates, a date and time period, then submits the order.
 * initDatas reads the template and fills the views that setupContent found, so setupContent has to
 * run first. It then fires up to two requests: the bookable periods, and the form's template
 * views. Every network result comes back through onProcessSuccessResult and is routed by action
 * id. The chosen period is kept as the tag of chooseTimesText, and the date as its text;
 * submitData and the pickers read both from there.
 */
package com.bralevan.service.module.service.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bralevan.base.utils.DateFormatter;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.common.model.UserInfo;
import com.bralevan.service.R;
import com.bralevan.service.module.service.base.ServicePageNavigator;
import com.bralevan.service.module.service.base.ServiceStyleB;
import com.bralevan.service.module.service.api.OrderApiRequest;
import com.bralevan.service.module.service.model.BusiTypeV2;
import com.bralevan.service.module.service.model.DictInfo;
import com.bralevan.service.module.service.model.SuperServiceTemplateV2;
import com.bralevan.service.module.service.processor.ServiceOrderProcessorV2;
import com.bralevan.service.module.service.view.window.BusiTypeChooseWindow;
import com.bralevan.service.module.service.view.window.ReservateTimesWindow;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.FastClickUtils;
import com.framework.template.model.TemplateViewInfo;
import com.framework.view.picker.num.CustomNumPickerDialog;
import com.framework.view.picker.num.PickerEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  服务单提交
 */
public class ServiceSubmitActivity extends AbstractServiceOrderActivity {

    /**
     * Periods from the BESPEAK_OPTION response. The list stays empty until that response arrives,
     * so the period window opened before then gets nothing to show.
     */
    private ArrayList<DictInfo> bespeakTimes = new ArrayList<>();
    private TextView busiTypeText;
    private TextView chooseDateText;
    private TextView chooseTimesText;
    /**
     * Business type sent as busiTypeId. initDatas sets it to the first entry and the chooser can
     * change it; it stays null when the template has no types, and busiTypeId is then left out of
     * the order.
     */
    private BusiTypeV2 selectdBusiType;
    private ReservateTimesWindow timesWindow;
    private TextView titleText;
    /**
     * Template from the "extra_data1" extra; when it is null, initDatas finishes the activity.
     */
    private SuperServiceTemplateV2 template;
    /**
     * Replaced by each SERVICE_FORM_LIST result and rendered with loadTemplateViews.
     */
    private ArrayList<TemplateViewInfo> templateViews = new ArrayList();

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (R.id.busiType == view.getId()) {
            // Ignores rapid repeat taps so a second popup is not stacked on the first.
            if (FastClickUtils.isFastClick()) {
                return;
            }
            // Opens only when the template has a non-null, non-empty business-type list, as in
            // initDatas.
            if ((this.template != null) && (this.template.busiTypeV2List != null) && (this.template.busiTypeV2List.size() != 0)) {
                // The chooser gets the current busiTypeId, or null when none is chosen; its
                // callback updates both the field used at submit and the label.
                new BusiTypeChooseWindow(this, new BusiTypeChooseWindow.OnBusiTypeSelectedListener() {
                    @Override
                    public void onBusiTypeSelected(BusiTypeV2 busiType) {
                        ServiceSubmitActivity.this.selectdBusiType = busiType;
                        ServiceSubmitActivity.this.busiTypeText.setText(busiType.busiName);
                    }
                }, this.template.busiTypeV2List, selectdBusiType != null ? selectdBusiType.busiTypeId : null).showPopup();
            }
        } else if (R.id.chooseDate == view.getId()) {
            if (FastClickUtils.isFastClick()) {
                return;
            }
            // Date picker in year-month-day mode, seeded with the date currently shown.
            CustomNumPickerDialog datePickerDialog = new CustomNumPickerDialog(this, 0, "", PickerEnum.YYYYMMDD, new CustomNumPickerDialog.NumPickerListener() {
                @Override
                public void timeSelectedCallBack(String date, String month, String day, String hour, String minute) {
                    // The parts are joined with hyphens; only a string that passes isValidDate
                    // replaces the shown date, otherwise a tip is shown and the old date stays.
                    date = date + "-" + month + "-" + day;
                    if (DateFormatter.isValidDate(date)) {
                        ServiceSubmitActivity.this.chooseDateText.setText(date);
                        // With no period chosen yet, only the date changes.
                        DictInfo selectedTimes = (DictInfo) ServiceSubmitActivity.this.chooseTimesText.getTag();
                        if (selectedTimes == null) {
                            return;
                        }
                        // bespeakEnd is an offset added to the parsed date. For example, a
                        // bespeakEnd of 3600000 means the period ends one hour after the time
                        // parseMillis gives for that date.
                        long periodEnd = DateFormatter.parseMillis(date) + selectedTimes.bespeakEnd;
                        // 所选时段在新日期下已结束时清空
                        if (System.currentTimeMillis() > periodEnd) {
                            ServiceSubmitActivity.this.chooseTimesText.setText("");
                            ServiceSubmitActivity.this.chooseTimesText.setTag(null);
                        }
                        return;
                    }
                    ServiceSubmitActivity.this.show(R.string.order_time_picker_tip);
                }
            }, this.chooseDateText.getText().toString());
            datePickerDialog.show();
        } else if (R.id.chooseTimes == view.getId()) {
            if (FastClickUtils.isFastClick()) {
                return;
            }
            // Passes the loaded periods, the code of the current choice (or null), and the millis
            // of the shown date; the callback stores the whole DictInfo as the tag, because
            // submitData reads its code from there.
            ReservateTimesWindow window = new ReservateTimesWindow(this, new ReservateTimesWindow.OnTimeSelectedListener() {
                @Override
                public void onTimeSelected(DictInfo dictInfo) {
                    ServiceSubmitActivity.this.chooseTimesText.setText(dictInfo.name);
                    ServiceSubmitActivity.this.chooseTimesText.setTag(dictInfo);
                }
            }, "", bespeakTimes, chooseTimesText.getTag() != null ? ((DictInfo)chooseTimesText.getTag()).code : null, DateFormatter.parseMillis(chooseDateText.getText().toString()));
            window.showPopup();
        }
    }

    @Override
    protected int bindLayoutId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.service_from_list_detail;
    }

    @Override
    protected String getPageTitle() {
        // No fixed title; initDatas writes the template's alias name into titleText.
        return null;
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        template = ((SuperServiceTemplateV2)getIntent().getSerializableExtra("extra_data1"));
        if (template != null) {
            titleText.setText(template.aliasName);
            // Only "1" marks a bookable template, and only then is the booking section shown and
            // its periods requested.
            if ("1".equals(template.isBespeak)) {
                findViewById(R.id.reservateLayout).setVisibility(View.VISIBLE);

                // The date starts at the current date, so the BESPEAK_OPTION response can
                // preselect a period against it.
                chooseDateText.setText(DateFormatter.getCurrentDate());
                Map<String, String> params = new HashMap();
                UserInfo info = UserInfoPreferences.getInstance().getUserInfo();
                // The stored user's communityId is sent as organId.
                params.put("organId",info.communityId);
                processNetAction(ServiceOrderProcessorV2.getInstance(), OrderApiRequest.BESPEAK_OPTION, params);
            }
            // The form list is requested only when the template carries an instance id; without
            // one no template views are loaded.
            if (!TextUtils.isEmpty(this.template.templateInstId)) {
                refreshData();
            }
            if ((this.template.busiTypeV2List != null) && (this.template.busiTypeV2List.size() > 0)) {
                // The first business type is the default until the user picks another.
                selectdBusiType = ((BusiTypeV2)this.template.busiTypeV2List.get(0));
                busiTypeText.setText(this.template.busiTypeV2List.get(0).busiName);
            }
        } else {
            finish();
        }

    }

    @Override
    protected void prepareSubmit() {

    }

    /**
     * Requests the form fields of this template instance for the user's community as a JSON
     * string. The result is handled in the SERVICE_FORM_LIST branch; a JSONException is only
     * logged.
     */
    @Override
    protected void refreshData() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("communityId", UserInfoPreferences.getInstance().getUserInfo().communityId);
            jsonObject.put("templateInstId", this.template.templateInstId);
            processNetAction(ServiceOrderProcessorV2.getInstance(), OrderApiRequest.SERVICE_FORM_LIST, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setupContent() {
        // Finds the three picker labels and the title and routes their clicks to onClick;
        // initDatas relies on these fields being set.
        super.setupContent();
        busiTypeText = this.findViewById(R.id.busiType);
        chooseDateText = this.findViewById(R.id.chooseDate);
        chooseTimesText = this.findViewById(R.id.chooseTimes);
        busiTypeText.setOnClickListener(this);
        chooseDateText.setOnClickListener(this);
        chooseTimesText.setOnClickListener(this);
        titleText = this.findViewById(R.id.title);

    }

    /**
     * Builds the order body from the form variables, the stored user, the template ids and, for
     * bookable templates, the booking fields, then sends SUBMIT_ORDER. Each early return
     * re-enables submit and dismisses the loading dialog so the user can correct the input and try
     * again. When template is null, nothing is sent.
     */
    @Override
    protected void submitData(JSONArray variables) {
        try {
            if (template != null) {
                UserInfo info = UserInfoPreferences.getInstance().getUserInfo();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("variables", variables);

                jsonObject.put("communityId", info.communityId);
                jsonObject.put("communityName", info.communityName);
                jsonObject.put("templateId", template.templateId);
                if(selectdBusiType!=null)
                jsonObject.put("busiTypeId", selectdBusiType.busiTypeId);
                jsonObject.put("templateInstId", template.templateInstId);
                jsonObject.put("custId", info.custId);
                jsonObject.put("houseId", info.houseId);
                jsonObject.put("houseInfo", info.houseName);

                // Contact fields come from the user's nickName and accountName.
                jsonObject.put("contactName", info.nickName);
                jsonObject.put("contactTel", info.accountName);
                jsonObject.put("userId",info.userId);

                // Date and period are required only for bookable templates.
                if ("1".equals(template.isBespeak)) {

                    if (TextUtils.isEmpty(chooseDateText.getText().toString())) {
                        show(R.string.order_time_picker_null_tip);
                        setSubmitEnabled(true);
                        dismissLoadingDialog();
                        return;
                    }
                    if (chooseTimesText.getTag() == null) {
                        show(R.string.order_bespeak_period_null_tip);
                        setSubmitEnabled(true);
                        dismissLoadingDialog();
                        return;
                    }
                    jsonObject.put("bespeakDate", chooseDateText.getText().toString());
                    // Sends the period's code, not the name shown on screen.
                    jsonObject.put("bespeakTimes", ((DictInfo)(chooseTimesText.getTag())).code);
                }
                processNetAction(ServiceOrderProcessorV2.getInstance(), OrderApiRequest.SUBMIT_ORDER, jsonObject.toString());
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        super.onProcessSuccessResult(request, response);
        // The loading dialog is dismissed for every action, whatever the result.
        dismissLoadingDialog();

        if (request.getActionId() == OrderApiRequest.SERVICE_FORM_LIST) {
            if (response.getResultCode() == 0) {
                if (response.getResultData() != null) {
                    // The returned list replaces templateViews and is rendered with ServiceStyleB.
                    templateViews = (ArrayList<TemplateViewInfo>)response.getResultData();
                    loadTemplateViews(templateViews, new ServiceStyleB(this, new ServicePageNavigator()), this);
                }
            } else {
                // A blank result description falls back to the generic request-failed text.
                show(TextUtils.isEmpty(response.getResultDesc()) ? getString(R.string.req_fail) : response.getResultDesc());
            }
        } else if (request.getActionId() == OrderApiRequest.SUBMIT_ORDER) {
            if (response.getResultCode() == 0) {
                show(TextUtils.isEmpty(response.getResultDesc()) ? getString(R.string.submit_success) : response.getResultDesc());
                // On success the message is shown and the activity closes.
                finish();
            } else {
                // Submit is re-enabled so the user can retry after a failed order.
                setSubmitEnabled(true);
                show(TextUtils.isEmpty(response.getResultDesc()) ? getString(R.string.submit_fail) : response.getResultDesc());
            }
        } else if (request.getActionId() == OrderApiRequest.BESPEAK_OPTION) {
            if (response.getResultCode() == 0) {
                final Object data = response.getResultData();
                // Only a List result is used; any other data leaves the periods empty.
                if (data != null && data instanceof List) {
                    bespeakTimes = (ArrayList<DictInfo>) (response.getResultData());
                    String date = chooseDateText.getText().toString();
                    // With an empty date, no period is preselected.
                    if (TextUtils.isEmpty(date)) ;
                    else {
                        if (bespeakTimes != null && bespeakTimes.size() > 0) {
                            // Picks the first period, in server order, whose end (date millis +
                            // bespeakEnd) has not passed yet. If the first two have ended, the
                            // third is shown; if all have ended, no period is set.
                            long millis = DateFormatter.parseMillis(date);
                            long current = System.currentTimeMillis();
                            for (DictInfo item : bespeakTimes) {
                                if (current > millis + item.bespeakEnd) continue;
                                chooseTimesText.setText(item.name);
                                chooseTimesText.setTag(item);
                                break;
                            }
                        }
                    }
                }
            } else {
                show(TextUtils.isEmpty(response.getResultDesc()) ? getString(R.string.req_fail) : response.getResultDesc());
            }
        }

    }

    private boolean hasWidgetType(ArrayList<TemplateViewInfo> views, String widgetType) {
        boolean bool = false;
        if ((views != null) && (views.size() > 0)) {
            Iterator iterator = views.iterator();
            while (iterator.hasNext()) {
                if (((TemplateViewInfo) iterator.next()).widgetType.equals(widgetType)) {
                    bool = true;
                }
            }
        }
        return bool;
    }
}
