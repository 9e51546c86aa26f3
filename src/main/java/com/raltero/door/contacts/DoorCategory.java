package com.raltero.door.contacts;

/**
 * Door hardware families; UNKNOWN_DEVICE is the fallback when a door fits none of the others.
 */
public enum  DoorCategory {
    DOORCATEGORY_UHOME_COMMON,//普通门禁
    DOORCATEGORY_BLUETOOTH,//蓝牙梯控
    DOORCATEGORY_NEWUHOME,//新Uhome模块
    DOORCATEGORY_QINLIN,//亲林设备
    DOORCATEGORY_BLE,//Ble门禁
    DOORCATEGORY_TWODCODE,//可编程二维码
    DOORCATEGORY_IKEY,//通用门禁模块
    DOORCATEGORY_HAIKANG,//海康威视
    ELEVATOR_WL,//乐拼，五菱电梯
    DOORCATEGORY_SHUTTER,//物联网卷闸门
    DOORCATEGORY_NET,//物联网开门模块
    UNKNOWN_DEVICE,//未知类型
}
