/*
 * Names the two phases of a pan-tilt move, start and stop; PTZManager picks its endpoint by
 * comparing with START.
 */
package com.hikvision.cloud.sdk.core.ptz;

public enum PTZAction {
    /**
     * 开始动作，如开始左移
     */
    START("START"),

    /**
     * 停止动作
     */
    STOP("STOP");

    private String mAction = null;

    PTZAction(String action) {
        mAction = action;
    }

    public String getAction() {
        return mAction;
    }
}
