package com.dalrevia.jiarbleaar;

import com.dalrevia.jiarbleaar.bean.Device;

import java.util.List;

/**
 * 蓝牙设备（蓝牙门廊机，蓝牙梯口机等）操作接口
 */
public interface DeviceApi {

     /** 扫描蓝牙门廊机和电梯梯口机等设备
     * @param scanTimeout 扫描超时时间 单位：秒
     * @param openTimeout 开梯口机超时时间
     * @param devices 设备集合
     * @param callback 回调方法
     */
    void scanDevices(int scanTimeout, int openTimeout, List<Device> devices, SDKCallback callback);

    /**
     * 停止扫描设备
     * @param callback 回调方法
     */
    void stopScan(SDKCallback callback);

    /**
     * 发送开锁或者测试指令
     * @param devUnique 设备标识
     * @param userId 用户 id /管理员 id
     * @param userAESKey 用户密钥
     * @param commandType  指令类别 1：测试指令 2：开锁指令
     * @param cmd 透传内容
     * @param callback 回调方法
     */
    void sendCommand(String devUnique, String userId, String userAESKey, String commandType, byte[] cmd, SDKCallback callback) ;


}
