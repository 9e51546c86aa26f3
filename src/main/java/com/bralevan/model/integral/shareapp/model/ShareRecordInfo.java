/*
 * One entry of the share records list. The parser sets winStatus to -1 when the reply omits it.
 */
package com.bralevan.model.integral.shareapp.model;

public class ShareRecordInfo {
    public String username;
    public String phone;
    public String award;
    public String status;
    public String userpic;
    public int winStatus;
}
