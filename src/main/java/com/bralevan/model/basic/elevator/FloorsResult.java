/*
 * Reply envelope whose nested Result carries two string arrays, keyArr and valueArr.
 */
package com.bralevan.model.basic.elevator;

public class FloorsResult {

    public int code;
    public boolean success;
    public String message;
    public Result result;

    public static class Result {
        public String[] keyArr;
        public String[] valueArr;
    }
}
