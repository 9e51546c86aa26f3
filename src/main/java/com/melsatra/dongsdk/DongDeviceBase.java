/*
 * Connects one device's native view to the app. Native callbacks arrive through the IMobViewSink
 * methods. Connect, authenticate, video, error, traffic and play-error events become messages on a
 * static main-looper handler, which calls the sink. Video frames are drawn by PlayVideo on a
 * SurfaceView, and incoming audio is played by PlayAudio. Outgoing audio goes back through the
 * same IMobView, either from a microphone sender thread, two file or stream sender threads, or
 * direct calls to sendAudioData. initDeviceConfig must run before any media method, and stopDevice
 * clears the players, which also ends the sender threads' loops.
 */
package com.melsatra.dongsdk;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;

import com.melsatra.configuration.DongConfiguration;
import com.melsatra.jnisdk.IMobUser;
import com.melsatra.jnisdk.IMobView;
import com.melsatra.jnisdk.InfoDevConnectSucc;
import com.melsatra.jnisdk.InfoDeviceConnect;
import com.melsatra.jnisdk.InfoMediaData;
import com.melsatra.jnisdk.MobClientSink;
import com.melsatra.util.LogUtils;
import com.melsatra.viewsdk.AudioRecorder;
import com.melsatra.viewsdk.PlayAudio;
import com.melsatra.viewsdk.PlayVideo;
import com.melsatra.viewsdk.SDOperation;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 视频设备基本类<br>
 */
class DongDeviceBase implements MobClientSink.IMobViewSink {

    /**
     * Message codes for mHandler. Each native callback posts one of these, with arg1, obj or a
     * Bundle as payload, and handleMessage maps it back to the sink method of the same meaning.
     */
    private static final int CONNECT_WHAT = 0;
    private static final int AUTHENTICATE_WHAT = 1;
    private static final int VIDEO_SUCCESS_WHAT = 2;
    private static final int VIEW_ERROR_WHAT = 3;
    private static final int TRAFFIC_STATISTICS_WHAT = 4;
    private static final int PLAY_ERROR_WHAT = 5;
    /**
     * Bundle keys for the two traffic figures, because Message arg1/arg2 hold only ints.
     */
    private static final String UPLOAD_KEY = "upload";
    private static final String DOWNLOAD_KEY = "download";

    private PlayVideo mPlayVideo;
    private PlayAudio mPlayAudio;
    private DeviceInfo mDeviceInfo;
    private boolean isVideoSuccess;
    private Thread mSendAudioThread;
    /**
     * Bound to the main looper, so every sink callback runs on the UI thread whatever thread the
     * native callback came from. It is static and reads the static mSink, so messages posted by
     * any instance reach whichever sink was set last.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Messages still queued after the sink has been cleared are dropped here.
            if (mSink == null) {
                return;
            }
            LogUtils.i("DongDeviceBase.class->handleMessage:" + msg.what);
            switch (msg.what) {
                case CONNECT_WHAT:
                    int nType = msg.arg1;
                    mSink.onConnect(nType);
                    break;
                case AUTHENTICATE_WHAT:
                    int nValue = msg.arg1;
                    mSink.onAuthenticate(nValue);
                    break;
                case VIDEO_SUCCESS_WHAT:
                    mSink.onVideoSuccess();
                    break;
                case VIEW_ERROR_WHAT:
                    int code = msg.arg1;
                    mSink.onViewError(code);
                    break;
                case TRAFFIC_STATISTICS_WHAT:
                    Bundle bundle = msg.getData();
                    float upload = bundle.getFloat(UPLOAD_KEY);
                    float download = bundle.getFloat(DOWNLOAD_KEY);
                    mSink.onTrafficStatistics(upload, download);
                    break;
                case PLAY_ERROR_WHAT:
                    int type = msg.arg1;
                    // Besides native play errors, both local audio senders post type 6 with an
                    // empty string here when their input ends.
                    String cmd = (String) msg.obj;
                    mSink.onPlayError(type, cmd);
                    break;
            }
        }
    };

    /**
     * Static, so it is shared by every instance; each constructor call and each setSink call
     * overwrites it for all of them.
     */
    private static DongCallback.DongDeviceCallback mSink;

    /**
     * Package-visible so DongDeviceSetting can reuse this same native view for its setting
     * commands.
     */
    IMobView mIMobView;

    /**
     * Registers this object as the IMobView's callback target, so native events reach the onXxx
     * methods below.
     */
    DongDeviceBase(IMobUser pUser, DongCallback.DongDeviceCallback cb) {
        this.mSink = cb;
        this.mIMobView = new IMobView(pUser, this);
    }

    /**
     * Rebinds both the Java sink and the native view's sink to this object.
     */
    public void setSink(DongCallback.DongDeviceCallback cb) {
        this.mSink = cb;
        this.mIMobView.setSink(this);
    }

    /**
     * When the object is garbage collected, runs the superclass finalizer and then releases the
     * native view. Any Throwable from the superclass is printed and ignored.
     */
    @Override
    protected void finalize() {
        try {
            super.finalize();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        destroy();
    }

    public void destroy() {
        mIMobView.destroy();
    }

    /**
     * surfaceView must be non-null because its holder is read. The video renderer starts at once.
     * PlayAudio is created only when audio is true; otherwise every audio method below does
     * nothing, and incoming audio is not played.
     */
    void initDeviceConfig(SurfaceView surfaceView, DeviceInfo deviceInfo, boolean audio) {
        isVideoSuccess = false;
        mDeviceInfo = deviceInfo;
        mSurfaceView = surfaceView;
        mPlayVideo = new PlayVideo(mSurfaceView.getHolder(), audio);
        mPlayVideo.startRun();
        if (audio) {
            mPlayAudio = new PlayAudio();
        }
    }

    /**
     * 仅设置设备信息，不创建视频和音频播放
     *
     * @param deviceInfo
     */
    void initDeviceConfig(DeviceInfo deviceInfo) {
        isVideoSuccess = false;
        mDeviceInfo = deviceInfo;
    }

    /**
     * 释放所有资源
     */
    void stopDevice() {
        // Clearing mPlayVideo ends the file and stream sender loops, and clearing mPlayAudio ends
        // the microphone sender. After this, onVideoData and onAudioData skip rendering and
        // playback.
        if (mPlayVideo != null) {
            mPlayVideo.stopRun();
            mPlayVideo = null;
        }
        if (mPlayAudio != null) {
            mPlayAudio.stopRun();
            mPlayAudio = null;
        }
        if (mSurfaceView != null) {
            mSurfaceView = null;
        }
        if (mDeviceInfo != null) {
            mDeviceInfo = null;
        }
    }

    /**
     * 获取视频截图
     *
     * @param isOrigin 未使用
     * @return 视频截图
     */
    Bitmap getBitmap(boolean isOrigin) {
        // Returns null before initDeviceConfig with a surface, or after stopDevice. isOrigin has
        // no effect.
        if (mPlayVideo != null) {
            return mPlayVideo.getPicture();
        }
        return null;
    }

    /**
     * 获取视频宽
     */
    int getVideoWidth() {
        // Returns 0 when no renderer exists, and so does getVideoHeight.
        if (mPlayVideo == null) {
            return 0;
        }
        return mPlayVideo.getAVIWidth();
    }

    /**
     * 获取视频高
     */
    int getVideoHeight() {
        if (mPlayVideo == null) {
            return 0;
        }
        return mPlayVideo.getAVIHeight();
    }

    /**
     * 设置所有音频的增益值
     *
     * @param value 增益值
     */
    void setAudioGain(int value) {
        if (mPlayAudio != null) {
            mPlayAudio.setAudioGain(value);
        }
    }

    /**
     * 开启手机麦克风发声
     */
    void openPhoneMic() {
        // Does nothing unless initDeviceConfig was called with audio set to true.
        if (mPlayAudio != null) {
            mPlayAudio.openPhoneMic();
            // A sender thread starts unless one is still running; it runs until stopDevice clears
            // mPlayAudio, not until closePhoneMic.
            if (mSendAudioThread == null || !mSendAudioThread.isAlive()) {
                mSendAudioThread = new Thread(new SendAudioRun());
                mSendAudioThread.start();
            }
        }
    }

    /**
     * 关闭手机麦克风发声
     */
    void closePhoneMic() {
        if (mPlayAudio != null) {
            mPlayAudio.closePhoneMic();
        }
    }

    /**
     * 打开手机播放设备声音
     */
    void openPhoneSound() {
        // The playback thread is started before device sound is enabled.
        if (mPlayAudio != null) {
            mPlayAudio.startRun();
            mPlayAudio.openPhoneSound();
        }
    }

    /**
     * 关闭手机播放设备声音
     */
    void closePhoneSound() {
        if (mPlayAudio != null) {
            mPlayAudio.closePhoneSound();
        }
    }

    /**
     * 释放音频
     */
    void releaseAudio() {
        if (mPlayAudio != null) {
            mPlayAudio.releaseAudio();
        }
    }

    /**
     * 释放回音消除
     */
    void releaseTheEchoCancellation() {
        if (mPlayAudio != null) {
            mPlayAudio.releaseTheEchoCancellation();
        }
    }

    /**
     * 开始录像
     */
    int openRecord() {
        try {
            // Returns -1 when recordAccess yields null or throws an IOException. mDeviceInfo must
            // be set.
            if (SDOperation.recordAccess(mDeviceInfo.deviceName) == null) {
                return -1;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
        return 0;
    }

    void closeRecord() {

    }

    /**
     * Both viewCamera overloads pass the native view's result straight back.
     */
    int viewCamera(int pChannel, int pView) {
        return mIMobView.viewCamera(pChannel, pView);
    }

    int viewCamera(int pID, String pCaption, int pView) {
        return mIMobView.viewCamera(pID, pCaption, pView);
    }


    /**
     * Inputs for the two local sender threads. Each startBroadcast or playSpkMusic call overwrites
     * them, and a thread that is already running reads the new values on its next use.
     */
    private SurfaceView mSurfaceView;
    private String mFilePath;
    private int mDelayTime;
    private int mSpkMusicTime;
    private InputStream mIn;

    public void startBroadcast(String path, int delayms) {
        // An empty or null path is ignored. delayms is the pause, in milliseconds, after each
        // 33-byte chunk is sent.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        mFilePath = path;
        mDelayTime = delayms;
        // The file is resent from the start each time it ends, until stopDevice clears mPlayVideo
        // or the file cannot be read.
        new Thread(new SendAudioRunLocal()).start();
    }

    public void playSpkMusic(InputStream in, int delayms) {
        // The stream is read on a new thread and closed there when it ends. If mPlayVideo is null
        // when the thread starts, nothing is sent.
        mIn = in;
        mSpkMusicTime = delayms;
        new Thread(new SendAudioLocal()).start();
    }

    public void sendAudioData(final byte[] data) {
        // The caller's buffer is sent unchanged as G.711 u-law (_S type). data must be non-null,
        // since its length is read.
        LogUtils.i("DongDeviceBase.class->sendAudioData:" + data.length);
        mIMobView.sendAudioData(data, data.length, DongConfiguration.MEDIA_TYPE_G711_U_LAW_S);
    }

    @Override
    public int onPlaybackFinished(IMobView arg0) {
        return 0;
    }

    /**
     * 从本地文件发送音频数据</p>
     */
    private class SendAudioRunLocal implements Runnable {
        @Override
        public void run() {
            // Each pass reopens the file and sends it in 33-byte chunks. For example, with delayms
            // 20 that is about 33 × 1000 / 20 = 1650 bytes per second.
            while (mPlayVideo != null) {
                try {
                    InputStream mStream = new FileInputStream(mFilePath);
                    byte[] mBuffer = new byte[33];
                    while (mStream.read(mBuffer) != -1) {
                        mIMobView.sendAudioData(mBuffer, mBuffer.length, DongConfiguration.MEDIA_TYPE_GSM);
                        Thread.sleep(mDelayTime);
                    }
                    Message msg = Message.obtain(mHandler, PLAY_ERROR_WHAT);
                    msg.arg1 = 6;
                    msg.obj = "";
                    mHandler.sendMessage(msg);
                    mStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
    }

    private class SendAudioLocal implements Runnable {

        @Override
        public void run() {
            // An exception is printed and the while loop runs again on the same stream. Only a
            // complete pass reaches the break.
            while (mPlayVideo != null) {
                try {
                    byte[] mBuffer = new byte[33];
                    // After the first pass the stream is closed and the thread ends.
                    while (mIn.read(mBuffer) != -1) {
                        mIMobView.sendAudioData(mBuffer, mBuffer.length, DongConfiguration.MEDIA_TYPE_GSM);
                        Thread.sleep(mSpkMusicTime);
                    }
                    Message msg = Message.obtain(mHandler, PLAY_ERROR_WHAT);
                    msg.arg1 = 6;
                    msg.obj = "";
                    mHandler.sendMessage(msg);
                    mIn.close();
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 从用户麦克风发送音频数据</p>
     */
    private class SendAudioRun implements Runnable {
        @Override
        public void run() {
            // Polls without sleeping while mPlayAudio is non-null, taking the head of the shared
            // recorder queue when it has data. If removeFirst throws, the exception is printed and
            // that iteration sends nothing.
            while (mPlayAudio != null) {
                byte[] mCodeData = null;
                if (AudioRecorder.mRecodeAudio != null && !AudioRecorder.mRecodeAudio.isEmpty()) {
                    try {
                        mCodeData = AudioRecorder.mRecodeAudio.removeFirst();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Recorder types other than 0, 2, 3 and 4 leave mediaType at 0.
                int mediaType = 0;
                // 按录音编码类型选择媒体类型，平台类型为0时使用带_S的类型
                switch (AudioRecorder.mAudioType) {
                    case 0:
                        mediaType = DongConfiguration.MEDIA_TYPE_GSM;
                        break;
                    case 2:
                        mediaType = (DongConfiguration.mPltType == 0 ? DongConfiguration.MEDIA_TYPE_G711_A_LAW_S : DongConfiguration.MEDIA_TYPE_G711_A_LAW);
                        break;
                    case 3:
                        mediaType = (DongConfiguration.mPltType == 0 ? DongConfiguration.MEDIA_TYPE_G711_U_LAW_S : DongConfiguration.MEDIA_TYPE_G711_U_LAW);
                        break;
                    case 4:
                        mediaType = (DongConfiguration.mPltType == 0 ? DongConfiguration.MEDIA_TYPE_PCM_S : DongConfiguration.MEDIA_TYPE_PCM);
                        break;
                }
                if (mCodeData != null) {
                    Log.i("SendAudioRun", "mediaType:" + mediaType + ",codeData.length:" + mCodeData.length);
                    mIMobView.sendAudioData(mCodeData, mCodeData.length, mediaType);
                }
            }
            // On exit, empties the shared recorder queue and drops it, so the recorder's leftover
            // frames are not sent later.
            if (AudioRecorder.mRecodeAudio != null) {
                AudioRecorder.mRecodeAudio.clear();
                AudioRecorder.mRecodeAudio = null;
            }
        }
    }

    @Override
    public int onConnectInfo(IMobView pSender, InfoDeviceConnect pInfo,
                             InfoDeviceConnect outInfo) {
        // Returns -1 without a sink and 0 otherwise; nothing is posted, and outInfo is not filled
        // in.
        if(mSink == null){
            return -1;
        }
        return 0;
    }

    @Override
    public int onConnect(IMobView pSender, int nType, InfoDevConnectSucc pInfo) {
        // The pattern used by all the callbacks below: return -1 when there is no sink, otherwise
        // post to the main thread and return 0.
        if(mSink == null){
            return -1;
        }
        LogUtils.i("DongDeviceBase.clazz->onConnect()->nType:" + nType);
        Message msg = Message.obtain(mHandler, CONNECT_WHAT);
        msg.arg1 = nType;
        mHandler.sendMessage(msg);
        return 0;
    }

    @Override
    public int onAuthenticate(IMobView pSender, int nValue) {
        if(mSink == null){
            return -1;
        }
        LogUtils.i("DongDeviceBase.clazz->onAuthenticate()->nType:" + nValue);
        Message msg = Message.obtain(mHandler, AUTHENTICATE_WHAT);
        msg.arg1 = nValue;
        mHandler.sendMessage(msg);
        return 0;
    }

    @Override
    public int onVideoData(IMobView pSender, InfoMediaData pInfo) {
        if(mSink == null){
            return -1;
        }
        // pInfo and its pRawData must be non-null, since this log reads both.
        Log.i("PlayVideo", "onVideoData()->mPlayVideo:" + mPlayVideo + ",packetVideoSize:" + pInfo.nRawLen + ",realVideoSize:" + pInfo.pRawData.length);
        // mPlayVideo, mDeviceInfo and mSurfaceView are read once into locals and each is checked,
        // since stopDevice may clear them on another thread.
        PlayVideo playVideo = mPlayVideo;
        DeviceInfo deviceInfo = mDeviceInfo;
        SurfaceView surfaceView = mSurfaceView;
        if (playVideo != null && deviceInfo != null && surfaceView != null) {
            playVideo.updateImageVideo(pInfo, deviceInfo.deviceName, surfaceView.getWidth(), surfaceView.getHeight());
        }
        // Posted for every frame that arrives, even when no renderer is set and the frame is not
        // drawn.
        Message msg = Message.obtain(mHandler, VIDEO_SUCCESS_WHAT);
        mHandler.sendMessage(msg);
        return 0;
    }

    @Override
    public int onAudioData(IMobView pSender, InfoMediaData pInfo) {
        if(mSink == null){
            return -1;
        }
        Log.i("PlayAudio", "onAudioData()->infoMediaData.nMediaFormat:" + pInfo.nMediaFormat + ",infoMediaData.pRawData.length:" + pInfo.pRawData.length);
        // Audio is played only if initDeviceConfig created a PlayAudio.
        if (mPlayAudio != null) {
            mPlayAudio.updateAudio(pInfo);
        }
        return 0;
    }

    @Override
    public int onViewError(IMobView pSender, int nCode) {
        if(mSink == null){
            return -1;
        }
        Message msg = Message.obtain(mHandler, VIEW_ERROR_WHAT);
        msg.arg1 = nCode;
        mHandler.sendMessage(msg);
        return 0;
    }

    @Override
    public int onTrafficStatistics(IMobView pSender, float nUpBytes,
                                   float nDownBytes) {
        if(mSink == null){
            return -1;
        }
        Message msg = Message.obtain(mHandler, TRAFFIC_STATISTICS_WHAT);
        Bundle bundle = new Bundle();
        bundle.putFloat(UPLOAD_KEY, nUpBytes);
        bundle.putFloat(DOWNLOAD_KEY, nDownBytes);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
        return 0;
    }

    @Override
    public int onPlayError(IMobView pSender, int type, String cmd) {
        if(mSink == null){
            return -1;
        }
        Message msg = Message.obtain(mHandler, PLAY_ERROR_WHAT);
        msg.arg1 = type;
        msg.obj = cmd;
        mHandler.sendMessage(msg);
        return 0;
    }

}
