/*
 * Implements the template library's GoPageInterface by starting app screens through implicit
 * Intent actions, so no page class is referenced directly. Methods that pass the caller's
 * requestCode to startActivityForResult deliver the reply to that activity's onActivityResult.
 * There, BaseTemplateActivityV2 finds the template item by the same code and reads back keys used
 * here, such as image_list_path and extra_data1. Methods with empty bodies return without starting
 * anything.
 */
package com.bralevan.service.module.service.base;

import android.app.Activity;
import android.content.Intent;

import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataM;
import com.framework.template.model.init.InitDataP;
import com.framework.template.model.init.InitDataQ;
import com.framework.template.model.init.InitDataR;
import com.framework.template.model.init.InitDataT;
import com.framework.template.model.other.FileInfo;
import com.framework.template.model.page.GoPageInterface;
import com.framework.template.model.value.AttrValueC;
import com.framework.template.model.value.AttrValueM;
import com.framework.template.model.value.AttrValueR;
import com.framework.view.picker.camera.CameraActivity;

import java.util.ArrayList;

/**
 * 模板页面的跳转实现：通过动作字符串启动app中的页面，不直接引用页面类
 */

public class ServicePageNavigator implements GoPageInterface{
	@Override
	public void goIntoCameraActivity(final Activity activity, final int requestCode) {
		// The capture screen receives CameraActivity.REQUEST_CODE_CAMERA as an extra. The result
		// still comes back under the caller's requestCode, and that code is what identifies the
		// template item.
		final String action = "com.bralevan.smartestate.action.CAPTURE";
		final Intent intent = new Intent(action);
		intent.putExtra("requestCode", CameraActivity.REQUEST_CODE_CAMERA);
		// Asks the capture screen to watermark the photo; multi-photo selection sends the same
		// flag.
		intent.putExtra("add_water_mark", true);

		activity.startActivityForResult(intent, requestCode);
	}

    @Override
    public void getLocationInfo(Activity activity,boolean sex) {

    }

    @Override
    public void unSimpleUseLocation() {

    }

    @Override
    public void goIntoSelectMorePhotoActivity(Activity activity, int maxCount, int requestCode) {
        final String action = "com.bralevan.smartestate.action.SELECT_MORE_PHOTO";
        final Intent intent = new Intent(action);
        // maxCount caps how many images can be picked; the result returns under the caller's
        // requestCode.
        intent.putExtra("max_select_iv", maxCount);
        intent.putExtra("add_water_mark", true);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void goIntoImageViewerActivity(Activity activity, ArrayList<String> path, boolean isDelete, int requestCode) {
        final String action = "com.bralevan.smartestate.action.IMAGE_LIST_VIEWER";
        final Intent intent = new Intent(action);
        intent.putExtra("image_list_path", path);
        intent.putExtra("extra_entry_code", "image_b");
        // The viewer is started for a result only when deletion is allowed. A read-only view is
        // started without a request code, so nothing returns to onActivityResult.
        if (isDelete) {
            intent.putExtra("extra_is_delete", isDelete);
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    public void goIntoWebActivity(Activity activity, String title, String url) {
        // Opens an H5 page with the given title and url; no result is expected.
        final String action = "com.bralevan.smartestate.action.WEBVIEW_H5";
        final Intent intent = new Intent(action);
        intent.putExtra("params_title", title);
        intent.putExtra("params_url", url);
        activity.startActivity(intent);
    }

    @Override
    public void phone(Activity activity, String phoneNum) {

    }

    @Override
    public void goIntoHouseList(Activity activity, String houseId, int requestCode) {
        final String action = "com.bralevan.smartestate.action.HOUSE_LIST";
        final Intent intent = new Intent(action);
        // The current house id goes out under extra_data1, and the chosen HouseInfo comes back
        // under the same key.
        intent.putExtra("extra_data1", houseId);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    public void goIntoPreviewFileActivity(Activity
                                                  activity, FileInfo fileInfo) {

    }

    @Override
    public void goIntoDeviceControlActivity(Activity activity, String deviceId, boolean isHaveFunction) {

    }

    @Override
    public void goIntoLookPostUserActivity(Activity activity, String postId) {

    }

    @Override
    public void goIntoDeviceDetailActivity(Activity activity, String deviceId) {

    }

    @Override
    public void goIntoOaResourceTimeActivity(Activity activity, String resourceId, String resourceName, int requestCode) {

    }

    @Override
    public void goIntoSearchDeviceActivity(Activity activity, int requestCode) {

    }

    @Override
    public void goIntoNewMaterielActivity(Activity activity, boolean isInstall, AttrValueM materielMap, int requestCode) {

    }

    @Override
    public void goIntoOaResourceListActivity(Activity activity, String title, String url, String timeType,int requestCode) {

    }

    @Override
    public void goIntoQrScanActivity(Activity activity, String deviceTypeStr, String companyId, int requestCode) {

    }

    @Override
    public void goIntoPositionSelectActivity(Activity activity, AttrValueR attrValueR, int requestCode) {

    }

    @Override
    public void goIntoDetailActivity(Activity activity, InitDataT fileModel, int code) {

    }

    @Override
    public void goIntoSelectMoreFileActivity(Activity activity, String projectId, int maxSelectFile, InitDataM initData,int code) {

    }

    @Override
    public void goIntoUseMaterielActivity(Activity activity, boolean isStore, String materielId, int requestCode) {

    }

    @Override
    public void goIntoSignatureActivity(Activity activity, String propertyId, String requestId, int requestCode) {

    }

    @Override
    public void goIntoPaidServiceActivity(Activity activity, boolean isAdd, AttrValueM fee, int requestCode) {

    }

    @Override
    public void goIntoPatrolActivity(Activity activity, String attendance, boolean isSelect) {

    }

    @Override
    public void goIntoContactsActivity(Activity activity, String title, ArrayList<AttrValueC> attrValueCS,boolean isOpen,TemplateViewInfo item,int requestCode) {

    }

    @Override
    public void goIntoReviewScoreActivity(Activity activity, boolean isAdd, InitDataQ initDataQ, int requestCode) {

    }

    @Override
    public void goIntoWarehouseApplyDetailActivity(Activity activity,InitDataT initDataT,int requestCode) {

    }

    @Override
    public void goIntoReviewScoreDetailActivity(Activity activity,boolean isBig, Object initData, int requestCode) {

    }

    @Override
    public void goIntoBillingProcessActivity(Activity activity, int requestCode) {

    }

    @Override
    public void goIntoAssignScoreActivity(Activity activity, boolean isAdd, InitDataR initDataR, int requestCode) {

    }

    @Override
    public void goIntoSelectScoreActivity(Activity activity, boolean isAdd, InitDataR initDataR, int requestCode) {

    }

    @Override
    public void goIntoSwitchBusiTypeList(Activity activity, String invoiceId, ArrayList<InitDataP> list, String type, int requestCode) {

    }
}
