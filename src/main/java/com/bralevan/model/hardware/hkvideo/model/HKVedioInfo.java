/*
 * Plain holder of string fields for one video entry, which HKVedioListInfo gathers into a list.
 * Every field is public and starts null, so whatever parses a reply sets the fields directly.
 */
package com.bralevan.model.hardware.hkvideo.model;

/**
 * 直播
 */
public class HKVedioInfo {
    public String communityId;
    public String monitorId;
    public String organId;
    public String userId;
    public String monitorObj;
    public String monitorObjName;
    public String equipmentCode;
    public String equipmentName;
    public String equipmentVendor;
    public String equipmentAreaName;
    public String organName;
    public String crtTime;
    public String equipmentUrl;
    public String equipmentModel;
    public String equipmentModelName;
}
