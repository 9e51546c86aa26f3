/*
 * Wraps one EZPlayer bound to a device serial and channel, forwards playback, recording, sound and
 * voice-talk calls to it, and turns the integer messages the player posts to a Handler into calls
 * on three optional listeners. The constructor creates the player and registers mMsgHandler, so
 * listener callbacks run on the thread whose Looper built the object. Voice-talk state follows the
 * start and close messages. stopVoiceTalk arms a ten-second timer on a second, lazily created
 * Handler, which reports a timeout if talk has not closed by then. After release the player field
 * is null, so most forwarding methods return false or null, or do nothing.
 */
package com.hikvision.cloud.sdk.core;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;

import com.hikvision.cloud.sdk.cst.enums.CloudErrorCode;
import com.hikvision.cloud.sdk.util.LogUtils;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import java.util.Calendar;

public class CloudVideoPlayer implements IPlayerControl {

    private String mDeviceSerial;
    private int mChannelNo;
    /**
     * Set to null by release; the null checks below make calls after release return quietly
     * instead of throwing.
     */
    private EZPlayer mEzPlayer;


    /**
     * Registered with the player in the constructor; its callback is mMsgCallback.
     */
    private Handler mMsgHandler;
    /**
     * Created on first use by getDelayHandler, so it stays null until stopVoiceTalk runs; this is
     * why case 115 and release check it for null.
     */
    private Handler mDelayHandler;

    private CloudOpenSDKListener.OnRealPlayListener mRealPlayListener;
    private CloudOpenSDKListener.OnBackPlayListener mBackPlayListener;
    private CloudOpenSDKListener.OnVoiceTalkListener mVoicTalkListener;

    /**
     * Timeout message code; it travels only through mDelayHandler, so it cannot clash with the
     * player's codes on mMsgHandler.
     */
    private static final int PLAYER_FUNCTION_STOP_VOICE_TALK = 0x1001;
    /**
     * True only while the timeout failure callback runs; case 115 reads it to skip
     * onStopVoiceTalkSuccess during that window.
     */
    private volatile boolean isInterceptVoiceTalkCallback = false;
    /**
     * Set to ON by message 113 and to OFF by message 115; the timeout reports failure only while
     * it is still ON.
     */
    private volatile int mVoicTalkStatus = VoicTalkStatus.OFF;

    public static class VoicTalkStatus {
        public static final int OFF = 0x101;
        public static final int ON = 0x102;
    }


    /**
     * Handles the timer posted by stopVoiceTalk. If it fires while talk is still ON, the listener
     * gets onVoiceTalkFail with the OPERATION_TIME_OUT code and message, and with null module code
     * and solution.
     */
    private Handler.Callback mDelayCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case PLAYER_FUNCTION_STOP_VOICE_TALK: {
                    if(mVoicTalkListener!=null&&mVoicTalkStatus==VoicTalkStatus.ON) {
                        isInterceptVoiceTalkCallback =true;
                        mVoicTalkListener.onVoiceTalkFail(CloudErrorCode.OPERATION_TIME_OUT.getCode(),null,CloudErrorCode.OPERATION_TIME_OUT.getMsg(),null);
                        isInterceptVoiceTalkCallback =false;
                    }
                    break;
                }

            }

            // Returning false lets the Handler's own handleMessage run too; for a plain Handler
            // that does nothing.
            return false;
        }
    };

    /**
     * Receives the messages EZPlayer posts to mMsgHandler and routes each code to the matching
     * listener. A null listener drops the event, but cases 113 and 115 still update the voice-talk
     * status.
     */
    private Handler.Callback mMsgCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            int what = msg.what;

            switch (what) {
                // 预览成功
                case 102: {
                    if (mRealPlayListener != null) {
                        mRealPlayListener.onRealPlaySuccess();
                    }
                    break;
                }
                // 预览失败
                case 103: {
                    // For failure codes msg.obj is cast to ErrorInfo; its sulution field is passed
                    // on as the listener's solution argument.
                    ErrorInfo errorInfo= (ErrorInfo) msg.obj;
                    int errorCode = errorInfo.errorCode;
                    String moduleCode = errorInfo.moduleCode;
                    String description = errorInfo.description;
                    String sulution = errorInfo.sulution;
                    if (mRealPlayListener != null) {
                        mRealPlayListener.onRealPlayFailed(errorCode,moduleCode,description,sulution);

                    }
                    break;
                }

                // 预览停止成功
                case 133: {
                    if (mRealPlayListener != null) {
                        mRealPlayListener.onStopRealPlaySuccess();
                    }
                    break;
                }
                // 视频宽高变化，obj 格式为 "宽:高"
                case 134: {

                    String msgObj = (String) msg.obj;
                    // Example: "1280:720" splits into "1280" and "720", giving width 1280 and
                    // height 720.
                    String[] split = msgObj.split(":");
                    int videoWidth = Integer.parseInt(split[0]);
                    int videoHeight = Integer.parseInt(split[1]);
                    /**
                     * 回调视频帧数据显示的宽高
                     */
                    if (mRealPlayListener != null) {
                        mRealPlayListener.onVideoSizeChanged(videoWidth, videoHeight);
                    }
                    // The same size event goes to both listeners, since one player serves both
                    // live view and playback.
                    if (mBackPlayListener != null) {
                        mBackPlayListener.onVideoSizeChanged(videoWidth, videoHeight);
                    }
                    break;
                }

                // 回放播放完成
                case 201:{
                    if (mBackPlayListener != null) {
                        mBackPlayListener.onBackPlayFinish();
                    }
                    LogUtils.deBug("EZCallBack:MSG_REMOTEPLAYBACK_PLAY_FINISH");
                }
                break;

                // 回放成功
                case 205:{
                    if (mBackPlayListener != null) {
                        mBackPlayListener.onBackPlaySuccess();
                    }
                }
                break;

                // 回放失败
                case 206:{
                    ErrorInfo errorInfo= (ErrorInfo) msg.obj;
                    int errorCode = errorInfo.errorCode;
                    String moduleCode = errorInfo.moduleCode;
                    String description = errorInfo.description;
                    String sulution = errorInfo.sulution;
                    if (mBackPlayListener != null) {
                        mBackPlayListener.onBackPlayFailed(errorCode,moduleCode,description,sulution);
                    }
                }
                break;
                // 回放停止成功
                case 221:{
                    if (mBackPlayListener != null) {
                        mBackPlayListener.onStopBackPlaySuccess();
                    }
                }
                break;
                // 对讲开启成功
                case 113: {

                    // The status is set before the listener runs, so a listener that calls
                    // stopVoiceTalk right away arms a timer that sees ON.
                    mVoicTalkStatus= VoicTalkStatus.ON;
                    if (mVoicTalkListener != null) {
                        mVoicTalkListener.onStartVoiceTalkSuccess();
                    }

                    break;
                }
                // 对讲失败
                case 114:{
                    ErrorInfo errorInfo = (ErrorInfo) msg.obj;
                    int errorCode = errorInfo.errorCode;
                    String moduleCode = errorInfo.moduleCode;
                    String description = errorInfo.description;
                    String sulution = errorInfo.sulution;

                    if (mVoicTalkListener != null) {
                        mVoicTalkListener.onVoiceTalkFail(errorCode,moduleCode,description,sulution);
                    }
                    break;
                }
                // 对讲已关闭
                case 115:{
                    mVoicTalkStatus=VoicTalkStatus.OFF;
                    // The close arrived, so the pending timeout armed by stopVoiceTalk is
                    // cancelled.
                    if (mDelayHandler != null) {
                        mDelayHandler.removeMessages(PLAYER_FUNCTION_STOP_VOICE_TALK);
                    }
                    if (mVoicTalkListener != null&& !isInterceptVoiceTalkCallback) {
                        mVoicTalkListener.onStopVoiceTalkSuccess();
                    }
                    break;
                }

            }
            // Every message, handled or not, is logged with its code and arg1.
            Log.d("CloudVideoPlayer", "msg.what=" + msg.what + ",msg.arg1=" + msg.arg1);
            return false;
        }
    };


    /**
     * Requires the SDK to be initialised first: a null EZOpenSDK instance raises
     * IllegalStateException. It must run on a thread with a Looper, because mMsgHandler binds to
     * the current thread's Looper.
     */
    public CloudVideoPlayer(String deviceSerial, int channelNo) {
        EZOpenSDK ezOpenSDK = EZOpenSDK.getInstance();
        if (ezOpenSDK == null) {
            throw new IllegalStateException("请初始化CloudOpenSDK");
        }
        mDeviceSerial = deviceSerial;
        mChannelNo = channelNo;
        mEzPlayer = ezOpenSDK.createPlayer(deviceSerial, channelNo);
        mMsgHandler = new Handler(mMsgCallback);
        mEzPlayer.setHandler(mMsgHandler);

    }

    /**
     * Replaces only the field. The player keeps the handler registered in the constructor, and
     * release clears whichever handler this field holds.
     */
    public void setMsgHandler(Handler mMsgHandler) {
        this.mMsgHandler = mMsgHandler;
    }

    /**
     * Two surface types are offered; release clears both before releasing the player.
     */
    public void setSurfaceHolder(SurfaceHolder holder) {
        if (mEzPlayer != null) {
            mEzPlayer.setSurfaceHold(holder);
        }
    }
    public void setSurfaceTexture(SurfaceTexture texture) {
        if (mEzPlayer != null) {
            mEzPlayer.setSurfaceEx(texture);
        }
    }

    public EZPlayer getEzPlayer() {
        return mEzPlayer;
    }

    /**
     * 设置播放秘钥，当视频加密时需要设置秘钥
     *
     * @param verifyCode
     */
    public void setPlayVerifyCode(String verifyCode) {
        if (mEzPlayer != null) {
            mEzPlayer.setPlayVerifyCode(verifyCode);
        }
    }

    @Override
    public boolean startRealPlay() {
        if (mEzPlayer != null) {
            return  mEzPlayer.startRealPlay();
        }
        return false;
    }

    @Override
    public boolean stopRealPlay() {
        if (mEzPlayer != null) {
            return mEzPlayer.stopRealPlay();
        }
        return false;
    }

    /**
     * Goes through the SDK singleton with the stored serial and channel, not through the player.
     * It therefore skips the mEzPlayer check and may throw BaseException.
     */
    @Override
    public boolean setVideoLevel(int videoLevel) throws BaseException {
        return EZOpenSDK.getInstance().setVideoLevel(mDeviceSerial, mChannelNo, videoLevel);
    }

    @Override
    public boolean startLocalRecordWithFile(String filePath) {
        // Argument checks come before the player check, so a null argument throws
        // NullPointerException even after release.
        if (filePath == null) {
            throw new NullPointerException("recordFile参数不能为空");
        }
        if (mEzPlayer != null) {
            return  mEzPlayer.startLocalRecordWithFile(filePath);
        }
        return false;
    }

    @Override
    public boolean stopLocalRecord() {
        if (mEzPlayer != null) {
            return mEzPlayer.stopLocalRecord();
        }
        return false;
    }

    @Override
    public boolean setPlaybackRate(EZConstants.EZPlaybackRate rate) {
        if (mEzPlayer != null) {
            mEzPlayer.setPlaybackRate(rate);
        }
        return false;
    }

    @Override
    public boolean startPlayback(EZCloudRecordFile cloudFile) {
        if (cloudFile == null) {
            throw new NullPointerException("cloudFile参数不能为空");
        }

        if (mEzPlayer != null) {
            return mEzPlayer.startPlayback(cloudFile);
        }
        return false;
    }

    @Override
    public boolean startPlayback(EZDeviceRecordFile deviceFile) {
        if (deviceFile == null) {
            throw new NullPointerException("deviceFile参数不能为空");
        }
        if (mEzPlayer != null) {
            return mEzPlayer.startPlayback(deviceFile);
        }
        return false;
    }

    @Override
    public boolean startPlayback(Calendar startTime, Calendar stopTime) {
        if (startTime == null || stopTime == null) {
            throw new NullPointerException("startTime或stopTime不能为空");
        }
        if (mEzPlayer != null) {
            return mEzPlayer.startPlayback(startTime, stopTime);
        }
        return false;
    }

    @Override
    public boolean seekPlayback(Calendar offsetTime) {
        if (offsetTime == null) {
            throw new NullPointerException("offsetTime参数不能为空");
        }
        if (mEzPlayer != null) {
            return  mEzPlayer.seekPlayback(offsetTime);
        }
        return false;
    }


    @Override
    public boolean stopPlayback() {
        if (mEzPlayer != null) {
            return mEzPlayer.stopPlayback();
        }
        return false;
    }

    @Override
    public boolean startVoiceTalk() {
        if (mEzPlayer != null) {
            return mEzPlayer.startVoiceTalk();
        }
        return false;
    }

    @Override
    public void setVoiceTalkStatus(boolean onOff) {
        if (mEzPlayer != null) {
            mEzPlayer.setVoiceTalkStatus(onOff);
        }
    }

    /**
     * The result is the player's return value, or false after release.
     */
    @Override
    public boolean stopVoiceTalk() {
        boolean result=false;
        if (mEzPlayer != null) {
            result=mEzPlayer.stopVoiceTalk();
            // 10*1000 ms is 10 s. The timer is armed even when the stop call returns false;
            // message 115 cancels it, otherwise mDelayCallback runs.
            getDelayHandler().sendEmptyMessageDelayed(PLAYER_FUNCTION_STOP_VOICE_TALK,10*1000);
        }
        return result;
    }

    @Override
    public Bitmap capturePicture() {
        if (mEzPlayer == null) {
            return null;
        }
        return mEzPlayer.capturePicture();
    }


    /**
     *看情况使用
     * @param on
     */
    @Override
    public void setSpeakerphoneOn(boolean on) {

        if (mEzPlayer == null) {
            return;
        }
        mEzPlayer.setSpeakerphoneOn(on);
    }

    @Override
    public boolean openSound() {
        if (mEzPlayer == null) {
            return false;
        }
        return mEzPlayer.openSound();
    }

    @Override
    public boolean closeSound() {
        if (mEzPlayer == null) {
            return false;
        }
        return mEzPlayer.closeSound();
    }


    /**
     * Surfaces and the handler are detached before the release call, so the player posts nothing
     * more to mMsgHandler. Passing null to removeCallbacksAndMessages clears every pending
     * message, including an armed voice-talk timeout.
     */
    @Override
    public void release() {
        if (mEzPlayer != null) {
            mEzPlayer.setSurfaceEx(null);
            mEzPlayer.setSurfaceHold(null);
            mEzPlayer.setHandler(null);
            mEzPlayer.release();
            mEzPlayer = null;
        }

        if (mMsgHandler != null) {
            mMsgHandler.removeCallbacksAndMessages(null);
        }

        if (mDelayHandler != null) {
            mDelayHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Creates the handler on the first call, bound to the calling thread's Looper, and returns the
     * same instance after that.
     */
    public Handler getDelayHandler() {
        if(mDelayHandler == null){
            mDelayHandler = new Handler(mDelayCallback);
        }
        return mDelayHandler;
    }

    /**
     * Listeners may be set or replaced at any time; mMsgCallback reads the field as each message
     * arrives, and null turns those callbacks off.
     */
    public void setOnRealPlayListener(CloudOpenSDKListener.OnRealPlayListener realPlayListener) {
        this.mRealPlayListener = realPlayListener;
    }
    public void setOnBackPlayListener(CloudOpenSDKListener.OnBackPlayListener backPlayListener) {
        this.mBackPlayListener = backPlayListener;
    }
    public void setOnVoicTalkListener(CloudOpenSDKListener.OnVoiceTalkListener voicTalkListener) {
        this.mVoicTalkListener = voicTalkListener;
    }

}
