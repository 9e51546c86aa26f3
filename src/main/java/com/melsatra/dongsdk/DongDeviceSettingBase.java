/*
 * Forwards device settings, playback and network requests to a native-backed setup object, and
 * turns that object's asynchronous results into calls on an app callback. Each request method
 * passes its arguments straight through and returns the setup object's int code. Each result
 * callback first checks for a sink. If one is set, it packs the result into a pooled Message
 * tagged with a WHAT code and posts it to a handler bound to the main looper. The handler's switch
 * unpacks the Message and calls the matching sink method on the main thread. The sink and the
 * handler are static, so every instance shares one sink and the last one set wins.
 */
package com.melsatra.dongsdk;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melsatra.jnisdk.IMobSetup;
import com.melsatra.jnisdk.IMobView;
import com.melsatra.jnisdk.InfoDevice;
import com.melsatra.jnisdk.InfoDeviceNet;
import com.melsatra.jnisdk.InfoDevicePort;
import com.melsatra.jnisdk.InfoWifi;
import com.melsatra.jnisdk.MobClientSink;

import java.util.ArrayList;

class DongDeviceSettingBase implements MobClientSink.IMobSetupSink {
    /**
     * WHAT codes tag each posted Message, so the handler knows which sink method to call and which
     * Message fields carry the data. Every value must stay distinct, and a new result type needs
     * both a code here and a case in the handler switch.
     */
    private static final int SETUP_ERROR_WHAT = 0x00;
    private static final int WIFI_LIST_WHAT = 0x01;
    private static final int SET_PLATFORM_WIFI_WHAT = 0x02;
    private static final int FORGET_PLATFORM_WIFI_WHAT = 0x03;
    private static final int SET_AP_WHAT = 0x04;
    private static final int GET_BCHS_WHAT = 0x05;
    private static final int GET_AUDIO_QUALITY_WHAT = 0x06;
    private static final int GET_QUALITY_WHAT = 0x07;
    private static final int SET_REGISTER_INFO_WHAT = 0x08;
    private static final int GET_REGISTER_INFO_WHAT = 0x09;
    private static final int OPEN_DO_WHAT = 0x0A;
    private static final int GET_DEV_NET_WHAT = 0x0B;
    private static final int SET_DEV_NET_WHAT = 0x0C;
    private static final int GET_DEV_PORT_WHAT = 0x0D;
    private static final int SET_DEV_PORT_WHAT = 0x0E;
    private IMobSetup mSetup;
    /**
     * Static, so one sink is shared by every instance of this class, and the constructor or
     * setSink on any instance replaces it for all of them. The result callbacks read it before
     * posting, and the handler reads it again at delivery time.
     */
    private static DongCallback.DongDeviceSettingCallback mSink;
    /**
     * Bound to the main looper, so sink methods run on the main thread whatever thread the setup
     * object reports on. As a static field initializer, the anonymous handler has no enclosing
     * instance.
     */
    @SuppressLint("HandlerLeak")
    private static Handler mHandler = new Handler(Looper.getMainLooper()) {

        public void handleMessage(android.os.Message msg) {
            // Checked again at delivery because the sink may have been replaced or set to null
            // after the message was posted; in that case the message is dropped.
            if (null == mSink) {
                return;
            }
            switch (msg.what) {
                // Integer results travel in arg1, while list, string and object results travel in
                // obj and are cast back here. Each cast type must match what the posting callback
                // stored under the same code.
                case SETUP_ERROR_WHAT:
                    int error = msg.arg1;
                    mSink.onSetupError(error);
                    break;

                case WIFI_LIST_WHAT:
                    // This unchecked cast relies on onWifiList storing an ArrayList of InfoWifi in
                    // obj under this code.
                    ArrayList<InfoWifi> list = (ArrayList<InfoWifi>) msg.obj;
                    mSink.onWifiList(list);
                    break;

                case SET_PLATFORM_WIFI_WHAT:
                    int setPlatformError = msg.arg1;
                    mSink.onSetPlatformWifi(setPlatformError);
                    break;

                case FORGET_PLATFORM_WIFI_WHAT:
                    int ForgetPlatformError = msg.arg1;
                    mSink.onForgetPlatformWifi(ForgetPlatformError);
                    break;

                case SET_AP_WHAT:
                    int setApError = msg.arg1;
                    mSink.onSetAP(setApError);
                    break;

                case SET_REGISTER_INFO_WHAT:
                    int setRegError = msg.arg1;
                    mSink.onSetRegisterInfo(setRegError);
                    break;

                case GET_QUALITY_WHAT:
                    int qualityErr = msg.arg1;
                    mSink.onGetQuality(qualityErr);
                    break;

                case GET_BCHS_WHAT:
                    int bchsErr = msg.arg1;
                    mSink.onGetBCHS(bchsErr);
                    break;

                case GET_AUDIO_QUALITY_WHAT:
                    // onGetAudioQuality widened the two shorts into arg1 and arg2, and narrowing
                    // them back restores them exactly. For example, an input of -5 is stored as
                    // arg1 -5 and comes back as (short) -5.
                    short input = (short) msg.arg1;
                    short output = (short) msg.arg2;
                    mSink.onGetAudioQuality(input, output);
                    break;

                case GET_REGISTER_INFO_WHAT:
                    String info = (String) msg.obj;
                    mSink.onGetRegisterInfo(info);
                    break;
                case OPEN_DO_WHAT:
                    int err = msg.arg1;
                    mSink.onOpenDoor(err);
                    break;
                case GET_DEV_NET_WHAT:
                    InfoDeviceNet net = (InfoDeviceNet) msg.obj;
                    mSink.onGetDevNet(net);
                    break;
                case SET_DEV_NET_WHAT:
                    int iErr = msg.arg1;
                    mSink.onSetDevNet(iErr);
                    break;
                case GET_DEV_PORT_WHAT:
                    InfoDevicePort devPort = (InfoDevicePort) msg.obj;
                    mSink.onGetDevPort(devPort);
                    break;
                case SET_DEV_PORT_WHAT:
                    int ierr = msg.arg1;
                    mSink.onSetDevPort(ierr);
                    break;
                // Codes with no case here are ignored.
                default:
                    break;
            }
        }
    };

    /**
     * The sink is stored before the setup object is created with this instance as its result sink,
     * so a sink is already in place for any result it reports.
     */
    DongDeviceSettingBase(IMobView view, DongCallback.DongDeviceSettingCallback sink) {
        mSink = sink;
        mSetup = new IMobSetup(view, this);
    }

    /**
     * Replaces the shared static sink and re-registers this instance with the setup object.
     * Passing null makes every result callback return -1 and makes the handler drop messages still
     * pending.
     */
    void setSink(DongCallback.DongDeviceSettingCallback sink) {
        mSink = sink;
        mSetup.setSink(this);
    }

    /**
     * Teardown is delegated to the setup object; the static sink and handler are left as they are.
     */
    public void destroy() {
        mSetup.destroy();
    }

    /**
     * Each request method from here down passes its arguments unchanged to the setup object and
     * returns its int code. Asynchronous results come back through the result callbacks further
     * down rather than as return values.
     */
    int realTimePlayWithChannelId(int id, int stream) {
        return mSetup.realTimePlayWithChannelId(id, stream);
    }

    int getQuality(int timeout) {
        return mSetup.getQuality(timeout);
    }

    int setQuality(int quality, int stream) {
        return mSetup.setQuality(quality, stream);
    }

    int getBCHS() {
        return mSetup.getBCHS();
    }

    int setBCHS(int brightness, int chroma, int conversion, int saturation) {
        return mSetup.setBCHS(brightness, chroma, conversion, saturation);
    }

    int getAudioQuality() {
        return mSetup.getAudioQuality();
    }

    int setAudioQuality(short input, short output) {
        return mSetup.setAudioQuality(input, output);
    }

    int systemCommand(short type, int param) {
        return mSetup.systemCommand(type, param);
    }

    int setPassword(String userName, String password) {
        return mSetup.setPassword(userName, password);
    }

    int setDeviceName(String name) {
        return mSetup.setDeviceName(name);
    }

    int doControl(int action) {
        return mSetup.doControl(action);
    }

    int getDayInfo() {
        return mSetup.getDayInfo();
    }

    int getHourInfo(int day) {
        return mSetup.getHourInfo(day);
    }

    int getMinuteInfo(int day, int hour) {
        return mSetup.getMinuteInfo(day, hour);
    }

    int playbackPlay(int DoTime) {
        return mSetup.playbackPlay(DoTime);
    }

    int getRegisterInfo() {
        return mSetup.getRegisterInfo();
    }

    int setRegisterInfo(String info) {
        return mSetup.setRegisterInfo(info);
    }

    int pause() {
        return mSetup.pause();
    }

    int seek(int tsTime) {
        return mSetup.seek(tsTime);
    }

    int resume() {
        return mSetup.resume();
    }

    int playMotion(int type) {
        return mSetup.playMotion(type);
    }

    int playSpeed(byte speed) {
        return mSetup.playSpeed(speed);
    }

    int stop(int time) {
        return mSetup.stop(time);
    }

    /**
     * The capitalised Wi-Fi and AP methods differ only in naming; they delegate the same way, to
     * the lower-case methods of the setup object.
     */
    int GetWifiList() {
        return mSetup.getWifiList();
    }

    int SetPlatformWifi(String ssid, String pwd, String ghd, String ext) {
        return mSetup.setPlatformWifi(ssid, pwd, ghd, ext);
    }

    int ForgetPlatformWifi(String ssid, String ghd, String ext) {
        return mSetup.forgetPlatformWifi(ssid, ghd, ext);
    }

    int SetDeviceAP(String ssid, String key) {
        return mSetup.setDeviceAP(ssid, key);
    }

    int getDeviceInfo() {
        return mSetup.getDeviceInfo();
    }

    int getDevNet() {
        return mSetup.getDevNet();
    }

    int setDevNet(InfoDeviceNet info) {
        return mSetup.setDevNet(info);
    }

    int getDevPort() {
        return mSetup.getDevPort();
    }

    int setDevPort(InfoDevicePort info) {
        return mSetup.setDevPort(info);
    }

    /**
     * All result callbacks below share one pattern: without a sink they return -1 and post
     * nothing; otherwise they post a Message tagged with the matching WHAT code and return 0. The
     * return value only says whether a message was posted, not whether the device operation
     * succeeded.
     */
    @Override
    public int onGetQuality(IMobSetup setup, int streamType, int quality) {
        if (null == mSink) {
            return -1;
        }
        // Message.obtain reuses a pooled Message with mHandler as its target. Only the quality
        // value is posted, in arg1; the stream type is not passed on.
        Message msg = Message.obtain(mHandler, GET_QUALITY_WHAT);
        msg.arg1 = quality;
        mHandler.sendMessage(msg);
        return 0;
    }

    @Override
    public int onGetBCHS(IMobSetup setup, int streamType, int chroma, int conversion, int saturation) {
        if (null == mSink) {
            return -1;
        }
        Message msg = Message.obtain(mHandler, GET_BCHS_WHAT);
        msg.arg1 = streamType;
        mHandler.sendMessage(msg);
        return 0;
    }

    @Override
    public int onGetAudioQuality(IMobSetup setup, short input, short output) {
        if (null == mSink) {
            return -1;
        }

        Message msg = Message.obtain(mHandler, GET_AUDIO_QUALITY_WHAT);
        // Widening a short to int keeps its value, so the handler can narrow it back without loss.
        msg.arg1 = input;
        msg.arg2 = output;
        mHandler.sendMessage(msg);
        return 0;
    }

    @Override
    public int onGetDayInfo(IMobSetup setup, ArrayList<Integer> daysValid) {
        if (null == mSink) {
            return -1;
        }
        return 0;
    }

    @Override
    public int onGetHourInfo(IMobSetup setup, int days, ArrayList<Byte> hours) {
        if (null == mSink) {
            return -1;
        }

        return 0;
    }

    @Override
    public int onGetMinuteInfo(IMobSetup setup, int index, int hour, ArrayList<Byte> minutes) {
        if (null == mSink) {
            return -1;
        }

        return 0;
    }

    @Override
    public int onSetupError(IMobSetup setup, int error) {
        if (null == mSink) {
            return -1;
        }
        Message msg = Message.obtain(mHandler, SETUP_ERROR_WHAT);
        msg.arg1 = error;
        mHandler.sendMessage(msg);
        return 0;
    }

    @Override
    public int onWifiList(IMobSetup setup, ArrayList<InfoWifi> wifiList) {
        if (null == mSink) {
            return -1;
        }
        Message msg = Message.obtain(mHandler, WIFI_LIST_WHAT);
        // The list goes in obj, since arg1 and arg2 hold only ints.
        msg.obj = wifiList;
        mHandler.sendMessage(msg);
        return 0;
    }

    @Override
    public int onSetPlatformWifi(IMobSetup setup, int err) {
        if (null == mSink) {
            return -1;
        }
        Message msg = Message.obtain(mHandler, SET_PLATFORM_WIFI_WHAT);
        msg.arg1 = err;
        mHandler.sendMessage(msg);
        return 0;
    }

    @Override
    public int onForgetPlatformWifi(IMobSetup setup, int err) {
        if (null == mSink) {
            return -1;
        }
        Message msg = Message.obtain(mHandler, FORGET_PLATFORM_WIFI_WHAT);
        msg.arg1 = err;
        mHandler.sendMessage(msg);
        return 0;
    }

    @Override
    public int onSetAP(IMobSetup setup, int err) {
        if (null == mSink) {
            return -1;
        }
        Message msg = Message.obtain(mHandler, SET_AP_WHAT);
        msg.arg1 = err;
        mHandler.sendMessage(msg);
        return 0;
    }

    @Override
    public int onSetRegisterInfo(IMobSetup setup, int err) {
        if (null == mSink) {
            return -1;
        }
        Message msg = Message.obtain(mHandler, SET_REGISTER_INFO_WHAT);
        msg.arg1 = err;
        mHandler.sendMessage(msg);
        return 0;
    }

    @Override
    public int onOpenDo(IMobSetup setup, int err) {
        if (null == mSink) {
            return -1;
        }
        Message msg = Message.obtain(mHandler, OPEN_DO_WHAT);
        msg.arg1 = err;
        mHandler.sendMessage(msg);
        return 0;
    }

    @Override
    public int onGetRegisterInfo(IMobSetup setup, String info) {
        if (null == mSink) {
            return -1;
        }
        Message msg = Message.obtain(mHandler, GET_REGISTER_INFO_WHAT);
        msg.obj = info;
        mHandler.sendMessage(msg);
        return 0;
    }

    @Override
    public int onDeviceInfo(IMobSetup setup, InfoDevice info) {
        if (null == mSink) {
            return -1;
        }
        return 0;
    }

    @Override
    public int onGetDevNet(IMobSetup setup, InfoDeviceNet net) {
        if (null == mSink) {
            return -1;
        }
        Message msg = Message.obtain(mHandler, GET_DEV_NET_WHAT);
        // The net object travels in obj, and the handler casts it back to InfoDeviceNet.
        msg.obj = net;
        mHandler.sendMessage(msg);
        return 0;
    }

    @Override
    public int onSetDevNet(IMobSetup setup, int err) {
        if (null == mSink) {
            return -1;
        }
        Message msg = Message.obtain(mHandler, SET_DEV_NET_WHAT);
        msg.arg1 = err;
        mHandler.sendMessage(msg);
        return 0;
    }

    @Override
    public int onGetDevPort(IMobSetup setup, InfoDevicePort port) {
        if (null == mSink) {
            return -1;
        }
        Message msg = Message.obtain(mHandler, GET_DEV_PORT_WHAT);
        // The port object travels in obj, and the handler casts it back to InfoDevicePort.
        msg.obj = port;
        mHandler.sendMessage(msg);
        return 0;
    }

    @Override
    public int onSetDevPort(IMobSetup setup, int err) {
        if (null == mSink) {
            return -1;
        }
        Message msg = Message.obtain(mHandler, SET_DEV_PORT_WHAT);
        msg.arg1 = err;
        mHandler.sendMessage(msg);
        return 0;
    }
}
