package com.framework.view.dialog.model;

/**
 * Notes:选择的方式
 */
public enum SelectTypeEnum {
    /**单选*/
    SIGNLE,
    /**多选*/
    MULTIPLE
}
