/*
 * Holds one pending lock command for a BleConnector. The caller picks commandType and stores that
 * command's arguments through the setters. When onCommandReady later reports 0 and 1, a switch on
 * commandType forwards the stored arguments to the matching connector method. Most other protocol
 * callbacks end the exchange: they hand the current device to connection.onDeviceLost and then
 * clear the device field, so a repeat callback reports nothing. onPasswordRead walks a key list by
 * asking for keyIndex + 1 until the index reaches the reported count.
 */
package com.dh.bluelock.callback2;

import android.util.Log;

import com.dh.bluelock.api.BaseScanner;
import com.dh.bluelock.object.LEDevice;
import com.dh.bluelock.protocol.Logger;
import com.dh.bluelock.protocol.ProtocolConstants;
import com.dh.bluelock.service.BluetoothBoardService;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Most fields are per-command slots. A slot matters only for the commandType whose case reads it,
 * and int slots that are never set stay 0.
 */
final class CommandCallback extends BaseScanner {
    /**
     * Connector that receives every report made here; the callbacks also read its boardService,
     * handler, tag and timing fields.
     */
    final BleConnector connection;
    /**
     * Key count from the last onPasswordRead with a nonzero count. initDefaults resets it to 0,
     * and otherwise it is only written to the log.
     */
    private int keyCount;
    /**
     * Selects the onCommandReady branch. Values with no case, such as 13 or 26 to 31, make that
     * call do nothing, and 18 also does nothing.
     */
    private int commandType;
    /**
     * Set by a constructor or setSelectedDevice. Most completion callbacks null it after
     * reporting, so their null check keeps them from reporting the same assignment twice.
     */
    private LEDevice device;
    /**
     * Passed to most dispatch calls and to Logger.toDate. It is never read from device here, so it
     * can differ from the device's own address.
     */
    private String deviceAddress;
    private String paramStringL;
    private String paramStringO;
    /**
     * Gate for onTimeSync. The default false makes that callback report the device lost instead of
     * writing the clock.
     */
    private boolean isTimeSynced;
    /**
     * Key position passed by case 6, and the cursor that onPasswordRead overwrites with each
     * reported index.
     */
    private int keyIndex;
    /**
     * Written by setParamA, or by onKeyData and onKeyDataExt when their first argument is 0. It is
     * read only by case 11, together with rawValueB to rawValueE.
     */
    private int startTime;
    private int rawValueB;
    private int rawValueC;
    private int rawValueD;
    /**
     * Its sign picks the case 11 branch. The key-data callbacks never write it, so unless
     * setParamE is called it stays 0 and selects queryRange.
     */
    private int rawValueE;
    private int paramG;
    private int paramH;
    private int paramI;
    private int paramJ;
    private int paramIntQ;
    private int[] paramIntArray;
    private int paramIntS;
    private int paramIntT;
    private int paramIntU;
    private int paramIntV;
    private int paramIntY;
    private int paramIntZ;
    private int paramIntAb;
    private int paramIntAc;
    private int paramIntAd;
    private int paramIntAf;
    private int paramIntAg;
    private Date paramDate;
    private Date paramDateV;
    private Date paramDateW;
    private String paramStringJ;
    private String paramStringK;
    private List paramListK;
    private List paramListL;
    private List paramListM;
    private String paramStringM;
    private String paramStringN;
    private int keyIndexN;
    private int timestampP;
    private int paramIntQ2;
    private String paramStringR;
    private String paramStringR2;
    private int paramIntS2;
    private int paramIntT2;
    private int paramIntU2;
    private List paramListAe;
    private List paramListAh;
    private List paramListAi;
    private String paramStringW;
    private String paramStringX;
    private String paramStringAa;

    /**
     * Defaults commandType to 4, so readiness calls onDeviceNamed unless setCommandType changes
     * the type first.
     */
    public CommandCallback(BleConnector connection, LEDevice device, String deviceAddress) {
        this.connection = connection;
        this.device = device;
        this.deviceAddress = deviceAddress;
        this.commandType = 4;
        initDefaults();
    }

    /**
     * paramString2 fills paramStringL, which cases 2, 3, 5, 7 and 37 read. paramString3 fills
     * paramStringO, which cases 3 and 10 read.
     */
    public CommandCallback(BleConnector connection, LEDevice device, String deviceAddress, String paramString2, String paramString3, int commandType) {
        this.connection = connection;
        this.device = device;
        this.deviceAddress = deviceAddress;
        this.paramStringL = paramString2;
        this.paramStringO = paramString3;
        this.commandType = commandType;
        initDefaults();
    }

    /**
     * Both constructors call this to zero the key cursor and key count used by onPasswordRead and
     * case 6.
     */
    private void initDefaults() {
        this.keyIndex = 0;
        this.keyCount = 0;
    }

    /**
     * Runs the BaseScanner handling first, then reports the device lost and clears it. A null
     * device skips the report.
     */
    @Override
    public final void onTimeout(int code) {
        super.onTimeout(code);
        if (null != this.device) {
            this.connection.onDeviceLost(this.device);
            this.device = null;
        }
    }

    /**
     * Same order as onTimeout: the base class handles the failure code before the loss is
     * reported.
     */
    @Override
    public final void onConnectFailed(int code) {
        super.onConnectFailed(code);
        if (null != this.device) {
            this.connection.onDeviceLost(this.device);
            this.device = null;
        }
    }

    /**
     * Unlike onTimeout, this does not call the BaseScanner version; it only reports and clears the
     * device.
     */
    @Override
    public final void onDisconnected(int code) {
        if (null != this.device) {
            this.connection.onDeviceLost(this.device);
            this.device = null;
        }
    }

    /**
     * Read only by case 7.
     */
    public final void setKeyIndexN(int keyIndexN) {
        this.keyIndexN = keyIndexN;
    }

    /**
     * Read only by case 10, as the last argument of onDeviceRssi.
     */
    public final void setTimestampP(int timestampP) {
        this.timestampP = timestampP;
    }

    /**
     * Shared by cases 5 and 37.
     */
    public final void setParamQ2(int paramInt) {
        this.paramIntQ2 = paramInt;
    }

    /**
     * setParamS2, setParamT2 and setParamU2 feed only case 5, in that order after paramStringR2.
     */
    public final void setParamS2(int paramInt) {
        this.paramIntS2 = paramInt;
    }

    public final void setParamT2(int paramInt) {
        this.paramIntT2 = paramInt;
    }

    public final void setParamU2(int paramInt) {
        this.paramIntU2 = paramInt;
    }

    /**
     * Takes effect only if called before onCommandReady fires, because the switch reads the field
     * at that moment.
     */
    public final void setCommandType(int commandType) {
        this.commandType = commandType;
    }

    /**
     * Read by case 6. A later onPasswordRead with a nonzero count overwrites it.
     */
    public final void setKeyIndex(int keyIndex) {
        this.keyIndex = keyIndex;
    }

    /**
     * Stores startTime, the first of the five values case 11 sends.
     */
    public final void setParamA(int startTime) {
        this.startTime = startTime;
    }

    /**
     * setParamB to setParamD can be overwritten by onKeyData or onKeyDataExt when their first
     * argument is 0.
     */
    public final void setParamB(int paramInt) {
        this.rawValueB = paramInt;
    }

    public final void setParamC(int paramInt) {
        this.rawValueC = paramInt;
    }

    public final void setParamD(int paramInt) {
        this.rawValueD = paramInt;
    }

    /**
     * The sign of this value decides the case 11 branch. For example, -1 routes to
     * onDeviceDataQuad, while 0 or more routes to queryRange.
     */
    public final void setParamE(int paramInt) {
        this.rawValueE = paramInt;
    }

    /**
     * setParamG and setParamH feed case 15; setParamI feeds case 16.
     */
    public final void setParamG(int paramInt) {
        this.paramG = paramInt;
    }

    public final void setParamH(int paramInt) {
        this.paramH = paramInt;
    }

    public final void setParamI(int paramInt) {
        this.paramI = paramInt;
    }

    /**
     * paramJ is shared by cases 17 and 19.
     */
    public final void setParamJ(int paramInt) {
        this.paramJ = paramInt;
    }

    /**
     * Case 32 sends this first, then the four paramIntArray entries, then paramStringR.
     */
    public final void setParamQ(int paramInt) {
        this.paramIntQ = paramInt;
    }

    /**
     * setParamS to setParamV feed case 21 in that order.
     */
    public final void setParamS(int paramInt) {
        this.paramIntS = paramInt;
    }

    public final void setParamT(int paramInt) {
        this.paramIntT = paramInt;
    }

    public final void setParamU(int paramInt) {
        this.paramIntU = paramInt;
    }

    public final void setParamV(int paramInt) {
        this.paramIntV = paramInt;
    }

    /**
     * setParamY, setParamZ, setParamAb and setParamAc feed case 35, with paramStringAa passed
     * between Z and Ab.
     */
    public final void setParamY(int paramInt) {
        this.paramIntY = paramInt;
    }

    public final void setParamZ(int paramInt) {
        this.paramIntZ = paramInt;
    }

    public final void setParamAb(int paramInt) {
        this.paramIntAb = paramInt;
    }

    public final void setParamAc(int paramInt) {
        this.paramIntAc = paramInt;
    }

    /**
     * Read only by case 38.
     */
    public final void setParamAd(int paramInt) {
        this.paramIntAd = paramInt;
    }

    /**
     * paramIntAf is shared by case 40, where it is paired with paramIntAg, and by case 42.
     */
    public final void setParamAf(int paramInt) {
        this.paramIntAf = paramInt;
    }

    public final void setParamAg(int paramInt) {
        this.paramIntAg = paramInt;
    }

    /**
     * All seven values are ignored; the call only releases the current device.
     */
    @Override
    public final void onAckFull(int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6, int paramInt7) {
        if (null != this.device) {
            this.connection.onDeviceLost(this.device);
            this.device = null;
        }
    }

    /**
     * A first argument of 0 copies argument 2 into startTime and arguments 3 to 5 into rawValueB
     * to rawValueD, so a later case 11 dispatch sends them back. Any other first argument leaves
     * them unchanged. The device is released either way.
     */
    @Override
    public final void onKeyData(int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5) {
        if (paramInt1 == 0) {
            this.rawValueB = paramInt3;
            this.rawValueC = paramInt4;
            this.rawValueD = paramInt5;
            this.startTime = paramInt2;
        }
        if (null != this.device) {
            this.connection.onDeviceLost(this.device);
            this.device = null;
        }
    }

    /**
     * Same as onKeyData. The sixth argument is ignored, so rawValueE keeps its value.
     */
    @Override
    public final void onKeyDataExt(int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6) {
        if (paramInt1 == 0) {
            this.rawValueB = paramInt3;
            this.rawValueC = paramInt4;
            this.rawValueD = paramInt5;
            this.startTime = paramInt2;
        }
        if (null != this.device) {
            this.connection.onDeviceLost(this.device);
            this.device = null;
        }
    }

    /**
     * The second argument is the key count and the third is the current index. Example: with count
     * 3, index 1 requests key 2 through onDeviceErrorCode, while index 3 is not below 3 and falls
     * through to onDeviceLost. A count of 0 goes straight to onDeviceLost. Unlike most callbacks
     * here, this one does not clear device afterwards.
     */
    @Override
    public final void onPasswordRead(int paramInt1, int paramInt2, int paramInt3, String paramString, int paramInt4) {
        if (paramInt2 != 0) {
            this.keyIndex = paramInt3;
            this.keyCount = paramInt2;
            // The log line is written only when this flag is true.
            if (ProtocolConstants.FLAG_DEBUG_OFF) {
                Log.e(this.connection.tag, "readPaswdAndCardKeyCallBack keyIndex:" + this.keyIndex + " keyCount:" + this.keyCount);
            }
            if (this.keyIndex < paramInt2) {
                // More keys left: request the next one
                BluetoothBoardService service = this.connection.boardService;
                // Without a bound service the key walk stops here, with no loss report.
                if (service == null) {
                    return;
                }
                // The next key is requested only when the service reports state 2. In any other
                // state the method still returns without releasing the device.
                if (2 == service.getState()) {
                    this.connection.onDeviceErrorCode(this.device, this.device.getName(), this.device.getSerial(), this.keyIndex + 1);
                }
                return;
            }
        }
        this.connection.onDeviceLost(this.device);
    }

    /**
     * The counts and list are ignored; only the device is released.
     */
    @Override
    public final void onListRead(int paramInt1, int paramInt2, int paramInt3, List paramList) {
        if (null != this.device) {
            this.connection.onDeviceLost(this.device);
            this.device = null;
        }
    }

    @Override
    public final void onVerify(int paramInt1, int paramInt2, String... paramVarArgs) {
        // A device that is already cleared is skipped, and nothing is reported. A
        // status code that is not valid hex throws NumberFormatException. Hex status 2 leaves the
        // device attached and reports no failure.
        if (null != this.device && 2 == Integer.parseInt(this.device.getStatusCode(), 16)) {
            return;
        }
        // Any status other than hex 2 reports through notifyFailure rather than onDeviceLost, then
        // clears the device.
        if (null != this.device) {
            this.connection.notifyFailure();
            this.device = null;
        }
    }

    /**
     * The base handling runs before the release.
     */
    @Override
    public final void onStringResult(int paramInt, String paramString) {
        super.onStringResult(paramInt, paramString);
        if (null != this.device) {
            this.connection.onDeviceLost(this.device);
            this.device = null;
        }
    }

    /**
     * With isTimeSynced false, the device is reported lost but device is not cleared. With it true
     * and the service in state 2, the current local time is combined with paramString and
     * deviceAddress through Logger.toDate and then written with writeDate. A null service or any
     * other state does nothing.
     */
    @Override
    public final void onTimeSync(int paramInt1, String paramString, int paramInt2) {
        if (!this.isTimeSynced) {
            this.connection.onDeviceLost(this.device);
            return;
        }
        BluetoothBoardService service = this.connection.boardService;
        if (service == null) {
            return;
        }
        if (2 == service.getState()) {
            // Calendar field 2 is the zero-based month, hence the +1: March gives 2 and is sent as
            // 3. Fields 1, 5, 11, 12 and 13 are year, day of month, 24-hour hour, minute and
            // second.
            Calendar localCalendar = Calendar.getInstance();
            service.writeDate(Logger.toDate(paramString, this.deviceAddress, localCalendar.get(1), 1 + localCalendar.get(2), localCalendar.get(5), localCalendar.get(11), localCalendar.get(12), localCalendar.get(13)));
        }
    }

    /**
     * Both strings are ignored; only the release happens.
     */
    @Override
    public final void onCardResult(int paramInt, String paramString1, String paramString2) {
        if (null != this.device) {
            this.connection.onDeviceLost(this.device);
            this.device = null;
        }
    }

    @Override
    public final void onKeyResult(int paramInt1, String paramString1, String paramString2, int paramInt2) {
        if (null != this.device) {
            this.connection.onDeviceLost(this.device);
            this.device = null;
        }
    }

    /**
     * Re-arms the callbacks. After a release has cleared device, a new value here makes the next
     * completion report again.
     */
    @Override
    public final void setSelectedDevice(LEDevice paramLEDevice) {
        this.device = paramLEDevice;
    }

    public final void setParamStringL(String paramString) {
        this.paramStringL = paramString;
    }

    public final void setParamDateV(Date paramDate) {
        this.paramDateV = paramDate;
    }

    /**
     * Case 32 reads indices 0 to 3. The array needs at least four elements, or that dispatch
     * throws ArrayIndexOutOfBoundsException.
     */
    public final void setParamIntArray(int[] paramArrayOfInt) {
        this.paramIntArray = paramArrayOfInt;
    }

    /**
     * Records the ack time on the connector, registers the connector's callback, sets the
     * inherited scanState to 1, and removes queued messages with what 25 from connection.handler.
     * Neither argument is read, and the device is kept.
     */
    @Override
    public final void onAckReceived(int paramInt1, int paramInt2) {
        this.connection.lastCallbackTime = System.currentTimeMillis();
        this.connection.addCallback(this.connection.callback);
        this.scanState = 1;
        this.connection.handler.removeMessages(25);
    }

    /**
     * The base handling runs first, then the release.
     */
    @Override
    public final void onQueryResult(int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6) {
        super.onQueryResult(paramInt1, paramInt2, paramInt3, paramInt4, paramInt5, paramInt6);
        if (null != this.device) {
            this.connection.onDeviceLost(this.device);
            this.device = null;
        }
    }

    @Override
    public final void onListResult(int paramInt1, int paramInt2, int paramInt3, List paramList) {
        super.onListResult(paramInt1, paramInt2, paramInt3, paramList);
        if (null != this.device) {
            this.connection.onDeviceLost(this.device);
            this.device = null;
        }
    }

    public final void setParamStringO(String paramString) {
        this.paramStringO = paramString;
    }

    public final void setParamDateW(Date paramDate) {
        this.paramDateW = paramDate;
    }

    /**
     * Case 17 passes paramListK, paramListL and paramListM in that order after paramJ.
     */
    public final void setParamListK(List paramList) {
        this.paramListK = paramList;
    }

    /**
     * Must be set before onTimeSync arrives. Otherwise that callback reports the device lost
     * instead of writing the date.
     */
    public final void setTimeSynced(boolean paramBoolean) {
        this.isTimeSynced = paramBoolean;
    }

    /**
     * Dispatches only when the first argument is 0 and the second is 1; any other pair does
     * nothing. Most branches call device.getName(), so device must be set beforehand.
     */
    @Override
    public final void onCommandReady(int paramInt1, int paramInt2) {
        if ((paramInt1 == 0) && (paramInt2 == 1)) {
            // Connection is ready: send the pending command
            switch (this.commandType) {
                // Types 1 and 52 share one dispatch.
                case 1:
                case 52:
                    this.connection.onDeviceStart(this.device, this.device.getName(), this.deviceAddress);
                    return;
                case 2:
                    this.connection.onDeviceTextTriple(this.device, this.device.getName(), this.deviceAddress, this.paramStringL, this.paramStringM);
                    return;
                case 3:
                    this.connection.onDeviceBondStart(this.device, this.paramStringL, this.paramStringO);
                    return;
                case 4:
                    this.connection.onDeviceNamed(this.device, this.deviceAddress);
                    return;
                case 5:
                    this.connection.onDeviceRecord(this.device, this.device.getName(), this.deviceAddress, this.paramIntQ2, this.paramStringL, this.paramStringR2, this.paramIntS2, this.paramIntT2, this.paramIntU2);
                    return;
                case 6:
                    this.connection.onDeviceErrorCode(this.device, this.device.getName(), this.device.getSerial(), this.keyIndex);
                    return;
                case 7:
                    this.connection.onDeviceTextInt(this.device, this.device.getName(), this.deviceAddress, this.keyIndexN, this.paramStringL);
                    return;
                case 8:
                    this.connection.onDeviceTextOnly(this.device, this.device.getName(), this.deviceAddress, this.paramStringJ);
                    return;
                case 9:
                    this.connection.onDeviceErrorTextOnly(this.device, this.device.getName(), this.deviceAddress, this.paramStringK);
                    return;
                case 10:
                    this.connection.onDeviceRssi(this.device, this.paramStringO, this.timestampP);
                    return;
                case 11:
                    // Example: rawValueE 0 sends all five values to queryRange. rawValueE -1 drops
                    // that value and sends startTime and rawValueB to rawValueD to
                    // onDeviceDataQuad.
                    if (this.rawValueE >= 0) {
                        this.connection.queryRange(this.device.getName(), this.deviceAddress, this.startTime, this.rawValueB, this.rawValueC, this.rawValueD, this.rawValueE);
                        return;
                    }
                    this.connection.onDeviceDataQuad(this.device, this.device.getName(), this.deviceAddress, this.startTime, this.rawValueB, this.rawValueC, this.rawValueD);
                    return;
                case 12:
                    this.connection.onDeviceStop(this.device, this.device.getName(), this.deviceAddress);
                    return;
                case 14:
                    this.connection.onDeviceDisconnected(this.device);
                    return;
                case 15:
                    this.connection.onDeviceDataInts(this.device, this.device.getName(), this.deviceAddress, this.paramG, this.paramH);
                    return;
                case 16:
                    this.connection.onDeviceUpdateInt(this.device, this.device.getName(), this.deviceAddress, this.paramI);
                    return;
                case 17:
                    this.device.getName();
                    this.connection.onDeviceListsInt(this.device, this.deviceAddress, this.paramJ, this.paramListK, this.paramListL, this.paramListM);
                    return;
                // Type 18 leaves the switch without any call, and type 19 leaves by break after
                // its call; both end the method just as return does.
                case 18:
                    break;
                case 19:
                    this.connection.onDeviceUpdateTextInt(this.device, this.device.getName(), this.deviceAddress, this.paramJ, this.paramStringN);
                    break;
                case 20:
                    this.connection.onDeviceSave(this.device, this.device.getName(), this.deviceAddress);
                    return;
                case 21:
                    this.connection.onDeviceUpdateQuad(this.device, this.device.getName(), this.deviceAddress, this.paramIntS, this.paramIntT, this.paramIntU, this.paramIntV);
                    return;
                case 22:
                    this.connection.onDeviceSaveText(this.device, this.device.getName(), this.deviceAddress, this.paramStringW);
                    return;
                case 23:
                    this.connection.onDeviceSync(this.device, this.device.getName(), this.deviceAddress);
                    return;
                case 24:
                    this.connection.onDeviceQuery(this.device, this.device.getName(), this.deviceAddress);
                    return;
                case 25:
                    // paramDate must be set through setParamDate first, because Calendar.setTime
                    // needs a non-null Date. The date is then split into year, one-based month,
                    // day, hour, minute and second.
                    Calendar localCalendar = Calendar.getInstance();
                    localCalendar.setTime(this.paramDate);
                    this.connection.onDeviceDataSix(this.device, this.device.getName(), this.deviceAddress, localCalendar.get(1), 1 + localCalendar.get(2), localCalendar.get(5), localCalendar.get(11), localCalendar.get(12), localCalendar.get(13));
                    return;
                // The four array entries sit between paramIntQ and paramStringR in the call.
                case 32:
                    this.connection.onDeviceDataText(this.device, this.device.getName(), this.deviceAddress, this.paramIntQ, this.paramIntArray[0], this.paramIntArray[1], this.paramIntArray[2], this.paramIntArray[3], this.paramStringR);
                    return;
                case 33:
                    this.connection.onDeviceRequest(this.device, this.device.getName(), this.deviceAddress);
                    return;
                case 34:
                    this.connection.onDeviceRetryText(this.device, this.device.getName(), this.deviceAddress, this.paramStringX);
                    return;
                case 35:
                    // Cases 35 to 44 and 47 to 51 call static BleConnector helpers that take the
                    // connector as their first argument, instead of instance methods.
                    BleConnector.writeRecord(this.connection, this.device.getName(), this.deviceAddress, this.paramIntY, this.paramIntZ, this.paramStringAa, this.paramIntAb, this.paramIntAc);
                    return;
                case 36:
                    BleConnector.readSettings(this.connection, this.device.getName(), this.deviceAddress);
                    return;
                case 37:
                    BleConnector.queryRecordDates(this.connection, this.device.getName(), this.deviceAddress, this.paramIntQ2, this.paramStringL, this.paramStringR2, this.paramDateV, this.paramDateW);
                    return;
                case 38:
                    BleConnector.writeTime(this.connection, this.device.getName(), this.deviceAddress, this.paramIntAd);
                    return;
                case 39:
                    BleConnector.writeTimeList(this.connection, this.device.getName(), this.deviceAddress, this.paramListAe);
                    return;
                case 40:
                    BleConnector.writeRepeat(this.connection, this.device.getName(), this.deviceAddress, this.paramIntAf, this.paramIntAg);
                    return;
                case 41:
                    // Only the first element of paramListAi is sent, cast to Integer. Case 46
                    // reads the same element, and case 47 sends the whole list.
                    BleConnector.writeIndex(this.connection, this.device.getName(), this.deviceAddress, (Integer) this.paramListAi.get(0));
                    return;
                case 42:
                    BleConnector.readIndex(this.connection, this.device.getName(), this.deviceAddress, this.paramIntAf);
                    return;
                case 43:
                    BleConnector.readTime(this.connection, this.device.getName(), this.deviceAddress);
                    return;
                case 44:
                    // The first element of paramListAh must be a String. Cases 49 and 51 pass the
                    // whole list.
                    BleConnector.writeSecret(this.connection, this.device.getName(), this.deviceAddress, (String) this.paramListAh.get(0));
                    return;
                case 45:
                    this.connection.onDeviceUpdateTextOnly(this.device, this.device.getName(), this.deviceAddress, this.paramStringJ);
                    return;
                case 46:
                    this.connection.onDeviceDataInt(this.device, this.device.getName(), this.deviceAddress, ((Integer) this.paramListAi.get(0)).intValue());
                    return;
                case 47:
                    BleConnector.writeIndexList(this.connection, this.device.getName(), this.deviceAddress, this.paramListAi);
                    return;
                case 48:
                    BleConnector.readIdList(this.connection, this.device.getName(), this.deviceAddress);
                    return;
                case 49:
                    BleConnector.writeIdList(this.connection, this.device.getName(), this.deviceAddress, this.paramListAh);
                    return;
                case 50:
                    this.device.getName();
                    BleConnector.clearPending(this.connection);
                    return;
                case 51:
                    BleConnector.readIdsByList(this.connection, this.device.getName(), this.deviceAddress, this.paramListAh);
                    return;
                default:
                    return;
            }
        }
    }

    public final void setParamStringR2(String paramString) {
        this.paramStringR2 = paramString;
    }

    /**
     * Read only by case 25, which needs it to be non-null.
     */
    public final void setParamDate(Date paramDate) {
        this.paramDate = paramDate;
    }

    public final void setParamListL(List paramList) {
        this.paramListL = paramList;
    }

    /**
     * Despite its name, this stores paramListM, the third list of case 17, and does not touch
     * isTimeSynced.
     */
    public final void setTimeSyncedList(List paramList) {
        this.paramListM = paramList;
    }

    /**
     * Like the argument-ignoring Done callbacks below, this only releases the device.
     */
    @Override
    public final void onNotify(int paramInt) {
        if (null != this.device) {
            this.connection.onDeviceLost(this.device);
            this.device = null;
        }
    }

    @Override
    public final void onProgress(int paramInt1, int paramInt2) {
        if (null != this.device) {
            this.connection.onDeviceLost(this.device);
            this.device = null;
        }
    }

    /**
     * Changes the address used by later dispatches and by onTimeSync; device itself is unchanged.
     */
    public final void setDeviceAddress(String paramString) {
        this.deviceAddress = paramString;
    }

    @Override
    public final void onRetry(int paramInt) {
        if (null != this.device) {
            this.connection.onDeviceLost(this.device);
            this.device = null;
        }
    }

    public final void setParamStringJ(String paramString) {
        this.paramStringJ = paramString;
    }

    public final void setParamListAe(List paramList) {
        this.paramListAe = paramList;
    }

    public final void setParamStringK(String paramString) {
        this.paramStringK = paramString;
    }

    /**
     * Case 44 needs a non-empty list with a String first element.
     */
    public final void setParamListAh(List paramList) {
        this.paramListAh = paramList;
    }

    public final void setParamStringN(String paramString) {
        this.paramStringN = paramString;
    }

    /**
     * Cases 41 and 46 need a non-empty list with an Integer first element.
     */
    public final void setParamListAi(List paramList) {
        this.paramListAi = paramList;
    }

    public final void setParamStringR(String paramString) {
        this.paramStringR = paramString;
    }

    @Override
    public final void onSyncDone(int paramInt) {
        if (null != this.device) {
            this.connection.onDeviceLost(this.device);
            this.device = null;
        }
    }

    public final void setParamStringW(String paramString) {
        this.paramStringW = paramString;
    }

    public final void setParamStringX(String paramString) {
        this.paramStringX = paramString;
    }

    @Override
    public final void onPollDone(int paramInt) {
        if (null != this.device) {
            this.connection.onDeviceLost(this.device);
            this.device = null;
        }
    }

    public final void setParamStringM(String paramString) {
        this.paramStringM = paramString;
    }

    public final void setParamStringAa(String paramString) {
        this.paramStringAa = paramString;
    }

    @Override
    public final void onWriteDone(int paramInt) {
        if (null != this.device) {
            this.connection.onDeviceLost(this.device);
            this.device = null;
        }
    }

    @Override
    public final void onReadDone(int paramInt) {
        if (null != this.device) {
            this.connection.onDeviceLost(this.device);
            this.device = null;
        }
    }

    @Override
    public final void onDeleteDone(int paramInt) {
        if (null != this.device) {
            this.connection.onDeviceLost(this.device);
            this.device = null;
        }
    }

    @Override
    public final void onSetDone(int paramInt) {
        if (null != this.device) {
            this.connection.onDeviceLost(this.device);
            this.device = null;
        }
    }

    @Override
    public final void onOpenDone(int paramInt) {
        if (null != this.device) {
            this.connection.onDeviceLost(this.device);
            this.device = null;
        }
    }

    @Override
    public final void onCloseDone(int paramInt) {
        if (null != this.device) {
            this.connection.onDeviceLost(this.device);
            this.device = null;
        }
    }

    @Override
    public final void onQueryDone(int paramInt) {
        if (null != this.device) {
            this.connection.onDeviceLost(this.device);
            this.device = null;
        }
    }

    @Override
    public final void onUpdateDone(int paramInt) {
        if (null != this.device) {
            this.connection.onDeviceLost(this.device);
            this.device = null;
        }
    }

    @Override
    public final void onResetDone(int paramInt) {
        if (null != this.device) {
            this.connection.onDeviceLost(this.device);
            this.device = null;
        }
    }

    @Override
    public final void onLockDone(int paramInt) {
        if (null != this.device) {
            this.connection.onDeviceLost(this.device);
            this.device = null;
        }
    }

    @Override
    public final void onUnlockDone(int paramInt) {
        if (null != this.device) {
            this.connection.onDeviceLost(this.device);
            this.device = null;
        }
    }

    /**
     * Like onLimitDone, this runs the BaseScanner handling before the release. The other Done
     * callbacks skip the base call.
     */
    @Override
    public final void onTimeDone(int paramInt) {
        super.onTimeDone(paramInt);
        if (null != this.device) {
            this.connection.onDeviceLost(this.device);
            this.device = null;
        }
    }

    @Override
    public final void onLimitDone(int paramInt) {
        super.onLimitDone(paramInt);
        if (null != this.device) {
            this.connection.onDeviceLost(this.device);
            this.device = null;
        }
    }
}
