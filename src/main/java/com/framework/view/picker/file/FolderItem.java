/*
 * An expandable top-level header holding the FileItem rows of one file type; key matches groups
 * across loads, typeLabel is the header text, and view type 0 and level 0 mark it as a header.
 */
package com.framework.view.picker.file;

import com.framework.lib.adapter.recycler.entity.AbstractExpandableItem;
import com.framework.lib.adapter.recycler.entity.MultiItemEntity;

/**
 * 文件类型分组
 */
class FolderItem extends AbstractExpandableItem<FileItem> implements MultiItemEntity {

    /**
     * 分组项类型
     */
    static final int TYPE_FOLDER = 0;

    /**
     * 显示的类型名
     */
    public String typeLabel;

    /**
     * 文件类型键
     */
    public String key;

    @Override
    public int getItemType() {
        return TYPE_FOLDER;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
