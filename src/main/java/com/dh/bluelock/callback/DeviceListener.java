/*
 * Declares the two-way traffic of a lock session. Link state and answer frames come in through
 * onStatusChanged and onMessage, and commands go out through the onDevice* methods. In
 * BleConnector, each implemented onDevice* method encodes some of its arguments into one command
 * frame and sends it, which arms an answer timeout. The answer that later reaches onMessage, or a
 * link that drops first, ends the session through onDeviceLost or notifyFailure. The many
 * overloads differ only in how many ints, texts, dates and lists they carry.
 */
package com.dh.bluelock.callback;

import android.content.Context;

import com.dh.bluelock.object.LEDevice;

import java.util.Date;
import java.util.List;

/**
 * What the lock link reports and what a lock session does with a device. BluetoothBoardService
 * calls onStatusChanged with the link state (0 idle, 1 connecting, 2 ready) and onMessage with each
 * checked frame from the lock (hex); the onDevice* methods run one command on the bound device.
 */
public interface DeviceListener {
    int getState(Context context);

    String queryValue(String properties, String cmd, int code);

    String queryRecords(String properties, String cmd, int code, int opt, Date begin, Date end, Date current);

    String queryRecordsLimited(String properties, String cmd, int code, int opt, Date begin, Date end, Date current, int limit);

    String queryByDate(String user, String password, Date now, int pass);

    String queryByDateRange(String user, String password, Date now, int pass, int opt, int begin, int len);

    String queryByDateSpan(String user, String password, Date now, int pass, int opt, int begin, int type, int len);

    String queryByDateFlag(String user, String password, Date now, int pass, boolean flag);

    String queryBetween(String account, String password, Date begin, Date end, int cmd, int opt);

    String queryByDateTotal(String user, String password, Date now, int pass, int opt, int begin, int len);

    String queryByDateTotalExt(String user, String password, Date now, int pass, int opt, int begin, int type, int len);

    void onReset();

    /**
     * BleConnector stores the code as its link state and keeps a link reference only while the
     * code is non-zero. It also reports (0, code) to every unmuted scan callback.
     */
    void onStatusChanged(int code);

    void onListReceived(int code, List list, boolean flag);

    void onDeviceReady(LEDevice device);

    /**
     * In BleConnector, this ends the session whatever device is passed: the pending session is
     * dropped and the link is closed 100 ms later.
     */
    void onDeviceLost(LEDevice device);

    /**
     * BleConnector sends command 4 carrying the bound device's own name as a length byte plus
     * UTF-8.
     */
    void onDeviceNamed(LEDevice device, String name);

    /**
     * BleConnector sends command 10: code as a length-prefixed text, then rssi as four big-endian
     * bytes.
     */
    void onDeviceRssi(LEDevice device, String code, int rssi);

    void onDeviceRssiChanged(LEDevice device, String code, int rssi);

    void onDeviceData(LEDevice device, String code, String data);

    void onDeviceUpdate(LEDevice device, String code, String data);

    /**
     * BleConnector sends only id, as four bytes, under command 46; onDeviceUpdateInt does the same
     * under command 16.
     */
    void onDeviceDataInt(LEDevice device, String code, String data, int id);

    void onDeviceUpdateInt(LEDevice device, String code, String data, int id);

    /**
     * BleConnector sends id then major, eight bytes in all, under command 15.
     */
    void onDeviceDataInts(LEDevice device, String code, String data, int id, int major);

    void onDeviceUpdateInts(LEDevice device, String code, String data, int id, int major);

    /**
     * BleConnector sends the four ints as 16 bytes under command 11.
     */
    void onDeviceDataQuad(LEDevice device, String code, String data, int id, int major, int minor, int protocol);

    void onDeviceDataFive(LEDevice device, String code, String data, int id, int major, int minor, int protocol, int sub);

    /**
     * BleConnector hands data and the six ints, read as year, month, day, hour, minute and second,
     * to Logger, and sends the result under the service's date command.
     */
    void onDeviceDataSix(LEDevice device, String code, String data, int id, int major, int minor, int protocol, int sub, int major2);

    /**
     * BleConnector sends command 32: the five ints, then version as a length-prefixed text.
     */
    void onDeviceDataText(LEDevice device, String code, String data, int id, int major, int minor, int protocol, int sub, String version);

    void onDeviceUpdateText(LEDevice device, String code, String data, int id, int major, int minor, int protocol, int sub, String version);

    void onDeviceTextPair(LEDevice device, String code, String data, int major, int minor, String version);

    void onDeviceTextList(LEDevice device, String code, String data, int major, int minor, String version, String... rest);

    /**
     * BleConnector sends id and text under command 7; onDeviceUpdateTextInt uses command 19 with
     * the same layout.
     */
    void onDeviceTextInt(LEDevice device, String code, String data, int id, String text);

    void onDeviceUpdateTextInt(LEDevice device, String code, String data, int id, String text);

    /**
     * BleConnector sends command 5: id, msg, error, major, minor and protocol, in that order.
     */
    void onDeviceRecord(LEDevice device, String code, String newData, int id, String msg, String error, int major, int minor, int protocol);

    void onDeviceRecordDate(LEDevice device, String code, String dataLen, int id, String msg, String error, Date current);

    void onDeviceUpdateRecord(LEDevice device, String code, String dataLen, int id, String msg, String error, int major, int minor, int third);

    void onDeviceRecordDates(LEDevice device, String code, String newData, int id, String msg, String error, Date current, Date server);

    void onDeviceRecordDatesInt(LEDevice device, String code, String data, int id, String msg, String error, Date current, Date server, int sub);

    void onDeviceList(LEDevice device, String code, String data, int id, List datas);

    void onDeviceLists(LEDevice device, String code, String data, int id, List datas, List version);

    void onDeviceUpdateLists(LEDevice device, String code, String data, int id, List datas, List version);

    void onDeviceListsTriple(LEDevice device, String code, String data, int id, List datas, List version, List extras);

    /**
     * BleConnector sends version alone, as text, under command 8; onDeviceUpdateTextOnly uses
     * command 45.
     */
    void onDeviceTextOnly(LEDevice device, String code, String data, String version);

    void onDeviceUpdateTextOnly(LEDevice device, String code, String data, String version);

    /**
     * BleConnector sends version and extra as two texts under command 2.
     */
    void onDeviceTextTriple(LEDevice device, String code, String data, String version, String extra);

    void onDeviceUpdateTextTriple(LEDevice device, String code, String data, String version, String extra);

    void onDeviceDate(LEDevice device, String code, String data, Date version);

    void onDeviceListOnly(LEDevice device, String code, String data, List version);

    void onDeviceUpdateListOnly(LEDevice device, String code, String data, List values);

    void onDeviceFlag(LEDevice device, String code, boolean flag);

    /**
     * BleConnector sends command 14 with no data; this call does not itself close the link.
     */
    void onDeviceDisconnected(LEDevice device);

    void onDeviceError(LEDevice device, String code, String content);

    /**
     * BleConnector sends only i, as four bytes, under command 6.
     */
    void onDeviceErrorCode(LEDevice device, String code, String content, int i);

    void onDeviceErrorCodes(LEDevice device, String code, String content, int i, int j);

    void onDeviceErrorCodesExt(LEDevice device, String code, String content, int i, int j, int k, int extra);

    void onDeviceErrorText(LEDevice device, String code, String content, int i, String msg);

    void onDeviceErrorTextOnly(LEDevice device, String code, String content, String msg);

    void onDeviceErrorList(LEDevice device, String code, String content, List datas);

    /**
     * BleConnector sends command 12 with the account and password stored by the latest session,
     * not with the arguments given here.
     */
    void onDeviceStop(LEDevice device, String code, String data);

    void onDeviceStopCode(LEDevice device, String code, String data, int i);

    void onDeviceStopCodes(LEDevice device, String code, String data, int i, int j, int minor, int sub);

    void onDeviceStopText(LEDevice device, String code, String data, int i, String text);

    void onDeviceStopTextOnly(LEDevice device, String code, String data, String text);

    void onDeviceTimeout(LEDevice device);

    void onDeviceRetry(LEDevice device, String code, String data);

    void onDeviceRetryCode(LEDevice device, String code, String data, int i);

    /**
     * BleConnector sends text alone under command 34.
     */
    void onDeviceRetryText(LEDevice device, String code, String data, String text);

    void onDeviceBond(LEDevice device);

    /**
     * BleConnector sends code and data as two texts under command 3.
     */
    void onDeviceBondStart(LEDevice device, String code, String data);

    void onDeviceBondCode(LEDevice device, String code, String data, int i);

    void onDeviceBondText(LEDevice device, String code, String data, String text);

    /**
     * BleConnector sends command 23 with the stored session account and password.
     */
    void onDeviceSync(LEDevice device, String code, String dev);

    void onDeviceSyncCode(LEDevice device, String code, String dev, int opt);

    void onDeviceSyncText(LEDevice device, String code, String dev, String rest);

    /**
     * BleConnector sends command 20 with empty data.
     */
    void onDeviceSave(LEDevice device, String id, String mac);

    void onDeviceSaveCode(LEDevice device, String id, String content, int id2);

    void onDeviceWrite(LEDevice device, String id, String mac, int datas);

    void onDeviceWriteText(LEDevice device, String id, String mac, String datas);

    void onDeviceRead(LEDevice device, String id, String mac);

    void onDeviceReadCode(LEDevice device, String id, String mac, int datas);

    void onDeviceReadText(LEDevice device, String id, String mac, String datas);

    void onDeviceNotify(LEDevice device, String id, String mac);

    void onDeviceNotifyText(LEDevice device, String id, String mac, String datas);

    void onDeviceIndicate(LEDevice device, String id, String mac);

    void onDeviceIndicateText(LEDevice device, String id, String mac, String datas);

    void onDeviceAlert(LEDevice device, String id, String mac);

    void onDeviceAlertText(LEDevice device, String id, String mac, String datas);

    void onDeviceConfig(LEDevice device, String id, String mac);

    void onDeviceConfigText(LEDevice device, String id, String mac, String datas);

    void onDevicePair(LEDevice device, String id, String mac);

    void onDevicePairText(LEDevice device, String id, String mac, String datas);

    void onDeviceReset(LEDevice device, String id, String mac);

    void onDeviceUnpair(LEDevice device, String id, String mac);

    void onDeviceSwitch(LEDevice device, String id, String mac);

    void onDeviceLock(LEDevice device, String id, String mac);

    void onDeviceUnlock(LEDevice device, String id, String mac);

    LEDevice getDevice();

    /**
     * BleConnector needs at least four hex characters. The first two are the command number,
     * characters from index 4 on are the data, and the data's first byte is the status. For
     * example, "18020003" is command 24 with data "0003" and status 0.
     */
    void onMessage(String message);

    /** A command could not be run on the device. */
    void notifyFailure();
}
