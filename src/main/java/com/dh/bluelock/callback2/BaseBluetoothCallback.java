/*
 * Gives a class that must act as lock manager, lock command set and device listener at once a
 * do-nothing base, so a subclass only overrides what it needs. The query and getter methods answer
 * with null or 0 and never read their arguments. The device callbacks either do nothing or pass
 * straight to the abstract notifyFailure, so many unrelated events end up in that one method
 * unless a subclass overrides the callback itself. No fields are kept, so this base holds no state
 * between calls and needs no call order.
 */
package com.dh.bluelock.callback2;

import android.content.Context;

import com.dh.bluelock.api.LockCommands;
import com.dh.bluelock.api.LockManager;
import com.dh.bluelock.callback.DeviceListener;
import com.dh.bluelock.callback.ScanCallback2;
import com.dh.bluelock.object.LEDevice;

import java.util.Date;
import java.util.List;

/**
 * Abstract because notifyFailure has no body here; the other overrides below supply defaults so a
 * subclass need not write them.
 */
public abstract class BaseBluetoothCallback implements LockManager, LockCommands, DeviceListener {
    /**
     * Returns null rather than a version string, so a caller that prints or compares the result
     * must handle null until a subclass overrides this.
     */
    @Override
    public String getVersion() {
        return null;
    }

    /**
     * Reports 0 for any context, null included, since the argument is never read.
     */
    @Override
    public int getState(Context context) {
        return 0;
    }

    /**
     * This and the query methods down to queryByDateTotalExt ignore all their arguments and return
     * null, so a subclass that really talks to a lock must override each query it uses.
     */
    @Override
    public String queryValue(String properties, String cmd, int code) {
        return null;
    }

    @Override
    public String queryRecords(String properties, String cmd, int code, int opt, Date begin, Date end, Date current) {
        return null;
    }

    @Override
    public String queryRecordsLimited(String properties, String cmd, int code, int opt, Date begin, Date end, Date current, int limit) {
        return null;
    }

    @Override
    public String queryByDate(String user, String password, Date now, int pass) {
        return null;
    }

    @Override
    public String queryByDateRange(String user, String password, Date now, int pass, int opt, int begin, int len) {
        return null;
    }

    @Override
    public String queryByDateSpan(String user, String password, Date now, int pass, int opt, int begin, int type, int len) {
        return null;
    }

    @Override
    public String queryByDateFlag(String user, String password, Date now, int pass, boolean flag) {
        return null;
    }

    @Override
    public String queryBetween(String account, String password, Date begin, Date end, int cmd, int opt) {
        return null;
    }

    @Override
    public String queryByDateTotal(String user,String password,Date now,int pass,int opt,int begin,int len) {
        return null;
    }

    @Override
    public String queryByDateTotalExt(String user,String password,Date now,int pass,int opt,int begin, int type,int len) {
        return null;
    }


    /**
     * onReset, onStatusChanged and onListReceived accept their notices and drop them.
     */
    @Override
    public void onReset() {

    }

    @Override
    public void onStatusChanged(int code) {

    }

    @Override
    public void onListReceived(int code, List list, boolean flag) {

    }

    /**
     * setCallback and removeCallback keep no registry here, so a callback passed in is never
     * called by this base and removing one changes nothing.
     */
    @Override
    public void setCallback(ScanCallback2 callback) {

    }

    @Override
    public void removeCallback(ScanCallback2 callback) {

    }

    @Override
    public void onDeviceReady(LEDevice device) {

    }

    @Override
    public void onDeviceLost(LEDevice device) {

    }

    @Override
    public void onDeviceNamed(LEDevice device, String name) {

    }

    @Override
    public void onDeviceRssi(LEDevice device,String code, int rssi) {

    }

    /**
     * Unlike onDeviceRssi just above, which is empty, an RSSI change is sent to notifyFailure; a
     * subclass that wants RSSI updates without a failure report has to override this.
     */
    @Override
    public void onDeviceRssiChanged(LEDevice device,String code, int rssi) {
        notifyFailure();
    }

    /**
     * The data and update callbacks are split: some, like this one, are empty, while others such
     * as onDeviceUpdateInts and onDeviceDataFive call notifyFailure, so check a body before
     * relying on its default.
     */
    @Override
    public void onDeviceData(LEDevice device, String code, String data) {
    }

    @Override
    public void onDeviceUpdate(LEDevice device, String code, String data) {

    }

    @Override
    public void onDeviceDataInt(LEDevice device, String code, String data, int id) {
    }

    @Override
    public void onDeviceUpdateInt(LEDevice device, String code, String data, int id) {

    }

    @Override
    public void onDeviceDataInts(LEDevice device, String code, String data, int id, int major) {
    }

    @Override
    public void onDeviceUpdateInts(LEDevice device, String code, String data, int id, int major) {
        // As in the other callbacks that report failure, all arguments are dropped and only the
        // fact that the event arrived reaches notifyFailure.
        notifyFailure();
    }

    @Override
    public void onDeviceDataQuad(LEDevice device, String code, String data, int id, int major, int minor, int protocol) {
    }

    @Override
    public void onDeviceDataFive(LEDevice device, String code, String data, int id, int major, int minor, int protocol, int sub) {
        notifyFailure();
    }

    @Override
    public void onDeviceDataSix(LEDevice device, String code, String data, int id, int major, int minor, int protocol, int sub, int major2) {
    }

    @Override
    public void onDeviceDataText(LEDevice device, String code, String data, int id, int major, int minor, int protocol, int sub, String version) {
    }

    @Override
    public void onDeviceUpdateText(LEDevice device, String code, String data, int id, int major, int minor, int protocol, int sub, String version) {
       notifyFailure();
    }

    @Override
    public void onDeviceTextPair(LEDevice device, String code, final String data, int major, int minor, String version) {
        notifyFailure();
    }

    @Override
    public void onDeviceTextList(LEDevice device, String code, String data, int major, int minor, String version, String... rest) {
        notifyFailure();
    }

    @Override
    public void onDeviceTextInt(LEDevice device, final String code, String data, int id, String text) {
    }

    @Override
    public void onDeviceUpdateTextInt(LEDevice device, String code, String data, int id, String text) {

    }

    @Override
    public void onDeviceRecord(LEDevice device,final String code, String newData, int id, String msg, String error, int major,int minor,int protocol) {
    }

    /**
     * The Date arguments here and in onDeviceRecordDates are not read; the call alone triggers
     * notifyFailure.
     */
    @Override
    public void onDeviceRecordDate(LEDevice device,final String code, String dataLen, int id, String msg, String error, Date current) {
        notifyFailure();
    }

    @Override
    public void onDeviceUpdateRecord(LEDevice device,final String code, String dataLen, int id, String msg, String error, int major,int minor,int third) {
        notifyFailure();
    }

    @Override
    public void onDeviceRecordDates(LEDevice device,final String code, String newData, int id, String msg, String error, Date current, Date server) {
        notifyFailure();
    }

    @Override
    public void onDeviceRecordDatesInt(LEDevice device, String code, String data, int id, String msg, String error, Date current, Date server,
                                         int sub) {
    }

    /**
     * The list is neither read nor null-checked, so a null, empty or full list all lead to the
     * same notifyFailure call.
     */
    @Override
    public void onDeviceList(LEDevice device,final String code,  String data, int id, List datas) {
        notifyFailure();
    }

    @Override
    public void onDeviceLists(LEDevice device, String code, String data, int id, List datas, List version) {

    }

    @Override
    public void onDeviceUpdateLists(LEDevice device, String code, String data, int id, List datas, List version) {
        notifyFailure();
    }

    @Override
    public void onDeviceListsTriple(LEDevice device,final String code, String data, int id, List datas, List version, List extras) {
        notifyFailure();
    }

    @Override
    public void onDeviceTextOnly(LEDevice device, String code, String data, String version) {
    }

    @Override
    public void onDeviceUpdateTextOnly(LEDevice device, String code, String data, String version) {

    }

    @Override
    public void onDeviceTextTriple(LEDevice device, String code, String data, String version, String extra) {
    }

    @Override
    public void onDeviceUpdateTextTriple(LEDevice device, String code, String data, String version, String extra) {
        notifyFailure();
    }

    /**
     * Neither the data string nor the Date is read; any call reports failure.
     */
    @Override
    public void onDeviceDate(LEDevice device, String code, String data, Date version) {
        notifyFailure();
    }

    @Override
    public void onDeviceListOnly(LEDevice device, String code, String data, List version) {
        notifyFailure();
    }

    @Override
    public void onDeviceUpdateListOnly(LEDevice device,String code, String data, List values) {
        notifyFailure();
    }

    /**
     * The flag value makes no difference: true and false both lead to notifyFailure.
     */
    @Override
    public void onDeviceFlag(LEDevice device,String code, boolean flag) {
        notifyFailure();
    }

    /**
     * A disconnect notice is ignored here, whereas onDeviceTimeout below calls notifyFailure.
     */
    @Override
    public void onDeviceDisconnected(LEDevice device) {
    }

    @Override
    public void onDeviceError(LEDevice device, String code, String content) {
    }

    @Override
    public void onDeviceErrorCode(LEDevice device,String code, String content, int i) {
    }

    /**
     * Among the error callbacks, onDeviceError, onDeviceErrorCode and onDeviceErrorTextOnly are
     * empty, while onDeviceErrorCodes, onDeviceErrorCodesExt, onDeviceErrorText and
     * onDeviceErrorList call notifyFailure.
     */
    @Override
    public void onDeviceErrorCodes(LEDevice device,String code, String content, int i, int j) {
        notifyFailure();
    }

    @Override
    public void onDeviceErrorCodesExt(LEDevice device,String code, String content, int i, int j, int k, int extra) {
       notifyFailure();
    }

    @Override
    public void onDeviceErrorText(LEDevice device,String code, String content, int i, String msg) {
        notifyFailure();
    }

    @Override
    public void onDeviceErrorTextOnly(LEDevice device, String code, String content, String msg) {
    }

    @Override
    public void onDeviceErrorList(LEDevice device,String code, String content, List datas) {
       notifyFailure();
    }

    /**
     * onDeviceStop and onDeviceStopTextOnly are empty; onDeviceStopCode, onDeviceStopCodes and
     * onDeviceStopText, which carry integer codes, call notifyFailure.
     */
    @Override
    public void onDeviceStop(LEDevice device,final String code, String data) {
    }

    @Override
    public void onDeviceStopCode(LEDevice device,final String code, String data, int i) {
        notifyFailure();
    }

    @Override
    public void onDeviceStopCodes(LEDevice device,final String code, String data, int i, int j, int minor, int sub) {
       notifyFailure();
    }

    @Override
    public void onDeviceStopText(LEDevice device,String code, String data, int i, String text) {
       notifyFailure();
    }

    @Override
    public void onDeviceStopTextOnly(LEDevice device, final String code, String data, String text) {
    }

    /**
     * A timeout carries no code or text, so notifyFailure is the only signal a subclass gets
     * unless it overrides this.
     */
    @Override
    public void onDeviceTimeout(LEDevice device) {
       notifyFailure();
    }

    /**
     * onDeviceRetry and onDeviceRetryText are empty; only onDeviceRetryCode reports failure.
     */
    @Override
    public void onDeviceRetry(LEDevice device,final String code, String data) {
    }

    @Override
    public void onDeviceRetryCode(LEDevice device,final String code, String data, int i) {
        notifyFailure();
    }

    @Override
    public void onDeviceRetryText(LEDevice device,final String code,  String data, String text) {
    }

    /**
     * The bare bond notice and onDeviceBondCode call notifyFailure, while onDeviceBondStart and
     * onDeviceBondText do nothing.
     */
    @Override
    public void onDeviceBond(LEDevice device) {
        notifyFailure();
    }

    @Override
    public void onDeviceBondStart(LEDevice device, String code, String data) {
    }

    @Override
    public void onDeviceBondCode(LEDevice device,final String code, String data, int i) {
        notifyFailure();
    }

    @Override
    public void onDeviceBondText(LEDevice device,String code, String data, String text) {
    }

    /**
     * Of the sync callbacks only onDeviceSyncCode, the one with an opt value, reports failure.
     */
    @Override
    public void onDeviceSync(LEDevice device,final String code, String dev) {
    }

    @Override
    public void onDeviceSyncCode(LEDevice device,final String code, String dev, int opt) {
        notifyFailure();
    }

    @Override
    public void onDeviceSyncText(LEDevice device, String code, String dev, String rest) {
    }

    /**
     * onDeviceSave is empty, but every callback from onDeviceSaveCode down to onDeviceUnlock calls
     * notifyFailure, lock and unlock notices included, so a subclass that treats any of them as
     * success must override it.
     */
    @Override
    public void onDeviceSave(LEDevice device, String id, String mac) {

    }

    @Override
    public void onDeviceSaveCode(LEDevice device, String id, String content, int id2) {
      notifyFailure();
    }

    @Override
    public void onDeviceWrite(LEDevice device, String id, String mac, int datas) {
        notifyFailure();
    }

    @Override
    public void onDeviceWriteText(LEDevice device, String id, String mac, String datas) {
        notifyFailure();
    }

    @Override
    public void onDeviceRead(LEDevice device, String id, String mac) {
        notifyFailure();
    }

    @Override
    public void onDeviceReadCode(LEDevice device, String id, String mac, int datas) {
        notifyFailure();
    }

    @Override
    public void onDeviceReadText(LEDevice device, String id, String mac, String datas) {
        notifyFailure();
    }

    @Override
    public void onDeviceNotify(LEDevice device, String id, String mac) {
        notifyFailure();
    }

    @Override
    public void onDeviceNotifyText(LEDevice device, String id, String mac, String datas) {
        notifyFailure();
    }

    @Override
    public void onDeviceIndicate(LEDevice device, String id, String mac) {
        notifyFailure();
    }

    @Override
    public void onDeviceIndicateText(LEDevice device, String id, String mac, String datas) {
        notifyFailure();
    }

    @Override
    public void onDeviceAlert(LEDevice device, String id, String mac) {
        notifyFailure();
    }

    @Override
    public void onDeviceAlertText(LEDevice device, String id, String mac, String datas) {
        notifyFailure();
    }

    @Override
    public void onDeviceConfig(LEDevice device, String id, String mac) {
        notifyFailure();
    }

    @Override
    public void onDeviceConfigText(LEDevice device, String id, String mac, String datas) {
        notifyFailure();
    }

    @Override
    public void onDevicePair(LEDevice device, String id, String mac) {
        notifyFailure();
    }

    @Override
    public void onDevicePairText(LEDevice device, String id, String mac, String datas) {
        notifyFailure();
    }

    /**
     * This device-level reset is separate from the no-argument onReset above, which does nothing.
     */
    @Override
    public void onDeviceReset(LEDevice device, String id, String mac) {
        notifyFailure();
    }

    @Override
    public void onDeviceUnpair(LEDevice device, String id, String mac) {
        notifyFailure();
    }

    @Override
    public void onDeviceSwitch(LEDevice device, String id, String mac) {
        notifyFailure();
    }

    @Override
    public void onDeviceLock(LEDevice device, String id, String mac) {
        notifyFailure();
    }

    @Override
    public void onDeviceUnlock(LEDevice device, String id, String mac) {
        notifyFailure();
    }

    /**
     * Stores nothing, like setCallback above.
     */
    @Override
    public void addCallback(ScanCallback2 callback) {

    }

    /**
     * No device is tracked here, so this returns null and getConnectionState gives 0 for any
     * device.
     */
    @Override
    public LEDevice getDevice() {
        return null;
    }

    @Override
    public int getConnectionState(LEDevice device) {
        return 0;
    }

    /**
     * Declared abstract again so the compiler makes every concrete subclass supply the single
     * method that the failure-reporting callbacks above all call.
     */
    @Override
    public abstract void notifyFailure();

    /**
     * Messages are dropped.
     */
    @Override
    public void onMessage(String message) {

    }

    /**
     * Delegates to Object.clone, which throws CloneNotSupportedException unless the object's class
     * implements Cloneable.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Equality and hashCode stay those of Object, so two instances are equal only when they are
     * the same object.
     */
    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    /**
     * Only defers to Object's finalize.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Gives Object's form of the class name plus hash code.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
