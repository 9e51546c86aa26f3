/*
 * Response wrapper: code, success and message describe the call, and result holds the per-elevator
 * entries. toString prints all four, with result shown through its own toString.
 */
package com.bralevan.model.basic.elevator;

import java.util.ArrayList;

/**
 * 电梯状态查询结果: one Result per elevator of the room's phase.
 */
public class RespElevatorStatus {
    public int code;
    public boolean success;
    public String message;
    public ArrayList<Result> result;

    @Override
    public String toString() {
        return "RespElevatorStatus{" +
                "code=" + code +
                ", success=" + success +
                ", message='" + message + '\'' +
                ", result=" + result +
                '}';
    }
}
