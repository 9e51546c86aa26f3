/*
 * Lets a user carry out one action on a service order through a server-supplied form. initDatas
 * reads the action, order id and organ id from the intent, sets the title and builds the form from
 * the action's template JSON. submitData packs the form inputs with order, user and action fields
 * into a HANDLE_ORDER request. On a successful reply the screen returns result 2000 and closes,
 * first posting a public praise item when the form's evaluation was rated five or more; otherwise
 * submit is re-enabled and the server message is shown.
 */
package com.bralevan.service.module.service.ui;

import android.text.TextUtils;

import com.bralevan.base.config.AppConfig;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.common.model.UserInfo;
import com.bralevan.service.R;
import com.bralevan.service.module.service.api.OrderApiRequest;
import com.bralevan.service.module.service.base.ServiceStyleB;
import com.bralevan.service.module.service.base.ServicePageNavigator;
import com.bralevan.service.module.service.model.WarpOrderActionFromInfoV2;
import com.bralevan.service.module.service.processor.ServiceOrderProcessorV2;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.template.copy.TemplateViewParser;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.AttrValueA;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 受理工单
 */

public class HandlerServiceOrderActivity extends AbstractServiceOrderActivity {

    /**
     * Action to perform, carrying its name, template form JSON, track id and action code; when it
     * is null no title or form is set up and submitData sends nothing.
     */
    private WarpOrderActionFromInfoV2 actionInfo;
    private String serviceOrderId;
    private String organId;

    @Override
    protected int getLayoutId() {
        return R.layout.handler_order;
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        actionInfo = getIntent().getParcelableExtra("extra_data1");
        serviceOrderId = getIntent().getStringExtra("extra_data2");
        organId = getIntent().getStringExtra("extra_data3");
        // Without an action there is no title or template to show, so loading stops here.
        if (actionInfo == null) {
            return;
        }
        titleView.setText(actionInfo.actionName);
        refreshData();
    }

    @Override
    protected void refreshData() {
        try {
            // templateFromList is a JSON array string; a malformed one is only logged and no form
            // is built.
            JSONArray templateFromList = new JSONArray(actionInfo.templateFromList);
            java.util.ArrayList<TemplateViewInfo> templateViewInfos = TemplateViewParser.parseViewInfos(templateFromList);
            // Passing this as the listener routes the layout result to onLayoutResult, which
            // closes the loading dialog.
            loadTemplateViews(templateViewInfos, new ServiceStyleB(this, new ServicePageNavigator()), this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void submitData(JSONArray inputs) {
        try {
            // Both values identify what is being handled; if either is missing no request is sent.
            if (actionInfo == null ||TextUtils.isEmpty(serviceOrderId)) {
                return;
            }
            UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("variables", inputs);
            jsonObject.put("organId", organId);
            jsonObject.put("serviceOrderId", serviceOrderId);
            jsonObject.put("trackId", actionInfo.trackId);
            // User and customer ids come from the stored login profile, not from the intent.
            jsonObject.put("userId", userInfo.userId);
            jsonObject.put("custId", userInfo.custId);
            jsonObject.put("actionCode", actionInfo.actionCode);
            processNetAction(ServiceOrderProcessorV2.getInstance(), OrderApiRequest.HANDLE_ORDER, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        super.onProcessSuccessResult(request, response);
        dismissLoadingDialog();
        if (request.getActionId() == OrderApiRequest.HANDLE_ORDER) {
            if (response.getResultCode() == 0) {
                // Only an evaluate widget whose value is an AttrValueA carries a rating here; a
                // rating of 5.0 or more triggers the post, while 4.5 does not.
                if (evaluateInfo != null && evaluateInfo.widgetType.equals("evaluate")
                        && evaluateInfo.attrValue instanceof AttrValueA) {
                    if (((AttrValueA)evaluateInfo.attrValue).rating >= 5.0F) {
                        UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
                        // The post names the user by nickname, falling back to the account name
                        // when the nickname is empty, and links to an H5 page keyed by user id and
                        // order id.
                        publishQuiz("", "认证住户“" + (TextUtils.isEmpty(userInfo.nickName) ? userInfo.accountName : userInfo.nickName) +
                                "” 给予社区物业服务中心【五星好评】一次。" +
                                "#服务你我他，品质监督靠大家#", "物业服务",
                                AppConfig.BASE_URL + "h5/zanzan/szz.html?userId=" + userInfo.userId + "&serviceId=" + serviceOrderId);
                    }
                }
                setResult(2000);
                finish();
            } else {
                // Submit is re-enabled so the user can correct the input and retry.
                setSubmitEnabled(true);
                show(response.getResultDesc());
            }
        }
    }

    @Override
    protected void prepareSubmit() {

    }

    /**
     * Sends the praise post as a SAVE_QUIZ request; user, region and community fields come from
     * the stored profile, with the community id used as both organId and communityId.
     */
    private void publishQuiz(String quizPic, String quizContent, String title, String url){
        UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();

        Map<String, String> params = new HashMap<>();
        params.put("quizContent", quizContent);
        params.put("userId", userInfo.userId);
        params.put("quizTypeId", "10010");
        params.put("objType", "11");
        params.put("objId", "");
        params.put("linkTitle", title);
        params.put("linkUrl", url);
        params.put("quizRangeId", "3");
        params.put("regionId", userInfo.cityId);
        params.put("organId", userInfo.communityId);
        params.put("quizPic", quizPic);
        params.put("communityName", "来自 " + getString(R.string.app_name));
        params.put("communityId", userInfo.communityId);
        params.put("isBroadCast", "0");
        processNetAction(ServiceOrderProcessorV2.getInstance(), OrderApiRequest.SAVE_QUIZ, params);
    }

    @Override
    protected int bindLayoutId() {
        return 0;
    }

    @Override
    protected String getPageTitle() {
        return null;
    }
}
