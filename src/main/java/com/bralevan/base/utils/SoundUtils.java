/*
 * A thin static front to SoundPlayer. prepare fills its shared voicePlayer field only when empty,
 * and both play forms pass the context and id straight to SoundPlayer.playVoice.
 */
package com.bralevan.base.utils;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * The door-open sounds (SoundPlayer.TYPE_* ids) for the door pages.
 */
public class SoundUtils {

    /** Creates the shared voice player ahead of the first sound. */
    public static void prepare() {
        if (SoundPlayer.voicePlayer == null) {
            SoundPlayer.voicePlayer = new MediaPlayer();
        }
    }

    public static void play(Context context, int soundId) {
        SoundPlayer.playVoice(context, soundId);
    }

    public static void playSound(Context context, int soundId) {
        SoundPlayer.playVoice(context, soundId);
    }
}
