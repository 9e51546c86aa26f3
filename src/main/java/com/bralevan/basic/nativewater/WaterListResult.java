/*
 * success is false unless set, and result stays null when omitted.
 */
package com.bralevan.basic.nativewater;

import java.util.ArrayList;

/**
 * 品牌列表返回
 */
public class WaterListResult {
    public boolean success;
    public ArrayList<Water> result;
}
