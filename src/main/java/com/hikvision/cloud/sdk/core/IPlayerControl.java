/*
 * Declares the player operations a caller drives: live view, playback of cloud files, device files
 * or a time range, seeking, local recording, voice talk, sound, snapshots and release. Most
 * methods return a boolean; capturePicture returns a Bitmap.
 */
package com.hikvision.cloud.sdk.core;

import android.graphics.Bitmap;

import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import java.util.Calendar;

public interface IPlayerControl {

    boolean startRealPlay();

    boolean stopRealPlay();

    /**
     * The only method that declares a checked exception, so callers must catch or rethrow
     * BaseException.
     */
    boolean setVideoLevel(int videoLevel) throws BaseException;

    boolean startLocalRecordWithFile(String filePath);

    boolean stopLocalRecord();

    boolean setPlaybackRate(EZConstants.EZPlaybackRate rate);

    boolean startPlayback(EZCloudRecordFile cloudFile);

    boolean startPlayback(EZDeviceRecordFile deviceFile);

    boolean startPlayback(Calendar startTime, Calendar stopTime);

    boolean seekPlayback(Calendar offsetTime);

    boolean stopPlayback();

    boolean startVoiceTalk();

    void setVoiceTalkStatus(boolean onOff);

    boolean stopVoiceTalk();

    Bitmap capturePicture();

    void setSpeakerphoneOn(boolean on);

    boolean openSound();

    boolean closeSound();

    void release();
}
