package com.dalrevia.jiarbleaar;

import com.dalrevia.jiarbleaar.bean.Device;

import java.util.List;

/**
 * <p>
 * 蓝牙锁操作接口
 */
public interface LockApi {
    /**
     * 扫描设备
     *
     * @param scanTimeout 超时时间
     * @param openTimeout 开梯口机超时时间
     * @param devices     过滤设备列表
     * @param callback    回调结果
     */
    void scanDevices(int scanTimeout, int openTimeout, List<Device> devices, SDKCallback callback);

    /**
     * 停止扫描
     *
     * @param callback 回调结果
     */
    void stopScan(SDKCallback callback);

    /**
     * 发送命令
     *
     * @param devUnique    设备标识
     * @param userId       用户 id /管理员 id
     * @param userAESKey   用户密钥
     * @param commandType  指令类别 1：测试指令 2：开锁指令 3：绑定指令
     * @param cmd          透传内容
     * @param callback     回调结果
     */
    void sendCommand(String devUnique, String userId, String userAESKey, String commandType, byte[] cmd, SDKCallback callback);
}
