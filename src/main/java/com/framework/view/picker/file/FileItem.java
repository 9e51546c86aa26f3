/*
 * Wraps one FileInfo as a list row of view type 1, so the adapter binds it under its type group
 * and clicks toggle its selected flag.
 */
package com.framework.view.picker.file;

import com.framework.lib.adapter.recycler.entity.MultiItemEntity;
import com.framework.lib.util.file.FileInfo;

/**
 * 文件项
 */
class FileItem implements MultiItemEntity {

    /**
     * 文件项类型
     */
    static final int TYPE_FILE = 1;

    /**
     * 文件信息
     */
    public FileInfo fileInfo;

    public FileItem(FileInfo fileInfo) {
        this.fileInfo = fileInfo;
    }

    @Override
    public int getItemType() {
        return TYPE_FILE;
    }
}
