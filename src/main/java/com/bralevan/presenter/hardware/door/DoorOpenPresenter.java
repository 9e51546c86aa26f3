/*
 * Drives one door-open or elevator-call attempt from a UI tap to a result and reports it to a
 * DoorControlView and an optional OpenStatusListener. openDoor checks Bluetooth, location and
 * permissions, then dispatchOpen sends the request. Network door types go through AccessProcessor,
 * and their results return in onProcessSuccessResult or onProcessFailResult. Bluetooth, Wi-Fi and
 * elevator types are bound on a DoorReceiverManager, and their results return in onOpenStatus. The
 * shared opening flag blocks a second attempt until onOpenFinished or a network result clears it.
 * initController must run before any Bluetooth or elevator open, because those paths use
 * doorController without a null check.
 */
package com.bralevan.presenter.hardware.door;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;

import com.bralevan.base.utils.SoundUtils;
import com.bralevan.base.view.dialog.ScreenWidthDialog;
import com.bralevan.model.base.preferences.UHomeCommonPreferences;
import com.bralevan.model.common.active.ActiveTypeEnums;
import com.bralevan.model.hardware.door.action.AccessType;
import com.bralevan.model.hardware.door.logic.AccessProcessor;
import com.bralevan.model.hardware.door.model.AccessInfo;
import com.bralevan.model.hardware.door.preferences.BlueDoorSharedPreferences;
import com.bralevan.model.hardware.door.preferences.CommonDoorErrorPreferences;
import com.bralevan.model.hardware.elevator.model.ElevatorInfo;
import com.bralevan.presenter.R;
import com.bralevan.presenter.hardware.callback.OpenStatusListener;
import com.bralevan.presenter.hardware.doorutil.BluetoothChecker;
import com.bralevan.presenter.hardware.doorutil.DoorCategoryChecker;
import com.bralevan.presenter.hardware.doorutil.DoorJsonBuilder;
import com.bralevan.presenter.hardware.doorutil.DoorParamsBuilder;
import com.bralevan.presenter.hardware.doorutil.DoorRecordHelper;
import com.bralevan.presenter.hardware.doorutil.DoorRequestFactory;
import com.framework.lib.activity.BaseFrameworkActivity;
import com.framework.lib.net.RequestProcessor;
import com.framework.lib.net.ResultListener;
import com.framework.lib.net.exception.HttpBusyServiceException;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.NetworkUtils;
import com.framework.lib.util.location.LocationUtils;
import com.framework.permission.PermissionCallback;
import com.framework.permission.PermissionHelper;
import com.framework.view.dialog.callback.DialogButtonListener;
import com.raltero.door.callback.StatusCallback;
import com.raltero.door.contacts.DoorCategory;
import com.raltero.door.model.DoorInfo;
import com.raltero.door.status.DevicesStatus;
import com.raltero.door.status.OpenStatus;
import com.raltero.door.status.PrepareStatus;
import com.raltero.door.utils.DoorCategoryHelper;
import com.raltero.door.utils.DoorReceiverManager;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements two listener interfaces: ResultListener receives the network responses for requests
 * built in sendRequest, and StatusCallback receives status events from the door library once
 * setStatusCallback(this) has been called.
 */
public class DoorOpenPresenter implements ResultListener, StatusCallback {
    protected Context context;
    protected Vibrator vibrator;
    /**
     * Stays null until initController runs. openBleDoor and callElevator call it directly, while
     * the receiver lifecycle methods further down skip it when it is null.
     */
    protected DoorReceiverManager doorController;
    private DoorControlView view;
    /**
     * May be null. Every call on it is guarded, so a presenter without a listener still updates
     * the view.
     */
    protected OpenStatusListener listener;
    /**
     * Category of the current attempt. openDoor and callElevator overwrite it, and dispatchOpen
     * reads it to choose the transport.
     */
    private DoorCategory doorCategory;
    /**
     * The last door passed to openDoor. The QR-code request parameters and the door name used by
     * view.setDoorOpen and view.showMessage are read from here, after the request has already
     * returned.
     */
    private AccessInfo accessInfo;

    /**
     * Result codes passed to DoorRecordHelper.saveOpenRecord: "1" records a successful open and
     * "2" records a failed one.
     */
    public final String successCode = "1";
    public final String failCode = "2";
    // 智能门禁成功回调提示使用.默认不显示。
    public boolean showLoading = false;
    // 智能门禁控制打开串行化
    protected AtomicBoolean opening = new AtomicBoolean(false);

    /**
     * The vibrator is fetched once here, and showOpenSuccess uses it after each successful open.
     */
    public DoorOpenPresenter(Context context, boolean showLoading, OpenStatusListener listener, DoorControlView view) {
        this.showLoading = showLoading;
        this.context = context;
        this.view = view;
        this.listener = listener;
        this.vibrator = (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * 绑定门禁蓝牙广播
     */
    public void initController() {
        // 绑定门禁蓝牙广播
        if (doorController == null) {
            // Creates the manager only once, so repeated calls reuse the same receiver manager.
            doorController = new DoorReceiverManager(context);
        }
    }

    /**
     * The argument must be an AccessInfo, or the cast throws. The checks run in this order:
     * in-progress guard, Bluetooth switch, location service, runtime permissions, then
     * dispatchOpen. A failure at any step shows a dialog or toast and stops the attempt.
     */
    public void openDoor(Object object) {
        accessInfo = (AccessInfo) object;
        doorCategory = DoorCategoryHelper.resolveDoorCategory(
                accessInfo.deviceType, String.valueOf(accessInfo.doorType));
        // accessInfo and doorCategory are assigned before this guard. A tap during an open attempt
        // therefore still replaces them, but it starts no new request.
        if (opening.get()) {
            return;
        }

        // 门禁--智能
        // 判断用户是否同意权限
        if (DoorCategoryChecker.isSmartDoor(accessInfo)) {
            // Only smart doors need Bluetooth switched on. If it is off, the user sees an
            // informational dialog and the attempt stops here.
            if (!BluetoothChecker.isEnabled()) {
                showBluetoothClosedDialog();
                return;
            }
        }
        // On API level 29 and above, smart categories also need the device location service
        // switched on. Otherwise a dialog offers to open the location settings.
        if (DoorCategoryChecker.isSmartCategory(doorCategory) && Build.VERSION.SDK_INT >= 29) {
            boolean isOpen = LocationUtils.isLocationEnabled();
            if (!isOpen) {
                showLocationDialog();
                return;
            }
        }
        if (DoorCategoryChecker.isSmartCategory(doorCategory)) {
            // The permission request is asynchronous. dispatchOpen runs later in onSuccess, and
            // the return below stops a second, immediate dispatch.
            PermissionHelper.with(context).doorPermissions().request(new PermissionCallback() {
                @Override
                protected void onSuccess() {
                    dispatchOpen(accessInfo);
                }

                @Override
                public void onFailed(List<String> permissions) {
                    view.showToast(context.getResources().getString(R.string.door_permission_denied));
                }
            });
            return;
        }
        // Categories that are not smart go straight to dispatch, with no permission request.
        dispatchOpen(accessInfo);
    }

    public void callElevator(final String code, final ElevatorInfo.Elevtor elevtor, final String deviceInfo, final String apiKey) {
        // Fixed to the elevator category, so the location check below works the same way as it
        // does for smart doors. This also replaces whatever door category the previous openDoor
        // call stored.
        doorCategory = DoorCategory.ELEVATOR_WL;
        if (DoorCategoryChecker.isSmartCategory(doorCategory) && Build.VERSION.SDK_INT >= 29) {
            boolean isOpen = LocationUtils.isLocationEnabled();
            if (!isOpen) {
                showLocationDialog();
                return;
            }
        }

        // Unlike openDoor, this path checks neither the opening flag nor the Bluetooth switch
        // before it asks for permissions.
        PermissionHelper.with(context).doorPermissions().request(new PermissionCallback() {
            @Override
            protected void onSuccess() {
                view.buildLoading(true, context.getString(R.string.calling_elevator));
                // The callback is set after binding. The result arrives in onOpenStatus under
                // ELEVATOR_WL, which calls onOpenFinished and so hides the loading shown just
                // above.
                doorController.bindDoor(DoorRequestFactory.buildElevatorRequest(code, elevtor, deviceInfo, apiKey));
                doorController.setStatusCallback(DoorOpenPresenter.this);
            }

            @Override
            public void onFailed(List<String> permissions) {
                view.showToast(context.getResources().getString(R.string.door_permission_denied));
            }
        });
    }

    /**
     * 根据门禁类型分发打开不同门
     *
     * @param accessInfo
     */
    private void dispatchOpen(AccessInfo accessInfo) {
        // The category is recomputed from the argument. An unknown device is finished with
        // BLUETOOTH_UN_SUPPORT, so the listener is still told and opening is reset to false.
        if (DoorCategoryHelper.resolveDoorCategory(accessInfo.deviceType, String.valueOf(accessInfo.doorType))
                == DoorCategory.UNKNOWN_DEVICE) {
            view.showToast(context.getResources().getString(R.string.un_support_door_type));
            onOpenFinished(OpenStatus.BLUETOOTH_UN_SUPPORT, DoorCategory.UNKNOWN_DEVICE);
            return;
        }
        // A shutter door only displays its info. No request is sent, no loading is shown and
        // opening is left unchanged.
        if (doorCategory == DoorCategory.DOORCATEGORY_SHUTTER) {
            view.showAccessInfo(accessInfo);
            return;
        }
        // Loading is shown only when the constructor asked for it. The branches below still run
        // either way.
        if (showLoading) {
            view.buildLoading(true, context.getString(R.string.open_door_tips));
        }

        // The branches are tested in this order: two-dimensional code, then home network door,
        // then NET. Every other category falls through to openBleDoor.
        if (doorCategory == DoorCategory.DOORCATEGORY_TWODCODE) {
            requestHkQrCode();
            return;
        }

        // 新的家门禁走网络
        if (doorCategory == DoorCategory.DOORCATEGORY_UHOME_COMMON) {
            openUhomeNetDoor(accessInfo);
            return;
        }

        // NET
        if (doorCategory == DoorCategory.DOORCATEGORY_NET) {
            // The NET category goes through the shutter-door control request
            // (SHUTTER_DOOR_CONTROL), not through Bluetooth.
            openShutterDoor(accessInfo);
            return;
        }

        // 门禁--智能
        openBleDoor(accessInfo);
    }

    /**
     * 卷闸门开门
     *
     * @param accessInfo
     */
    private void openShutterDoor(AccessInfo accessInfo) {
        // The sound is prepared before the request is sent, because showOpenSuccess may play it
        // when the reply arrives.
        SoundUtils.prepare();
        JSONObject jsonObject = DoorJsonBuilder.buildOpenParamsWithCommunity(accessInfo);
        // If the builder returns an empty object, nothing is sent. opening stays false, and no
        // finish callback follows.
        if (jsonObject.length() > 0) {
            opening.set(true);
            sendRequest(AccessProcessor.getInstance(), AccessType.SHUTTER_DOOR_CONTROL, jsonObject.toString());
        }
        // Stored even when nothing was sent. The error counters in CommonDoorErrorPreferences use
        // this id when the response arrives.
        lastDoorId = accessInfo.doorId;
    }

    /**
     * 请求海康威视二维码
     */
    public void requestHkQrCode() {
        // A null parameter map sends nothing and leaves opening false. The result of this request
        // is handled in the GET_HK_QR_CODE branches of both response handlers.
        Map<String, String> params = DoorParamsBuilder.buildDeviceParams(accessInfo);
        if (params != null) {
            SoundUtils.prepare();
            sendRequest(AccessProcessor.getInstance(), AccessType.GET_HK_QR_CODE, params);
            opening.set(true);
        }
    }

    /**
     * Identifies the door whose network open is in flight. Each success, server, open and network
     * error is counted against this id to decide between a dialog and a short toast.
     */
    private long lastDoorId;

    /**
     * 网络门禁开门
     *
     * @param accessInfo
     */
    private void openUhomeNetDoor(final AccessInfo accessInfo) {
        SoundUtils.prepare();
        JSONObject jsonObject = null;
        jsonObject = DoorJsonBuilder.buildOpenParams(accessInfo);
        // A null or empty parameter object skips the request, the same way openShutterDoor does.
        if (jsonObject != null && jsonObject.length() > 0) {
            opening.set(true);
            sendRequest(AccessProcessor.getInstance(), AccessType.OPEN_UHOME_NET_DOOR, jsonObject.toString());
        }
        lastDoorId = accessInfo.doorId;
    }

    /**
     * 打开各种蓝牙门禁,青麟开门遵循原来逻辑
     *
     * @param accessInfo
     */
    private void openBleDoor(final AccessInfo accessInfo) {
        // The flag is set before binding, so a repeated openDoor call returns early even while the
        // door library is still scanning.
        opening.set(true);
        doorController.bindDoor(DoorRequestFactory.buildRequest(accessInfo));
        // The receivers are registered so that results from the door
        // bound above can reach the status callback.
        registerReceivers();
        SoundUtils.prepare();
        doorController.setStatusCallback(this);
    }


    @Override
    public void onPrepareStatus(PrepareStatus prepareStatus, final DoorInfo doorInfo, Object object) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onDevicesStatus(DevicesStatus devicesStatus, final DoorInfo doorInfo, Object object) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onOpenStatus(final OpenStatus openStatus, final DoorInfo doorInfo, final Object object) {
        // The door library may report from another thread, so handling is posted to the main
        // looper before any view call. A null doorInfo is ignored, and in that case opening stays
        // set.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (doorInfo != null) {
                    switch (doorInfo.category) {
                        case DOORCATEGORY_NEWUHOME:
                        case DOORCATEGORY_QINLIN:
                            // For these Wi-Fi style categories, the three failure statuses toast
                            // the library's message and save a failed record. The object argument
                            // must be non-null here, because toString is called on it.
                            if (openStatus == OpenStatus.WIFIDOOR_CONNECT_FAIL
                                    || openStatus == OpenStatus.WIFIDOOR_SEARCH_FAIL
                                    || openStatus == OpenStatus.OPENDOOR_FAIL) {
                                view.showToast(object.toString());
                                // 保存开门门禁记录
                                DoorRecordHelper.saveOpenRecord(context, doorInfo, failCode);
                            } else if (openStatus == OpenStatus.OPENDOOR_SUCCESS) {
                                // On success the sound plays and the device vibrates. The door
                                // state is refreshed only when online, but the success record is
                                // always saved locally.
                                showOpenSuccess(object.toString());
                                // 网络开门刷新门禁状态 && 保存开门门禁记录
                                if (NetworkUtils.isConnected(context)) {
                                    refreshState();
                                }
                                DoorRecordHelper.saveOpenRecord(context, doorInfo, successCode);
                            }
                            // Runs for every status these categories report, not only success or
                            // failure. It hides loading and clears opening.
                            onOpenFinished(openStatus, doorInfo.category);
                            break;
                        case DOORCATEGORY_BLE:
                        case DOORCATEGORY_IKEY:
                        case DOORCATEGORY_BLUETOOTH:
                            // For the Bluetooth categories, a search or connect failure shows a
                            // toast. A failed open shows a dialog instead.
                            if (openStatus == OpenStatus.BLUETOOTH_SEARCH_FAIL
                                    || openStatus == OpenStatus.BLUETOOTH_CONNECT_FAIL) {
                                view.showToast(object.toString());
                                DoorRecordHelper.saveOpenRecord(context, doorInfo, failCode);
                            } else if (openStatus == OpenStatus.OPENDOOR_FAIL) {
                                view.showOpenResult(context.getString(R.string.bluetooth_error_dialog_title),
                                        context.getString(R.string.blue_error_dialog_tips));
                                DoorRecordHelper.saveOpenRecord(context, doorInfo, failCode);
                            } else if (openStatus == OpenStatus.OPENDOOR_SUCCESS) {
                                showOpenSuccess(object.toString());
                                // 网络开门刷新门禁状态 && 保存蓝牙开门门禁记录
                                if (NetworkUtils.isConnected(context)) {
                                    // When online, the success animation is scheduled about 3
                                    // seconds later, the open-door activity is reported and the
                                    // door state is refreshed. Offline, only the local record is
                                    // saved.
                                    scheduleLoadingDismiss();
                                    recordActivity();
                                    refreshState();
                                }
                                DoorRecordHelper.saveOpenRecord(context, doorInfo, successCode);
                            } else {
                                // Any other Bluetooth status shows the library's message as a
                                // toast and still finishes the attempt.
                                view.showToast(object.toString());
                            }
                            onOpenFinished(openStatus, doorInfo.category);
                            break;
                        // The network categories get their results through the ResultListener
                        // methods, so any status that arrives here for them is ignored.
                        case DOORCATEGORY_NET:
                            break;
                        case DOORCATEGORY_TWODCODE:
                            break;
                        case DOORCATEGORY_UHOME_COMMON:
                            break;
                        case ELEVATOR_WL:
                            onOpenFinished(openStatus, doorInfo.category);
                            break;
                        // An unknown device only hides loading. opening is not reset on this path.
                        case UNKNOWN_DEVICE:
                            view.dismissLoading();
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }


    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        // Loading is hidden first for every action, including the record submissions.
        view.dismissLoading();
        JSONObject errorParamsJson = null;
        int id = request.getActionId();
        // Both network open actions share one handling path. Result code 0 means opened, -1 means
        // the door reported an error, and any other code counts as a server error.
        if (id == AccessType.OPEN_UHOME_NET_DOOR || id == AccessType.SHUTTER_DOOR_CONTROL) {
            opening.set(false);
            // The request data is the JSON string that openUhomeNetDoor or openShutterDoor sent.
            // It is parsed back so the error record can reuse it; if parsing fails,
            // errorParamsJson stays null.
            String params = (String) request.getRequestData();
            try {
                errorParamsJson = new JSONObject(params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (response.getResultCode() == 0) {
                // 网络开门成功,清除所有错误记录
                CommonDoorErrorPreferences.getInstance().clearAllError();
                showOpenSuccess(context.getString(R.string.open_door_success));
                // 开门 刷新动画衔接
                scheduleLoadingDismiss();
                recordActivity();
                onOpenFinished(OpenStatus.OPENDOOR_SUCCESS, DoorCategory.DOORCATEGORY_UHOME_COMMON);
            } else if (-1 == response.getResultCode()) {
                // 开门错误
                if (response.getResultData() != null
                        && !TextUtils.isEmpty((String) response.getResultData())) {
                    // 网络开门失败
                    CommonDoorErrorPreferences.getInstance().saveOpenError(lastDoorId);
                    // The preferences decide from the stored count whether this failure gets the
                    // full dialog, which also submits an error record, or just a "tap again"
                    // toast.
                    if (CommonDoorErrorPreferences.getInstance().isNeedShowOpenErrorTips(lastDoorId)) {
                        showErrorDialog(errorParamsJson, R.string.open_door_error_dialog_title,
                                R.string.open_door_error_dialog_tips2);
                    } else {
                        view.showToast(context.getString(R.string.open_error_click_again));
                    }
                } else {
                    // 服务器错误
                    CommonDoorErrorPreferences.getInstance().saveServerError(lastDoorId);
                    if (CommonDoorErrorPreferences.getInstance().isNeedShowServerErrorTips(lastDoorId)) {
                        showErrorDialog(errorParamsJson, R.string.open_door_error_dialog_title,
                                R.string.open_door_error_dialog_tips);
                    } else {
                        view.showToast(context.getString(R.string.open_error_click_again));
                    }
                }
                // Only the -1 branch calls onOpenFinished. The branch for other codes records a
                // server error, but the listener is not told; opening was already cleared above.
                onOpenFinished(OpenStatus.OPENDOOR_FAIL, DoorCategory.DOORCATEGORY_UHOME_COMMON);
            } else {
                // 服务器错误
                CommonDoorErrorPreferences.getInstance().saveServerError(lastDoorId);
                if (CommonDoorErrorPreferences.getInstance().isNeedShowServerErrorTips(lastDoorId)) {
                    // 服务器错误
                    showErrorDialog(errorParamsJson, R.string.open_door_error_dialog_title,
                            R.string.open_door_error_dialog_tips);
                } else {
                    view.showToast(context.getString(R.string.open_error_click_again));
                }
            }
        } else if (id == AccessType.SUBMIT_OPEN_DOOR_RECORD) {
            if (response.getResultCode() == 0) {
                // The locally stored Bluetooth open records are cleared only after the server
                // accepts them with code 0.
                BlueDoorSharedPreferences.cleanBuleDoorRecord(context);
            }
        } else if (id == AccessType.GET_HK_QR_CODE) {// 海康威视扫描二维码
            // QR result: code 0 with a non-empty address shows the code for that address. Code 0
            // without an address, or any code other than 0 or 2, plays the door-open animation.
            // Code 2 shows the server's description.
            opening.set(false);
            if (response.getResultCode() == 0) {
                Object resultData = response.getResultData();
                String addr = resultData == null ? null : String.valueOf(resultData);
                if (addr != null && !TextUtils.isEmpty(addr)) {
                    // 芝麻开门二维码展示
                    view.showMessage(accessInfo.name, addr);
                } else {
                    // 芝麻开门成功刷新动画
                    view.setDoorOpen(accessInfo.name, true);
                }
            } else if (2 == response.getResultCode()) {
                view.showToast(response.getResultDesc());
            } else {
                // 芝麻开门成功刷新动画
                view.setDoorOpen(accessInfo.name, true);
            }
            // The listener is told directly here, not through onOpenFinished, so showLoadingDoor
            // is never triggered for QR-code opens.
            if (listener != null) {
                if (response.getResultCode() == 0) {
                    listener.onOpenStatus(OpenStatus.OPENDOOR_SUCCESS);
                } else {
                    listener.onOpenStatus(OpenStatus.OPENDOOR_FAIL);
                }
            }
        }

        // Every success response is also forwarded to the hosting activity when it is a
        // BaseFrameworkActivity. This is the only handling that SUBMIT_ERROR_RECORD responses get.
        if (context instanceof BaseFrameworkActivity) {
            ((BaseFrameworkActivity) context).onProcessSuccessResult(request, response);
        }
    }

    /**
     * Shows the error dialog and then uploads an error record built from the original request
     * parameters. If those parameters could not be parsed, or the builder returns nothing, no
     * record is sent.
     */
    private void showErrorDialog(JSONObject errorParamsJson, int stringIds, int stringIds2) {
        // 开门错误
        view.showOpenResult(context.getString(stringIds), context.getString(stringIds2));
        // 提交错误记录到服务器
        JSONObject jsonObject = DoorRecordHelper.buildRecordParams(errorParamsJson);
        if (jsonObject != null && jsonObject.length() > 0) {
            sendRequest(AccessProcessor.getInstance(), AccessType.SUBMIT_ERROR_RECORD, jsonObject.toString());
        }
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        // Transport-level failures. Loading is hidden for every action, and the flag is cleared
        // only for the open-type actions.
        view.dismissLoading();
        int id = request.getActionId();
        // A failed QR request still plays the door-open animation, and then finishes the attempt
        // as a failure.
        if (id == AccessType.GET_HK_QR_CODE) {// 海康威视扫描二维码
            opening.set(false);
            view.setDoorOpen(accessInfo.name, true);
            onOpenFinished(OpenStatus.OPENDOOR_FAIL, DoorCategory.DOORCATEGORY_HAIKANG);
        } else if (id == AccessType.OPEN_UHOME_NET_DOOR || id == AccessType.SHUTTER_DOOR_CONTROL) {
            opening.set(false);
            Throwable cause = response.getThrowable();
            // Connection refusals, unknown hosts and both timeout types all count as network
            // errors for lastDoorId. The counter then chooses between the network message and a
            // "tap again" toast.
            if (cause instanceof ConnectException || cause instanceof UnknownHostException
                    || cause instanceof SocketTimeoutException || cause instanceof ConnectTimeoutException) {
                // 网络链接错误或者超时
                CommonDoorErrorPreferences.getInstance().saveNetworkError(lastDoorId);
                if (CommonDoorErrorPreferences.getInstance().isNeedShowNetworkErrorTips(lastDoorId)) {
                    view.showToast(context.getString(R.string.net_is_error));
                } else {
                    view.showToast(context.getString(R.string.open_error_click_again));
                }
            } else if (response.getThrowable() instanceof HttpBusyServiceException) {
                // 开门错误
                CommonDoorErrorPreferences.getInstance().saveServerError(lastDoorId);
                if (CommonDoorErrorPreferences.getInstance().isNeedShowServerErrorTips(lastDoorId)) {
                    String params = (String) request.getRequestData();
                    JSONObject errorParamsJson = null;
                    try {
                        errorParamsJson = new JSONObject(params);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // 服务器错误
                    view.showOpenResult(context.getString(R.string.open_door_error_dialog_title),
                            context.getString(R.string.open_door_error_dialog_tips));
                    // 提交错误记录到服务器
                    JSONObject jsonObject = DoorRecordHelper.buildRecordParams(errorParamsJson);
                    if (jsonObject != null && jsonObject.length() > 0) {
                        sendRequest(AccessProcessor.getInstance(), AccessType.SUBMIT_ERROR_RECORD, jsonObject.toString());
                    }
                } else {
                    view.showToast(context.getString(R.string.open_error_click_again));
                }
            } else {
                // 其他错误
                view.showToast(response.getResultDesc());
            }
        } else {
            // Failures of the record-submission requests end here and show the response
            // description.
            view.showToast(response.getResultDesc());
        }
    }

    /**
     * Common end of an attempt: it hides loading and clears opening. Only a success outside the
     * two-dimensional-code category also shows the door loading view, before the listener hears
     * the final status.
     */
    public void onOpenFinished(OpenStatus openStatus, DoorCategory doorCategory) {
        view.dismissLoading();
        opening.set(false);
        if (OpenStatus.OPENDOOR_SUCCESS == openStatus && doorCategory != DoorCategory.DOORCATEGORY_TWODCODE) {
            view.showLoadingDoor();
        }
        if (listener != null) {
            listener.onOpenStatus(openStatus);
        }
    }

    /**
     * 提交蓝牙开门记录到服务器
     */
    private void submitOpenRecord() {
        // Sends every locally saved open record in one request. The matching response branch
        // clears them once the server returns code 0.
        JSONObject jsonObject = DoorRecordHelper.getOpenRecordsJson(context);
        if (jsonObject != null && jsonObject.length() > 0) {
            sendRequest(AccessProcessor.getInstance(), AccessType.SUBMIT_OPEN_DOOR_RECORD, jsonObject.toString());
        }
    }


    /**
     * 开门 刷新动画衔接
     */
    Handler delayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                view.showOpenSuccess();
            }
        }
    };

    public void scheduleLoadingDismiss() {
        // Message 0 reaches handleMessage 3001 ms later and shows the success animation. Each call
        // queues another message, so two successes produce two animations.
        delayHandler.sendEmptyMessageDelayed(0, 3001);
    }

    /**
     * 发送请求
     *
     * @param requestProcessor 业务类
     * @param actionID         请求类型
     * @param RequestObject    请求参数
     * @return
     */
    protected IRequest sendRequest(RequestProcessor requestProcessor, int actionID,
                                   Object RequestObject) {
        // The request is tagged with this class name, and this presenter is its response listener.
        // Every request sent here therefore returns to onProcessSuccessResult or
        // onProcessFailResult.
        IRequest request = new IRequest(this.getClass().getName());
        request.setActionId(actionID);
        request.setRequestData(RequestObject);
        request.setResponseListener(this);
        requestProcessor.processNet(request);
        return request;
    }

    /**
     * 开门以后，开闪一次后，安者签到和积分
     */
    public void recordActivity() {
        // Passes the open-door activity code to the view's showDoorError. Both success paths call
        // this after a successful open.
        String actionCode = ActiveTypeEnums.OPEN_DOOR_ACT.value();
        view.showDoorError(actionCode);
    }


    /**
     * 开门成功
     */
    public void refreshState() {
        // Called only after a success while the device is online.
        view.refreshDoorState();
    }

    /**
     * 显示开门成功
     */
    public void showOpenSuccess(String msg) {
        //播放声音
        if (UHomeCommonPreferences.getInstance().hasOpenDoorSound()) {
            // The sound plays only when the preferences hold an open-door sound. The 1000 ms
            // vibration and the toast always happen.
            int soundid = UHomeCommonPreferences.getInstance().getOpenDoorSound();
            SoundUtils.play(context, soundid);
        }
        vibrator.vibrate(1000);
        view.showToast(msg);
    }

    /**
     * 静默开门 定位服务弹窗
     */
    protected void showLocationDialog() {
        // The positive button opens the system location settings, and the negative button does
        // nothing. openDoor has already returned, so the user must tap again once location is on.
        new ScreenWidthDialog.ScreenWidthDialogBuilder(context).setListener(new DialogButtonListener() {
            @Override
            public void onPositiveButton() {
                LocationUtils.openLocationSettings();
            }

            @Override
            public void onNegativeButton() {
            }
        }).setTitle(context.getResources().getString(R.string.request_locat_service_title)).setContent(
                        context.getResources().getString(R.string.request_locat_service_content))
                .setLeftText(context.getResources().getString(R.string.not_now)).setRightText
                        (context.getResources().getString(R.string.go_setting)).setCancelable2(false)
                .build().show();
    }

    /**
     * 智能门禁--显示提示蓝牙已关闭
     */
    protected void showBluetoothClosedDialog() {
        // Both buttons are empty handlers and the left label is blank, so this dialog only informs
        // the user. The user must enable Bluetooth themselves and then retry.
        new ScreenWidthDialog.ScreenWidthDialogBuilder(context).setListener(new DialogButtonListener() {
            @Override
            public void onNegativeButton() {
            }

            @Override
            public void onPositiveButton() {
            }
        }).setTitle(context.getResources().getString(R.string.blue_is_close_tips_title))
                .setContent(context.getResources().getString(R.string.blue_is_close_tips_content,
                        context.getResources().getString(R.string.app_name)))
                .setLeftText("").setRightText(context.getResources().getString(R.string.fine)).
                setCancelable2(false).build().show();
    }


    /**
     * Safe to call before initController, because a null manager makes this call do nothing.
     */
    public void registerReceivers() {
        if (doorController != null) {
            doorController.registerReceivers();
        }
    }

    /**
     * The counterpart of registerReceivers. Without registered receivers, door results no longer
     * reach onOpenStatus.
     */
    public void pauseController() {
        if (doorController != null) {
            doorController.unregisterReceivers();
        }
    }

    /**
     * 页面关闭，恢复可以发送广播状态，防止打开页面，停留在后台，此时有其它页面打开门禁，
     * 返回到打开页面的时候收到门禁广播信息，导致状态错乱
     */
    public void closeDoor() {
        // Resumes the manager's receivers, then uploads any stored Bluetooth open records, whether
        // or not the manager exists.
        if (doorController != null) {
            doorController.resumeReceivers();
        }
        submitOpenRecord();
    }

    /**
     * 页面关闭，停止发送所有广播状态，收掉当前页面广播，防止关门的时候，
     * 收到其它门禁状态结果
     */
    public void resetDoorState() {
        // Pauses the receivers so that results from another screen's door are not delivered here.
        // Loading is hidden as well.
        view.dismissLoading();
        if (doorController != null) {
            doorController.pauseReceivers();
        }
    }

    /**
     * Unregisters the receivers and then destroys the manager. doorController keeps pointing at
     * the destroyed instance afterwards.
     */
    public void resetOpenState() {
        view.dismissLoading();
        pauseController();
        if (doorController != null) {
            doorController.destroy();
        }
    }
}
