/*
 * Table definition holding a name, ordered columns and a version, assembled by chaining and read
 * by AbstractDbHelper.
 */
package com.framework.lib.db;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 表定义
 */
public class TableDef {

    private String tableName;
    private List<ColumnDef> columns = new ArrayList<>(10);

    /**
     * Starts at 0. During an upgrade, the table's rows are deleted when this equals the new
     * database version.
     */
    private int version;

    public TableDef addColumn(ColumnDef column) {
        this.columns.add(column);
        return this;
    }

    public TableDef setTableName(String table) {
        this.tableName = table;
        return this;
    }

    public String getTableName() {
        // A null or empty name throws here, so the error surfaces when the table is created or
        // upgraded.
        if (TextUtils.isEmpty(this.tableName)) {
            throw new IllegalArgumentException("cannot use empty table's name");
        }
        return tableName;
    }

    public List<ColumnDef> getColumns() {
        if (this.columns == null || this.columns.isEmpty()) {
            throw new IllegalArgumentException("table must contain at least one field");
        }
        return columns;
    }

    public int getVersion() {
        return version;
    }

    public TableDef setVersion(int version) {
        this.version = version;
        return this;
    }
}
