/*
 * Lets a fragment pass tagged results to its host, with negative constants marking loading, empty
 * and error signals.
 */
package com.framework.lib.fragment;

/**
 * fragment回调函数，方便内容回传
 */
public interface FragmentCallback {
    public static final int TYPE_LOADING_MESSAGE = -1000;  //显示加载信息
    public static final int TYPE_EMPTY_STATE = -2000;      //空状态
    public static final int TYPE_ERROR_STATE = -3000;      //出错状态

    void onResult(String tag, int type, Object result);
}
