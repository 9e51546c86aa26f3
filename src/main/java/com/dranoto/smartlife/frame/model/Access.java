/*
 * Mutable record of one lock use, filled through setters with no validation; it keeps both the
 * lock's string id and its numeric device id.
 */
package com.dranoto.smartlife.frame.model;

/**
 * One use of a lock: who (account or card), which lock, when and how it ended (0 = opened).
 */
public class Access {
    private int type;
    private String accountId;
    private int cardId;
    /**
     * lockId and devId are stored separately, and nothing keeps the two consistent.
     */
    private String lockId;
    private int devId;
    /**
     * Both times stay 0 until set, and no check keeps endTime at or after startTime.
     */
    private long startTime;
    private long endTime;
    /**
     * Defaults to 0, the value the class comment reads as opened, so an Access whose result is
     * never set looks like a successful open.
     */
    private int result;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public int getCardId() {
        return cardId;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public String getLockId() {
        return lockId;
    }

    public void setLockId(String lockId) {
        this.lockId = lockId;
    }

    public int getDevId() {
        return devId;
    }

    public void setDevId(int devId) {
        this.devId = devId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
