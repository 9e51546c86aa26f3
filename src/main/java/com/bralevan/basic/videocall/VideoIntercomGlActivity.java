/*
 * Runs an incoming intercom video call for the device held in DongConfiguration. It rings, shows
 * the device's live video on a SurfaceView, and lets the user answer, hang up or send a door
 * request. initData starts the ring and the stream and registers two SDK callbacks. answerCall
 * stops the ring and opens the phone's sound and microphone, and hangUpCall reverses the SDK and
 * audio setup. The callAnswered and streamActive flags record what is still open, so onDestroy
 * tears the call down only when needed.
 */
package com.bralevan.basic.videocall;

import android.Manifest;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralevan.base.base.BaseApplication2;
import com.bralevan.base.utils.SoundPlayer;
import com.bralevan.basic.R;
import com.bralevan.basic.cflbase.BaseActivity;
import com.bralevan.basic.home.RecordPermissionDialog;
import com.bralevan.model.base.preferences.TokenConfigPreferences;
import com.bralevan.model.base.preferences.UHomeCommonPreferences;
import com.melsatra.configuration.DongConfiguration;
import com.melsatra.dongsdk.AbstractDongCallbackProxy;
import com.melsatra.dongsdk.DeviceInfo;
import com.melsatra.dongsdk.DongSDKProxy;
import com.framework.lib.crash.Logger;
import com.hikvision.cloud.sdk.CloudOpenSDK;
import com.hikvision.cloud.sdk.core.OnCommonCallBack;

public class VideoIntercomGlActivity extends BaseActivity {
  @BindView(8009)
  RelativeLayout videoCallInRlv;
  @BindView(8008)
  ProgressBar videoCallInProgress;
  @BindView(8011)
  SurfaceView videoCallInSurface;
  @BindView(8010)
  TextView videoCallInStatusTv;
  @BindView(8005)
  ImageView videoCallInAnswerBtn;
  @BindView(8006)
  ImageView videoCallInHangupBtn;
  /**
   * Set by answerCall and cleared by hangUpCall. onDestroy checks it together with streamActive.
   */
  private boolean callAnswered = false;

  private Ringtone ringtone;
  private DeviceInfo deviceInfo;
  private boolean inEarpieceMode;
  /**
   * True from startRealtimePlay until hangUpCall, so a call that rang but was never answered is
   * still released in onDestroy.
   */
  private boolean streamActive = false;
  /**
   * Receives connection and stream events for the device. Apart from onPlayError, every handler
   * only logs or does nothing, and returns 0.
   */
  private final AbstractDongCallbackProxy.DongDeviceCallbackImp deviceCallback = new AbstractDongCallbackProxy.DongDeviceCallbackImp() {
    @Override
    public int onConnect(int nCode) {
      Log.e("DEBUG", "VideoIntercomGlActivity : onConnect()...");
      return 0;
    }
    @Override
    public int onAuthenticate(int nType) {
      Log.e("DEBUG", "VideoIntercomGlActivity : onAuthenticate() : nType=" + nType);
      return 0;
    }

    @Override
    public int onViewError(int nType) {
      Log.e("DEBUG", "VideoIntercomGlActivity : onViewError()...");
      return 0;
    }

    @Override
    public int onVideoSuccess() {
      Log.e("DEBUG", "VideoIntercomGlActivity : onVideoSuccess()...");
      return 0;
    }

    @Override
    public int onPlayError(int nReason, String ucServer) {
      Log.e("DEBUG", "VideoIntercomGlActivity : onPlayError() : nReason=" + nReason);
      Log.e("DEBUG", "VideoIntercomGlActivity : onPlayError() : username=" + ucServer);
      // Reason code 2 closes the screen. Because streamActive is still set, onDestroy then
      // releases the stream.
      if (nReason == 2) {
        finish();
      }
      return 0;
    }

    @Override
    public int onTrafficStatistics(float inbyt, float outbyt) {
      return 0;
    }
  };

  private final AbstractDongCallbackProxy.DongDeviceSettingCallbackImp deviceSettingCallback
      = new AbstractDongCallbackProxy.DongDeviceSettingCallbackImp() {

    // Runs for any nCode value. It shows a toast and plays the sound id stored in
    // UHomeCommonPreferences, using the application context.
    @Override
    public int onOpenDoor(int nCode) {
        Toast.makeText(BaseApplication2.getContext(), "开门成功", Toast.LENGTH_SHORT).show();
        int soundId = UHomeCommonPreferences.getInstance().getOpenDoorSound();
        SoundPlayer.playVoice(BaseApplication2.getContext(), soundId);
      return 0;
    }

  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    requestAudioPermission();
  }

  /**
   * Shows RecordPermissionDialog only on API 23 and later, and only while RECORD_AUDIO is not
   * granted. Below API 23 the permission is granted at install time.
   */
  private void requestAudioPermission() {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return;
    }
    boolean isNeedShow = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) !=
        PackageManager.PERMISSION_GRANTED;
    if (!isNeedShow) {
      return;
    }
    RecordPermissionDialog dlg = new RecordPermissionDialog(this) {
      @Override
      public void onLeftButtonClick(View view) {
        dismiss();
        // Confirming the dialog initialises CloudOpenSDK with the stored token, but only when
        // getHHConfig is true. Success or failure is only logged.
        if (TokenConfigPreferences.getInstance().getHHConfig()) {
          String tokenMsg = TokenConfigPreferences.getInstance().getConfig();
          CloudOpenSDK.getInstance().setLogDebugMode(true).init(VideoIntercomGlActivity.this.getApplication(), tokenMsg,
              new OnCommonCallBack() {
                @Override
                public void onSuccess() {
                  Logger.d("DEBUG","初始化成功");
                }

                @Override
                public void onFailed(Exception e) {
                  Logger.e("AppApplication","初始化失败");
                }
              });
        }
      }
    };
    dlg.show();

  }
  @Override
  protected void initData() {
    setContentView(R.layout.activity_video_intercom_gl);
    // Must follow setContentView, because the binding looks views up in the content that was just
    // set.
    ButterKnife.bind(this);

    // Both lookups are null-checked, so the layout may omit the back button or the title.
    Button backBtn = (Button) findViewById(R.id.LButton);
    if (backBtn != null) {
      backBtn.setOnClickListener(this::onBackClicked);
    }
    TextView title = (TextView) findViewById(R.id.title);
    if (title != null) {
      title.setText("可视对讲");
    }

    // Read once here. With no device, the ring still plays, but startRealtimePlay returns early
    // and answerCall only stops the ring.
    deviceInfo = DongConfiguration.mDeviceInfo;
    playRingtone();

    startRealtimePlay();
  }

  private void onBackClicked(View v) {
    finish();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == android.R.id.home) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Dispatches the three bound views by id. Hang-up also finishes the activity. The door request
   * is sent only when a device is known, and its result arrives in
   * deviceSettingCallback.onOpenDoor.
   */
  @OnClick({8005, 8006, 8007})
  public void onViewClicked(View view) {
    int viewId = view.getId();
    if (viewId == R.id.video_intercom_answer_btn) {
     answerCall();
    } else if (viewId == R.id.video_intercom_hangup_btn) {
      hangUpCall();
      VideoIntercomGlActivity.this.finish();
    }else if(viewId == R.id.video_intercom_open){
      if (deviceInfo != null) {
        DongSDKProxy.requestDOControl(deviceInfo.dwDeviceID);
      }
    }
  }

  private void playRingtone() {
    // Plays the default alarm sound on the alarm stream, so it rings at alarm volume. It stops on
    // answer and in onPause.
    Uri ringtoneUri = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM);
    ringtone = RingtoneManager.getRingtone(this, ringtoneUri);
    ringtone.setStreamType(AudioManager.STREAM_ALARM);
    ringtone.play();
  }
  private void stopRingtone() {
    // May run more than once, from answerCall and from onPause. The isPlaying check turns repeat
    // calls into no-ops.
    if (ringtone != null && ringtone.isPlaying()) {
      ringtone.stop();
    }
  }
  /**
   * startRealtimePlay passes false. That path turns the speaker off, routes output to the
   * earpiece, makes the volume keys adjust the voice-call stream, and enters communication mode,
   * which hangUpCall later resets to MODE_NORMAL.
   */
  private void setSpeakerphone(boolean useSpeaker) {
    AudioManager audioMgr = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    if (useSpeaker) {
      this.inEarpieceMode = false;
      audioMgr.setSpeakerphoneOn(true);
    } else {
      this.inEarpieceMode = true;
      audioMgr.setSpeakerphoneOn(false);

      // route call audio to the earpiece
      audioMgr.setRouting(AudioManager.MODE_NORMAL, AudioManager.ROUTE_EARPIECE, AudioManager.ROUTE_ALL);
      VideoIntercomGlActivity.this.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);

      audioMgr.setMode(AudioManager.MODE_IN_COMMUNICATION);
    }

  }

  /**
   * Registers both callbacks and sets streamActive before creating the SDK device on the surface
   * and requesting channel id 2. It then routes audio to the earpiece, and does nothing at all
   * when no device is known.
   */
  private void startRealtimePlay() {
    Log.e("DEBUG", "talkPlay() : mDeviceInfo: {}" + deviceInfo);
    if (deviceInfo == null) {
      return;
    }
    DongSDKProxy.registerDongDeviceCallback(deviceCallback);
    DongSDKProxy.registerDongDeviceSettingCallback(deviceSettingCallback);
    streamActive = true;
    DongSDKProxy.createDongDeviceAndSetting(deviceInfo, videoCallInSurface, true);
    DongSDKProxy.requestRealtimePlayWithChannelId(deviceInfo.dwDeviceID, 2, 0);
    setSpeakerphone(false);
  }
  // 接听
  private void answerCall() {
    // Stops the ring before the device check, so pressing answer always silences it.
    stopRingtone();

    if (deviceInfo == null) {
      return;
    }
    // Opens phone sound and microphone for the device and requests channel ids 1 and 4, in
    // addition to the channel 2 requested in startRealtimePlay.
    DongSDKProxy.requestOpenPhoneSound(deviceInfo.dwDeviceID);
    DongSDKProxy.requestOpenPhoneMic(deviceInfo.dwDeviceID);
    DongSDKProxy.requestRealtimePlayWithChannelId(deviceInfo.dwDeviceID, 1, 0);
    DongSDKProxy.requestRealtimePlayWithChannelId(deviceInfo.dwDeviceID, 4, 0);

    callAnswered = true;

    videoCallInAnswerBtn.setVisibility(View.GONE);
    videoCallInHangupBtn.setVisibility(View.VISIBLE);
  }

  // 挂断
  private void hangUpCall() {
    // Expects deviceInfo to be set. Releases sound, microphone, the device, both callbacks and
    // then the audio mode, and clears both flags so onDestroy does not repeat the teardown.
    DongSDKProxy.requestClosePhoneSound(deviceInfo.dwDeviceID);
    DongSDKProxy.requestClosePhoneMic(deviceInfo.dwDeviceID);
    DongSDKProxy.requestStopDeice(deviceInfo.dwDeviceID);
    DongSDKProxy.unRegisterDongDeviceCallback(deviceCallback);
    DongSDKProxy.unRegisterDongDeviceSettingCallback(deviceSettingCallback);

    ((AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE)).setMode(AudioManager.MODE_NORMAL);

    this.callAnswered = false;
    this.streamActive = false;

    videoCallInAnswerBtn.setVisibility(View.VISIBLE);
    videoCallInHangupBtn.setVisibility(View.GONE);
  }


  @Override
  protected void onPause() {
    super.onPause();
    stopRingtone();
  }

  @Override
  protected void onDestroy() {
    Log.e("DEBUG", "VideoIntercomGlActivity.onDestroy()...");
    super.onDestroy();
    // Tears down only if answering or streaming left something open. After a hang-up button press,
    // both flags are already false.
    if(callAnswered || streamActive){ // release the call if it is still active
     hangUpCall();
    }
  }

}
