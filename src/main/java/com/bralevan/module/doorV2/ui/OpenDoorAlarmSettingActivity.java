/*
 * Settings screen for the open-door sound: a switch turns the sound on or off, and a radio group
 * picks the voice. initViews restores both controls from the common preferences. initEvents then
 * attaches listeners that pass every later change straight to the presenter. radioIdOf and soundOf
 * translate between stored sound types and radio button ids.
 */
package com.bralevan.module.doorV2.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bralevan.R;
import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.utils.SoundPlayer;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.model.base.preferences.UHomeCommonPreferences;
import com.bralevan.presenter.hardware.door.doorV2.alarmset.AlarmSetContract;
import com.bralevan.presenter.hardware.door.doorV2.alarmset.OpenDoorAlarmSettingPresent;

/**
 * 开门提示音设置: switches the sound after a successful open on or off and picks its voice
 * (female, male, girl, boy); a picked voice is played once as a preview.
 */
public class OpenDoorAlarmSettingActivity extends BaseActivity implements View.OnClickListener {

    private CompoundButton soundSwitch;
    private RadioGroup voiceGroup;

    @Override
    protected IBasePresenter createPresenter() {
        // No callbacks are overridden, so the presenter has nothing to report back to this screen.
        return new OpenDoorAlarmSettingPresent(new AlarmSetContract.AlarmSetView(this) {
        });
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.open_door_alarm_setting_activity;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.title)).setText(R.string.open_door_sound1);
        findViewById(R.id.LButton).setOnClickListener(this);
        soundSwitch = findViewById(R.id.open_door_sound_switch);
        voiceGroup = findViewById(R.id.open_door_sound_group);
        UHomeCommonPreferences preferences = UHomeCommonPreferences.getInstance();
        soundSwitch.setChecked(preferences.hasOpenDoorSound());
        // Both controls are restored before their listeners exist, since those are attached in
        // initEvents. As long as initViews runs first, this initial state is not sent to the
        // presenter as a user change.
        voiceGroup.check(radioIdOf(preferences.getOpenDoorSound()));
    }

    @Override
    protected void initEvents() {
        soundSwitch.setOnCheckedChangeListener((button, checked) ->
                ((AlarmSetContract.AlarmSetContractApi) mPresenter).setOpenDoorSoundEnabled(checked));
        voiceGroup.setOnCheckedChangeListener((group, checkedId) ->
                ((AlarmSetContract.AlarmSetContractApi) mPresenter).setOpenDoorSound(soundOf(checkedId)));
    }

    /**
     * Any value other than female, male or boy shows the girl button. That includes TYPE_GIRL and
     * any unknown stored value.
     */
    private static int radioIdOf(int sound) {
        switch (sound) {
            case SoundPlayer.TYPE_FEMALE:
                return R.id.open_door_sound_female;
            case SoundPlayer.TYPE_MALE:
                return R.id.open_door_sound_male;
            case SoundPlayer.TYPE_BOY:
                return R.id.open_door_sound_boy;
            default:
                return R.id.open_door_sound_girl;
        }
    }

    /**
     * Reverses radioIdOf. An unmatched id, such as -1 when the group is cleared, falls back to
     * TYPE_GIRL.
     */
    private static int soundOf(int radioId) {
        if (radioId == R.id.open_door_sound_female) {
            return SoundPlayer.TYPE_FEMALE;
        } else if (radioId == R.id.open_door_sound_male) {
            return SoundPlayer.TYPE_MALE;
        } else if (radioId == R.id.open_door_sound_boy) {
            return SoundPlayer.TYPE_BOY;
        }
        return SoundPlayer.TYPE_GIRL;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.LButton) {
            finish();
        }
    }
}
