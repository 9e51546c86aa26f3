/*
 * Fetches the user's doors from the IoT service over Retrofit, moves the doors with saved ids to
 * the front, stores the resulting order and opens a door remotely by posting its identifiers. A
 * DoorOpenPresenter is built on every resume and reset on pause and destroy. openDoor does nothing
 * until the first resume has created it, and after a successful remote open it plays the
 * configured sound and calls recordActivity on it. The door list is one ArrayList that is refilled
 * in place and handed out by getDoorList.
 */
package com.bralevan.presenter.hardware.door.doorV2.doorlist;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwner;

import com.bralevan.base.base.BaseApplication2;
import com.bralevan.base.event.UpdateForbiddenInfoEvent;
import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.base.net.HttpClientProvider;
import com.bralevan.base.utils.SoundUtils;
import com.bralevan.model.base.preferences.UHomeCommonPreferences;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.hardware.door.Imp.DoorListModelImp;
import com.bralevan.model.hardware.door.model.DoorInfo;
import com.bralevan.model.hardware.door.model.DoorInfoResult;
import com.bralevan.model.hardware.door.model.OpenDoorInfo;
import com.bralevan.model.hardware.door.model.OpenDoorInfoResult;
import com.bralevan.model.hardware.door.preferences.CommonDoorPreferences;
import com.bralevan.presenter.R;
import com.bralevan.presenter.hardware.callback.OpenStatusListener;
import com.bralevan.presenter.hardware.door.DoorControlView;
import com.bralevan.presenter.hardware.door.DoorOpenPresenter;
import com.framework.lib.crash.Logger;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.raltero.door.status.OpenStatus;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class DoorListPresenter extends BasePresenter implements DoorListContract.DoorListPresenterApi {

    /**
     * Refilled in place by replaceDoorInfos; after a load its order is both the display order and
     * the order that saveCommonDoorIds stores.
     */
    private ArrayList<DoorInfo> doorInfos = new ArrayList<>();
    /**
     * Null before the first onResume, so openDoor and stopDoorControl do nothing until then.
     */
    private DoorOpenPresenter doorControl;

    @Override
    protected BaseModel createModel() {
        return createDoorListModel();
    }

    public DoorListPresenter(DoorListContract.DoorListView view) {
        super(view);
    }

    protected DoorListModelImp createDoorListModel() {
        return new DoorListModelImp();
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        super.onResume(owner);
        // Each resume creates a new controller on the host activity with this view, initialises it
        // and then closes the door; the status listener ignores updates.
        doorControl = new DoorOpenPresenter(((DoorListContract.DoorListView) mView).getActivity(), true,
                new OpenStatusListener() {
                    @Override
                    public void onOpenStatus(OpenStatus openStatus) {

                    }
                }, (DoorControlView) mView);

        doorControl.initController();
        if (doorControl != null)
            doorControl.closeDoor();
    }


    @Override
    public void onPause(LifecycleOwner owner) {
        super.onPause(owner);
        if (doorControl != null)
            doorControl.resetDoorState();
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        if (doorControl != null) {
            doorControl.resetOpenState();
            // On destroy the open state is reset first, and then the controller is paused.
            doorControl.pauseController();
        }
    }

    @Override
    public void loadDoorList() {
        ((DoorListContract.DoorListView) mView).buildLoading(false, R.string.loading);
        // A new Retrofit instance is built for each call. The base URL comes from the
        // uhome.iot.url system property, with a built-in default, and Gson maps the JSON body to
        // DoorInfoResult.
        Retrofit retrofit = new Retrofit.Builder()
                .client(HttpClientProvider.getClient())
                .baseUrl(System.getProperty("uhome.iot.url", "https://gw.smart.example/smart-iot-ms/"))
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .build();

        // Sends the stored community id as phaseId and the customer id as userId, with the types
        // filter fixed to the string "1,4".
        retrofit.create(DoorService.class).getUserDoorTypes(UserInfoPreferences.getInstance().getUserInfo().communityId,
                UserInfoPreferences.getInstance().getUserInfo().custId, "1,4")
                .enqueue(new Callback<DoorInfoResult>() {
                    @Override
                    public void onResponse(Call<DoorInfoResult> call, Response<DoorInfoResult> response) {
                        ((DoorListContract.DoorListView) mView).dismissLoading();

                        // An HTTP error status, a missing body or body.success false all end in
                        // the empty view, and the current list is left as it was.
                        if (response.isSuccessful()) {
                            DoorInfoResult body = response.body();
                            if (body != null && body.success) {
                                List<DoorInfo> doorInfoList = body.result;
                                // The list is reordered and the view told first, and only then is
                                // the new order written back as the saved ids, so the next load
                                // starts from this order.
                                replaceDoorInfos(doorInfoList);
                                ((DoorListContract.DoorListView) mView).onDoorListChanged();
                                saveCommonDoorIds();
                            } else {
                                ((DoorListContract.DoorListView) mView).showEmptyView();
                            }
                        } else {
                            ((DoorListContract.DoorListView) mView).showEmptyView();
                        }
                    }

                    @Override
                    public void onFailure(Call<DoorInfoResult> call, Throwable t) {
                        ((DoorListContract.DoorListView) mView).dismissLoading();
                        // Apart from dismissing the spinner, a transport failure only logs; the
                        // list and the empty view are not touched.
                        Logger.e("DEBUG", "onFailure()...");
                    }
                });
    }

    //获取本地门禁数据
    private void loadLocalDoorList() {
        ((DoorListModelImp) mModel).loadLocalDoorList(new ObjectResultHandler<List<DoorInfo>>() {
            @Override
            public void onDataReceived(List<DoorInfo> data) {
                // Local data goes through the same reordering as server data but is not written
                // back.
                replaceDoorInfos(data);
                ((DoorListContract.DoorListView) mView).onDoorListChanged();
            }

            @Override
            public void onServerError(int errorCode, String errorMessage) {
                ((DoorListContract.DoorListView) mView).showEmptyView();
            }

            @Override
            public void onEmptyResult(String message) {
                ((DoorListContract.DoorListView) mView).showEmptyView();
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                ((DoorListContract.DoorListView) mView).showEmptyView();
            }

            // Dismisses the spinner once the local request finishes, whichever of the other
            // callbacks ran.
            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                ((DoorListContract.DoorListView) mView).dismissLoading();
            }
        });
    }

    /**
     * Replaces the list with the given doors and then moves every door whose serial matches a
     * saved id to the front, in saved-id order. Example: doors [A,B,C,D] with saved ids [C,A] give
     * commonDoorInfos [C,A], leftovers [B,D] and the result [C,A,B,D]. Saved ids that match no
     * door are skipped, and the doors without a saved id keep their relative order. A null input
     * list throws at addAll.
     */
    private void replaceDoorInfos(List<DoorInfo> doorInfoList) {
        doorInfos.clear();
        doorInfos.addAll(doorInfoList);
        //获取 常用设备
        ArrayList<String> oftenDeviceIds = CommonDoorPreferences.getInstance().getDoorIds();
        ArrayList<DoorInfo> commonDoorInfos = new ArrayList<>();
        // A null or empty id list leaves the doors in the order they were given.
        if (oftenDeviceIds != null && oftenDeviceIds.size() > 0) {
            for (int i = 0; i < oftenDeviceIds.size(); i++) {
                String doorId = oftenDeviceIds.get(i);
                for (int j = 0; j < doorInfos.size(); j++) {
                    DoorInfo doorInfo = doorInfos.get(j);
                    // Appending "" makes the serial a string for the comparison; a null serial
                    // becomes "null".
                    if (doorId.equals(doorInfo.deviceSerial + "")) {
                        commonDoorInfos.add(doorInfo);
                        doorInfos.remove(doorInfo);
                        // Steps back after the removal so that the element that slid into index j
                        // is still checked; every door with a matching serial moves, duplicates
                        // included.
                        j--;
                    }
                }
            }
            //后续保证 常用设备提前
            doorInfos.addAll(0, commonDoorInfos);
        }
    }

    //保存当前ID作为此顺序自定义排序
    private void saveCommonDoorIds() {
        // Collects every door's serial in the current list order and stores the whole list through
        // putCommonDoorInfo; an empty door list stores an empty id list.
        ArrayList<String> commonDoorIds = new ArrayList<>();
        for (int i = 0; i < doorInfos.size(); i++) {
            commonDoorIds.add(doorInfos.get(i).deviceSerial + "");
        }
        CommonDoorPreferences.getInstance().putCommonDoorInfo(commonDoorIds);
    }

    @Override
    public void saveDoorList() {
        // Stores the current list, in its current order, through updateDoorListIds.
        CommonDoorPreferences.getInstance().updateDoorListIds(doorInfos);
    }

    @Override
    public void postDoorListChanged() {
        // Any subscriber on the default EventBus receives this; the list here is not touched.
        EventBus.getDefault().post(new UpdateForbiddenInfoEvent());
    }

    @Override
    public ArrayList<DoorInfo> getDoorList() {
        // Guard so that callers never get null back.
        if (doorInfos == null) {
            doorInfos = new ArrayList<>();
        }
        return doorInfos;
    }

    @Override
    public void openDoor(final Object data) {
        // Nothing happens before the first onResume has created the controller, or when data is
        // not a DoorInfo.
        if (doorControl != null) {
            if (data instanceof DoorInfo) {
                DoorInfo doorInfo = (DoorInfo) data;
                // Only deviceStatus 1 counts as online; any other value shows a device-offline
                // toast and sends no request.
                if (doorInfo.deviceStatus != 1) {
                    Toast.makeText(BaseApplication2.getContext(), "设备不在线，开门失败", Toast.LENGTH_LONG).show();
                    return;
                }

                // Each optional field below is copied only when it is non-empty, so a missing
                // value stays unset on the request instead of going out as an empty string.
                OpenDoorInfo open = new OpenDoorInfo();
                //设备序列号
                if (!TextUtils.isEmpty(doorInfo.deviceSerial))
                    open.deviceSerial = doorInfo.deviceSerial;
                //手机号（若前期填写手机号则填写，没有则忽略此字段）
                String accountName = UserInfoPreferences.getInstance().getUserInfo().accountName;
                if (!TextUtils.isEmpty(accountName))
                    open.mobile = accountName;
                //期ID
                String communityId = UserInfoPreferences.getInstance().getUserInfo().communityId;
                if (!TextUtils.isEmpty(communityId))
                    open.phaseId = communityId;
                //平台设备ID
                if (!TextUtils.isEmpty(doorInfo.devicePlatformId))
                    open.platformDeviceId = doorInfo.devicePlatformId;
                //平台标签
                if (!TextUtils.isEmpty(doorInfo.platformTag))
                    open.platformTag = doorInfo.platformTag;
                //房id（若前期填入房屋id则填写，没有则忽略此字段）
                String houseId = String.valueOf(UserInfoPreferences.getInstance().getUserInfo().houseId);
                if (!TextUtils.isEmpty(houseId))
                    open.roomId = houseId;

                // The same per-call Retrofit setup as in loadDoorList, so the same system property
                // decides the host.
                Retrofit retrofit = new Retrofit.Builder()
                        .client(HttpClientProvider.getClient())
                        .baseUrl(System.getProperty("uhome.iot.url", "https://gw.smart.example/smart-iot-ms/"))
                        .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                        .build();

                // Posts the assembled OpenDoorInfo as the JSON body.
                retrofit.create(DoorService.class).remoteOpenDoor(open)
                        .enqueue(new Callback<OpenDoorInfoResult>() {
                            @Override
                            public void onResponse(Call<OpenDoorInfoResult> call, Response<OpenDoorInfoResult> response) {
                                if (response.isSuccessful()) {
                                    OpenDoorInfoResult body = response.body();
                                    // Success needs both a 2xx status and body.success; any other
                                    // outcome falls through to the failure toast below.
                                    if (body != null && body.success) {
                                        Toast.makeText(BaseApplication2.getContext(), "开门成功", Toast.LENGTH_SHORT).show();

                                        // Plays the sound stored by the alarm settings screen and
                                        // then calls recordActivity on the controller.
                                        int sound = UHomeCommonPreferences.getInstance().getOpenDoorSound();
                                        SoundUtils.playSound(BaseApplication2.getContext(), sound);
                                        doorControl.recordActivity();
                                        return;
                                    }
                                }

                                Toast.makeText(BaseApplication2.getContext(), "开门失败", Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onFailure(Call<OpenDoorInfoResult> call, Throwable t) {
                                // A network failure gets its own toast, separate from the one for
                                // a rejected request.
                                Toast.makeText(BaseApplication2.getContext(), "出错啦，开门失败！", Toast.LENGTH_LONG).show();
                            }
                        });
            }
        }
    }

    @Override
    public void stopDoorControl() {
        if (doorControl != null) {
            // Delegates to the controller's requestHkQrCode; the controller is kept.
            doorControl.requestHkQrCode();
        }
    }
}
