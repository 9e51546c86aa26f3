/*
 * Reply envelope holding a numeric code, a success flag and a message.
 */
package com.bralevan.model.basic.elevator;

/**
 * 电梯叫梯结果
 */
public class RespCallElevator {
    public int code;
    public boolean success;
    public String message;
}
