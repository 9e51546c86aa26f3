package com.videogo.openapi;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.videogo.errorlayer.ErrorInfo;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import java.util.Calendar;

/**
 * Stand-in for the EZVIZ player (not served). No camera or decoder stands behind it: a preview or
 * talk start is answered on the handler with its success message (102 preview, 113 talk), and its
 * stop, once started, with 133 or 115. With no device serial to play, a start is answered with
 * the failure message (103, 114) carrying an ErrorInfo. Playback, which nothing starts, has no
 * recordings: it answers 206. Recording, capture and sound do nothing.
 */
public class EZPlayer {

    private static final int MSG_REALPLAY_SUCCESS = 102;
    private static final int MSG_REALPLAY_FAIL = 103;
    private static final int MSG_REALPLAY_STOP = 133;
    private static final int MSG_PLAYBACK_FAIL = 206;
    private static final int MSG_VOICETALK_SUCCESS = 113;
    private static final int MSG_VOICETALK_FAIL = 114;
    private static final int MSG_VOICETALK_STOP = 115;

    private final String deviceSerial;
    private final int channelNo;
    private Handler handler;
    private boolean realPlaying;
    private boolean talking;

    EZPlayer(String deviceSerial, int channelNo) {
        this.deviceSerial = deviceSerial;
        this.channelNo = channelNo;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setSurfaceHold(SurfaceHolder holder) {
    }

    public void setSurfaceEx(SurfaceTexture texture) {
    }

    public void setPlayVerifyCode(String verifyCode) {
    }

    public boolean startRealPlay() {
        realPlaying = start(MSG_REALPLAY_SUCCESS, MSG_REALPLAY_FAIL);
        return realPlaying;
    }

    public boolean stopRealPlay() {
        if (!realPlaying) {
            return false;
        }
        realPlaying = false;
        send(MSG_REALPLAY_STOP, null);
        return true;
    }

    public boolean startLocalRecordWithFile(String filePath) {
        return false;
    }

    public boolean stopLocalRecord() {
        return false;
    }

    public void setPlaybackRate(EZConstants.EZPlaybackRate rate) {
    }

    public boolean startPlayback(EZCloudRecordFile cloudFile) {
        return fail(MSG_PLAYBACK_FAIL);
    }

    public boolean startPlayback(EZDeviceRecordFile deviceFile) {
        return fail(MSG_PLAYBACK_FAIL);
    }

    public boolean startPlayback(Calendar startTime, Calendar stopTime) {
        return fail(MSG_PLAYBACK_FAIL);
    }

    public boolean seekPlayback(Calendar offsetTime) {
        return false;
    }

    public boolean stopPlayback() {
        return false;
    }

    public boolean startVoiceTalk() {
        talking = start(MSG_VOICETALK_SUCCESS, MSG_VOICETALK_FAIL);
        return talking;
    }

    public void setVoiceTalkStatus(boolean onOff) {
    }

    public boolean stopVoiceTalk() {
        if (!talking) {
            return false;
        }
        talking = false;
        send(MSG_VOICETALK_STOP, null);
        return true;
    }

    public Bitmap capturePicture() {
        return null;
    }

    public void setSpeakerphoneOn(boolean on) {
    }

    public boolean openSound() {
        return false;
    }

    public boolean closeSound() {
        return false;
    }

    public void release() {
        handler = null;
    }

    /** Answers a start with its success message where there is a device serial to play; true when it started. */
    private boolean start(int success, int failure) {
        if (TextUtils.isEmpty(deviceSerial)) {
            fail(failure);
            return false;
        }
        send(success, null);
        return true;
    }

    private boolean fail(int what) {
        ErrorInfo info = new ErrorInfo();
        info.description = "device " + deviceSerial + " channel " + channelNo + " not available";
        return send(what, info);
    }

    /**
     * Without a handler (never set, or cleared by release) nothing is posted and false comes back,
     * so startRealPlay and startVoiceTalk also return false even when there is a serial; the EZVIZ
     * player needs no handler to start, and its release frees the player rather than only dropping
     * the handler.
     */
    private boolean send(int what, Object obj) {
        Handler target = handler;
        if (target == null) {
            return false;
        }
        target.obtainMessage(what, obj).sendToTarget();
        return true;
    }
}
