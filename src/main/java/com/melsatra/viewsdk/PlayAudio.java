/*
 * Plays a remote audio stream. updateAudio queues each received payload and records its format,
 * and a PlayAudioRun thread takes frames off the queue, decodes them to 320 bytes of 8 kHz mono
 * PCM and writes them to an AudioTrack on the voice-call stream. The track can share the session
 * of the AudioRecorder singleton, which is also where the mic calls are forwarded. openPhoneSound
 * starts the track, startRun creates the queue and thread, and stopRun ends the loop and releases
 * the recorder, track and codec.
 */
package com.melsatra.viewsdk;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.util.Log;

import com.app.WebRtcApm_App;
import com.code.ffmpeglib.AudioCodec;
import com.alvotec.g711.CodecG711;
import com.melsatra.configuration.DongConfiguration;
import com.melsatra.jnisdk.InfoMediaData;
import com.melsatra.util.LogUtils;

import java.util.LinkedList;

public class PlayAudio {

    private AudioTrack mAudioTrack;
    private AudioCodec mAudioCodec;
    private CodecG711 mCodecG711;

    private byte[] mAudioData;
    private int mAudioType;
    private boolean isRunning;
    private Thread mAudioThread;
    private DealWithAudio mDWA;
    private AudioRecorder mAudioRecorder;
    public static LinkedList<byte[]> mAudioBuffer;
    /**
     * Guards every access to mAudioBuffer, which is filled by updateAudio's caller and drained by
     * PlayAudioRun.
     */
    private static final Object sBufferLock = new Object();

    {
        mAudioCodec = new AudioCodec();
        mCodecG711 = new CodecG711();
    }

    public PlayAudio() {
        mAudioData = new byte[320];
        mAudioType = 0;
        mAudioRecorder = AudioRecorder.getInstance();
        // The configuration flag means stop, so it is inverted: echo cancellation is set up only
        // when the flag is false and the device reports AEC support.
        boolean openAcousticEchoCanceler = DongConfiguration.mStopAcousticEchoCanceler;
        openAcousticEchoCanceler = !openAcousticEchoCanceler;
        if (openAcousticEchoCanceler) {
            boolean isAEC = DealWithAudio.isDeviceSupportAEC();
            if (isAEC) {
                mDWA = new DealWithAudio();
                mDWA.initAEC(mAudioRecorder.getSessionID());
                LogUtils.e("PlayAudio.class->construct init AEC");
            }
        }
        int playerBufferSize = AudioTrack.getMinBufferSize(8000,
                AudioFormat.CHANNEL_CONFIGURATION_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        // Only logs which result came back; nothing in this switch changes the flow.
        switch (playerBufferSize) {
            case AudioTrack.ERROR_BAD_VALUE:
                LogUtils.e("PlayAudio.class->construct 无效的音频参数");
                break;
            case AudioTrack.ERROR:
                LogUtils.e("PlayAudio.class->construct 不能够查询音频输出的性能");
                break;
            default:
                LogUtils.i("PlayAudio.class->construct AudioTrack的音频缓冲区的最小尺寸(与本机硬件有关)：" + playerBufferSize);
                break;
        }
        // When echo cancellation is on, the track uses the recorder's session id, the same one
        // initAEC received; otherwise 0 is passed.
        mAudioTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL,
                8000,
                AudioFormat.CHANNEL_CONFIGURATION_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
                playerBufferSize, AudioTrack.MODE_STREAM,
                openAcousticEchoCanceler ? mAudioRecorder.getSessionID() : 0);
        LogUtils.i("PlayAudio.class->construct shouldOpenAcousticEchoCanceler:" + openAcousticEchoCanceler
                + ",AudioTrack.state:" + mAudioTrack.getState() + ",playerBufferSize:" + playerBufferSize
                + ", mAudioRecorder.getSessionID():" + mAudioRecorder.getSessionID());
    }

    /**
     * Gain is in tenths, as AudioRecorder applies it: 10 leaves samples unchanged.
     */
    public void setAudioGain(int gain) {
        LogUtils.i("PlayAudio.class->openPhoneMic " + mAudioRecorder);
        if (mAudioRecorder != null) mAudioRecorder.setAudioGain(gain);
    }

    public void openPhoneMic() {
        LogUtils.i("PlayAudio.class->openPhoneMic " + mAudioRecorder);
        if (mAudioRecorder != null) mAudioRecorder.addCallback();
    }

    public void closePhoneMic() {
        LogUtils.i("PlayAudio.class-> closePhoneMic " + mAudioRecorder);
        if (mAudioRecorder != null) mAudioRecorder.deleteCallback();
    }

    public void openPhoneSound() {
        try {
            if (mAudioCodec != null) mAudioCodec.createGsm();
            if (mAudioTrack != null) mAudioTrack.play();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("PlayAudio.class->|||||openPhoneSound error!!!!!!!");
        }
    }

    public void closePhoneSound() {
        if (mAudioCodec != null) mAudioCodec.destroyGsm();
        // Only an initialized track that is not already stopped is touched; flush before stop
        // discards data written but not yet played.
        if (mAudioTrack != null && mAudioTrack.getState() != AudioTrack.STATE_UNINITIALIZED
                && mAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
            try {
                mAudioTrack.flush();
                mAudioTrack.stop();
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e("PlayAudio.class->|||||closePhoneSound error!!!!!!!");
            }
        }
    }

    public void releaseAudio() {
        if (mAudioTrack == null || mAudioTrack.getState() == AudioTrack.STATE_UNINITIALIZED) {
            return;
        }
        try {
            if (mAudioTrack != null) {
                mAudioTrack.release();
                mAudioTrack = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("PlayAudio.class->releaseAudio error:" + e.toString());
        }
    }

    public void releaseTheEchoCancellation() {
        // Runs only above API 15 (ICE_CREAM_SANDWICH_MR1).
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            if (mDWA != null) mDWA.release();
        }
    }

    /**
     * The queue is created here, so frames passed to updateAudio before this call are dropped.
     */
    public void startRun() {
        isRunning = true;
        mAudioBuffer = new LinkedList<byte[]>();
        mAudioThread = new Thread(new PlayAudioRun());
        mAudioThread.start();
    }

    public void stopRun() {
        // Only clears the flag; the loop exits at its next check and then empties and nulls the
        // queue itself. The recorder is released as a singleton, so a later getInstance builds a
        // new one.
        isRunning = false;

        if (mAudioRecorder != null) {
            mAudioRecorder.releaseAudioRecord();
            mAudioRecorder = null;
        }
        if (mAudioTrack != null) {
            mAudioTrack.flush();
            mAudioTrack.release();
            mAudioTrack = null;
        }
        if (mAudioCodec != null) {
            mAudioCodec.destroyGsm();
            mAudioCodec = null;
        }
        if (mCodecG711 != null) mCodecG711 = null;
        Log.i("PlayAudio", "mAudioTrack:" + mAudioTrack);
    }

    /**
     * The format is copied to the recorder too, so microphone frames are encoded with the same
     * type as the incoming stream. Frames arriving while the queue is null are dropped.
     */
    public void updateAudio(InfoMediaData aAudio) {
        synchronized (sBufferLock) {
            if (mAudioBuffer != null) mAudioBuffer.add(aAudio.pRawData);
        }
        if (mAudioRecorder != null) mAudioRecorder.setAudioType(aAudio.nMediaFormat);
        mAudioType = aAudio.nMediaFormat;
    }

    private class PlayAudioRun implements Runnable {
        @Override
        public void run() {
            while (isRunning) {
                int queued;
                synchronized (sBufferLock) {
                    queued = mAudioBuffer != null ? mAudioBuffer.size() : 0;
                }
                // Takes a frame only once two are queued, so at least one frame always stays
                // queued as slack.
                if (queued >= 2) {
                    byte[] audioData = null;
                    try {
                        synchronized (sBufferLock) {
                            Log.i("PlayAudio", "audio buffer size:" + mAudioBuffer.size());
                            audioData = mAudioBuffer.removeFirst();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (audioData != null) {

                        // The format from the latest updateAudio picks the decoder. Type 0 uses
                        // AudioCodec with the createGsm state, 3 uses decodeULaw and 2 uses
                        // decodeALaw, each writing into the 320-byte mAudioData. Type 4 plays the
                        // payload as it is by pointing mAudioData at it.
                        switch (mAudioType) {
                            case 0: {
                                if (mAudioCodec != null)
                                    mAudioCodec.decode(audioData, mAudioData, 1);
                            }
                            break;
                            case 3: {
                                if (mCodecG711 != null)
                                    mCodecG711.decodeULaw(audioData, audioData.length, mAudioData);
                            }
                            break;
                            case 2: {
                                if (mCodecG711 != null)
                                    mCodecG711.decodeALaw(audioData, audioData.length, mAudioData);
                            }
                            break;
                            case 4:
                                mAudioData = audioData;
                                break;
                        }
                    }
                    if (audioData != null) {
                        try {
                            if (mAudioTrack != null && mAudioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
                                // When WebRtcApm_App.f is set, its b is called with the frame
                                // before the write and its e after it.
                                if (null != WebRtcApm_App.f) {
                                    WebRtcApm_App.f.b(mAudioData, 0);
                                    mAudioTrack.write(mAudioData, 0, mAudioData.length);
                                    WebRtcApm_App.f.e();
                                } else {
                                    mAudioTrack.write(mAudioData, 0, mAudioData.length);
                                }
                            } else {
                                Log.i("PlayAudio", "mAudioTrack is play error");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                }
            }
            // Runs once the flag clears; nulling the queue under the lock makes later updateAudio
            // calls drop their frames.
            synchronized (sBufferLock) {
                if (mAudioBuffer != null) {
                    mAudioBuffer.clear();
                    mAudioBuffer = null;
                }
            }
        }
    }
}
