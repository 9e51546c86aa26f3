/*
 * Holds shared integer codes and timings for the lift advertising flow, plus two Bluetooth service
 * UUIDs. MsgDispatcher uses the interval and delay values, and LiftAdvertiser uses SERVICE_UUID.
 */
package com.dranoto.smartlife.sdk.lift;

import java.util.UUID;

public class LiftConstants {
    public static final int STATE_IDLE = 1;
    public static final int STATE_ACTIVE = 2;

    public static final int TYPE_PREHEAT = 4;
    public static final int TYPE_FLASH = 5;
    public static final int TYPE_CLEAR = 6;

    // 调节 点亮事件间隔时长的 相关参数
    public static final int DEFAULT_MODE = 1;
    /**
     * MsgDispatcher waits this long, in ms, between starting the flash advertiser and switching to
     * the clear advertiser.
     */
    public static final int INTERVAL_DEFAULT_MS = 800;
    public static final int INTERVAL_MIN_MS = 50;
    public static final int INTERVAL_MAX_MS = 5000;

    public static final int PREHEAT_DELAY_MS = 11;
    /**
     * Delay in ms before the clear advertiser is stopped and success is reported.
     */
    public static final int CLEAR_DELAY_MS = 11;

    public static final int ADV_FLAGS = 4;

    // 指定蓝牙service uuid
    public static final UUID SERVICE_UUID = UUID.fromString("00004C4F-0000-1000-8000-00805F9B34FB");

    public static final UUID SECONDARY_SERVICE_UUID = UUID.fromString("00004C4E-0000-1000-8000-00805F9B34FB");
}
