/*
 * Turns each delivered message into a failure report for one lock command, on the looper thread
 * this handler is bound to. Every message first asks the connector's device to disconnect, then
 * maps msg.what to a ScanCallback2 result method and calls it with status -6 and placeholder
 * values. The connector's single callback is called first, then each listener whose flag in the
 * connector's callbacks map is true. No state of its own is kept: device, callback, callbacks and
 * mode are read from the shared BleConnector when the message arrives. Each receiver call has its
 * own try block, so one throwing receiver does not stop the others.
 */
package com.dh.bluelock.callback2;

import android.os.Handler;
import android.os.Message;

import com.dh.bluelock.callback.ScanCallback2;
import com.dh.bluelock.protocol.Logger;

import java.util.Iterator;

//回调
final class CallbackHandler extends Handler {
    /**
     * Shared connector. The reference is fixed at construction, but its device, callback,
     * callbacks and mode fields are read fresh on every message, so changes the connector makes
     * later are what this handler acts on.
     */
    final BleConnector connection;

    /**
     * The implicit super() is Handler's no-argument constructor, which binds to the Looper of the
     * constructing thread. It must therefore run on a thread that has a Looper, and every
     * handleMessage call then runs on that same thread. The connector reference is stored as
     * given.
     */
    CallbackHandler(BleConnector connection) {
        this.connection = connection;
    }

    /**
     * Runs once per delivered message. Every receiver gets -6 as the status; the other arguments
     * are placeholders picked per command: -6, 0, -1, -99, null, empty strings or an empty array.
     * Codes outside 1–25, 32–41, 48–57 and 64–67 only cause the disconnect below and report
     * nothing to anyone.
     */
    @Override
    public final void handleMessage(Message msg) {
        // This disconnect runs for every msg.what, including codes no case handles, and before any
        // receiver is called. Its own catch keeps a failing disconnect from blocking the reports
        // that follow.
        try {
            // A null device means there is no link to drop. The step is skipped and reporting
            // still goes ahead.
            if (this.connection.device != null) {
                // The marker is logged before the call, so it appears in the log even when
                // disconnect throws.
                Logger.log("====disconnectDevHandler=====");
                this.connection.device.disconnect();
            }
        } catch (Exception e2) {
        }
        // This outer try catches anything the per-receiver blocks do not, such as a null callbacks
        // map or an exception from the second disconnect in case 1. When it fires, every receiver
        // not yet called for that message gets nothing.
        try {
            // One iterator is taken before the switch and used by whichever case matches. Each
            // case returns after its loop, so the iterator is walked at most once per message.
            // Listeners whose flag is false stay in the key set and are skipped inside the loop.
            Iterator<ScanCallback2> itr = this.connection.callbacks.keySet()
                    .iterator();
            // The command for msg.what timed out: report -6 to the main callback
            // and to every enabled listener, ignoring failures of single receivers.
            switch (msg.what) {
                // Example: msg.what 1, a connected device and one enabled listener. This gives two
                // disconnect calls, then onCmd1Result(-6, -6) on the main callback, then the same
                // call on the listener.
                case 1:
                    // Case 1 is the only case that disconnects again. If device is still non-null,
                    // disconnect runs a second time and a second marker is logged. This call has
                    // no try of its own, so an exception here jumps to the outer catch, and
                    // neither the main callback nor any listener receives onCmd1Result.
                    if (this.connection.device != null) {
                        Logger.log("====interfaceCallTimeOutHandler=====");
                        this.connection.device.disconnect();
                    }
                    // The connector's own callback is notified before any listener and apart from
                    // the listener map. Null just means no main callback is set. In that case only
                    // listeners are called.
                    if (this.connection.callback != null) {
                        // A throw from the main callback is swallowed here, so listeners are still
                        // reached.
                        try {
                            this.connection.callback.onCmd1Result(-6, -6);
                        } catch (Exception e3) {
                        }
                    }
                    // Each pass wraps next(), the flag lookup and the call in one try. An
                    // exception from any of them, including one thrown by a listener's own result
                    // method, skips only that entry, and the loop goes on while hasNext() is true.
                    while (itr.hasNext()) {
                        try {
                            ScanCallback2 number = (ScanCallback2) itr.next();
                            // The map value acts as the listener's enabled flag: true delivers,
                            // false skips. If the stored value is a null Boolean, unboxing throws
                            // NullPointerException. The catch below absorbs it, so that listener
                            // is skipped as well.
                            if (this.connection.callbacks.get(number)) {
                                number.onCmd1Result(-6, -6);
                            }
                        } catch (Exception e4) {
                        }
                    }
                    // Returning here ends handleMessage once one command's receivers are served.
                    // There is no fall-through into later cases.
                    return;
                // Cmd2 reports -6 in both positions, the same two-value shape as cmd1. Unlike case
                // 1, no second disconnect happens here.
                case 2:
                    if (this.connection.callback != null) {
                        try {
                            this.connection.callback.onCmd2Result(-6, -6);
                        } catch (Exception e5) {
                        }
                    }
                    // Same listener loop as case 1. Only the result method differs, and that
                    // pattern holds for the cases below.
                    while (itr.hasNext()) {
                        try {
                            ScanCallback2 number = (ScanCallback2) itr.next();
                            if (this.connection.callbacks.get(number)) {
                                number.onCmd2Result(-6, -6);
                            }
                        } catch (Exception e6) {
                        }
                    }
                    return;
                // Cmd3 passes null for both object arguments and 0 for the last. A receiver that
                // reads those objects without checking the -6 status throws, and the throw is
                // swallowed by the surrounding catch.
                case 3:
                    if (this.connection.callback != null) {
                        try {
                            this.connection.callback.onCmd3Result(-6, null, null, 0);
                        } catch (Exception e7) {
                        }
                    }
                    while (itr.hasNext()) {
                        try {
                            ScanCallback2 number = (ScanCallback2) itr.next();
                            if (this.connection.callbacks.get(number)) {
                                number.onCmd3Result(-6, null, null, 0);
                            }
                        } catch (Exception e8) {
                        }
                    }
                    return;
                // Cmd4 puts null only in the middle position. The first and last numbers carry -6.
                case 4:
                    if (this.connection.callback != null) {
                        try {
                            this.connection.callback.onCmd4Result(-6, null, -6);
                        } catch (Exception e9) {
                        }
                    }
                    while (itr.hasNext()) {
                        try {
                            ScanCallback2 number = (ScanCallback2) itr.next();
                            if (this.connection.callbacks.get(number)) {
                                number.onCmd4Result(-6, null, -6);
                            }
                        } catch (Exception e10) {
                        }
                    }
                    return;
                // All five numbers are -6 here. Case 35 reuses onCmd5Result with 0 in the last
                // four, so the two codes reach the same method and differ only in those trailing
                // values: -6 versus 0.
                case 5:
                    if (this.connection.callback != null) {
                        try {
                            this.connection.callback.onCmd5Result(-6, -6, -6, -6, -6);
                        } catch (Exception e11) {
                        }
                    }
                    while (itr.hasNext()) {
                        try {
                            ScanCallback2 number = (ScanCallback2) itr.next();
                            if (this.connection.callbacks.get(number)) {
                                number.onCmd5Result(-6, -6, -6, -6, -6);
                            }
                        } catch (Exception e12) {
                        }
                    }
                    return;
                // Like many cases below, this result carries only the -6 status, so the main
                // callback and listeners see the identical single-argument call.
                case 6:
                    if (this.connection.callback != null) {
                        try {
                            this.connection.callback.onCmd6Result(-6);
                        } catch (Exception e13) {
                        }
                    }
                    while (itr.hasNext()) {
                        try {
                            ScanCallback2 number = (ScanCallback2) itr.next();
                            if (this.connection.callbacks.get(number)) {
                                number.onCmd6Result(-6);
                            }
                        } catch (Exception e14) {
                        }
                    }
                    return;
                // Cmd7 has a single status argument, sent first to the main callback and then to
                // enabled listeners.
                case 7:
                    if (this.connection.callback != null) {
                        try {
                            this.connection.callback.onCmd7Result(-6);
                        } catch (Exception e15) {
                        }
                    }
                    while (itr.hasNext()) {
                        try {
                            ScanCallback2 number = (ScanCallback2) itr.next();
                            if (this.connection.callbacks.get(number)) {
                                number.onCmd7Result(-6);
                            }
                        } catch (Exception e16) {
                        }
                    }
                    return;
                // Cmd8 follows the same single-status pattern. Nothing here depends on mode or
                // device.
                case 8:
                    if (this.connection.callback != null) {
                        try {
                            this.connection.callback.onCmd8Result(-6);
                        } catch (Exception e17) {
                        }
                    }
                    while (itr.hasNext()) {
                        try {
                            ScanCallback2 number = (ScanCallback2) itr.next();
                            if (this.connection.callbacks.get(number)) {
                                number.onCmd8Result(-6);
                            }
                        } catch (Exception e18) {
                        }
                    }
                    return;
                // Cmd9 sends an empty String array rather than null, so receivers can loop over
                // the third argument without a null check. Each call builds its own new
                // zero-length array.
                case 9:
                    if (this.connection.callback != null) {
                        try {
                            this.connection.callback.onCmd9Result(-6, -6, new String[0]);
                        } catch (Exception e19) {
                        }
                    }
                    while (itr.hasNext()) {
                        try {
                            ScanCallback2 number = (ScanCallback2) itr.next();
                            if (this.connection.callbacks.get(number)) {
                                // Only listeners depend on mode. When connection.mode is 52 they
                                // get onCmd9AltResult; any other value gives onCmd9Result. The
                                // main callback above gets onCmd9Result whatever the mode.
                                // Example: mode 52 and one enabled listener give onCmd9Result(-6,
                                // -6, []) on the main callback and onCmd9AltResult(-6, -6, []) on
                                // the listener.
                                if (this.connection.mode != 52) {
                                    number.onCmd9Result(-6, -6, new String[0]);
                                } else {
                                    number.onCmd9AltResult(-6, -6, new String[0]);
                                }
                            }
                        } catch (Exception e20) {
                        }
                    }
                    return;
                // Code 10 has no result method of its own and reports through onCmd9Result with
                // case 9's arguments. It skips the mode-52 branch, so listeners get onCmd9Result
                // even in mode 52. Codes 12, 13, 14 and 20 behave the same way.
                case 10:
                    if (this.connection.callback != null) {
                        try {
                            this.connection.callback.onCmd9Result(-6, -6, new String[0]);
                        } catch (Exception e21) {
                        }
                    }
                    while (itr.hasNext()) {
                        try {
                            ScanCallback2 number = (ScanCallback2) itr.next();
                            if (this.connection.callbacks.get(number)) {
                                number.onCmd9Result(-6, -6, new String[0]);
                            }
                        } catch (Exception e22) {
                        }
                    }
                    return;
                // Cmd11 is a single-status result, with no placeholder data fields.
                case 11:
                    if (this.connection.callback != null) {
                        try {
                            this.connection.callback.onCmd11Result(-6);
                        } catch (Exception e23) {
                        }
                    }
                    while (itr.hasNext()) {
                        try {
                            ScanCallback2 number = (ScanCallback2) itr.next();
                            if (this.connection.callbacks.get(number)) {
                                number.onCmd11Result(-6);
                            }
                        } catch (Exception e24) {
                        }
                    }
                    return;
                // Another code sent to onCmd9Result. From the call alone, a receiver cannot tell
                // whether code 9, 10, 12, 13, 14 or 20 produced it.
                case 12:
                    if (this.connection.callback != null) {
                        try {
                            this.connection.callback.onCmd9Result(-6, -6, new String[0]);
                        } catch (Exception e25) {
                        }
                    }
                    while (itr.hasNext()) {
                        try {
                            ScanCallback2 number = (ScanCallback2) itr.next();
                            if (this.connection.callbacks.get(number)) {
                                number.onCmd9Result(-6, -6, new String[0]);
                            }
                        } catch (Exception e26) {
                        }
                    }
                    return;
                case 13:
                    if (this.connection.callback != null) {
                        try {
                            this.connection.callback.onCmd9Result(-6, -6, new String[0]);
                        } catch (Exception e27) {
                        }
                    }
                    while (itr.hasNext()) {
                        try {
                            ScanCallback2 number = (ScanCallback2) itr.next();
                            if (this.connection.callbacks.get(number)) {
                                number.onCmd9Result(-6, -6, new String[0]);
                            }
                        } catch (Exception e28) {
                        }
                    }
                    return;
                case 14:
                    if (this.connection.callback != null) {
                        try {
                            this.connection.callback.onCmd9Result(-6, -6, new String[0]);
                        } catch (Exception e29) {
                        }
                    }
                    while (itr.hasNext()) {
                        try {
                            ScanCallback2 number = (ScanCallback2) itr.next();
                            if (this.connection.callbacks.get(number)) {
                                number.onCmd9Result(-6, -6, new String[0]);
                            }
                        } catch (Exception e30) {
                        }
                    }
                    return;
                // Cmd15 uses 0 for the numeric fields and the one-character string "0" for the
                // text field. That text argument is non-null here, unlike the nulls in case 3.
                case 15:
                    if (this.connection.callback != null) {
                        try {
                            this.connection.callback.onCmd15Result(-6, 0, 0, "0", 0);
                        } catch (Exception e31) {
                        }
                    }
                    while (itr.hasNext()) {
                        try {
                            ScanCallback2 number = (ScanCallback2) itr.next();
                            if (this.connection.callbacks.get(number)) {
                                number.onCmd15Result(-6, 0, 0, "0", 0);
                            }
                        } catch (Exception e32) {
                        }
                    }
                    return;
                // Cmd16 has a single status argument, like cmd17 and cmd19 below.
                case 16:
                    if (this.connection.callback != null) {
                        try {
                            this.connection.callback.onCmd16Result(-6);
                        } catch (Exception e33) {
                        }
                    }
                    while (itr.hasNext()) {
                        try {
                            ScanCallback2 number = (ScanCallback2) itr.next();
                            if (this.connection.callbacks.get(number)) {
                                number.onCmd16Result(-6);
                            }
                        } catch (Exception e34) {
                        }
                    }
                    return;
                case 17:
                    if (this.connection.callback != null) {
                        try {
                            this.connection.callback.onCmd17Result(-6);
                        } catch (Exception e35) {
                        }
                    }
                    while (itr.hasNext()) {
                        try {
                            ScanCallback2 number = (ScanCallback2) itr.next();
                            if (this.connection.callbacks.get(number)) {
                                number.onCmd17Result(-6);
                            }
                        } catch (Exception e36) {
                        }
                    }
                    return;
                // Only the first argument carries -6. The six data fields get -99 instead, which
                // sets this case apart from the -6 or 0 fillers used elsewhere.
                case 18:
                    if (this.connection.callback != null) {
                        try {
                            this.connection.callback.onCmd18Result(-6, -99, -99, -99, -99, -99, -99);
                        } catch (Exception e37) {
                        }
                    }
                    while (itr.hasNext()) {
                        try {
                            ScanCallback2 number = (ScanCallback2) itr.next();
                            if (this.connection.callbacks.get(number)) {
                                number.onCmd18Result(-6, -99, -99, -99, -99, -99, -99);
                            }
                        } catch (Exception e38) {
                        }
                    }
                    return;
                // Cmd19 has a single status argument. Receivers get no data fields.
                case 19:
                    if (this.connection.callback != null) {
                        try {
                            this.connection.callback.onCmd19Result(-6);
                        } catch (Exception e39) {
                        }
                    }
                    while (itr.hasNext()) {
                        try {
                            ScanCallback2 number = (ScanCallback2) itr.next();
                            if (this.connection.callbacks.get(number)) {
                                number.onCmd19Result(-6);
                            }
                        } catch (Exception e40) {
                        }
                    }
                    return;
                // Code 20 also reports through onCmd9Result, with a fresh empty array and no mode
                // branch.
                case 20:
                    if (this.connection.callback != null) {
                        try {
                            this.connection.callback.onCmd9Result(-6, -6, new String[0]);
                        } catch (Exception e41) {
                        }
                    }
                    while (itr.hasNext()) {
                        try {
                            ScanCallback2 number = (ScanCallback2) itr.next();
                            if (this.connection.callbacks.get(number)) {
                                number.onCmd9Result(-6, -6, new String[0]);
                            }
                        } catch (Exception e42) {
                        }
                    }
                    return;
                // Codes 21 and 22 both end in onCmd21Result(-6), so a receiver sees no difference
                // between them.
                case 21:
                    if (this.connection.callback != null) {
                        try {
                            this.connection.callback.onCmd21Result(-6);
                        } catch (Exception e43) {
                        }
                    }
                    while (itr.hasNext()) {
                        try {
                            ScanCallback2 number = (ScanCallback2) itr.next();
                            if (this.connection.callbacks.get(number)) {
                                number.onCmd21Result(-6);
                            }
                        } catch (Exception e44) {
                        }
                    }
                    return;
                // Same call as case 21. The second code shares the first one's result method and
                // arguments.
                case 22:
                    if (this.connection.callback != null) {
                        try {
                            this.connection.callback.onCmd21Result(-6);
                        } catch (Exception e45) {
                        }
                    }
                    while (itr.hasNext()) {
                        try {
                            ScanCallback2 number = (ScanCallback2) itr.next();
                            if (this.connection.callbacks.get(number)) {
                                number.onCmd21Result(-6);
                            }
                        } catch (Exception e46) {
                        }
                    }
                    return;
                // Cmd23 carries only the status.
                case 23:
                    if (this.connection.callback != null) {
                        try {
                            this.connection.callback.onCmd23Result(-6);
                        } catch (Exception e47) {
                        }
                    }
                    while (itr.hasNext()) {
                        try {
                            ScanCallback2 number = (ScanCallback2) itr.next();
                            if (this.connection.callbacks.get(number)) {
                                number.onCmd23Result(-6);
                            }
                        } catch (Exception e48) {
                        }
                    }
                    return;
                // Cmd24 sends two empty strings and -1 for the last field. The text arguments are
                // non-null but blank.
                case 24:
                    if (this.connection.callback != null) {
                        try {
                            this.connection.callback.onCmd24Result(-6, "", "", -1);
                        } catch (Exception e49) {
                        }
                    }
                    while (itr.hasNext()) {
                        try {
                            ScanCallback2 number = (ScanCallback2) itr.next();
                            if (this.connection.callbacks.get(number)) {
                                number.onCmd24Result(-6, "", "", -1);
                            }
                        } catch (Exception e50) {
                        }
                    }
                    return;
                // Last code of the first block. Any msg.what above 25, or below 1, goes to the
                // default branch that follows.
                case 25:
                    if (this.connection.callback != null) {
                        try {
                            this.connection.callback.onCmd25Result(-6);
                        } catch (Exception e51) {
                        }
                    }
                    while (itr.hasNext()) {
                        try {
                            ScanCallback2 number = (ScanCallback2) itr.next();
                            if (this.connection.callbacks.get(number)) {
                                number.onCmd25Result(-6);
                            }
                        } catch (Exception e52) {
                        }
                    }
                    return;
                // Codes not matched above fall into nested switches, one per block: 32–41 here,
                // then 48–57, then 64–67. Example: msg.what 35 matches no case from 1 to 25, lands
                // here and matches case 35. msg.what 30 misses this switch as well and goes on to
                // the next default.
                default:
                    // Switches again on the same msg.what. This block covers codes 32 to 41 only.
                    switch (msg.what) {
                        case 32:
                            if (this.connection.callback != null) {
                                try {
                                    this.connection.callback.onCmd32Result(-6);
                                } catch (Exception e53) {
                                }
                            }
                            while (itr.hasNext()) {
                                try {
                                    ScanCallback2 number = (ScanCallback2) itr.next();
                                    if (this.connection.callbacks.get(number)) {
                                        number.onCmd32Result(-6);
                                    }
                                } catch (Exception e54) {
                                }
                            }
                            return;
                        // Cmd33 carries only the status.
                        case 33:
                            if (this.connection.callback != null) {
                                try {
                                    this.connection.callback.onCmd33Result(-6);
                                } catch (Exception e55) {
                                }
                            }
                            while (itr.hasNext()) {
                                try {
                                    ScanCallback2 number = (ScanCallback2) itr.next();
                                    if (this.connection.callbacks.get(number)) {
                                        number.onCmd33Result(-6);
                                    }
                                } catch (Exception e56) {
                                }
                            }
                            return;
                        case 34:
                            if (this.connection.callback != null) {
                                try {
                                    this.connection.callback.onCmd34Result(-6);
                                } catch (Exception e57) {
                                }
                            }
                            while (itr.hasNext()) {
                                try {
                                    ScanCallback2 number = (ScanCallback2) itr.next();
                                    if (this.connection.callbacks.get(number)) {
                                        number.onCmd34Result(-6);
                                    }
                                } catch (Exception e58) {
                                }
                            }
                            return;
                        // Code 35 reuses onCmd5Result but sends 0, not -6, in the four trailing
                        // fields. Receivers of onCmd5Result therefore get two failure shapes from
                        // this handler.
                        case 35:
                            if (this.connection.callback != null) {
                                try {
                                    this.connection.callback.onCmd5Result(-6, 0, 0, 0, 0);
                                } catch (Exception e59) {
                                }
                            }
                            while (itr.hasNext()) {
                                try {
                                    ScanCallback2 number = (ScanCallback2) itr.next();
                                    if (this.connection.callbacks.get(number)) {
                                        number.onCmd5Result(-6, 0, 0, 0, 0);
                                    }
                                } catch (Exception e60) {
                                }
                            }
                            return;
                        // Code 36 shares onCmd6Result(-6) with code 6, so both arrive identically.
                        case 36:
                            if (this.connection.callback != null) {
                                try {
                                    this.connection.callback.onCmd6Result(-6);
                                } catch (Exception e61) {
                                }
                            }
                            while (itr.hasNext()) {
                                try {
                                    ScanCallback2 number = (ScanCallback2) itr.next();
                                    if (this.connection.callbacks.get(number)) {
                                        number.onCmd6Result(-6);
                                    }
                                } catch (Exception e62) {
                                }
                            }
                            return;
                        // Cmd37's second argument is 0, not -6.
                        case 37:
                            if (this.connection.callback != null) {
                                try {
                                    this.connection.callback.onCmd37Result(-6, 0);
                                } catch (Exception e63) {
                                }
                            }
                            while (itr.hasNext()) {
                                try {
                                    ScanCallback2 number = (ScanCallback2) itr.next();
                                    if (this.connection.callbacks.get(number)) {
                                        number.onCmd37Result(-6, 0);
                                    }
                                } catch (Exception e64) {
                                }
                            }
                            return;
                        // Cmd38 carries only the status, as do cmd39 and cmd40 below.
                        case 38:
                            if (this.connection.callback != null) {
                                try {
                                    this.connection.callback.onCmd38Result(-6);
                                } catch (Exception e65) {
                                }
                            }
                            while (itr.hasNext()) {
                                try {
                                    ScanCallback2 number = (ScanCallback2) itr.next();
                                    if (this.connection.callbacks.get(number)) {
                                        number.onCmd38Result(-6);
                                    }
                                } catch (Exception e66) {
                                }
                            }
                            return;
                        case 39:
                            if (this.connection.callback != null) {
                                try {
                                    this.connection.callback.onCmd39Result(-6);
                                } catch (Exception e67) {
                                }
                            }
                            while (itr.hasNext()) {
                                try {
                                    ScanCallback2 number = (ScanCallback2) itr.next();
                                    if (this.connection.callbacks.get(number)) {
                                        number.onCmd39Result(-6);
                                    }
                                } catch (Exception e68) {
                                }
                            }
                            return;
                        case 40:
                            if (this.connection.callback != null) {
                                try {
                                    this.connection.callback.onCmd40Result(-6);
                                } catch (Exception e69) {
                                }
                            }
                            while (itr.hasNext()) {
                                try {
                                    ScanCallback2 number = (ScanCallback2) itr.next();
                                    if (this.connection.callbacks.get(number)) {
                                        number.onCmd40Result(-6);
                                    }
                                } catch (Exception e70) {
                                }
                            }
                            return;
                        // Code 41 is the only case that sends two results to each receiver:
                        // onCmd41Result, then onCmd41DetailResult. Every text field is an empty
                        // string.
                        case 41:
                            if (this.connection.callback != null) {
                                try {
                                    // Both calls share one try. If onCmd41Result throws,
                                    // onCmd41DetailResult is not sent to the main callback. The
                                    // listener loop below applies the same rule to each listener
                                    // on its own.
                                    this.connection.callback.onCmd41Result(-6, "", "");
                                    this.connection.callback.onCmd41DetailResult(-6, "", "", "", "", "");
                                } catch (Exception e71) {
                                }
                            }
                            while (itr.hasNext()) {
                                try {
                                    ScanCallback2 number = (ScanCallback2) itr.next();
                                    if (this.connection.callbacks.get(number)) {
                                        number.onCmd41Result(-6, "", "");
                                        number.onCmd41DetailResult(-6, "", "", "", "", "");
                                    }
                                } catch (Exception e72) {
                                }
                            }
                            return;
                        // Codes 42 to 47, and anything above 41 not yet matched, reach this
                        // default.
                        default:
                            // Third block, covering codes 48 to 57.
                            switch (msg.what) {
                                // Cmd48 and cmd51 share one shape: -6, two zeros, then null for
                                // the last argument. Receivers must expect null there on failure.
                                case 48:
                                    if (this.connection.callback != null) {
                                        try {
                                            this.connection.callback.onCmd48Result(-6, 0, 0, null);
                                        } catch (Exception e73) {
                                        }
                                    }
                                    // Same per-listener try as above. A listener that throws on
                                    // the null argument is skipped and the rest still run.
                                    while (itr.hasNext()) {
                                        try {
                                            ScanCallback2 number = (ScanCallback2) itr.next();
                                            if (this.connection.callbacks.get(number)) {
                                                number.onCmd48Result(-6, 0, 0, null);
                                            }
                                        } catch (Exception e74) {
                                        }
                                    }
                                    return;
                                // Cmd49 carries only the status, like cmd50 below.
                                case 49:
                                    if (this.connection.callback != null) {
                                        try {
                                            this.connection.callback.onCmd49Result(-6);
                                        } catch (Exception e75) {
                                        }
                                    }
                                    while (itr.hasNext()) {
                                        try {
                                            ScanCallback2 number = (ScanCallback2) itr.next();
                                            if (this.connection.callbacks.get(number)) {
                                                number.onCmd49Result(-6);
                                            }
                                        } catch (Exception e76) {
                                        }
                                    }
                                    return;
                                case 50:
                                    if (this.connection.callback != null) {
                                        try {
                                            this.connection.callback.onCmd50Result(-6);
                                        } catch (Exception e77) {
                                        }
                                    }
                                    while (itr.hasNext()) {
                                        try {
                                            ScanCallback2 number = (ScanCallback2) itr.next();
                                            if (this.connection.callbacks.get(number)) {
                                                number.onCmd50Result(-6);
                                            }
                                        } catch (Exception e78) {
                                        }
                                    }
                                    return;
                                // Cmd51 uses the same status, zeros and null as case 48.
                                case 51:
                                    if (this.connection.callback != null) {
                                        try {
                                            this.connection.callback.onCmd51Result(-6, 0, 0, null);
                                        } catch (Exception e79) {
                                        }
                                    }
                                    while (itr.hasNext()) {
                                        try {
                                            ScanCallback2 number = (ScanCallback2) itr.next();
                                            if (this.connection.callbacks.get(number)) {
                                                number.onCmd51Result(-6, 0, 0, null);
                                            }
                                        } catch (Exception e80) {
                                        }
                                    }
                                    return;
                                case 52:
                                    if (this.connection.callback != null) {
                                        try {
                                            this.connection.callback.onCmd52Result(-6);
                                        } catch (Exception e81) {
                                        }
                                    }
                                    while (itr.hasNext()) {
                                        try {
                                            ScanCallback2 number = (ScanCallback2) itr.next();
                                            if (this.connection.callbacks.get(number)) {
                                                number.onCmd52Result(-6);
                                            }
                                        } catch (Exception e82) {
                                        }
                                    }
                                    return;
                                // Cmd53's text argument is the empty string rather than null.
                                case 53:
                                    if (this.connection.callback != null) {
                                        try {
                                            this.connection.callback.onCmd53Result(-6, "");
                                        } catch (Exception e83) {
                                        }
                                    }
                                    while (itr.hasNext()) {
                                        try {
                                            ScanCallback2 number = (ScanCallback2) itr.next();
                                            if (this.connection.callbacks.get(number)) {
                                                number.onCmd53Result(-6, "");
                                            }
                                        } catch (Exception e84) {
                                        }
                                    }
                                    return;
                                // Cmd54 through cmd57 are all single-status results.
                                case 54:
                                    if (this.connection.callback != null) {
                                        try {
                                            this.connection.callback.onCmd54Result(-6);
                                        } catch (Exception e85) {
                                        }
                                    }
                                    while (itr.hasNext()) {
                                        try {
                                            ScanCallback2 number = (ScanCallback2) itr.next();
                                            if (this.connection.callbacks.get(number)) {
                                                number.onCmd54Result(-6);
                                            }
                                        } catch (Exception e86) {
                                        }
                                    }
                                    return;
                                case 55:
                                    if (this.connection.callback != null) {
                                        try {
                                            this.connection.callback.onCmd55Result(-6);
                                        } catch (Exception e87) {
                                        }
                                    }
                                    while (itr.hasNext()) {
                                        try {
                                            ScanCallback2 number = (ScanCallback2) itr.next();
                                            if (this.connection.callbacks.get(number)) {
                                                number.onCmd55Result(-6);
                                            }
                                        } catch (Exception e88) {
                                        }
                                    }
                                    return;
                                case 56:
                                    if (this.connection.callback != null) {
                                        try {
                                            this.connection.callback.onCmd56Result(-6);
                                        } catch (Exception e89) {
                                        }
                                    }
                                    while (itr.hasNext()) {
                                        try {
                                            ScanCallback2 number = (ScanCallback2) itr.next();
                                            if (this.connection.callbacks.get(number)) {
                                                number.onCmd56Result(-6);
                                            }
                                        } catch (Exception e90) {
                                        }
                                    }
                                    return;
                                case 57:
                                    if (this.connection.callback != null) {
                                        try {
                                            this.connection.callback.onCmd57Result(-6);
                                        } catch (Exception e91) {
                                        }
                                    }
                                    while (itr.hasNext()) {
                                        try {
                                            ScanCallback2 number = (ScanCallback2) itr.next();
                                            if (this.connection.callbacks.get(number)) {
                                                number.onCmd57Result(-6);
                                            }
                                        } catch (Exception e92) {
                                        }
                                    }
                                    return;
                                // Codes 58 to 63, and anything above 57 not yet matched, reach
                                // this default.
                                default:
                                    // Fourth block, covering codes 64 to 67.
                                    switch (msg.what) {
                                        // Cmd64 sends five zero data fields after the -6 status.
                                        // Case 37 and case 35 use the same 0 filler for their
                                        // trailing fields.
                                        case 64:
                                            if (this.connection.callback != null) {
                                                try {
                                                    this.connection.callback.onCmd64Result(-6, 0, 0, 0, 0, 0);
                                                } catch (Exception e93) {
                                                }
                                            }
                                            while (itr.hasNext()) {
                                                try {
                                                    ScanCallback2 number = (ScanCallback2) itr.next();
                                                    if (this.connection.callbacks.get(number)) {
                                                        number.onCmd64Result(-6, 0, 0, 0, 0, 0);
                                                    }
                                                } catch (Exception e94) {
                                                }
                                            }
                                            return;
                                        // Cmd65 through cmd67 are single-status results.
                                        case 65:
                                            if (this.connection.callback != null) {
                                                try {
                                                    this.connection.callback.onCmd65Result(-6);
                                                } catch (Exception e95) {
                                                }
                                            }
                                            while (itr.hasNext()) {
                                                try {
                                                    ScanCallback2 number = (ScanCallback2) itr.next();
                                                    if (this.connection.callbacks.get(number)) {
                                                        number.onCmd65Result(-6);
                                                    }
                                                } catch (Exception e96) {
                                                }
                                            }
                                            return;
                                        case 66:
                                            if (this.connection.callback != null) {
                                                try {
                                                    this.connection.callback.onCmd66Result(-6);
                                                } catch (Exception e97) {
                                                }
                                            }
                                            while (itr.hasNext()) {
                                                try {
                                                    ScanCallback2 number = (ScanCallback2) itr.next();
                                                    if (this.connection.callbacks.get(number)) {
                                                        number.onCmd66Result(-6);
                                                    }
                                                } catch (Exception e98) {
                                                }
                                            }
                                            return;
                                        case 67:
                                            if (this.connection.callback != null) {
                                                try {
                                                    this.connection.callback.onCmd67Result(-6);
                                                } catch (Exception e99) {
                                                }
                                            }
                                            while (itr.hasNext()) {
                                                try {
                                                    ScanCallback2 number = (ScanCallback2) itr.next();
                                                    if (this.connection.callbacks.get(number)) {
                                                        number.onCmd67Result(-6);
                                                    }
                                                } catch (Exception e100) {
                                                }
                                            }
                                            return;
                                        // A code with no case ends here. The device was already
                                        // asked to disconnect at the top, but no receiver is told.
                                        // For example, msg.what 0, 30 or any negative value passes
                                        // every switch without a match and returns here.
                                        default:
                                            return;
                                    }
                            }
                    }
            }
        } catch (Exception e101) {
        }
    }
}
