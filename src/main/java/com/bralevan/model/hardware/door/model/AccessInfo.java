/*
 * Serializable door record whose identity is its doorId alone, so collections such as HashSet or
 * List.contains treat two records with the same doorId as one door.
 */
package com.bralevan.model.hardware.door.model;

import java.io.Serializable;

/**
 * 门禁信息
 * 
 */
public class AccessInfo implements Serializable{

	/**门禁id*/
	public Long doorId;
	/**门禁名称*/
    public String name;
	/**门禁描述*/
    public String description;
	/**安装位置*/
    public String address;
	/**设备id*/
    public String deviceId;
	/**设备类型*/
    public String deviceType;
    
    public String doorIdStr;
    public String communityId;
    
    /**
     * 是否蓝牙刷卡开门 0:否  1:是
     */
    public int flag;
    
    public String flagName;
    
    public boolean isNeedShake;//是否需要摇一摇功能
    
    /** 信号强度=>近距才能打开门 */
    public int rssi;
    /** 设备蓝牙标识=>用于比较 */
    public String ssid;
    /** 是否主大门，默认值0 */
    public int isMajorFront = 0;
    /** 门禁类型 */
    public int doorType;
    
    public AccessInfo(){
    }
    
    /**
     * Equality compares only doorId; any other argument type falls back to Object identity, and
     * hashCode below hashes the same field so the two stay consistent.
     */
    @Override
    public boolean equals(Object o) {
        if(o instanceof AccessInfo){
        	AccessInfo info = (AccessInfo)o;
            return doorId.equals(info.doorId);
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return doorId.hashCode();
    }
}
