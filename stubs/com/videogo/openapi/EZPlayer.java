package com.videogo.openapi;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.videogo.errorlayer.ErrorInfo;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import java.util.Calendar;

/**
 * Stand-in for the EZVIZ player (not served). No camera stands behind it: a start request is
 * accepted and answered on the handler with the matching failure message (103 preview, 206
 * playback, 114 talk) carrying an ErrorInfo; recording, capture and sound do nothing.
 */
public class EZPlayer {

    private static final int MSG_REALPLAY_FAIL = 103;
    private static final int MSG_PLAYBACK_FAIL = 206;
    private static final int MSG_VOICETALK_FAIL = 114;

    private final String deviceSerial;
    private final int channelNo;
    private Handler handler;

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
        return fail(MSG_REALPLAY_FAIL);
    }

    public boolean stopRealPlay() {
        return false;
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
        return fail(MSG_VOICETALK_FAIL);
    }

    public void setVoiceTalkStatus(boolean onOff) {
    }

    public boolean stopVoiceTalk() {
        return false;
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

    private boolean fail(int what) {
        Handler target = handler;
        if (target == null) {
            return false;
        }
        ErrorInfo info = new ErrorInfo();
        info.description = "device " + deviceSerial + " channel " + channelNo + " not available";
        target.obtainMessage(what, info).sendToTarget();
        return true;
    }
}
