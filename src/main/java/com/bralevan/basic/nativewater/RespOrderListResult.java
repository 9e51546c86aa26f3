/*
 * A paged order reply: the page under result holds the total count and this page's orders, and its
 * fields are private with getters only.
 */
package com.bralevan.basic.nativewater;

import java.util.List;

/**
 * 送水订单分页返回
 */
public class RespOrderListResult {
    private Page result;

    public Page getResult() {
        return result;
    }

    public static class Page {
        private int count;
        private List<RespOrderVO> data;

        public int getCount() {
            return count;
        }

        public List<RespOrderVO> getData() {
            return data;
        }
    }
}
