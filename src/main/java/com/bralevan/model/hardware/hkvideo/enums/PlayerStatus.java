package com.bralevan.model.hardware.hkvideo.enums;

/**
 * The comments describe the play button behaviour tied to SUCCESS and FAILED.
 */
public enum PlayerStatus {

    IDLE, // 空闲状态
    LOADING, // 正在加载
    SUCCESS, // 播放比较流畅,隐藏播放按钮
    STOPPING,// 播放器正在停止
    FAILED, // 播放异常,显示播放按钮
    EXCEPTION, // 切换其他视频控件
    FINISH // 手动停止视频

}
