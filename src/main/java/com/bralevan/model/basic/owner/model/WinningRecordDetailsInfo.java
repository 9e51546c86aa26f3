/*
 * A serializable record holding one win's full details, including delivery, recharge and card
 * fields.
 */
package com.bralevan.model.basic.owner.model;

import java.io.Serializable;

public class WinningRecordDetailsInfo implements Serializable {
    /**
     * The details parser always sets this through an autoboxed optLong. The address and phone
     * parsers never touch it, so it stays null in their results.
     */
    public Long winnerId;
    public String prizeName;
    public String sendStatus;
    public String actName;
    public int winnerTime;
    public String prizeType;
    public String rechargeTel;
    public String acceptNum;
    public String comp;
    public String compNum;
    public String cardNum;
    public String cardPass;
    public String reciveName;
    public String reciveTel;
    public String reciveAddr;
    public int isInvalid;
    public long prizeTime;//修改话费手机号时间
}
