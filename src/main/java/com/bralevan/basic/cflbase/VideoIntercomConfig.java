/*
 * Process-wide mutable settings held in static fields: every reader sees the last value written,
 * and until something assigns them they stay empty with channel 1.
 */
package com.bralevan.basic.cflbase;

/**
 * Settings of the Hikvision cloud video intercom: the default indoor device, its channel, the
 * stream verify code and the SDK token. Set by the code that logs in to the intercom service.
 */
public class VideoIntercomConfig {
    public static String deviceSerial = "";
    public static int channelNo = 1;
    public static String verifyCode = "";
    public static String token = "";
}
