/*
 * Defines activity status codes as interface constants; the values skip 1 and 3, so compare
 * against these names rather than assume a contiguous range.
 */
package com.bralevan.model.activities.act.action;

public interface ActivityConfig {

    /**
     * ---------------------活动状态---------------------
     */
    /**
     * 待审核
     */
    public int CHECK = 0;
    /**
     * 审核通过
     */
    public int CHECKED = 2;

    /**
     * 正在进行
     */
    public int START = 4;
    /**
     * 活动结束
     */
    public int END = 5;
}
