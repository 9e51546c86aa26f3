/*
 * Wraps one AcousticEchoCanceler: initAEC creates and enables it for an audio session, and release
 * disables and frees it, after which initAEC may be called again.
 */
package com.melsatra.viewsdk;

import android.media.audiofx.AcousticEchoCanceler;

import com.melsatra.util.LogUtils;

/**
 * Attaches the platform acoustic echo canceler to the recorder's audio session, so the sound
 * played on the same session is removed from the microphone signal.
 */
public class DealWithAudio {

    private AcousticEchoCanceler mCanceler;

    public static boolean isDeviceSupportAEC() {
        return AcousticEchoCanceler.isAvailable();
    }

    public boolean initAEC(int audioSession) {
        // A second call while one exists returns false and leaves it as is; call release() first
        // to switch sessions.
        if (mCanceler != null) {
            return false;
        }
        mCanceler = AcousticEchoCanceler.create(audioSession);
        if (mCanceler == null) {
            LogUtils.e("DealWithAudio.class->initAEC create failed, session:" + audioSession);
            return false;
        }
        mCanceler.setEnabled(true);
        // Reports whether the effect really turned on, not just that it was created.
        return mCanceler.getEnabled();
    }

    public void release() {
        if (mCanceler != null) {
            mCanceler.setEnabled(false);
            mCanceler.release();
            mCanceler = null;
        }
    }
}
