/*
 * Declares the navigation and device actions that template views can trigger, each taking the
 * current Activity, so callers depend only on this contract while an implementation supplies the
 * real screens. Many calls also pass an initial-data or attribute-value object and an int named
 * activityResult, resultCode, code, seq or i. The interface itself fixes no shared state or call
 * order.
 */
package com.framework.template.model.page;

import android.app.Activity;

import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataM;
import com.framework.template.model.init.InitDataP;
import com.framework.template.model.init.InitDataQ;
import com.framework.template.model.init.InitDataR;
import com.framework.template.model.init.InitDataT;
import com.framework.template.model.other.FileInfo;
import com.framework.template.model.value.AttrValueC;
import com.framework.template.model.value.AttrValueM;
import com.framework.template.model.value.AttrValueR;

import java.util.ArrayList;

/**
 * Contains only method declarations, with no fields or default bodies, so a caller needs a
 * concrete implementation before any of these calls can take effect.
 */
public interface GoPageInterface {
    void goIntoCameraActivity(Activity activity, int activityResult);

    void goIntoReviewScoreActivity(Activity activity, boolean readable, InitDataQ initData, int activityResult);

    /**
     * Hands over both the current AttrValueC list and the TemplateViewInfo of the calling view;
     * nothing here states whether the list may be null or empty, so each implementation decides
     * how to treat those cases.
     */
    void goIntoContactsActivity(Activity activity, String title, ArrayList<AttrValueC> initValue, boolean multiline, TemplateViewInfo templateViewInfo, int activityResult);

    void goIntoSearchDeviceActivity(Activity activity, int activityResult);

    void goIntoDeviceControlActivity(Activity activity, String deviceId, boolean controlOnly);

    void goIntoSignatureActivity(Activity activity, String attrCode, String attrInstId, int resultCode);

    void goIntoPreviewFileActivity(Activity activity, FileInfo fileInfo);

    /**
     * Shares its exact parameter shape with goIntoAssignScoreActivity: a required flag, an
     * InitDataR and an int. Callers can switch between the two without reshaping their data.
     */
    void goIntoSelectScoreActivity(Activity activity, boolean required, InitDataR initData, int activityResult);

    void getLocationInfo(Activity activity, boolean autoStart);

    void goIntoQrScanActivity(Activity activity, String title, String defaultCode, int activityResult);

    void goIntoLookPostUserActivity(Activity activity, String userId);

    void goIntoSwitchBusiTypeList(Activity activity, String preBusiType, ArrayList<InitDataP> initData, String markedWords, int activityResult);

    void goIntoPositionSelectActivity(Activity activity, AttrValueR attrValueR, int activityResult);

    void goIntoSelectMoreFileActivity(Activity activity, String markedWords, int maxCount, InitDataM initData, int activityResult);

    void goIntoWebActivity(Activity activity, String attrCode, String attrValue);

    void unSimpleUseLocation();

    void goIntoUseMaterielActivity(Activity activity, boolean flag, String attrValue, int seq);

    void goIntoDeviceDetailActivity(Activity activity, String attrValue);

    void goIntoHouseList(Activity activity, String isSinglePropertyParamName, int seq);

    void goIntoDetailActivity(Activity activity,InitDataT initDataT,int i);
    void goIntoPatrolActivity(Activity activity,String patrolStr,boolean isArea);
    void goIntoSelectMorePhotoActivity(Activity activity,int maxCount,int activityResult);

    void goIntoAssignScoreActivity(Activity activity, boolean required, InitDataR initData, int activityResult);

    /**
     * Takes its initial data as a plain Object, so an implementation must check and cast the
     * runtime type itself, with no compile-time help.
     */
    void goIntoReviewScoreDetailActivity(Activity activity, boolean required, Object initData, int activityResult);
    void goIntoNewMaterielActivity(Activity activity, boolean flag, AttrValueM attrValue, int i);
    void goIntoPaidServiceActivity(Activity activity, boolean flag, AttrValueM attrValue, int i);
    void goIntoBillingProcessActivity(Activity activity, int i);
    /**
     * The explicit public modifier changes nothing, because every interface method is implicitly
     * public.
     */
    public void goIntoWarehouseApplyDetailActivity(Activity activity, InitDataT initDataT,int i );
    void goIntoImageViewerActivity(Activity activity, ArrayList<String> data,boolean flag,int code);
    void goIntoOaResourceListActivity(Activity activity,String markedWords,String key,String value,int code);
    void goIntoOaResourceTimeActivity(Activity activity,String markedWords,String title,int code);
    /**
     * Receives the number as a plain String; the interface itself imposes no format check on it.
     */
    void phone(Activity activity,String phoneNum);
}
