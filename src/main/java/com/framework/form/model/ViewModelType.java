/*
 * Int codes for a form view's mode: writable, read-only or hidden.
 */
package com.framework.form.model;

public interface ViewModelType {

    /**
     * 可写
     */
    int WRITABLE = 0;

    /**
     * 只读
     */
    int READONLY = 1;

    /**
     * 不可见
     */
    int GONE = 2;
}
