/*
 * Serializable request with public fields, set once by an all-arguments constructor that takes
 * them in field order. gender and receiveType are int codes, and the other fields are text.
 * VisitorListEntity also uses this class for each record of a list page.
 */
package com.bralevan.model.basic.visitor;

import java.io.Serializable;

/**
 * Request body for creating a visitor QR code. validStart and validEnd are time stamps as text.
 */
public class CreateNewVisitorReq implements Serializable {
    public String phaseId;
    public String name;
    public String mobile;
    public int gender;
    public String validStart;
    public String validEnd;
    public String custId;
    public String houseId;
    public int receiveType;

    public CreateNewVisitorReq(String phaseId, String name, String mobile, int gender, String validStart,
                               String validEnd, String custId, String houseId, int receiveType) {
        this.phaseId = phaseId;
        this.name = name;
        this.mobile = mobile;
        this.gender = gender;
        this.validStart = validStart;
        this.validEnd = validEnd;
        this.custId = custId;
        this.houseId = houseId;
        this.receiveType = receiveType;
    }
}
