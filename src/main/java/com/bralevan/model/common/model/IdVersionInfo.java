package com.bralevan.model.common.model;

/**
 * <p/>两个接口通用的ID和version
 */
public class IdVersionInfo {
    /**
     * id
     */
    public int id;
    /**
     * 版本号
     */
    public int version;
}
