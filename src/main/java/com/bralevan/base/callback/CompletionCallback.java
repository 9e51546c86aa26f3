/*
 * Callback fired when a task ends, either with or without a result object.
 */
package com.bralevan.base.callback;

/**
 * 任务结束回调接口
 *
 */
public interface CompletionCallback {

    void onComplete();

    void onCompleteWith(Object result);
}
