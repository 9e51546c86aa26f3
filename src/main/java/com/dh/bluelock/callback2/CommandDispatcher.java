/*
 * Holds one pending lock operation for a device and runs it once the scanner reports the command
 * channel is ready. The creator gives it the controller, device, address and an operation code,
 * then fills in that code's parameters through the setters. onCommandReady passes those parameters
 * to the matching controller method. Most later result callbacks hand the device back through
 * controller.releaseDevice and clear the local reference, so further callbacks skip the release.
 * Key reading and time sync instead continue the exchange over the board service while it reports
 * connection state 2.
 */
package com.dh.bluelock.callback2;

import android.util.Log;

import com.dh.bluelock.api.BaseScanner;
import com.dh.bluelock.object.LEDevice;
import com.dh.bluelock.protocol.DebugConfig;
import com.dh.bluelock.protocol.Logger;
import com.dh.bluelock.service.BluetoothBoardService;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * CommandDispatcher — scanner callback that holds the parameters of one pending
 * operation and runs it on the controller once onCommandReady reports success.
 *
 * The commandType field selects which controller method is called. Most other
 * callbacks simply release the device through the controller.
 */
final class CommandDispatcher extends BaseScanner {

    /**
     * Target device. The null-checked callbacks set it to null after releasing it, and only
     * setSelectedDevice puts a device back.
     */
    private LEDevice device;
    /**
     * Text passed to operations 2, 3, 5, 7 and 37. The full constructor fills it from its mac
     * argument.
     */
    private String label;
    /**
     * Passed by operations 3 and 10, and filled from the constructor's pwd argument.
     */
    private String secret;
    private int commandType;       // operation run in onCommandReady

    /**
     * Operation 7 reads mode and operation 10 reads pendingState. Operation 5 sends lastState,
     * rawData, sequence, serial and flags, and operation 37 reuses lastState and rawData.
     */
    private int mode;
    private int pendingState;
    private int lastState;
    private String rawData;
    private int sequence;
    private int serial;
    private int flags;

    /**
     * keyIndex is the last index onPasswordRead stored, or the index operation 6 starts from.
     * keyCount is the total the device reported. Both start at 0 through resetCounters.
     */
    private int keyIndex;
    private int keyCount;

    // Per-operation parameter fields (set through the setters, read in onCommandReady)
    private int accessMode;
    /**
     * Date parts for operation 11. A successful onKeyData or onKeyDataExt overwrites them and
     * accessMode with the values the device reported.
     */
    private int startYear;
    private int startMonth;
    private int startDay;
    /**
     * A negative value makes operation 11 call sendAccess instead of sendCardAccess. The field
     * starts at 0, so the per-card form is taken unless setCardIndex gives a negative number.
     */
    private int cardIndex;
    /**
     * Operation 15 reads the range from startIndex to endIndex, and operation 16 reads pageSize.
     */
    private int startIndex;
    private int endIndex;
    private int pageSize;
    /**
     * Used by operations 17 and 19.
     */
    private int pageIndex;
    private int stateCode;
    /**
     * Sent together by operation 21.
     */
    private int slotA;
    private int slotB;
    private int slotC;
    private int slotD;
    /**
     * Operations 22, 2, 19 and 34 send these texts in that order. Operations 8 and 9 send pwdHead
     * and pwdTail, operation 45 also sends pwdHead, operation 32 sends cardNumber and operation 35
     * sends extraText.
     */
    private String nameText;
    private String passwordText;
    private String entryText;
    private String remarkText;
    private String pwdHead;
    private String pwdTail;
    private String cardNumber;
    private String extraText;
    /**
     * Address handed to most controller calls. Operation 3 uses label and secret instead.
     */
    private String deviceAddress;

    /**
     * Operation 32 reads elements 0 to 3, so the array must hold at least four values when that
     * case runs.
     */
    private int[] passwordDigits;
    /**
     * groupA, groupB, timeA and timeB go to operation 35. timeC goes to operation 38. repeatCount
     * goes to operations 40 and 42, and repeatIndex to operation 40.
     */
    private int groupA;
    private int groupB;
    private int timeA;
    private int timeB;
    private int timeC;
    private int repeatCount;
    private int repeatIndex;
    /**
     * The three pending lists go to operation 17 and timeList to operation 39. Operations 41, 44
     * and 46 read only element 0, so indexList must then start with an Integer and idList with a
     * String, and neither may be empty.
     */
    private List pendingKeys;
    private List pendingCards;
    private List pendingPasswords;
    private List indexList;
    private List idList;
    private List timeList;

    // When true, onTimeSync answers with the current time instead of releasing the device
    private boolean timeSyncEnabled;
    /**
     * Operation 25 reads startDate, and operation 37 reads beginTime and endTime.
     */
    private Date startDate;
    private Date beginTime;
    private Date endTime;

    // Controller that runs the operations and releases the device
    final BoardController controller;

    /**
     * Full form: mac becomes label, pwd becomes secret and op selects the operation.
     */
    public CommandDispatcher(BoardController controller, LEDevice dev, String devMac,
                             String mac, String pwd, int op) {
        this.controller = controller;
        this.device = dev;
        this.deviceAddress = devMac;
        this.label = mac;
        this.secret = pwd;
        this.commandType = op;
        resetCounters();
    }

    /**
     * Short form defaults to operation 4, which sends only the address. label and secret stay
     * null.
     */
    public CommandDispatcher(BoardController controller, LEDevice dev, String devMac) {
        this.controller = controller;
        this.device = dev;
        this.deviceAddress = devMac;
        this.commandType = 4;
        resetCounters();
    }

    private void resetCounters() {
        this.keyIndex = 0;
        this.keyCount = 0;
    }

    // --- DeviceListener event handlers / dispatcher ---

    @Override
    public void onVerify(int result, int qty, String... params) {
        // A null device, or one whose type code parses as hexadecimal 2, returns untouched. For
        // example "02" gives 2 and returns, while "0A" gives 10 and continues. A code that is not
        // valid hex throws NumberFormatException.
        if (null == this.device || 2 == Integer.parseInt(this.device.getTypeCode(), 16)) return;
        if (null != this.device) {
            // This path ends through finishVerify rather than releaseDevice.
            this.controller.finishVerify();
            this.device = null;
        }
    }

    @Override
    public void onCommandReady(int result, int state) {
        // Acts only when result is 0 and state is 1. Any other pair leaves the device held until
        // another callback releases it.
        if (result != 0 || state != 1) return;

        // Most cases call device.getId(), so device must still be set. If an earlier callback
        // already released it, the call fails with a NullPointerException.
        switch (commandType) {
            case 1:
                controller.requestStatus(device, device.getId(), this.deviceAddress);
                break;
            case 2:
                controller.sendLabel(device, device.getId(), this.deviceAddress, this.label, this.passwordText);
                break;
            case 3:
                controller.sendSecret(device, label, secret);
                break;
            case 4:
                controller.sendAddress(device, this.deviceAddress);
                break;
            case 5:
                controller.sendStateData(device, device.getId(), this.deviceAddress,
                        this.lastState, this.label, this.rawData, this.sequence, this.serial, this.flags);
                break;
            case 6:
                controller.readKeys(device, device.getId(), device.getKey(), this.keyIndex);
                break;
            case 7:
                controller.sendMode(device, device.getId(), this.deviceAddress, this.mode, this.label);
                break;
            case 8:
                controller.sendPwdHead(device, device.getId(), this.deviceAddress, this.pwdHead);
                break;
            case 9:
                controller.sendPwdTail(device, device.getId(), this.deviceAddress, this.pwdTail);
                break;
            case 10:
                controller.sendPendingState(device, this.secret, this.pendingState);
                break;
            case 11:
                // A cardIndex of 0 or more takes the per-card form, which gets no device object.
                // For example, -1 sends the same date parts through sendAccess.
                if (this.cardIndex >= 0) {
                    controller.sendCardAccess(device.getId(), this.deviceAddress,
                            this.accessMode, this.startYear, this.startMonth, this.startDay,
                            this.cardIndex);
                } else {
                    controller.sendAccess(device, device.getId(), this.deviceAddress,
                            this.accessMode, this.startYear, this.startMonth, this.startDay);
                }
                break;
            case 12:
                controller.requestTime(device, device.getId(), this.deviceAddress);
                break;
            case 14:
                controller.requestDeviceInfo(device);
                break;
            case 15:
                controller.readRange(device, device.getId(), this.deviceAddress, this.startIndex, this.endIndex);
                break;
            case 16:
                controller.readPage(device, device.getId(), this.deviceAddress, this.pageSize);
                break;
            case 17:
                device.getId();
                controller.writePendingLists(device,
                        this.deviceAddress, this.pageIndex,
                        this.pendingKeys, this.pendingCards, this.pendingPasswords);
                break;
            case 18:
                break;
            case 19:
                controller.writePageEntry(device, device.getId(),
                        this.deviceAddress, this.pageIndex, this.entryText);
                break;
            case 20:
                controller.readAlarm(device, device.getId(), this.deviceAddress);
                break;
            case 21:
                controller.writeSlots(device, device.getId(), this.deviceAddress,
                        this.slotA, this.slotB, this.slotC, this.slotD);
                break;
            case 22:
                controller.writeName(device, device.getId(),
                        this.deviceAddress, this.nameText);
                break;
            case 23:
                controller.readStatus(device, device.getId(), this.deviceAddress);
                break;
            case 24:
                controller.readConfig(device, device.getId(), this.deviceAddress);
                break;
            case 25:
                // Calendar months are 0-based, so 1 is added: a startDate in March goes out as
                // month 3. The parts come from the default time zone, and startDate must be set
                // before this case runs.
                Calendar cal = Calendar.getInstance();
                cal.setTime(this.startDate);
                controller.writeDateTime(device, device.getId(), this.deviceAddress,
                        cal.get(Calendar.YEAR),
                        cal.get(Calendar.MONTH) + 1,
                        cal.get(Calendar.DATE),
                        cal.get(Calendar.HOUR_OF_DAY),
                        cal.get(Calendar.MINUTE),
                        cal.get(Calendar.SECOND));
                break;
            case 32:
                controller.writePasswordDigits(device, device.getId(), this.deviceAddress, this.stateCode,
                        this.passwordDigits[0], this.passwordDigits[1], this.passwordDigits[2],
                        this.passwordDigits[3], this.cardNumber);
                break;
            case 33:
                controller.readTime(device, device.getId(), this.deviceAddress);
                break;
            case 34:
                controller.writeRemark(device, device.getId(), this.deviceAddress, this.remarkText);
                break;
            case 35:
                controller.writeGroupConfig(device.getId(), this.deviceAddress,
                        this.groupA, this.groupB, this.extraText, this.timeA, this.timeB);
                break;
            case 36:
                controller.readGroupConfig(device.getId(), this.deviceAddress);
                break;
            case 37:
                controller.writeTimedEntry(device.getId(), this.deviceAddress, this.lastState,
                        this.label, this.rawData,
                        this.beginTime, this.endTime);
                break;
            case 38:
                controller.writeSetting(device.getId(), this.deviceAddress, this.timeC);
                break;
            case 39:
                controller.writeTimeList(device.getId(), this.deviceAddress, this.timeList);
                break;
            case 40:
                controller.writeRepeat(device.getId(), this.deviceAddress, this.repeatCount, this.repeatIndex);
                break;
            case 41:
                // Only the first stored index is sent, unboxed from an Integer.
                controller.readIndexEntry(device.getId(), this.deviceAddress, (Integer) this.indexList.get(0));
                break;
            case 42:
                controller.readRepeat(device.getId(), this.deviceAddress, this.repeatCount);
                break;
            case 43:
                controller.readIndexes(device.getId(), this.deviceAddress);
                break;
            case 44:
                controller.readIdEntry(device.getId(), this.deviceAddress, (String) this.idList.get(0));
                break;
            case 45:
                controller.writePwdHead(device, device.getId(), this.deviceAddress, this.pwdHead);
                break;
            case 46:
                controller.readIndex(device, device.getId(), this.deviceAddress,
                        ((Integer) this.indexList.get(0)).intValue());
                break;
            case 47:
                controller.writeIndexList(this.device.getId(), this.deviceAddress, this.indexList);
                break;
            case 48:
                controller.clearIndexes(this.device.getId(), this.deviceAddress);
                break;
            case 49:
                controller.writeIdList(this.device.getId(), this.deviceAddress, this.idList);
                break;
            case 50:
                this.device.getId();
                controller.requestBatch();
                break;
            case 51:
                controller.removeIdList(this.device.getId(), this.deviceAddress, this.idList);
                break;
            default:
                break;
        }
    }

    @Override
    public void onKeyData(int result, int qty, int keyData0, int keyData1, int keyData2) {
        // On success the reported values replace the access fields, so a later operation 11 on
        // this dispatcher sends them. The device is released whatever the result.
        if (result == 0) {
            this.startYear = keyData0;
            this.startMonth = keyData1;
            this.startDay = keyData2;
            this.accessMode = qty;
        }
        if (null != this.device) {
            this.controller.releaseDevice(this.device);
            this.device = null;
        }
    }

    @Override
    public void onKeyDataExt(int result, int qty, int keyData0, int keyData1, int keyData2, int keyData3) {
        // Same handling as onKeyData, except that keyData3 is not stored.
        if (result == 0) {
            this.startYear = keyData0;
            this.startMonth = keyData1;
            this.startDay = keyData2;
            this.accessMode = qty;
        }
        if (null != this.device) {
            this.controller.releaseDevice(this.device);
            this.device = null;
        }
    }

    @Override
    public void onKeyDataSet(int result, int qty, int keyData0, int keyData1, int keyData2, int keyData3) {
        // Runs the base handling first, then releases the device.
        super.onKeyDataSet(result, qty, keyData0, keyData1, keyData2, keyData3);
        if (null != this.device) {
            this.controller.releaseDevice(this.device);
            this.device = null;
        }
    }

    @Override
    public void onCardResult(int result, String cardData, String networkInfo) {
        // Ignores the card data and only releases the device, as do the callbacks that follow
        // unless noted.
        if (null != this.device) {
            this.controller.releaseDevice(this.device);
            this.device = null;
        }
    }

    @Override
    public void onKeyResult(int result, String deviceId, String keyData, int keyType) {
        if (null != this.device) {
            this.controller.releaseDevice(this.device);
            this.device = null;
        }
    }

    @Override
    public void onNotify(int result) {
        if (null != this.device) {
            this.controller.releaseDevice(this.device);
            this.device = null;
        }
    }

    @Override
    public void onDisconnected(int result) {
        if (null != this.device) {
            this.controller.releaseDevice(this.device);
            this.device = null;
        }
    }

    @Override
    public void onAckFull(int d, int callMethod, int fileIndex, int keyIndex, int first, int second, int idx) {
        if (null != this.device) {
            this.controller.releaseDevice(this.device);
            this.device = null;
        }
    }

    @Override
    public void onStringResult(int result, String str) {
        super.onStringResult(result, str);
        if (null != this.device) {
            this.controller.releaseDevice(this.device);
            this.device = null;
        }
    }

    @Override
    public void onProgress(int result, int progress) {
        if (null != this.device) {
            this.controller.releaseDevice(this.device);
            this.device = null;
        }
    }

    // Reads the keys one after another until keyIndex reaches the reported key count.
    @Override
    public void onPasswordRead(int result, int totalKeys, int keyIndex, String cardData, int keyLen) {
        // A total of 0 ends the read at once. Otherwise the reported index and total are stored,
        // and the next index is requested while the index is below the total. For example, with a
        // total of 3 a reported index of 2 requests index 3, and a reported index of 3 releases.
        if (totalKeys != 0) {
            this.keyIndex = keyIndex;
            this.keyCount = totalKeys;
            if (DebugConfig.logEnabled) {
                Log.e(controller.tag, "readPaswdAndCardKeyCallBack keyIndex:" + this.keyIndex + " keyCount:" + this.keyCount);
            }
            if (this.keyIndex < totalKeys) {
                BluetoothBoardService service = controller.boardService;
                // With no service, or a connection state other than 2, this returns without a
                // request or a release, so the device stays held.
                if (service == null) return;
                if (2 == service.getConnectionState()) {
                    controller.readKeys(device, device.getId(), device.getKey(), this.keyIndex + 1);
                }
                return;
            }
        }
        // Releases without a null check and leaves device set.
        controller.releaseDevice(this.device);
    }

    @Override
    public void onTimeSync(int result, String data, int value) {
        // With time sync off this only releases. With it on, the reported data, the address and
        // the current local date and time (month made 1-based) are built into a command. That
        // command is written only if a service exists in state 2, and nothing is released in that
        // branch.
        if (!timeSyncEnabled) {
            this.controller.releaseDevice(this.device);
        } else {
            BluetoothBoardService service = controller.boardService;
            if (service == null) return;
            if (2 == service.getConnectionState()) {
                Calendar today = Calendar.getInstance();
                String reserved = Logger.buildTimeCommand(data, this.deviceAddress,
                        today.get(Calendar.YEAR),
                        today.get(Calendar.MONTH) + 1,
                        today.get(Calendar.DATE),
                        today.get(Calendar.HOUR_OF_DAY),
                        today.get(Calendar.MINUTE),
                        today.get(Calendar.SECOND));
                service.write(reserved);
            }
        }
    }

    @Override
    public void onAckReceived(int result, int value) {
        // Records the ack time and restarts keep-alive with the controller's current setting. It
        // sets the inherited ackState to 1 and removes queued handler messages whose what is 25,
        // so a pending one does not fire. The device is not released here.
        controller.lastAckTime = System.currentTimeMillis();
        controller.resetKeepAlive(controller.keepAlive);
        this.ackState = 1;
        controller.handler.removeMessages(25);
    }

    @Override
    public void onReadDone(int result) {
        // Completion callbacks from here on release once and clear the field.
        if (null != this.device) {
            this.controller.releaseDevice(this.device);
            this.device = null;
        }
    }

    @Override
    public void onSetDone(int result) {
        if (null != this.device) {
            this.controller.releaseDevice(this.device);
            this.device = null;
        }
    }

    @Override
    public void onDeleteDone(int result) {
        if (null != this.device) {
            this.controller.releaseDevice(this.device);
            this.device = null;
        }
    }

    @Override
    public void onOpenDone(int result) {
        if (null != this.device) {
            this.controller.releaseDevice(this.device);
            this.device = null;
        }
    }

    @Override
    public void onCloseDone(int result) {
        if (null != this.device) {
            this.controller.releaseDevice(this.device);
            this.device = null;
        }
    }

    @Override
    public void onUpdateDone(int result) {
        if (null != this.device) {
            this.controller.releaseDevice(this.device);
            this.device = null;
        }
    }

    @Override
    public void onWriteDone(int result) {
        if (null != this.device) {
            this.controller.releaseDevice(this.device);
            this.device = null;
        }
    }

    @Override
    public void onQueryDone(int result) {
        // onQueryDone, onLimitDone, onListResult, onTimeout and onConnectFailed all run the base
        // handling before releasing.
        super.onQueryDone(result);
        if (null != this.device) {
            this.controller.releaseDevice(this.device);
            this.device = null;
        }
    }

    @Override
    public void onResetDone(int result) {
        if (null != this.device) {
            this.controller.releaseDevice(this.device);
            this.device = null;
        }
    }

    @Override
    public void onLimitDone(int result) {
        super.onLimitDone(result);
        if (null != this.device) {
            this.controller.releaseDevice(this.device);
            this.device = null;
        }
    }

    @Override
    public void onLockDone(int result) {
        if (null != this.device) {
            this.controller.releaseDevice(this.device);
            this.device = null;
        }
    }

    @Override
    public void onUnlockDone(int result) {
        if (null != this.device) {
            this.controller.releaseDevice(this.device);
            this.device = null;
        }
    }

    @Override
    public void onSyncDone(int result) {
        if (null != this.device) {
            this.controller.releaseDevice(this.device);
            this.device = null;
        }
    }

    @Override
    public void onListRead(int result, int f, int qty, List keyEntries) {
        // The returned entries are not kept; only the release happens.
        if (null != this.device) {
            this.controller.releaseDevice(this.device);
            this.device = null;
        }
    }

    @Override
    public void onListResult(int result, int f, int qty, List resultList) {
        super.onListResult(result, f, qty, resultList);
        if (null != this.device) {
            this.controller.releaseDevice(this.device);
            this.device = null;
        }
    }

    /**
     * A retry or timeout notice also ends the operation and releases the device.
     */
    @Override
    public void onTimeoutRetry(int result) {
        if (null != this.device) {
            this.controller.releaseDevice(this.device);
            this.device = null;
        }
    }

    @Override
    public void onPollDone(int result) {
        if (null != this.device) {
            this.controller.releaseDevice(this.device);
            this.device = null;
        }
    }

    @Override
    public void onRetry(int result) {
        if (null != this.device) {
            this.controller.releaseDevice(this.device);
            this.device = null;
        }
    }

    @Override
    public void onTimeout(int result) {
        super.onTimeout(result);
        if (null != this.device) {
            this.controller.releaseDevice(this.device);
            this.device = null;
        }
    }

    @Override
    public void onConnectFailed(int result) {
        super.onConnectFailed(result);
        if (null != this.device) {
            this.controller.releaseDevice(this.device);
            this.device = null;
        }
    }

    @Override
    public void setSelectedDevice(LEDevice device) { this.device = device; }
    /**
     * These setters only store values, which take effect the next time onCommandReady runs, so
     * they must be called before the ready report.
     */
    public void setMode(int mode) { this.mode = mode; }
    public void setPendingState(int pendingState) { this.pendingState = pendingState; }
    public void setLastState(int lastState) { this.lastState = lastState; }
    public void setSequence(int sequence) { this.sequence = sequence; }
    public void setSerial(int serial) { this.serial = serial; }
    public void setFlags(int flags) { this.flags = flags; }
    public void setLabel(String mac) { this.label = mac; }
    public void setSecret(String pwd) { this.secret = pwd; }
    /**
     * Changing the code after construction switches which case onCommandReady takes.
     */
    public void setCommandType(int op) { this.commandType = op; }
    public void setKeyIndex(int keyIndex) { this.keyIndex = keyIndex; }
    public void setAccessMode(int accessMode) { this.accessMode = accessMode; }
    public void setStartYear(int startYear) { this.startYear = startYear; }
    public void setStartMonth(int startMonth) { this.startMonth = startMonth; }
    public void setStartDay(int startDay) { this.startDay = startDay; }
    /**
     * A negative argument selects the sendAccess path of operation 11.
     */
    public void setCardIndex(int slotIndex) { this.cardIndex = slotIndex; }
    public void setStartIndex(int from) { this.startIndex = from; }
    public void setEndIndex(int cmdParam) { this.endIndex = cmdParam; }
    public void setPageSize(int pageSize) { this.pageSize = pageSize; }
    public void setPageIndex(int pageIndex) { this.pageIndex = pageIndex; }
    public void setStateCode(int stateCode) { this.stateCode = stateCode; }
    public void setSlotA(int slotA) { this.slotA = slotA; }
    public void setSlotB(int slotB) { this.slotB = slotB; }
    public void setSlotC(int slotC) { this.slotC = slotC; }
    public void setSlotD(int slotD) { this.slotD = slotD; }
    public void setNameText(String nameText) { this.nameText = nameText; }
    public void setPasswordText(String passwordText) { this.passwordText = passwordText; }
    public void setEntryText(String entryText) { this.entryText = entryText; }
    public void setRemarkText(String remarkText) { this.remarkText = remarkText; }
    public void setPwdHead(String pwdHead) { this.pwdHead = pwdHead; }
    public void setPwdTail(String pwdTail) { this.pwdTail = pwdTail; }
    public void setCardNumber(String cardNumber) { this.cardNumber = cardNumber; }
    public void setExtraText(String extraText) { this.extraText = extraText; }
    public void setDeviceAddress(String deviceAddress) { this.deviceAddress = deviceAddress; }
    /**
     * Stores the caller's array reference, so changes to it before operation 32 runs are sent.
     */
    public void setPasswordDigits(int[] digits) { this.passwordDigits = digits; }
    public void setGroupA(int groupA) { this.groupA = groupA; }
    public void setGroupB(int groupB) { this.groupB = groupB; }
    public void setTimeA(int timeA) { this.timeA = timeA; }
    public void setTimeB(int timeB) { this.timeB = timeB; }
    public void setTimeC(int timeC) { this.timeC = timeC; }
    public void setRepeatCount(int repeatCount) { this.repeatCount = repeatCount; }
    public void setPendingKeys(List pendingKeys) { this.pendingKeys = pendingKeys; }
    public void setPendingCards(List pendingCards) { this.pendingCards = pendingCards; }
    public void setPendingPasswords(List pendingPasswords) { this.pendingPasswords = pendingPasswords; }
    public void setIndexList(List indexList) { this.indexList = indexList; }
    public void setIdList(List idList) { this.idList = idList; }
    public void setTimeList(List timeList) { this.timeList = timeList; }
    /**
     * Decides whether onTimeSync writes a time command or releases the device.
     */
    public void setTimeSyncEnabled(boolean enabled) { this.timeSyncEnabled = enabled; }
    public void setStartDate(Date startDate) { this.startDate = startDate; }
    public void setBeginTime(Date begin) { this.beginTime = begin; }
    public void setEndTime(Date endTime) { this.endTime = endTime; }
    public void setRawData(String rawData) { this.rawData = rawData; }
    /**
     * Sent only by operation 40, together with repeatCount.
     */
    public void setRepeatIndex(int repeatIndex) { this.repeatIndex = repeatIndex; }
}
