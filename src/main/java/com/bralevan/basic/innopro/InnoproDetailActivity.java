/*
 * Shows one security zone's status and, for an alarm, its details, a looping alarm sound and a
 * button that clears the alarm on the server. initData reads an Innopro passed from the list
 * screen. When that extra is absent, it reads an alarm message entity instead and fills the same
 * views from it; the cancel handler takes its ids from the same source. The MediaPlayer field is
 * started by playAlarm, reset on back or a successful cancel, and released in onDestroy. Each exit
 * posts a refresh event that the list screen listens for.
 */
package com.bralevan.basic.innopro;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralevan.basic.R;
import com.bralevan.basic.cflbase.BaseActivity;
import com.bralevan.basic.cflbase.EventMessage;
import com.bralevan.base.net.HttpClientProvider;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.innopro.Innopro;
import com.bralevan.model.basic.innopro.InnoproResult;
import com.bralevan.model.hardware.door.model.InnoproMessageEntity;
import com.bralevan.presenter.basic.security.HomeSecurityApi;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class InnoproDetailActivity extends BaseActivity {
    /**
     * Intent extra key under which the list screen passes the Innopro; a missing extra is what
     * sends initData down the message path.
     */
    public static String EXTRA_INNOPRO_INFO = "INNOPRO_INFO";
    private Innopro innopro;
    private InnoproMessageEntity messageEntity;
    /**
     * Set when the alarm panel is shown; the alarm-only text fields are filled only while it is
     * true.
     */
    private boolean alarmShown = false;
    /**
     * Starts as an empty player so reset in onBackClick and release in onDestroy always have a
     * player to act on, even when no alarm was played.
     */
    private MediaPlayer alarmPlayer = new MediaPlayer();
    /**
     * Server root for the security API, read from a system property with a fixed default; each
     * cancel request builds its own Retrofit client on it.
     */
    private final String baseUrl = System.getProperty("uhome.iot.url", "https://gw.smart.example/smart-iot-ms/");

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void initData() {
        // The content view must be set before the ButterKnife bind and the lookups below, since
        // they all search this layout.
        setContentView(R.layout.innopro_detail_activity);
        ButterKnife.bind(this);
        Button button = (Button) findViewById(R.id.LButton);
        // The null checks let the screen open without the shared title bar. The detail views below
        // are used without such checks, so the layout must contain them.
        if (button != null) {
            button.setOnClickListener(view -> onBackClick(view));
        }
        TextView textView = (TextView) findViewById(R.id.title);
        if (textView != null) {
            textView.setText(R.string.innopro_detail_title);
        }
        TextView placeView = (TextView) findViewById(R.id.base_innopro_detail_place_tv_img);
        LinearLayout alarmDetailLayout = (LinearLayout) findViewById(R.id.base_innopro_detail_ll);
        LinearLayout cancelAlarmLayout = (LinearLayout) findViewById(R.id.base_innopro_detail_cancel_alarm_ll);
        TextView statusView = (TextView) findViewById(R.id.base_innopro_detail_status_bt);
        TextView typeView = (TextView) findViewById(R.id.base_innopro_detail_type_tv);
        TextView typeNameView = (TextView) findViewById(R.id.base_innopro_detail_type_name_tv);
        TextView alarmNameView = (TextView) findViewById(R.id.base_innopro_detail_alarm_name_tv);
        TextView alarmTimeView = (TextView) findViewById(R.id.base_innopro_detail_alarm_time_tv);
        TextView alarmPlaceView = (TextView) findViewById(R.id.base_innopro_detail_alarm_place_tv);
        TextView alarmContentView = (TextView) findViewById(R.id.base_innopro_detail_alarm_content_tv);
        TextView cancelAlarmButton = (TextView) findViewById(R.id.base_innopro_detail_cancel_alarm_bt);
        ImageView imageView = (ImageView) findViewById(R.id.base_innopro_status_iv);
        this.innopro = (Innopro) getIntent().getSerializableExtra(EXTRA_INNOPRO_INFO);
        if (this.innopro != null) {
            // The first of the three substrings found in the zone name picks the background, and a
            // name with none of them keeps the layout's image. zoneName must be non-null, since
            // indexOf is called on it.
            if (this.innopro.zoneName.indexOf("客厅") != -1) {
                imageView.setImageDrawable(imageView.getResources().getDrawable(R.drawable.bg_innopro_livingroom));
            } else if (this.innopro.zoneName.indexOf("卧室") != -1) {
                imageView.setImageDrawable(imageView.getResources().getDrawable(R.drawable.bg_innopro_bedroom));
            } else if (this.innopro.zoneName.indexOf("燃气") != -1) {
                imageView.setImageDrawable(imageView.getResources().getDrawable(R.drawable.bg_innopro_kitchen));
            }
            placeView.setText(this.innopro.zoneName);
            // Statuses 1 to 4 each set the badge text. Only 3 shows the alarm rows and starts the
            // sound, and it leaves the badge background as laid out. Any other value leaves the
            // badge untouched.
            if (this.innopro.zoneStatus == 1) {
                statusView.setText(R.string.innopro_device_online);
                statusView.setBackground(statusView.getResources().getDrawable(R.drawable.shape_rectangle_40px_green));
            } else if (this.innopro.zoneStatus == 2) {
                statusView.setText(R.string.innopro_device_offline);
                statusView.setBackground(statusView.getResources().getDrawable(R.drawable.shape_rectangle_40px_gray));
            } else if (this.innopro.zoneStatus == 3) {
                statusView.setText(R.string.innopro_device_alarm);
                // Shows the alarm details and the cancel-alarm row.
                alarmDetailLayout.setVisibility(View.VISIBLE);
                cancelAlarmLayout.setVisibility(View.VISIBLE);
                this.alarmShown = true;
                playAlarm();
            } else if (this.innopro.zoneStatus == 4) {
                statusView.setText(R.string.innopro_device_fault);
                statusView.setBackground(statusView.getResources().getDrawable(R.drawable.shape_rectangle_40px_gray));
            }
            // String.valueOf turns a null value into the text "null" rather than throwing.
            typeView.setText(String.valueOf(this.innopro.zoneTypeName));
            typeNameView.setText(String.valueOf(this.innopro.zoneName));
            if (this.alarmShown) {
                alarmNameView.setText(this.innopro.zoneTypeName);
                alarmTimeView.setText(this.innopro.eventTime);
                alarmPlaceView.setText(this.innopro.eventAddress);
                alarmContentView.setText(this.innopro.eventContent);
            }
        } else {
            // Opened from an alarm message rather than from the device list
            playAlarm();
            // The extra must be present here, since the calls below use messageEntity without a
            // null check; the sound has already started before it is read.
            this.messageEntity = (InnoproMessageEntity) getIntent().getSerializableExtra("innoproMessageEntity");
            if (this.messageEntity.getEventAddress().indexOf("客厅") != -1) {
                imageView.setImageDrawable(imageView.getResources().getDrawable(R.drawable.bg_innopro_livingroom));
            } else if (this.messageEntity.getEventAddress().indexOf("卧室") != -1) {
                imageView.setImageDrawable(imageView.getResources().getDrawable(R.drawable.bg_innopro_bedroom));
            } else if (this.messageEntity.getEventAddress().indexOf("燃气") != -1) {
                imageView.setImageDrawable(imageView.getResources().getDrawable(R.drawable.bg_innopro_kitchen));
            }
            placeView.setText(this.messageEntity.getEventAddress());
            statusView.setText("报警状态");
            alarmDetailLayout.setVisibility(View.VISIBLE);
            cancelAlarmLayout.setVisibility(View.VISIBLE);
            // This path always shows the alarm layout, so the alarmShown check that follows always
            // passes.
            this.alarmShown = true;
            typeView.setText(this.messageEntity.getEventTypeName());
            typeNameView.setText(this.messageEntity.getDeviceName());
            if (this.alarmShown) {
                alarmNameView.setText(this.messageEntity.getEventTypeName());
                alarmTimeView.setText(this.messageEntity.getEventTime());
                alarmPlaceView.setText(this.messageEntity.getEventAddress());
                alarmContentView.setText(this.messageEntity.getEventContent());
            }
        }
        // Attached on both paths; the ids it sends come from whichever source initData filled.
        if (cancelAlarmButton != null) {
            cancelAlarmButton.setOnClickListener(view -> onCancelAlarmClick(view));
        }
    }

    private void onBackClick(View view) {
        // reset stops a looping alarm before the screen closes; the refresh event lets the
        // registered list screen reload zone states.
        this.alarmPlayer.reset();
        EventBus.getDefault().post(new EventMessage("visitorRefresh"));
        finish();
    }

    private void onCancelAlarmClick(View view) {
        // A null innopro marks a screen opened from a message, so the message entity supplies both
        // ids; on the list path the numeric zoneId is turned into a String.
        if (this.innopro != null) {
            cancelAlarm(this.innopro.deviceId, String.valueOf(this.innopro.zoneId));
        } else {
            cancelAlarm(this.messageEntity.getDeviceId(), this.messageEntity.getZoneId());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs again after a back click or a cancelled alarm finishes the screen, so the player is
        // released and the refresh event is sent a second time.
        this.alarmPlayer.release();
        EventBus.getDefault().post(new EventMessage("visitorRefresh"));
    }

    // Loops the alarm sound, only while the app is in the foreground
    private void playAlarm() {
        // A fresh player replaces the field each time, and the earlier player is released first.
        if (!isAppInBackground(this)) {
            // In the background no player is created, and the field keeps its earlier player.
            this.alarmPlayer.release();
            // MediaPlayer.create returns an already prepared player, so start can follow without a
            // prepare call.
            this.alarmPlayer = MediaPlayer.create(this, R.raw.alarmno);
            this.alarmPlayer.setLooping(true);
            this.alarmPlayer.start();
        }
    }

    private void cancelAlarm(String deviceId, String zoneId) {
        // Sends the house and community ids from stored user info along with the device and zone
        // ids. Retrofit delivers the reply on Android's main thread, so the callback may touch
        // views and finish the screen.
        new Retrofit.Builder().client(HttpClientProvider.getClient()).baseUrl(this.baseUrl).addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create()).build().create(HomeSecurityApi.class).clearAlert(UserInfoPreferences.getInstance().getUserInfo().houseId, deviceId, UserInfoPreferences.getInstance().getUserInfo().communityId, zoneId).enqueue(new Callback<InnoproResult>() {
            @Override
            public void onResponse(Call<InnoproResult> call, Response<InnoproResult> response) {
                // An HTTP error or an empty body is ignored without a toast, and the screen and
                // the sound stay as they are.
                if (!response.isSuccessful()) {
                    return;
                }
                InnoproResult result = response.body();
                if (result == null) {
                    return;
                }
                // On success the sound stops, the list is told to refresh and the screen closes,
                // after which onDestroy posts the same event again. Otherwise the server message
                // is shown and the alarm keeps playing.
                if (result.success) {
                    InnoproDetailActivity.this.showToast("取消报警成功");
                    // A reply after onDestroy finds the player released, which reset would throw on.
                    if (!InnoproDetailActivity.this.isDestroyed()) {
                        InnoproDetailActivity.this.alarmPlayer.reset();
                    }
                    EventBus.getDefault().post(new EventMessage("visitorRefresh"));
                    InnoproDetailActivity.this.finish();
                    return;
                }
                InnoproDetailActivity.this.showToast(result.message);
            }

            @Override
            public void onFailure(Call<InnoproResult> call, Throwable throwable) {
            }
        });
    }

    public static boolean isAppInBackground(Context context) {
        // Looks for this app's own process among the running ones. Only IMPORTANCE_BACKGROUND
        // counts as background, so any other importance, or not finding the process, returns
        // false.
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses()) {
            if (runningAppProcessInfo.processName.equals(context.getPackageName())) {
                if (runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    Log.i("后台", runningAppProcessInfo.processName);
                    return true;
                }
                Log.i("前台", runningAppProcessInfo.processName);
                // Stops at the first process whose name matches the package.
                break;
            }
        }
        return false;
    }
}
