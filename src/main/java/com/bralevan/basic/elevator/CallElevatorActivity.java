/*
 * Runs a one-tap elevator call for the logged-in user's house. On start it reads the community and
 * house IDs, builds the Retrofit service, and fetches the house's elevator devices and floor list
 * in parallel. The user picks a current floor, a destination floor and, when there are several
 * devices, an elevator through action sheets; the start button then sends the call. A successful
 * call starts a Timer that polls elevator status, and each reply drives the dialogs. The start
 * button's text doubles as a mode flag between "start call" and "view status", and the static
 * elevatorArrived flag records whether arrival was seen. Arrival stops the timer, shows the
 * arrived dialog and clears the selections, and onDestroy cancels the timer and dismisses every
 * dialog.
 */
package com.bralevan.basic.elevator;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralevan.base.net.HttpClientProvider;
import com.bralevan.basic.R;
import com.bralevan.basic.cflbase.BaseActivity;
import com.bralevan.basic.holder.ElevatorListEvent;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.elevator.DevicesResult;
import com.bralevan.model.basic.elevator.FloorsResult;
import com.bralevan.model.basic.elevator.ReqCallElevator;
import com.bralevan.model.basic.elevator.ReqElevatorStatus;
import com.bralevan.model.basic.elevator.RespCallElevator;
import com.bralevan.model.basic.elevator.RespElevatorStatus;
import com.bralevan.model.basic.elevator.Result;
import com.bralevan.presenter.basic.elevator.ElevatorApi;
import com.flyco.dialog.widget.ActionSheetDialog;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 页面名称：一键呼梯页面
 * 功能描述：查询并显示一键呼梯页面，用户进行呼梯操作。
 */
public class CallElevatorActivity extends BaseActivity {
    /**
     * 当前所在小区 ID
     */
    private String communityId = "";
    /**
     * 当前所在房号 ID
     */
    private String houseId = "";
    /**
     * 查询电梯状态的请求对象：定时查询时作为参数发送给服务端
     */
    private ReqElevatorStatus elevatorStatusRequest;
    /**
     * 本房屋的楼层信息：楼层名称与对应的楼层值
     */
    private FloorsResult.Result floorsResult;
    /**
     * 呼梯接口服务
     */
    private ElevatorApi apiService;
    /**
     * 界面元素对象
     */
    private TextView currentFloorText, purposeFloorText, selectElevatorText;
    private LinearLayout selectElevatorLayout;
    /**
     * Divider above the elevator selector row; it is hidden together with that row when the house
     * has exactly one device.
     */
    private View separatorView;
    /**
     * Besides starting a call, its text is read as state: onStartCallClick and the status reply
     * handler compare it with the start and display-status strings to decide what a tap or a reply
     * does.
     */
    private Button startCallButton;
    /**
     * Shown when the device list cannot be loaded or is empty; it carries its own exit button.
     */
    private RelativeLayout emptyView;
    /**
     * 当前楼层与目的楼层的值，未选择时为 Integer.MIN_VALUE
     */
    private int currentFloor = Integer.MIN_VALUE, purposeFloor = Integer.MIN_VALUE;
    /**
     * 当前选择的梯控设备信息
     */
    private int selectedElevatorIndex = -1;
    /**
     * Stays null until the device request succeeds with at least one device; selectedElevatorIndex
     * indexes into this array.
     */
    private DevicesResult.Device[] devices = null;
    /**
     * 保存当前的楼层与目标楼层的运动方向：1 为向上，2 为向下
     */
    private int runDirection = 0;
    /**
     * 呼梯后弹出的 Dialog
     */
    private CallElevatorDialog callDialog = null;
    /**
     * 获取电梯状态后会弹出的 Dialog
     */
    private ElevatorStatusDialog statusDialog = null;
    /**
     * 查询到电梯到达状态后会弹出的 Dialog
     */
    private ElevatorArrivedDialog arrivedDialog = null;
    /**
     * 本次呼梯操作中，电梯是否已到达楼层
     */
    private static boolean elevatorArrived = false;
    /**
     * 定时查询状态的定时器
     */
    private Timer statusTimer;
    /**
     * 呼梯弹框的 tag
     */
    private static final String CALL_DIALOG_TAG = "CallElevatorActivity.CallElevatorDialog.1";
    /**
     * 电梯运行状态弹框的 tag
     */
    private static final String STATUS_DIALOG_TAG = "CallElevatorActivity.ElevatorStatusDialog.1";
    /**
     * 电梯到达弹框的 tag
     */
    private static final String ARRIVED_DIALOG_TAG = "CallElevatorActivity.ElevatorArrivedDialog.1";

    /**
     * Entry point for setting up the page: it checks the login IDs, builds the network service,
     * binds views and listeners, and starts both loads. The loads finish later on their callbacks,
     * so the pickers and the start button must cope with data that has not arrived yet.
     */
    @Override
    protected void initData() {
        setContentView(R.layout.call_elevator_activity);
        //获取用户信息
        communityId = UserInfoPreferences.getInstance().getUserInfo().communityId;
        houseId = String.valueOf(UserInfoPreferences.getInstance().getUserInfo().houseId);
        // Both IDs are checked before any view or network setup; the return after finish() keeps
        // the rest of initData from running on a page that is closing.
        if (communityId.isEmpty() || houseId.isEmpty()) {
            showToast("用户未登录，请重新登录！");
            finish();
            return;
        }
        // Built once and reused on every timer tick; it carries only the community and house IDs,
        // not the chosen device or floors.
        elevatorStatusRequest = new ReqElevatorStatus(communityId, houseId);
        //创建梯控服务网络访问体
        apiService = new Retrofit.Builder()
                .client(HttpClientProvider.getClient())
                .baseUrl(System.getProperty("uhome.iot.url", "https://gw.elevator-service.example/smart-iot-ms/"))
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .build()
                .create(ElevatorApi.class);

        //返回按钮
        Button lButton = findViewById(R.id.LButton);
        // The title bar views may be absent from the layout, so they are wired only when found.
        if (lButton != null){
            lButton.setOnClickListener(this::onBackClick);
        }
        //标题
        TextView viewTitle = findViewById(R.id.title);
        if (viewTitle != null){
            viewTitle.setText(R.string.call_elevator_title);
        }
        //初始化界面元素
        currentFloorText = findViewById(R.id.base_call_elevator_current_tv);
        purposeFloorText = findViewById(R.id.base_call_elevator_purpose_tv);
        selectElevatorText = findViewById(R.id.base_call_elevator_select_tv);
        separatorView = findViewById(R.id.base_call_elevator_separator);
        selectElevatorLayout = findViewById(R.id.base_call_elevator_select_ll);

        // The empty view is looked up without a null check, so the layout must contain it with
        // both the emptytxt and add children; the add text is repurposed as an exit button.
        emptyView = this.findViewById(R.id.base_call_elevator_empty_view);
        TextView emptyViewText = emptyView.findViewById(R.id.emptytxt);
        String noElevatorsText = "获取电梯信息失败，无法使用一键呼梯！";
        emptyViewText.setText(noElevatorsText);
        TextView emptyViewTextLeft = emptyView.findViewById(R.id.add);
        emptyViewTextLeft.setText("退出");
        emptyViewTextLeft.setOnClickListener(this::onExitClick);
        //从服务器获取本房屋的电梯设备列表
        loadRoomDevices();
        //从服务器获取本房屋的楼层信息
        loadRoomFloors();
        //当前楼层：点击显示并选择
        findViewById(R.id.base_call_elevator_current_ll).setOnClickListener(this::onCurrentFloorClick);
        //目的楼层：点击显示并选择
        findViewById(R.id.base_call_elevator_purpose_ll).setOnClickListener(this::onPurposeFloorClick);
        //选择电梯：点击显示并选择，若只有一个电梯，隐藏本区域不显示
        findViewById(R.id.base_call_elevator_select_ll).setOnClickListener(this::onSelectElevatorClick);
        //开始呼梯按钮：点击开始呼梯，更新界面元素内容
        startCallButton = findViewById(R.id.base_call_elevator_start_call_bt);
        startCallButton.setOnClickListener(this::onStartCallClick);
    }

    /**
     * 方法描述：退出按钮的点击事件
     * @param v 所点击的View
     */
    private void onBackClick(View v) {
        finish();
    }

    /**
     * 方法描述：退出按钮的点击事件
     * @param v 所点击的View
     */
    private void onExitClick(View v) {
        // Same behaviour as the back button; onDestroy then cancels the status timer and closes
        // any open dialog.
        finish();
    }

    /**
     * 方法描述：选择当前楼层的点击事件
     * @param v 所点击的View
     */
    private void onCurrentFloorClick(View v) {
        // floorsResult is filled asynchronously by loadRoomFloors, so a tap before that reply, or
        // after a failed one, only shows a toast instead of an empty picker.
        if (floorsResult == null || floorsResult.keyArr == null || floorsResult.keyArr.length == 0) {
            showToast("暂未获取到楼层信息！");
            return;
        }
        showFloorPicker(true);
    }

    /**
     * 方法描述：选择目的楼层的点击事件
     * @param v 所点击的View
     */
    private void onPurposeFloorClick(View v) {
        // Same guard as for the current floor, since both pickers read keyArr and valueArr.
        if (floorsResult == null || floorsResult.keyArr == null || floorsResult.keyArr.length == 0) {
            showToast("暂未获取到楼层信息！");
            return;
        }
        showFloorPicker(false);
    }

    /**
     * 方法描述：选择电梯的点击事件
     * @param v 所点击的View
     */
    private void onSelectElevatorClick(View v) {
        // Requires at least two devices. With a single device, loadRoomDevices hides this row and
        // preselects index 0, so the picker is never needed.
        if (devices == null || devices.length <= 1) {
            showToast("暂未获取到电梯信息！");
            return;
        }
        showElevatorPicker();
    }

    /**
     * 方法描述：开始呼梯按钮的点击事件
     * @param v 所点击的View
     */
    private void onStartCallClick(View v) {
        // This is the same button as the startCallButton field, because only it registers this
        // listener.
        Button startCallButton = (Button) v;
        CharSequence curButtonText = startCallButton.getText();
        // Once a status reply has switched the button to display-status and no arrival has been
        // seen, a tap reopens the status dialog instead of sending a second call.
        if (!elevatorArrived && TextUtils.equals(curButtonText, getString(R.string.call_elevator_display_status))){
            Log.e("DEBUG", "已呼梯成功，等待电梯到达中！");
            if (statusDialog == null){
                statusDialog = new ElevatorStatusDialog();
            }
            if (!statusDialog.isVisible()){
                statusDialog.show(this.getSupportFragmentManager(), STATUS_DIALOG_TAG);
            }
            return;
        }
        // Arrival is cleared before validation, so a new attempt never starts with the previous
        // call's arrived state.
        elevatorArrived = false;
        // Checks run in the order current floor, destination, elevator, and only the first missing
        // choice is reported. Integer.MIN_VALUE and -1 are the unset values that the pickers and
        // the arrival reset use.
        if (currentFloor == Integer.MIN_VALUE) {
            showToast(getResources().getString(R.string.call_elevator_current_floor_hint));
            return;
        } else if (purposeFloor == Integer.MIN_VALUE) {
            showToast(getResources().getString(R.string.call_elevator_purpose_floor_hint));
            return;
        } else if (selectedElevatorIndex == -1) {
            showToast(getResources().getString(R.string.call_elevator_select_elevator_hint));
            return;
        }
        // Worked example: current 3, destination 8 gives 1 (up); current 8, destination 3 gives 2
        // (down). Equal floors also fall into 2. The stored direction is later compared with the
        // direction each elevator reports.
        if (purposeFloor > currentFloor) {
            //说明要向上运行
            runDirection = 1;
        } else {
            //说明要向下运行
            runDirection = 2;
        }
        if (floorsResult == null || floorsResult.keyArr == null || floorsResult.keyArr.length == 0) {
            showToast("暂未获取到楼层信息！");
            return;
        }
        // The request sends the device's elevatorId and the numeric floor values parsed from
        // valueArr, not the floor names shown to the user.
        ReqCallElevator callElevatorRequest = new ReqCallElevator(communityId, houseId, devices[selectedElevatorIndex].elevatorId, currentFloor, purposeFloor);
        callElevator(callElevatorRequest);
        //显示呼梯中弹框
        if (callDialog == null) {
            callDialog = new CallElevatorDialog();
        }
        if (!callDialog.isVisible()) {
            callDialog.show(this.getSupportFragmentManager(), CALL_DIALOG_TAG);
        }
    }

    /**
     * 方法描述：从服务器获取本房屋的电梯设备列表
     */
    private void loadRoomDevices() {
        // Each rejection path (HTTP error, empty body, success=false, empty list) shows the empty
        // view, because without devices no call can be made.
        apiService.getDevices(houseId).enqueue(new Callback<DevicesResult>() {

            /**
             * 方法描述：电梯信息获取后的回调
             * @param call 本次请求
             * @param response 电梯信息获取的结果集对象
             */
            @Override
            public void onResponse(Call<DevicesResult> call, Response<DevicesResult> response) {
                Log.e("DEBUG", "getRoomDevices().response=" + response);
                if(!response.isSuccessful()) {
                    setEmptyViewVisible(true);
                    return;
                }
                DevicesResult devicesResult = response.body();
                if (devicesResult == null) {
                    setEmptyViewVisible(true);
                    return;
                }
                if(!devicesResult.success) {
                    setEmptyViewVisible(true);
                    return;
                }
                if (devicesResult.result == null || devicesResult.result.length == 0) {
                    setEmptyViewVisible(true);
                    return;
                }
                //当房屋只有一台梯控设备时，不显示选择电梯。
                //当数据只有一个时对控件的显示隐藏处理,防止用户选择
                if (devicesResult.result.length == 1) {
                    setEmptyViewVisible(false);
                    separatorView.setVisibility(View.GONE);
                    selectElevatorLayout.setVisibility(View.GONE);
                    devices = devicesResult.result;
                    selectedElevatorIndex = 0;
                } else if (devicesResult.result.length > 1) {
                    setEmptyViewVisible(false);
                    separatorView.setVisibility(View.VISIBLE);
                    selectElevatorLayout.setVisibility(View.VISIBLE);
                    devices = devicesResult.result;
                }
            }

            @Override
            public void onFailure(Call<DevicesResult> call, Throwable t) {
                // A network failure is treated like an empty device list, leaving only the exit
                // option.
                setEmptyViewVisible(true);
                t.printStackTrace();
            }
        });
    }

    /**
     * 方法描述：从服务器获取本房屋的楼层信息
     */
    private void loadRoomFloors() {
        // Fills floorsResult, which both floor pickers and the start-call check depend on.
        apiService.getFloors(houseId).enqueue(new Callback<FloorsResult>() {

            /**
             * 方法描述：楼层信息获取后的回调
             * @param call 本次请求
             * @param response 楼层信息获取的结果集对象
             */
            @Override
            public void onResponse(Call<FloorsResult> call, Response<FloorsResult> response) {
                Log.e("DEBUG", "getRoomFloors().response=" + response);
                if(!response.isSuccessful()) {
                    showToast("获取楼层信息失败！");
                    return;
                }
                FloorsResult floorsResult = response.body();
                if (floorsResult == null) {
                    showToast("获取楼层信息失败！");
                    return;
                }
                // Only the inner result is kept. On success=false the server message is shown and
                // floorsResult stays null, so the floor pickers keep refusing to open.
                if(floorsResult.success) {
                    CallElevatorActivity.this.floorsResult = floorsResult.result;
                } else {
                    showToast(floorsResult.message);
                }
            }

            @Override
            public void onFailure(Call<FloorsResult> call, Throwable t) {
                // Unlike a failed device load, a network failure here closes the whole page.
                showToast("获取楼层信息失败！");
                finish();
            }
        });
    }

    /**
     * 方法描述：呼梯，调用服务端进行操作
     * @param request 呼梯对象，保存有呼梯指定的各种参数
     */
    private void callElevator(ReqCallElevator request) {
        // Sends the call; only a successful reply starts the status polling that carries the flow
        // to arrival.
        apiService.callElevator(request).enqueue(new Callback<RespCallElevator>() {

            /**
             * 方法描述：呼梯调用服务端请求的回调
             * @param call 本次请求
             * @param response 呼梯结果返回集对象
             */
            @Override
            public void onResponse(Call<RespCallElevator> call, Response<RespCallElevator> response) {
                // A reply that comes after the user has left the page starts no status timer.
                if (isFinishing()) {
                    return;
                }
                if(!response.isSuccessful()) {
                    showToast("呼叫电梯失败！");
                    return;
                }
                RespCallElevator respCallElevator = response.body();
                if (respCallElevator == null) {
                    showToast("呼叫电梯失败！");
                    return;
                }
                // Polling starts only on success=true; any other reply just shows the server's
                // message, and the button stays in start mode.
                if (respCallElevator.success) {
                    //呼梯成功后，开始定时接口查询电梯行进状态（延迟500ms，100ms间隔）
                    if (statusTimer == null) {
                        // An existing timer is reused, so a new polling task is added to the same
                        // Timer rather than creating a second one.
                        statusTimer = new Timer();
                    }
                    // The first tick runs after 500 ms and then every 100 ms on the Timer's
                    // background thread. Each tick enqueues a fresh asynchronous status request
                    // and does not wait for the previous reply.
                    statusTimer.schedule(new TimerTask() {
                        @Override
                        public synchronized void run() {
                            Log.e("DEBUG", "updateElevatorStatusTask.run()...");
                            queryElevatorStatus(elevatorStatusRequest);
                        }
                    }, 500, 100);

                } else {
                    showToast(respCallElevator.message);
                }
            }

            @Override
            public void onFailure(Call<RespCallElevator> call, Throwable t) {
                showToast("呼叫电梯失败！");
            }
        });
    }

    /**
     * 方法描述：查询梯控接口的远程调用
     * @param request 查询梯控信息的实体化对象
     */
    private void queryElevatorStatus(ReqElevatorStatus request) {
        // Handles each poll reply: it closes the calling dialog, switches the button to status
        // mode, detects arrival, or forwards the latest elevator list to the status dialog.
        apiService.getElevatorStatus(request).enqueue(new Callback<RespElevatorStatus>() {
            /**
             * 方法描述：查询电梯状态的回调
             * @param call 本次请求
             * @param response 电梯状态查询的结果返回对象
             */
            @Override
            public void onResponse(Call<RespElevatorStatus> call, Response<RespElevatorStatus> response) {
                // Replies that come after the user has left the page show no dialog.
                if (isFinishing()) {
                    return;
                }
                // The first reply of any kind ends the calling phase, so that dialog is closed
                // before the reply is checked.
                if (callDialog != null && callDialog.isVisible()){
                    callDialog.dismiss();
                    callDialog = null;
                }
                // Bad replies are dropped silently; the next timer tick sends another query.
                if(!response.isSuccessful()) {
                    return;
                }
                RespElevatorStatus elevatorStatus = response.body();
                if (elevatorStatus == null) {
                    return;
                }
                if(!elevatorStatus.success) {
                    showToast(elevatorStatus.message);
                    return;
                }
                Log.e("DEBUG", "data = " + elevatorStatus);
                // This is the code inside the response body, checked separately from the HTTP
                // status tested above.
                if (elevatorStatus.code == 200){
                    // If no elevator is normal with a reported floor, this tick changes nothing
                    // and polling continues.
                    if (hasNormalElevator(elevatorStatus.result)){
                        // Only the first useful reply after a call finds the button still showing
                        // the start text, so the switch to display-status and the first opening of
                        // the status dialog happen once per call. The dialog is built from this
                        // reply's list only when no instance exists yet.
                        if (!elevatorArrived && TextUtils.equals(startCallButton.getText(), getString(R.string.call_elevator_start))) {
                            Log.e("DEBUG", "设置为 查看电梯运行状态");
                            startCallButton.setText(R.string.call_elevator_display_status);
                            //显示电梯运行状态
                            if (statusDialog == null) {
                                Log.e("DEBUG", "ElevatorStatusDialog.newInstance()...");
                                statusDialog = ElevatorStatusDialog.newInstance(elevatorStatus.result);
                            }
                            if (!statusDialog.isVisible()) {
                                Log.e("DEBUG", "elevatorStatusDialog.show()...");
                                statusDialog.show(CallElevatorActivity.this.getSupportFragmentManager(), STATUS_DIALOG_TAG);
                            }
                        }
                        // Arrival means the first elevator, in list order, that is normal, stands
                        // on the user's current floor and is not heading against the requested
                        // direction.
                        for (Result result : elevatorStatus.result) {
                            if (result.eleIsNormal && result.floor != null) {
                                int rawFloor = 0;
                                // The floor "G" counts as 0; any other value is parsed as an
                                // integer so it can be compared with currentFloor, which also
                                // comes from a parsed valueArr entry.
                                if (result.floor.equalsIgnoreCase("G")){
                                    rawFloor = 0;
                                } else {
                                    rawFloor = Integer.parseInt(result.floor);
                                }
                                // Example: with the current floor 3 selected, an elevator
                                // reporting "5" is skipped and one reporting "3" goes on to the
                                // direction check.
                                if (rawFloor != currentFloor){
                                    //电梯停靠的楼层与当前楼层不一致，不做任何动作
                                    continue;
                                }
                                //电梯上报的运行方向：1、3 为向上，2、4 为向下，其余视为无方向
                                int floorDirection = 0;
                                // Example: a reported direction of 3 maps to 1 (up) and 4 maps to
                                // 2 (down); any other value maps to 0, which means no direction.
                                if (result.runDirection == 1
                                        || result.runDirection == 3){
                                    floorDirection = 1;
                                } else if (result.runDirection == 2
                                        || result.runDirection == 4){
                                    floorDirection = 2;
                                }
                                // A floorDirection of 0 matches either requested direction.
                                // Example: a down call (2) matched against a reported up (1) is
                                // skipped.
                                if (floorDirection!= 0 && floorDirection != runDirection){
                                    //电梯停靠的运行状态与当前方向不一致，不做任何动作
                                    continue;
                                }
                                // After this, requests that were already in flight still reply,
                                // but currentFloor has been reset below, so their floor comparison
                                // always fails and no second arrival fires.
                                elevatorArrived = true;
                                //使电梯状态弹框消失，显示电梯已到达弹框
                                if (statusTimer != null) {
                                    // Cancelling the timer stops new queries; it is nulled so the
                                    // next successful call creates a fresh Timer.
                                    statusTimer.cancel();
                                    statusTimer = null;
                                }
                                if (statusDialog != null) {
                                    statusDialog.dismiss();
                                    statusDialog = null;
                                }
                                // The arrived dialog is built with the name of the elevator that
                                // matched, and shown only if it is not already visible.
                                if (arrivedDialog == null) {
                                    arrivedDialog = ElevatorArrivedDialog.newInstance(result.name);
                                }
                                if (!arrivedDialog.isVisible()) {
                                    arrivedDialog.show(CallElevatorActivity.this.getSupportFragmentManager(), ARRIVED_DIALOG_TAG);
                                }
                                //重置各个UI组件的状态变化
                                if (startCallButton != null) {
                                    startCallButton.setText(R.string.call_elevator_start);
                                }
                                if (currentFloorText != null) {
                                    currentFloorText.setText(R.string.call_elevator_current_floor_hint);
                                    // Floors and the elevator go back to their sentinels, so the
                                    // next call requires fresh choices. A single device keeps its
                                    // index 0, as its selector row stays hidden.
                                    currentFloor = Integer.MIN_VALUE;
                                }
                                if (purposeFloorText != null) {
                                    purposeFloorText.setText(R.string.call_elevator_purpose_floor_hint);
                                    purposeFloor = Integer.MIN_VALUE;
                                }
                                if (selectElevatorText != null) {
                                    selectElevatorText.setText(R.string.call_elevator_select_elevator_hint);
                                    // The selector row is still hidden when there is only one
                                    // device, so keeping index 0 lets the next call pass the
                                    // elevator check.
                                    selectedElevatorIndex = devices.length == 1 ? 0 : -1;
                                }
                                // The empty view is hidden, so the page shows the reset selectors.
                                setEmptyViewVisible(false);
                                //已处理电梯到达后，结束本次处理；不可用或未上报楼层的电梯跳过
                                return;
                            }
                        }
                        // When no elevator has arrived, the latest list is posted on the default
                        // EventBus, only while the status dialog is visible, so that its
                        // subscriber can refresh the view.
                        if (statusDialog != null && statusDialog.isVisible()) {
                            Log.e("DEBUG", "Push eventbus message...");
                            ElevatorListEvent event = new ElevatorListEvent(elevatorStatus.result);
                            EventBus.getDefault().post(event);
                        }
                    }
                } else {
                    // Any other body code is only logged, and polling continues.
                    Log.e("DEBUG", "Error, code = " + elevatorStatus.code);
                }
            }

            @Override
            public void onFailure(Call<RespElevatorStatus> call, Throwable t) {
                // A failed status query still ends the calling phase; the timer keeps running, so
                // the next tick retries.
                if (callDialog != null && callDialog.isVisible()){
                    callDialog.dismiss();
                    callDialog = null;
                }
                Log.e("DEBUG", "查询电梯状态失败！");
            }
        });
    }

    /**
     * 方法描述：当选择楼层时，调用浮层显示楼层信息并进行选择
     * @param isStartFloor 是否为起点楼层，若否则为终点楼层
     */
    private void showFloorPicker(boolean isStartFloor) {
        // The sheet lists the floor names from keyArr; the tapped position indexes the parallel
        // valueArr in onFloorPicked.
        final ActionSheetDialog picker = new ActionSheetDialog(this, floorsResult.keyArr, null);
        final String title;
        if (isStartFloor){
            title = getResources().getString(R.string.call_elevator_current_floor_hint);
        } else {
            title = getResources().getString(R.string.call_elevator_purpose_floor_hint);
        }
        picker.title(title).titleTextSize_SW(14.5f);
        // The lambda captures isStartFloor and this picker, so one handler serves both floor rows
        // and can dismiss the right sheet.
        picker.setOnOperItemClickL((parent, view, position, id) -> onFloorPicked(isStartFloor, picker, parent, view, position, id));
        picker.show();
    }

    /**
     * 方法描述：楼层选择并确定后的事件处理与回调
     * @param isStartFloor 是否为起点楼层选择的结果
     * @param picker 楼层选择的控件对象
     * @param parent 引起事件的控件所属的父类
     * @param view   引起事件的控件对象
     * @param position 引起事件的控件在父类当中的位置
     * @param id     引起事件的控件的 ID
     */
    private void onFloorPicked(boolean isStartFloor, final ActionSheetDialog picker, AdapterView parent, View view, int position, long id) {
        if (isStartFloor){
            currentFloorText.setText(floorsResult.keyArr[position]);
            // The name at the position is displayed and the parallel value is parsed into the int
            // used for direction and arrival. For example, a tapped name whose value is "12"
            // stores 12.
            currentFloor = Integer.parseInt(floorsResult.valueArr[position]);
        } else {
            purposeFloorText.setText(floorsResult.keyArr[position]);
            purposeFloor = Integer.parseInt(floorsResult.valueArr[position]);
        }
        picker.dismiss();
    }

    /**
     * 方法描述：当选择梯控设备时，调用浮层显示梯控设备的列表信息并进行选择
     */
    private void showElevatorPicker() {
        // The names are built in device order, so a picker position is also an index into devices.
        String[] elevatorNames = new String[devices.length];
        for (int i = 0; i < devices.length; i++){
            elevatorNames[i] = devices[i].elevatorName;
        }
        final ActionSheetDialog picker = new ActionSheetDialog(this, elevatorNames, null);
        final String title = getResources().getString(R.string.call_elevator_select_elevator_hint);
        picker.title(title).titleTextSize_SW(14.5f);
        picker.setOnOperItemClickL((parent, view, position, id) -> onElevatorPicked(picker, parent, view, position, id));
        picker.show();
    }

    /**
     * 方法描述：电梯选择并确定后的事件处理与回调
     * @param picker 电梯选择的控件对象
     * @param parent 引起事件的控件所属的父类
     * @param view   引起事件的控件对象
     * @param position 引起事件的控件在父类当中的位置
     * @param id     引起事件的控件的 ID
     */
    private void onElevatorPicked(final ActionSheetDialog picker, AdapterView parent, View view, int position, long id) {
        selectElevatorText.setText(devices[position].elevatorName);
        // This index is what onStartCallClick uses to read
        // devices[selectedElevatorIndex].elevatorId.
        selectedElevatorIndex = position;
        picker.dismiss();
    }

    /**
     * 方法描述：检查梯控设备列表中是否有可用的梯控设备
     * @param result 梯控设备当前状态列表
     * @return 当列表中至少有一个可用梯控设备时，返回真（true），否则返回假（false）
     */
    private boolean hasNormalElevator(List<Result> result) {
        // Returns true at the first entry that is normal and has a floor, which is the same test
        // the arrival loop uses; an empty list returns false.
        for (Result eachResult : result) {
            if (eachResult.eleIsNormal && eachResult.floor != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * 方法描述：设置空界面组件的显示/隐藏状态
     * @param isVisible 是否显示空界面
     */
    private void setEmptyViewVisible(boolean isVisible){
        if (isVisible){
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops further polling once the page is gone, and each dialog is
        // dismissed and released. elevatorArrived is static and is not reset here; the next start
        // call clears it.
        super.onDestroy();
        if (statusTimer != null){
            statusTimer.cancel();
            statusTimer = null;
        }
        if (callDialog != null){
            callDialog.dismiss();
            callDialog = null;
        }
        if (statusDialog != null){
            statusDialog.dismiss();
            statusDialog = null;
        }
        if (arrivedDialog != null){
            arrivedDialog.dismiss();
            arrivedDialog = null;
        }
    }
}
