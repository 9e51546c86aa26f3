/*
 * Holds an id list string and whether any data must be deleted.
 */
package com.bralevan.model.common.model;

public class IdListResultInfo {
    /**
     * id列表
     */
    public String ids = null;

    /**
     * 是否有需要删除的数据
     */
    public boolean hasDelData = false;
}
