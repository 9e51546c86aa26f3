package com.dh.bluelock.api;

import com.dh.bluelock.callback.ScanCallback2;
import com.dh.bluelock.object.LEDevice;

import java.util.List;

/**
 * Lock callback base for apps that name the events by short method names: a(code, status,
 * extras) is the connect/open result, a(device, code, rssi) a found device, b(code) the end of a
 * scan and a(code, state) a link state change. The other short methods are hooks a subclass may
 * override; they, and the other events, do nothing here.
 */
public abstract class a_2 implements ScanCallback2 {
    @Override
    public void onOpenDoor(int code) {
    }

    @Override
    public void onStateChanged(int code, int state) {
        a(code, state);
    }

    @Override
    public void onLockStatus(int code, int value1, int value2, int value3, int value4) {
    }

    @Override
    public void onDeviceStatus(int code, int value1, int value2, int value3, int value4, int value5) {
    }

    @Override
    public void onDeviceConfig(int code, int value1, int value2, int value3, int value4, int value5, int value6) {
    }

    @Override
    public void onRecord(int code, int value1, int value2, String data, int value3) {
    }

    @Override
    public void onConnectResult(int code, int status, String... extras) {
        a(code, status, extras);
    }

    @Override
    public void onVersionRead(int code, String version, int value) {
    }

    @Override
    public void onInfoRead(int code, String first, String second, int value) {
    }

    @Override
    public void onDeviceFound(LEDevice device, int code, int extra) {
        a(device, code, extra);
    }

    @Override
    public void onScanFinished(int code) {
        b(code);
    }

    @Override
    public void onDisconnected(int code, int status) {
    }

    @Override
    public void onCloseDoor(int code) {
    }

    @Override
    public void onBatteryRead(int code, int level) {
    }

    @Override
    public void onTimeSet(int code) {
    }

    @Override
    public void onModeRead(int code, int mode) {
    }

    @Override
    public void onPasswordSet(int code) {
    }

    @Override
    public void onPasswordDeleted(int code) {
    }

    @Override
    public void onCardAdded(int code) {
    }

    @Override
    public void onCardDeleted(int code) {
    }

    @Override
    public void onFingerprintAdded(int code) {
    }

    @Override
    public void onFingerprintDeleted(int code) {
    }

    @Override
    public void onUserAdded(int code) {
    }

    @Override
    public void onUserDeleted(int code) {
    }

    @Override
    public void onRecordsCleared(int code) {
    }

    @Override
    public void onFactoryReset(int code) {
    }

    @Override
    public void onKeyUpdated(int code) {
    }

    @Override
    public void onVolumeSet(int code) {
    }

    @Override
    public void onAlarm(int code) {
    }

    @Override
    public void onTamper(int code) {
    }

    @Override
    public void onLowBattery(int code) {
    }

    @Override
    public void onRecordsRead(int code, int total, int index, List records) {
    }

    @Override
    public void onDataReceived(int code, String data) {
    }

    @Override
    public void onVersionsRead(int code, String first, String second) {
    }

    @Override
    public void onDeviceInfo(int code, String value1, String value2, String value3, String value4, String value5) {
    }

    @Override
    public void onLockInfo(int code, int value1, int value2, int value3, int value4, int value5) {
    }

    @Override
    public void onUsersRead(int code, int total, int index, List users) {
    }

    @Override
    public void onAutoLockSet(int code) {
    }

    @Override
    public void onLockModeSet(int code) {
    }

    @Override
    public void onAdminSet(int code) {
    }

    @Override
    public void onKeyboardLocked(int code) {
    }

    @Override
    public void onKeyboardUnlocked(int code) {
    }

    @Override
    public void onAlarmCleared(int code) {
    }

    @Override
    public void onSleepSet(int code) {
    }

    @Override
    public void onWakeUp(int code) {
    }

    @Override
    public void onLanguageSet(int code) {
    }

    @Override
    public void onSyncFinished(int code) {
    }

    public void a(int code, int status, String... extras) {
    }

    public void a(LEDevice device, int code, int rssi) {
    }

    public void b(int code) {
    }

    public void a(int code, int state) {
    }

    public void c(int code) {
    }

    public void b(int code, int value) {
    }

    public void a(int code, String first, String second, int value) {
    }

    public void a(int code, String message, int value) {
    }

    public void a(int code, int value1, int value2, int value3, int value4) {
    }

    public void a(int code, int value1, int value2, int value3, int value4, int value5) {
    }

    public void c(int code, int value) {
    }

    public void d(int code) {
    }

    public void e(int code) {
    }

    public void i(int code) {
    }

    public void d(int code, int value) {
    }

    public void a(int code, int value1, int value2, String text, int value3) {
    }

    public void l(int code) {
    }

    public void m(int code) {
    }

    public void a(int code, int value1, int value2, int value3, int value4, int value5, int value6) {
    }

    public void n(int code) {
    }

    public void o(int code) {
    }

    public void p(int code) {
    }

    public void q(int code) {
    }

    public void r(int code) {
    }

    public void s(int code) {
    }

    public void t(int code) {
    }

    public void k(int code) {
    }

    public void v(int code) {
    }

    public void a(int code, String first, String second) {
    }

    public void w(int code) {
    }

    public void x(int code) {
    }

    public void a(int code, int value1, int value2, List list) {
    }

    public void b(int code, int value1, int value2, List list) {
    }

    public void y(int code) {
    }

    public void a(int code, String value) {
    }

    public void z(int code) {
    }
}
