/*
 * Gathers every report a lock command can produce as default no-op methods, so an implementation
 * overrides only what its command uses. BleConnector calls methods of these names on its pending
 * CommandCallback. It calls onCommandReady(0, 1) when the link is ready and onDisconnected(0) when
 * the link drops while the session is still pending. With the answer it calls onOpenDone for
 * command 1 and onStringResult for every other command.
 */
package com.dh.bluelock.callback;

import java.util.List;

/**
 * Answers and progress of lock commands. onCmdNResult reports the outcome of command N (code -6 when
 * the lock did not answer in time); the others report steps of the command being run. Every method
 * does nothing unless a callback overrides it.
 */
public interface ResultCallback {
    /**
     * A call made with no extras passes an empty array, so implementations can iterate extras
     * without a null check in that case.
     */
    default void onCommandResult(int code, int status, String... extras) {
    }

    default void onTimeout(int code) {
    }

    default void onConnectFailed(int code) {
    }

    /**
     * BleConnector clears its pending session before calling this with 0, so a new session started
     * from inside this method is kept.
     */
    default void onDisconnected(int code) {
    }

    default void onAckFull(int code, int value1, int value2, int value3, int value4, int value5, int value6) {
    }

    default void onAckReceived(int code, int status) {
    }

    default void onCardResult(int code, String card, String name) {
    }

    default void onCloseDone(int code) {
    }

    /**
     * BleConnector calls this with (0, 1) on its pending session each time the link reaches state
     * 2, including when bindDevice finds the link already up for the same address.
     */
    default void onCommandReady(int code, int ready) {
    }

    default void onDeleteDone(int code) {
    }

    default void onKeyData(int code, int start, int value1, int value2, int value3) {
    }

    default void onKeyDataExt(int code, int start, int value1, int value2, int value3, int value4) {
    }

    default void onKeyResult(int code, String key, String name, int index) {
    }

    default void onLimitDone(int code) {
    }

    default void onListRead(int code, int total, int index, List list) {
    }

    default void onListResult(int code, int total, int index, List list) {
    }

    default void onLockDone(int code) {
    }

    default void onNotify(int code) {
    }

    /**
     * BleConnector passes the first data byte of a command-1 answer here as code, with 0 meaning
     * done.
     */
    default void onOpenDone(int code) {
    }

    default void onPasswordRead(int code, int total, int index, String password, int type) {
    }

    default void onPollDone(int code) {
    }

    default void onProgress(int code, int progress) {
    }

    default void onQueryDone(int code) {
    }

    default void onQueryResult(int code, int value1, int value2, int value3, int value4, int value5) {
    }

    default void onReadDone(int code) {
    }

    default void onResetDone(int code) {
    }

    default void onRetry(int code) {
    }

    default void onSetDone(int code) {
    }

    /**
     * BleConnector passes the status byte as code and the whole data hex as value; value still
     * starts with that status byte.
     */
    default void onStringResult(int code, String value) {
    }

    default void onSyncDone(int code) {
    }

    default void onTimeDone(int code) {
    }

    default void onTimeSync(int code, String time, int value) {
    }

    default void onUnlockDone(int code) {
    }

    default void onUpdateDone(int code) {
    }

    /**
     * Same shape as onCommandResult: a code, a status and optional texts that arrive as an empty
     * array when none are given.
     */
    default void onVerify(int code, int status, String... extras) {
    }

    default void onWriteDone(int code) {
    }

    default void onCmd1Result(int code, int status) {
    }

    default void onCmd2Result(int code, int status) {
    }

    default void onCmd3Result(int code, String first, String second, int value) {
    }

    default void onCmd4Result(int code, String version, int value) {
    }

    default void onCmd5Result(int code, int value1, int value2, int value3, int value4) {
    }

    default void onCmd6Result(int code) {
    }

    default void onCmd7Result(int code) {
    }

    default void onCmd8Result(int code) {
    }

    default void onCmd11Result(int code) {
    }

    default void onCmd15Result(int code, int value1, int value2, String data, int value3) {
    }

    default void onCmd16Result(int code) {
    }

    default void onCmd17Result(int code) {
    }

    default void onCmd18Result(int code, int value1, int value2, int value3, int value4, int value5, int value6) {
    }

    default void onCmd19Result(int code) {
    }

    default void onCmd21Result(int code) {
    }

    default void onCmd23Result(int code) {
    }

    default void onCmd24Result(int code, String first, String second, int value) {
    }

    default void onCmd25Result(int code) {
    }

    default void onCmd32Result(int code) {
    }

    default void onCmd33Result(int code) {
    }

    default void onCmd34Result(int code) {
    }

    default void onCmd37Result(int code, int value) {
    }

    default void onCmd38Result(int code) {
    }

    default void onCmd39Result(int code) {
    }

    default void onCmd40Result(int code) {
    }

    default void onCmd41Result(int code, String first, String second) {
    }

    default void onCmd48Result(int code, int total, int index, List list) {
    }

    default void onCmd49Result(int code) {
    }

    default void onCmd50Result(int code) {
    }

    default void onCmd51Result(int code, int total, int index, List list) {
    }

    default void onCmd52Result(int code) {
    }

    default void onCmd53Result(int code, String value) {
    }

    default void onCmd54Result(int code) {
    }

    default void onCmd55Result(int code) {
    }

    default void onCmd56Result(int code) {
    }

    default void onCmd57Result(int code) {
    }

    default void onCmd64Result(int code, int value1, int value2, int value3, int value4, int value5) {
    }

    default void onCmd65Result(int code) {
    }

    default void onCmd66Result(int code) {
    }

    default void onCmd67Result(int code) {
    }

    /**
     * onCmd9AltResult has the same shape; which of the two fires is decided by the caller, not
     * here.
     */
    default void onCmd9Result(int code, int status, String... extras) {
    }

    default void onCmd9AltResult(int code, int status, String... extras) {
    }

    default void onCmd41DetailResult(int code, String value1, String value2, String value3, String value4, String value5) {
    }
}
