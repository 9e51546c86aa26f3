/*
 * Runs the door-intercom video call screen on top of the cloud video SDK. A background thread
 * polls the device's call status once a second and stores it in the shared callStatus field. It
 * then posts two messages: one to messageHandler, which updates the status text, and one to
 * statusHandler, which shows or hides the buttons, rings, and finishes the screen. Creating the
 * surface starts two SDK players for the same device and channel, one showing video and one
 * reserved for voice talk. Answering sends an "answer" signal and then opens voice talk with the
 * speakerphone. openType, read from the intent, chooses between the monitoring branch (1) and the
 * call-handling branch (2, the default).
 */
package com.bralevan.basic.videocall;

import android.Manifest;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralevan.base.base.BaseApplication2;
import com.bralevan.base.net.HttpClientProvider;
import com.bralevan.base.utils.SoundPlayer;
import com.bralevan.base.utils.ToastUtils;
import com.bralevan.basic.R;
import com.bralevan.basic.cflbase.BaseActivity;
import com.bralevan.basic.cflbase.StringUtils;
import com.bralevan.basic.cflbase.VideoIntercomConfig;
import com.bralevan.common.utils.HikMessageStore;
import com.bralevan.model.base.preferences.TokenConfigPreferences;
import com.bralevan.model.base.preferences.UHomeCommonPreferences;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.hardware.door.model.HikMessageEntity;
import com.bralevan.model.hardware.door.model.OpenDoorInfo;
import com.bralevan.model.hardware.door.model.OpenDoorInfoResult;
import com.bralevan.presenter.hardware.door.doorV2.doorlist.DoorService;
import com.framework.lib.crash.Logger;
import com.framework.permission.PermissionCallback;
import com.framework.permission.PermissionHelper;
import com.hikvision.cloud.sdk.CloudOpenSDK;
import com.hikvision.cloud.sdk.core.CloudOpenSDKListener;
import com.hikvision.cloud.sdk.core.CloudVideoPlayer;
import com.hikvision.cloud.sdk.core.OnCommonCallBack;
import com.hikvision.cloud.sdk.core.TalkCallInfo;
import com.hikvision.cloud.sdk.cst.enums.CloudErrorCode;
import com.hikvision.cloud.sdk.util.LogUtils;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.RequestCallback;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * <p/>
 * 视频对讲界面
 */
public class VideoIntercomActivity extends BaseActivity {

    /**
     * Used only as the tag for the lifecycle log lines.
     */
    private static final String LOG_TAG = VideoIntercomActivity.class.getSimpleName();
    /**
     * Set true only by realPlayListener.onRealPlaySuccess and reset to false by stopRealPlay, so
     * it tracks whether the video stream actually came up.
     */
    private boolean realPlayStarted;//实时预览是否已开始
    /**
     * Video player bound to the surface; recreated on every startRealPlay.
     */
    private CloudVideoPlayer player;
    /**
     * Second player for the same device and channel, used only for voice talk.
     */
    private CloudVideoPlayer talkPlayer;
    /**
     * Chosen in initData, either from the stored message entity or from VideoIntercomConfig, and
     * read by the poller thread on every status query.
     */
    private String    deviceSerial;
    private int             channelNo;
    private Ringtone ringtone;
    private RingtoneManager ringtoneManager;
    /**
     * Static, so the flag is shared by every instance of this screen; onDestroy clears it so a
     * later instance can ring again.
     */
    private static volatile boolean isRingtonePlaying;
    /**
     * Static and written by the poller thread, then read on the main thread by statusHandler,
     * onLeftButtonClicked and the button handlers; it holds the raw SDK status string ("idle",
     * "ring", "onCall" or anything else).
     */
    private static String callStatus;//设备的呼叫状态
    /**
     * Formats the time prefix of the status line; it is used only on the main thread inside
     * updateStatusText.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private CallStatusPoller statusPoller;
    /**
     * 1 selects the monitoring branch in the button handlers and 2 selects call handling;
     * statusHandler moves 1 to 2 as soon as the device reports "ring" or "onCall".
     */
    private int openType;
    /**
     * Loaded once in initData; answerCall, hangUpCall, rejectCall and openDoor all show "设备信息获取失败"
     * and send nothing while it is null.
     */
    private HikMessageEntity messageEntity;

    @BindView(R.id.video_call_in_rlv)
    RelativeLayout videoCallInRlv;
    @BindView(R.id.video_call_in_progress)
    ProgressBar     videoCallInProgress;
    @BindView(R.id.video_call_in_surface)
    SurfaceView         videoCallInSurface;
    @BindView(R.id.video_call_in_status_tv)
    TextView            videoCallInStatusTv;
    @BindView(R.id.video_intercom_answer_btn)
    ImageView           videoCallInAnswerBtn;
    @BindView(R.id.video_intercom_hangup_btn)
    ImageView           videoCallInHangupBtn;

    /**
     * Set only when this user presses answer during "ring"; an "onCall" status seen while this is
     * still false means another party picked up.
     */
    private boolean answered = false;
    /**
     * Built on the thread that creates the activity, so the callback runs on the main thread even
     * though the poller thread sends the messages; it acts on the static callStatus rather than on
     * the message contents.
     */
    private Handler statusHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Statuses other than the three cases fall through with no change to the screen.
            switch (callStatus) {
                case "ring":
                    // A monitoring session (openType 1) becomes a call session once the device
                    // starts ringing, so the buttons then send call signals instead of only
                    // toggling voice talk.
                    if (openType == 1) {
                        openType = 2;
                    }
                    //被呼叫状态
                    videoCallInAnswerBtn.setVisibility(View.VISIBLE);
                    videoCallInHangupBtn.setVisibility(View.VISIBLE);
                    //播放铃声
                    synchronized (Object.class) {
                        if (!isRingtonePlaying) {
                            if (ringtone != null) {
                                ringtone.play();
                            }
                            isRingtonePlaying = true;
                        }
                    }
                    break;
                case "onCall":
                    if (openType == 1) {
                        openType = 2;
                    }
                    // Both branches do the same thing: hide answer and, unless this user answered,
                    // tell the user someone else took the call, stop playback and close.
                    if (realPlayStarted) {
                        videoCallInAnswerBtn.setVisibility(View.GONE);
                        if (!answered) {
                            showToast("已被其他人接听，退出中！");
                            Log.e("DEBUG", "测试已被其他人接听逻辑！！！");
                            stopRealPlay();
                            finish();
                        }
                    } else {
                        videoCallInAnswerBtn.setVisibility(View.GONE);
                        if (!answered) {
                            showToast("已被其他人接听，退出中！");
                            Log.e("DEBUG", "测试已被其他人接听逻辑！！！");
                            stopRealPlay();
                            finish();
                        }
                    }
                    break;
                // Idle hides both call buttons; the screen closes only for a call session whose
                // video was running, which is how a remote hang-up is detected.
                case "idle":
                    videoCallInAnswerBtn.setVisibility(View.GONE);
                    videoCallInHangupBtn.setVisibility(View.GONE);

                    // In monitoring mode (openType 1) an idle device is the normal state, so the
                    // screen stays open.
                    if (openType != 1) {
                        if (realPlayStarted) {
                            showToast("对方已挂断");

                            // Plays the hang-up tone once without looping before the players stop.
                            playAssetSound("hangup.wav",false);
                            stopRealPlay();

                            finish();
                        }
                    }

                    break;
            }
            return false;
        }
    });

    /**
     * Copied from realPlayStarted in surfaceDestroyed just before playback is stopped.
     */
    private boolean wasRealPlayingBeforeDestroy;//surfaceDestroy之前realPlay是否已启动
    /**
     * The runtime permission list passed to AndPermission in startVoiceTalk.
     */
    private final String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO};
    /**
     * Kept so onDestroy can turn the speakerphone back off; it stays null until enableSpeakerphone
     * runs.
     */
    private AudioManager audioManager;
    private MediaPlayer mediaPlayer;
    /**
     * Decided in surfaceCreated from VideoIntercomConfig.verifyCode and passed to startRealPlay.
     */
    private boolean hasVerifyCode;//是否设置了加密密码
    /**
     * Captured in surfaceCreated; startRealPlay hands it to the video player, so playback needs
     * the surface to exist first.
     */
    private SurfaceHolder surfaceHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //先获取音频权限，然后再初始化SDK
        requestAudioPermissionAndInit();
    }

    /**
     * Initializes the cloud SDK only after the record-audio permission is granted, and only when
     * the stored token config flag is on, using the stored token string; success and failure are
     * only logged.
     */
    private void requestAudioPermissionAndInit() {
        // Below API 23 runtime permissions do not apply, and the method returns without running
        // the SDK init shown here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        PermissionX.init(VideoIntercomActivity.this)
                .permissions(Manifest.permission.RECORD_AUDIO)
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                        if (allGranted) {
                            if (TokenConfigPreferences.getInstance().getHHConfig()) {
                                String tokenStr = TokenConfigPreferences.getInstance().getConfig();
                                CloudOpenSDK.getInstance().setLogDebugMode(true)
                                        .init(getApplication(), tokenStr, new OnCommonCallBack() {
                                            @Override
                                            public void onSuccess() {
                                                Logger.debug("DEBUG", "初始化成功");
                                            }

                                            @Override
                                            public void onFailed(Exception e) {
                                                Logger.error("AppApplication", "初始化失败");
                                            }
                                        });
                            }
                        }
                    }
                });
    }

    /**
     * Sets up the views, ringtone, call target and surface callback; the rest of the screen
     * depends on the fields filled here.
     */
    @Override
    protected void initData() {

        // The layout must be set before ButterKnife.bind and findViewById, or the bound views
        // would not exist.
        setContentView(R.layout.activity_video_intercom);

        // The ringtone manager must exist before initRingtone, which asks it for the default alarm
        // URI.
        ringtoneManager = new RingtoneManager(this);
        initRingtone();
        ButterKnife.bind(this);

        // The left button and title come from the shared layout and may be absent, hence the null
        // checks.
        final Button left = findViewById(R.id.LButton);
        if (left != null) {
            left.setOnClickListener(v -> onLeftButtonClicked(v));
        }
        final TextView title = findViewById(R.id.title);
        if (title != null) {
            title.setText("可视对讲");
        }

        // A missing extra means 2, the call-handling mode.
        openType = getIntent().getIntExtra("openType", 2);
        Log.e("DEBUG", "openType=" + openType);

        messageEntity = HikMessageStore.load(getApplication());

        mediaPlayer = new MediaPlayer();
        videoCallInAnswerBtn.setVisibility(View.VISIBLE);

        // Only a call session with a stored message takes the serial from the message; the channel
        // always comes from VideoIntercomConfig.
        if (openType == 2 && messageEntity != null) {
            deviceSerial = messageEntity.getDeviceSerial();
            channelNo = VideoIntercomConfig.channelNo;
            Log.e("hikMessageEntity", "initData: " + messageEntity.toString());
        } else {
            deviceSerial = VideoIntercomConfig.deviceSerial;
            channelNo = VideoIntercomConfig.channelNo;
        }

        videoCallInStatusTv.setText("待机中...");

        // Playback is tied to the surface lifetime: it starts when the surface is created and
        // stops when the surface is destroyed, for example when the screen goes to the background.
        videoCallInSurface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                // An empty or null verify code means the players are created without one.
                if (!StringUtils.isEmpty(VideoIntercomConfig.verifyCode)&&VideoIntercomConfig.verifyCode.length()>0) {
                    hasVerifyCode = true;
                }else {
                    hasVerifyCode = false;
                }
                startRealPlay(hasVerifyCode);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                wasRealPlayingBeforeDestroy = realPlayStarted;
                stopRealPlay();
            }
        });
    }

    /**
     * Sends reject while ringing or hang-up while on a call, then finishes at once without waiting
     * for the signal result; any other status just closes the screen.
     */
    private void onLeftButtonClicked(View view) {
        if ("ring".equals(callStatus)) {
            rejectCall();
        } else if ("onCall".equals(callStatus)) {
            hangUpCall();
        }
        finish();
    }

    /**
     * 启动状态轮询
     */
    private void startStatusPoller() {
        // Each onResume creates a new thread after stopping any earlier one, so only one poller
        // is live at a time.
        stopStatusPoller();
        statusPoller = new CallStatusPoller(statusHandler);
        statusPoller.start();
    }

    /**
     * 关闭状态轮询
     */
    private void stopStatusPoller() {
        // Clearing the flag lets the old thread leave its loop after its current query and sleep;
        // the thread itself is not interrupted.
        if (statusPoller != null) {
            statusPoller.running = false;
            statusPoller = null;
        }
    }

    /**
     * Receives the status strings sent by the poller thread with what 0 and applies them to the
     * status text on the main thread.
     */
    private final Handler messageHandler = new Handler(msg -> handleStatusMessage(msg));
    /**
     * trans状态信息
     */
    private boolean handleStatusMessage(Message msg) {
        switch (msg.what) {
            case 0:
                updateStatusText((String) msg.obj);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * 更新状态栏
     */
    private void updateStatusText(String status) {
        // Any status outside the three known ones shows this default text.
        String chinese = "呼叫中";
        switch (status) {
            case "idle":
                chinese = "待机中...";
                break;
            case "ring":
                chinese = "被呼叫中...";
                break;
            case "onCall":
                chinese = "通话中...";
                break;
            default:
                break;
        }
        String currentTime = dateFormat.format(new Date());
        // The result reads as the current "yyyy-MM-dd HH:mm:ss" time, a colon, and the label, for
        // example a ringing device gives "<time>:被呼叫中...".
        videoCallInStatusTv.setText(currentTime + ":" + chinese);
    }

    /**
     * Answering needs the message entity and talkPlayer, so startRealPlay must already have run;
     * voice talk starts only after the SDK reports that the answer signal succeeded.
     */
    private void answerCall() {
        stopRingtone();
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        TalkCallInfo talkCallInfo = new TalkCallInfo();
        if (messageEntity != null) {
            talkCallInfo.setDeviceSerial(deviceSerial);
            // The room number is the floor followed by the room padded to two digits: floor 12
            // with room 3 gives "1203", and with room 15 it gives "1215".
            talkCallInfo.setRoomNum(messageEntity.getFloorNumber() + (messageEntity.getRoomNumber() > 9 ? "" : "0") + messageEntity.getRoomNumber());
            talkCallInfo.setPeriodNumber(messageEntity.getPeriodNumber() + "");
            talkCallInfo.setBuildingNumber(messageEntity.getBuildingNumber() + "");
            talkCallInfo.setUnitNumber(messageEntity.getUnitNumber());
            talkCallInfo.setFloorNumber(messageEntity.getFloorNumber() + "");
            talkCallInfo.setDevIndex(messageEntity.getDevIndex() + "");
            talkCallInfo.setUnitType(messageEntity.getUnitType());

            // The same TalkCallInfo fields are built in hangUpCall and rejectCall; only the signal
            // name ("answer", "hangUp", "reject") differs.
            CloudOpenSDK.getInstance().sendVideoIntercomCallSignal(talkCallInfo, "answer", new OnCommonCallBack() {
                @Override
                public void onFailed(Exception e) {
                    showToast(e.getMessage());
                }

                @Override
                public void onSuccess() {
                    startVoiceTalk();
                    stopRingtone();
                    showToast("接听成功");
                }
            });
        } else {
            showToast("设备信息获取失败");
        }
    }

    /**
     * Checks the record-audio permission again through AndPermission; on grant it unmutes
     * talkPlayer, starts voice talk, and switches audio to the speakerphone.
     */
    private void startVoiceTalk() {
        AndPermission.with(this)
                .runtime()
                .permission(permissions)
                .rationale(new Rationale<List<String>>() {
                    @Override
                    public void showRationale(Context context, List<String> data, RequestExecutor executor) {
                        // The rationale only shows a toast and then continues the request.
                        showToast(getString(R.string.open_permission_from_setting));
                        executor.execute();
                    }
                })
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        talkPlayer.openSound();
                        talkPlayer.startVoiceTalk();
                        enableSpeakerphone();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        showToast(getString(R.string.open_permission_failed));
                    }
                })
                .start();
    }

    /**
     * 打开扬声器，视频对讲用
     */
    public void enableSpeakerphone() {
        // Puts audio into in-call mode and, only when the speakerphone was off, turns it on and
        // raises the voice-call stream to its maximum; any exception is printed and ignored.
        try {
            audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            //当前通话音量
            int nMediaVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
            //当前是否打开了扬声器
            boolean isSpeaker = audioManager.isSpeakerphoneOn();
            if (!isSpeaker) {
                audioManager.setSpeakerphoneOn(true);
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),
                        AudioManager.STREAM_VOICE_CALL);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * On success the SDK callback stops playback and the ringtone and closes the screen; on
     * failure only the error message is shown and the screen stays open.
     */
    private void hangUpCall() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        TalkCallInfo talkCallInfo = new TalkCallInfo();
        if (messageEntity != null) {
            talkCallInfo.setDeviceSerial(deviceSerial);
            talkCallInfo.setRoomNum(messageEntity.getFloorNumber() + (messageEntity.getRoomNumber() > 9 ? "" : "0") + messageEntity.getRoomNumber());
            talkCallInfo.setPeriodNumber(messageEntity.getPeriodNumber() + "");
            talkCallInfo.setBuildingNumber(messageEntity.getBuildingNumber() + "");
            talkCallInfo.setUnitNumber(messageEntity.getUnitNumber());
            talkCallInfo.setFloorNumber(messageEntity.getFloorNumber() + "");
            talkCallInfo.setDevIndex(messageEntity.getDevIndex() + "");
            talkCallInfo.setUnitType(messageEntity.getUnitType());
            CloudOpenSDK.getInstance().sendVideoIntercomCallSignal(talkCallInfo, "hangUp", new OnCommonCallBack() {
                @Override
                public void onFailed(Exception e) {
                    showToast(e.getMessage());
                }

                @Override
                public void onSuccess() {
                    stopRealPlay();
                    stopRingtone();
                    showToast("挂断成功");
                    finish();
                }
            });
        } else {
            showToast("设备信息获取失败");
        }
    }

    /**
     * Used while the device is ringing; on success it closes the screen just as hangUpCall does,
     * but only after the "reject" signal is confirmed.
     */
    private void rejectCall() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        TalkCallInfo talkCallInfo = new TalkCallInfo();
        if (messageEntity != null) {
            talkCallInfo.setDeviceSerial(deviceSerial);
            talkCallInfo.setRoomNum(messageEntity.getFloorNumber() + (messageEntity.getRoomNumber() > 9 ? "" : "0") + messageEntity.getRoomNumber());
            talkCallInfo.setPeriodNumber(messageEntity.getPeriodNumber() + "");
            talkCallInfo.setBuildingNumber(messageEntity.getBuildingNumber() + "");
            talkCallInfo.setUnitNumber(messageEntity.getUnitNumber());
            talkCallInfo.setFloorNumber(messageEntity.getFloorNumber() + "");
            talkCallInfo.setDevIndex(messageEntity.getDevIndex() + "");
            talkCallInfo.setUnitType(messageEntity.getUnitType());
            CloudOpenSDK.getInstance().sendVideoIntercomCallSignal(talkCallInfo, "reject", new OnCommonCallBack() {
                @Override
                public void onSuccess() {
                    showToast("拒接成功");
                    stopRealPlay();
                    stopRingtone();
                    finish();
                }

                @Override
                public void onFailed(Exception e) {
                    showToast(e.getMessage());
                }
            });
        } else {
            showToast("设备信息获取失败");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Polling runs from onResume until onStop, so it keeps running while the screen is only
        // paused.
        startStatusPoller();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e(LOG_TAG, "onStop");
        stopStatusPoller();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e(LOG_TAG, "onPause");
        // Pausing silences the ringtone, but the status keeps being polled until onStop.
        stopRingtone();
    }

    /**
     * Once voice talk starts, the ringtone is stopped; stop and failure events are ignored.
     */
    private final CloudOpenSDKListener.OnVoiceTalkListener voiceTalkListener = new CloudOpenSDKListener.OnVoiceTalkListener() {

        @Override
        public void onStartVoiceTalkSuccess() {
            stopRingtone();
        }

        @Override
        public void onStopVoiceTalkSuccess() {
        }

        @Override
        public void onVoiceTalkFail(int errorCode, String msg, String regsion, String tips) {

        }

    };

    /**
     * Video start and failure drive realPlayStarted and the progress bar; stop and size-change
     * events are ignored.
     */
    private final CloudOpenSDKListener.OnRealPlayListener realPlayListener = new CloudOpenSDKListener.OnRealPlayListener() {
        @Override
        public void onRealPlaySuccess() {
            realPlayStarted = true;
            videoCallInProgress.setVisibility(View.GONE);
        }

        @Override
        public void onRealPlayFailed(int errorCode, String errorMsg, String regionTip, String appendTips) {

            // Every failure shows the SDK code and region tip, and the progress bar is hidden
            // either way.
            showToast(String.format("errorCode：%d, %s", errorCode, regionTip));

            videoCallInProgress.setVisibility(View.GONE);
            // These two codes add a second toast saying the device verification code is wrong.
            if (errorCode == 400035 || errorCode ==
                    400036) {
                showToast("设备验证码错误");
            }
        }

        @Override
        public void onStopRealPlaySuccess() {

        }

        @Override
        public void onVideoSizeChanged(int i1, int i2) {

        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Log.e("onOptionsItemSelected", "onOptionsItemSelected");
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Removes pending messages from both handlers first, so no queued status update touches views
     * after destroy, then releases both SDK players and the media player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("onDestroy", "onDestroy");
        if (statusHandler != null) {
            statusHandler.removeCallbacksAndMessages(null);
        }
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
        if (player != null) {
            player.stopRealPlay();
            player.stopVoiceTalk();
            player.release();
        }
        if (talkPlayer != null) {
            talkPlayer.stopVoiceTalk();
            talkPlayer.stopRealPlay();
            talkPlayer.release();
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        mediaPlayer.release();
        // Stops the poller in case onStop has not already done so.
        stopStatusPoller();
        if (audioManager != null) {
            if (audioManager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(false);
            }
        }
        stopRingtone();
        ringtone = null;
        ringtoneManager = null;
        // The flag is static, so it is reset here to let the next instance of the screen ring
        // again.
        isRingtonePlaying = false;
    }

    /**
     * Thread that queries the device status once per second until running is cleared; it shares
     * deviceSerial and callStatus with the activity.
     */
    private class CallStatusPoller extends Thread {
        public boolean running = true;
        private Handler handler;

        public CallStatusPoller(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            super.run();
            while (running) {
                try {
                    // This is a blocking SDK call, which is why it runs on this thread; on an
                    // exception callStatus keeps its last value.
                    callStatus = CloudOpenSDK.getInstance().getVideoIntercomCallStatus(deviceSerial);
                    Message message = new Message();
                    message.what = 0;
                    message.obj = callStatus;
                    messageHandler.sendMessage(message);
                    LogUtils.deBug("设备的状态： " + callStatus);
                    // Checked again so that a poller stopped during the query does not drive
                    // statusHandler afterwards; the status-text message has already been sent at
                    // this point.
                    if (running) {
                        handler.sendEmptyMessage(0);
                    }

                } catch (Exception ex) {
                    // Only a token-expiry SDK error gets handling: it refreshes with
                    // VideoIntercomConfig.token and ignores the result. Other errors are dropped
                    // and the loop retries after the usual sleep.
                    if (ex instanceof BaseException) {
                        ErrorInfo errorInfo = (((BaseException) ex).getErrorInfo());
                        int code = errorInfo.errorCode;
                        String msg = errorInfo.description;
                        if (code == CloudErrorCode.SDK_TOKEN_EXPIRE_ERROR.getCode()) {
                            CloudOpenSDK.getInstance().refreshToken(VideoIntercomConfig.token, new OnCommonCallBack() {
                                @Override
                                public void onSuccess() {
                                }

                                @Override
                                public void onFailed(Exception e) {
                                }
                            });
                        }
                    }
                }
                // The one-second sleep sets the polling rate and also runs after a failed query.
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Handles the answer, hang-up and open-door buttons bound through ButterKnife.
     */
    @OnClick({R.id.video_intercom_answer_btn, R.id.video_intercom_hangup_btn, R.id.video_intercom_open})
    public void onViewClicked(View view) {

        int i = view.getId();
        if (i == R.id.video_intercom_answer_btn) {
            PermissionHelper permissionHelper = PermissionHelper.with(this).microphone();
            // From API 29 on, the full-screen-intent permission is requested together with the
            // microphone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                permissionHelper.permission(Manifest.permission.USE_FULL_SCREEN_INTENT);
            }
            permissionHelper.request(new PermissionCallback() {
                @Override
                protected void onSuccess() {
                    ToastUtils.show("授权成功");
                    // In monitoring mode the answer button opens voice talk on the live device,
                    // starting video first if it is not running, with the verify code when one is
                    // configured.
                    if (openType == 1) {
                        if (realPlayStarted) {
                            startVoiceTalk();
                        } else {
                            if (!StringUtils.isEmpty(VideoIntercomConfig.verifyCode)) {
                                startRealPlay(true);
                            } else {
                                startRealPlay(false);
                            }

                            startVoiceTalk();
                        }
                    } else {
                        // In call mode, answering does something only while the device is ringing,
                        // and marks answered so the later "onCall" status is not read as another
                        // party picking up.
                        if ("ring".equals(callStatus)) {
                            answered = true;
                            answerCall();
                        }
                    }
                }

                @Override
                public void onFailed(List<String> denyList) {
                    ToastUtils.show("用户拒绝录音授权，无法接听语音对讲！");
                    // A denied microphone acts like pressing hang-up.
                    videoCallInHangupBtn.performClick();
                }
            });

        } else if (i == R.id.video_intercom_hangup_btn) {
            // In monitoring mode hang-up only stops voice talk and leaves the video running.
            if (openType == 1) {
                if (realPlayStarted) {
                    talkPlayer.stopVoiceTalk();
                }
            } else {
                // In call mode any status other than ringing or on-call makes the button do
                // nothing.
                if ("ring".equals(callStatus)) {
                    rejectCall();
                } else if ("onCall".equals(callStatus)) {
                    hangUpCall();
                }
            }
        } else if (i == R.id.video_intercom_open) {
            openDoor();
        }
    }

    /**
     * Sends a remote door-open request built from the stored message entity and the logged-in
     * user, and reports the result with toasts.
     */
    private void openDoor() {
        if (messageEntity != null) {
            OpenDoorInfo info = new OpenDoorInfo();
            // Each optional field is set only when its source is non-empty, so empty values are
            // left unset in the request.
            if (!TextUtils.isEmpty(messageEntity.getDeviceSerial())) {
                info.deviceSerial = messageEntity.getDeviceSerial();
            }

            String userPhone = UserInfoPreferences.getInstance().getUserInfo().accountName;
            if (!TextUtils.isEmpty(userPhone)) {
                info.mobile = userPhone;
            }
            if (!TextUtils.isEmpty(messageEntity.getPhaseId())) {
                info.phaseId = messageEntity.getPhaseId();
            }

            info.platformTag = "Poseidon";

            String houseId = String.valueOf(UserInfoPreferences.getInstance().getUserInfo().houseId);
            if (!TextUtils.isEmpty(houseId)) {
                info.roomId = houseId;
            }

            // A new Retrofit client is built on each call; its base URL can be overridden by the
            // "uhome.iot.url" system property.
            new retrofit2.Retrofit.Builder().client(HttpClientProvider.getClient())
                    .baseUrl(System.getProperty("uhome.iot.url", "https://gw.iot-gateway.example/smart-iot-ms/"))
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                    .build()
                    .create(DoorService.class)
                    .remoteOpenDoor(info)
                    .enqueue(new retrofit2.Callback<OpenDoorInfoResult>() {
                        @Override
                        public void onResponse(retrofit2.Call<OpenDoorInfoResult> call,  retrofit2.Response<OpenDoorInfoResult> response) {
                            // Counts as success only when the HTTP status is 2xx, the body is
                            // present, and its success flag is true.
                            if(response.isSuccessful()  && response.body() != null&&response.body().success) {

                                // Uses the application context so the toast and sound still work
                                // if the screen has closed by the time the response arrives, then
                                // plays the user's configured door-open sound.
                                Toast.makeText(BaseApplication2.getContext(), "开门成功", Toast.LENGTH_SHORT).show();
                                int soundType = UHomeCommonPreferences.getInstance().getOpenDoorSound();
                                SoundPlayer.playVoice(BaseApplication2.getContext(),soundType);
                            } else {
                                Toast.makeText(BaseApplication2.getContext(), "开门失败", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailure(retrofit2.Call<OpenDoorInfoResult> call, Throwable t) {
                            Toast.makeText(BaseApplication2.getContext(), "出错啦，开门失败！", Toast.LENGTH_LONG).show();
                        }
                    });

        } else {
            showToast("设备信息获取失败");
        }

    }

    /**
     * Each call makes two new players, one for video and one for talk, after stopping and
     * releasing the old ones. Sound is closed on both until voice talk opens it.
     */
    private void startRealPlay(boolean hasVerifyCode) {
        stopRealPlay();
        if (player != null) {
            player.release();
        }
        if (talkPlayer != null) {
            talkPlayer.release();
        }
        // Only this player gets the surface and starts real play; talkPlayer stays idle until
        // voice talk is started on it.
        player = CloudOpenSDK.getInstance().createPlayer(deviceSerial, channelNo);

        player.setSurfaceHolder(surfaceHolder);
        player.setOnRealPlayListener(realPlayListener);

        talkPlayer = CloudOpenSDK.getInstance().createPlayer(deviceSerial, channelNo);

        talkPlayer.setOnVoicTalkListener(voiceTalkListener);
        videoCallInProgress.setVisibility(View.VISIBLE);

        // The same verify code goes to both players, since both connect to the same device and
        // channel.
        if (hasVerifyCode) {
            player.setPlayVerifyCode(VideoIntercomConfig.verifyCode);
            talkPlayer.setPlayVerifyCode(VideoIntercomConfig.verifyCode);
        }

        player.closeSound();
        talkPlayer.closeSound();
        player.startRealPlay();
    }

    /**
     * Stops video and voice talk on both players without releasing them, and clears
     * realPlayStarted; player and talkPlayer are created together, so a non-null player means both
     * exist.
     */
    private void stopRealPlay() {
        if (player != null) {
            player.stopRealPlay();
            talkPlayer.stopVoiceTalk();
            player.stopVoiceTalk();
            talkPlayer.stopRealPlay();

            realPlayStarted = false;
        }
    }

    /**
     * Uses the default alarm ringtone, played on the alarm stream; statusHandler starts it when
     * the device rings.
     */
    private void initRingtone() {
        //获取默认闹铃的Uri地址
        Uri defaultRingtoneUri = ringtoneManager
                .getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM);
        //用getRingtone()方法返回一个Ringtone对象，以便播放闹铃
        ringtone = RingtoneManager.getRingtone(this, defaultRingtoneUri);
        //这里设置播放时使用的音频属性
        ringtone.setStreamType(AudioManager.STREAM_ALARM);
    }

    /**
     * 停止响铃
     */
    private void stopRingtone() {
        // Does nothing unless the shared flag says the ringtone is playing, so repeated calls from
        // several places are harmless.
        if (isRingtonePlaying) {
            if (ringtone != null) {
                ringtone.stop();
            }
            if (ringtoneManager != null) {
                ringtoneManager.stopPreviousRingtone();
            }
            isRingtonePlaying = false;
        }
    }

    /**
     * 播放
     *
     * @param path assets路径
     */
    private void playAssetSound(String path, boolean isLoop) {
        // Reset first so the same MediaPlayer can be reused whatever state the last playback left
        // it in.
        mediaPlayer.reset();
        /* 重置 */
        try {
            // Assets are read through a file descriptor with an offset and length because they sit
            // inside the app package; any failure is printed and no sound plays.
            AssetFileDescriptor afd = getAssets().openFd(path);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            /* 设置音源 */
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            /* 循环播放 */
            mediaPlayer.setLooping(isLoop);
            mediaPlayer.prepare();
            /* 设置音量 0.0-1.0, */
            mediaPlayer.setVolume(0.8f, 0.8f);
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
