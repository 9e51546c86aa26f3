/*
 * Captures 8 kHz mono 16-bit microphone audio on a background thread, scales each 320-byte frame
 * by a gain, encodes it by the current audio type or platform setting, and appends a copy to the
 * static mRecodeAudio queue. startRecord, reached through addCallback, builds the queue and codec
 * state and starts RecordRunnable. stopRecord, reached through deleteCallback, ends and joins that
 * thread, then tears down the codecs, the AudioRecord and the shared instance. The session id is
 * exposed so playback can attach echo cancellation to the same session.
 */
package com.melsatra.viewsdk;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.app.WebRtcApm_App;
import com.code.ffmpeglib.AudioCodec;
import com.alvotec.g711.CodecG711;
import com.melsatra.configuration.DongConfiguration;
import com.melsatra.util.LogUtils;

import java.util.LinkedList;

public class AudioRecorder {
    public static int mAudioType;
    public static LinkedList<byte[]> mRecodeAudio;
    private static AudioRecorder mInstance;
    /**
     * 320 bytes is 160 16-bit samples, or 20 ms at 8000 Hz.
     */
    private static int AUDIO_DATA_SIZE = 320;
    /**
     * 160 bytes: one output byte per 16-bit input sample.
     */
    private static int G711_ENCODE_DATA_SIZE = AUDIO_DATA_SIZE / 2;
    private AudioCodec mAudioCodec;
    private CodecG711 mCodecG711;
    private AudioRecord mAudioRecord;
    private volatile boolean isRecording;
    private Thread mRecordThread;
    private int mSessionID;
    private byte[] mAudioData;
    private byte[] mEncodeData;
    private byte[] mAfAudioData;
    //audio default gain
    private int mAudioGain = 10;

    {
        mAudioCodec = new AudioCodec();
        mCodecG711 = new CodecG711();
    }

    public AudioRecorder() {
        mAudioData = new byte[AUDIO_DATA_SIZE];
        mAfAudioData = new byte[AUDIO_DATA_SIZE];
        mEncodeData = new byte[G711_ENCODE_DATA_SIZE];

        int captureBufferSize = AudioRecord.getMinBufferSize(
                8000, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        // VOICE_COMMUNICATION is tried first; if it fails to initialize, a DEFAULT-source recorder
        // with the same format and buffer size replaces it.
        mAudioRecord = new AudioRecord(
                MediaRecorder.AudioSource.VOICE_COMMUNICATION,
                8000, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, captureBufferSize);
        LogUtils.i("AudioRecorder.class->VOICE_COMMUNICATION state:" + mAudioRecord.getState());
        if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT,
                    8000, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, captureBufferSize);
        }
        mSessionID = mAudioRecord.getAudioSessionId();
        LogUtils.e("AudioRecorder.class--->>>construct AudioRecord getMinBufferSize:"
                + captureBufferSize + ",mAudioRecord.getState():"
                + mAudioRecord.getState() + ",sessionId:" + mSessionID);
    }

    /**
     * Static, so it reaches whichever instance is recording; PlayAudio.updateAudio sets it from
     * each incoming frame's format.
     */
    void setAudioType(int audioType) {
        mAudioType = audioType;
    }

    /**
     * Gain is in tenths: 10 leaves samples unchanged and 20 doubles them.
     */
    void setAudioGain(int gain) {
        this.mAudioGain = gain;
    }

    /**
     * Scales little-endian 16-bit samples two bytes at a time; with gain 15, a sample of 1000
     * becomes 1000*15/10 = 1500. The int product is cast back to short, so results beyond 16 bits
     * wrap instead of clipping.
     */
    private void amplifyPcmData(byte[] rawData, int bufferReadResult, byte[] out) {
        for (int i = 0; i < bufferReadResult; i += 2) {

            short sh = getShort(rawData, i);
            sh = (short) (sh * mAudioGain / 10);

            out[i] = (byte) (sh & 0xff);
            out[i + 1] = (byte) ((sh >> 8) & 0xff);
        }

    }

    /**
     * The low byte is masked to 0..255 and the high byte keeps its sign, so bytes 0x18, 0xFC give
     * 0xFC18 = -1000.
     */
    private short getShort(byte[] data, int start) {

        int l = 0;
        int h = 0;
        l = (data[start] & 0xff);
        h = (data[start + 1]) << 8;
        return (short) (l | h);

    }

    public int getSessionID() {
        return mSessionID;
    }

    /**
     * releaseAudioRecord and stopRecord both clear mInstance, so the next call here builds a fresh
     * recorder.
     */
    public static AudioRecorder getInstance() {
        LogUtils.i("AudioRecorder.clazz--->>>getInstance:" + mInstance);
        if (mInstance == null) {
            synchronized (AudioRecorder.class) {
                if (mInstance == null) {
                    mInstance = new AudioRecorder();
                }
            }
        }
        return mInstance;
    }

    public void addCallback() {
        startRecord();
    }

    public void deleteCallback() {
        stopRecord();
    }

    public void releaseAudioRecord() {
        if (mAudioRecord != null
                && mAudioRecord.getState() == AudioRecord.STATE_INITIALIZED)
            mAudioRecord.release();
        mInstance = null;
    }

    private void startRecord() {
        LogUtils.i("AudioRecorder.clazz--->>>startRecord...isRecording:"
                + isRecording + ",mAudioRecord.getState():"
                + mAudioRecord.getState());
        if (isRecording
                || mAudioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
            LogUtils.e("AudioRecorder.clazz--->>>startRecord AudioRecord.STATE_"
                    + "INITIALIZED we can not startRecording!!!!!!!!!!!");
            return;
        }
        // The flag is set before the thread starts so that its loop does not exit on the first
        // check.
        isRecording = true;
        mAudioCodec.createGsm();
        mRecodeAudio = new LinkedList<byte[]>();
        mAudioRecord.startRecording();

        mRecordThread = new Thread(new RecordRunnable());
        mRecordThread.start();
    }

    private void stopRecord() {
        if (!isRecording
                || mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED)
            return;
        // Clearing the flag ends the loop after its current pass, and the join waits for that pass
        // so the codecs and buffers below are not torn down mid-frame. Joining from the record
        // thread itself would wait forever, so that case is skipped.
        isRecording = false;
        if (mRecordThread != null && mRecordThread != Thread.currentThread()) {
            try {
                mRecordThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        Log.i("AudioRecorder", "stopRecord()");
        if (mAudioCodec != null) {
            mAudioCodec.destroyGsm();
            mAudioCodec = null;
        }
        if (mCodecG711 != null) mCodecG711 = null;
        if (mAudioRecord != null) {
            // Stopping and releasing also clears the singleton, so a later getInstance creates a
            // new AudioRecord rather than reusing this released one.
            mAudioRecord.stop();
            mAudioRecord.release();
            mInstance = null;
            mAudioRecord = null;
        }
        if (mAudioData != null) mAudioData = null;
        if (mEncodeData != null) mEncodeData = null;
    }

    private class RecordRunnable implements Runnable {

        @Override
        public void run() {
            // Each pass reads one frame, calls d and a on WebRtcApm_App.f when it is set, scales
            // the frame into mAfAudioData, encodes it and queues a copy.
            while (isRecording) {
                if (mAudioRecord != null && mAudioData != null) {
                    mAudioRecord.read(mAudioData, 0, AUDIO_DATA_SIZE);
                }
                if (null != WebRtcApm_App.f && mAudioData != null) {
                    WebRtcApm_App.f.d();
                    WebRtcApm_App.f.a(mAudioData, 0);
                }
                if (mAudioData != null)
                    amplifyPcmData(mAudioData, mAudioData.length, mAfAudioData);

                Log.i("AudioRecorder", "mAudioType:" + mAudioType
                        + ",mAudioCodeC:" + mAudioCodec);
                // Platform type 2 overrides the audio type and uses encodeULaw. Otherwise type 0
                // uses AudioCodec with the state from createGsm, type 2 uses encodeALaw and type 3
                // uses encodeULaw.
                if (DongConfiguration.mPltType == 2){
                    if (mCodecG711 != null) mCodecG711.encodeULaw(mAfAudioData, mAfAudioData.length, mEncodeData);
                }else if (mAudioType == 0) {
                    if (mAudioCodec != null) mAudioCodec.encode(mAfAudioData, mEncodeData, 1);
                } else if (mAudioType == 2) {
                    if (mCodecG711 != null) mCodecG711.encodeALaw(mAfAudioData, mAfAudioData.length, mEncodeData);
                } else if (mAudioType == 3) {
                    if (mCodecG711 != null) mCodecG711.encodeULaw(mAfAudioData, mAfAudioData.length, mEncodeData);
                } else if (mAudioType == 4) {
                    // mEncodeData now refers to the 320-byte PCM buffer, so this frame is queued
                    // unencoded at 320 bytes rather than 160.
                    mEncodeData = mAfAudioData;
                }

                // A copy of the frame is queued on every pass, so each queued entry keeps its
                // own contents.
                if (mRecodeAudio != null)
                    mRecodeAudio.add(mEncodeData.clone());
            }
        }

    }
}
