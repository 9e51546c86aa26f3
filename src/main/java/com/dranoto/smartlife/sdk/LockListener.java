package com.dranoto.smartlife.sdk;

import com.dranoto.smartlife.frame.model.Access;
import com.dranoto.smartlife.frame.model.Lock;

import java.util.List;

/** 设备相关监听器 */
public interface LockListener extends ConnectionListener, BindListener {
    /** SDK 会话已建立 */
    void onInitialized();

    /** SDK 会话未建立 */
    void onNotInitialized();

    /** 开始同步门锁 */
    void onSyncStart();

    /** 门锁同步结束 */
    void onSyncEnd();

    /** 无论重试多少次，只调用一次 */
    void onStart();

    /**
     * 无论重试多少次，只调用一次
     */
    void onError(int errorCode);

    /** 此方法可能被调用多次，表示已获取到锁的不同状态 */
    void onLockFound(Lock lock);

    /** 此方法可能被调用多次，表示已获取到锁的不同状态 */
    void onLocksFound(List<Lock> locks);

    /** 无论重试多少次，只调用一次 */
    void onStop();

    /** 此方法可能被调用多次，表示已获取到的所有钥匙 */
    void onAccessFound(List<Access> accesses);

    /**
     * 获取锁状态失败
     * @param errorCode 错误码
     *          1-无线电不可用
     *          2-扫描蓝牙设备错误，请检查手机的定位服务是否打开
     *          3-操作入参错误
     *          4-此设备已删除
     *          5- 指令执行错误
     *          0-未知错误
     */
    void onErrorCode(int errorCode);


    /**
     * 每次绑定已完成
     */
    void onComplete();

    /**
     * 取消了此次绑定
     */
    void onCancel();
}
