/*
 * Plays short sounds. Two fixed cues are held in players created when the class loads, from the
 * application context, and a spoken voice is chosen by a negative type constant. The cue methods
 * do nothing while their player is already playing, and release it on any exception. playVoice
 * reuses one lazily created player, resetting it and loading a raw resource each time.
 */
package com.bralevan.base.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.bralevan.R;
import com.bralevan.base.base.BaseApplication2;

/**
 * 语音播放的Utils
 */
public class SoundPlayer {

    /**
     * 播放语音类型分别有女声(-1)、男声（-2）、小女孩(-3)、小男孩(-4)
     */
    public static final int TYPE_FEMALE = -1;
    public static final int TYPE_MALE = -2;
    public static final int TYPE_GIRL = -3;
    public static final int TYPE_BOY = -4;

    /**
     * Created on the first playVoice call and shared by every later call.
     */
    static MediaPlayer voicePlayer;

    /**
     * MediaPlayer.create returns an already prepared player, so start can be called without a
     * prepare step.
     */
    static final MediaPlayer newMsgPlayer = MediaPlayer.create(BaseApplication2.getContext(), R.raw.new_msg);
    static final MediaPlayer doorPlayer = MediaPlayer.create(BaseApplication2.getContext(), R.raw.door);

    public static void playNewMsg() {
        try {
            // A call made while the cue is still playing is dropped instead of restarting it.
            if (newMsgPlayer.isPlaying()) {
                return;
            }

            newMsgPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                }
            });

            newMsgPlayer.start();
        } catch (Exception e) {
            // Any exception releases the player held in the final field.
            newMsgPlayer.release();
        }
    }
    public static void playDoor() {
        try {
            if (doorPlayer.isPlaying()) {
                return;
            }

            doorPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                }
            });

            doorPlayer.start();
        } catch (Exception e) {
            if(null!=doorPlayer)
                doorPlayer.release();
        }
    }

    /**
     * 播放语音
     *
     * @param ringsouceId 语音类型，见TYPE_*常量，其他值按小女孩处理
     */
    public static void playVoice(final Context context, final int ringsouceId) {
        if (voicePlayer == null) {
            voicePlayer = new MediaPlayer();
        }
        AssetFileDescriptor afd = null;
        try {
            // Each type opens its own raw resource. Any unknown value falls back to the girl
            // voice.
            switch (ringsouceId) {
                case TYPE_FEMALE:
                    afd = context.getResources().openRawResourceFd(R.raw.female);
                    break;
                case TYPE_MALE:
                    afd = context.getResources().openRawResourceFd(R.raw.male);
                    break;
                case TYPE_BOY:
                    afd = context.getResources().openRawResourceFd(R.raw.boy);
                    break;
                case TYPE_GIRL:
                    afd = context.getResources().openRawResourceFd(R.raw.girl);
                    break;
                default:
                    afd = context.getResources().openRawResourceFd(R.raw.girl);
                    break;
            }

            // Reset returns the reused player to its idle state, which setDataSource requires
            // after an earlier playback.
            voicePlayer.reset();
            voicePlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Only the part of the raw file given by the descriptor's offset and length is played.
            voicePlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // This prepare call is synchronous and blocks until the data is ready.
            voicePlayer.prepare();
            voicePlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    voicePlayer.start();
                }
            });
            voicePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                }
            });
        } catch (Exception e) {
            // A failure while opening or preparing is printed, and the shared player is released.
            e.printStackTrace();
            if (voicePlayer != null) {
                voicePlayer.release();
            }
        }
    }
}
