/*
 * Column definition built by chaining setters after newColumn. getSql turns it into the clause
 * that AbstractDbHelper writes after the column name in CREATE TABLE and ALTER TABLE ADD COLUMN.
 */
package com.framework.lib.db;

import android.text.TextUtils;

/**
 * 表字段
 */
public class ColumnDef {
    private String name;
    private String type;
    private String defaultValue;
    private String sql;
    private boolean primaryKey;
    private boolean notNull;
    private boolean unique;
    private String extra;

    private ColumnDef() {
    }

    public static ColumnDef newColumn(String name) {
        ColumnDef def = new ColumnDef();
        def.name = name;
        return def;
    }

    public ColumnDef type(String val) {
        this.type = val;
        return this;
    }

    public ColumnDef primaryKey() {
        this.primaryKey = true;
        return this;
    }

    public ColumnDef notNull() {
        this.notNull = true;
        return this;
    }

    public ColumnDef unique() {
        this.unique = true;
        return this;
    }

    public ColumnDef defaultValue(String val) {
        this.defaultValue = val;
        return this;
    }

    public ColumnDef extra(String val) {
        this.extra = val;
        return this;
    }

    /**
     * Text set here is returned by getSql as it is, and type and flags are then ignored.
     */
    public ColumnDef sql(String val) {
        this.sql = val;
        return this;
    }

    public String getSql() {
        // Composed once and cached in sql, so setters called after the first getSql have no
        // effect. For example, type INTEGER with primaryKey and notNull gives INTEGER PRIMARY KEY
        // NOT NULL, and defaultValue 0 then adds DEFAULT 0.
        if (this.sql == null) {
            this.sql = this.type;
            if (this.primaryKey) {
                this.sql += (ColumnType.SPACE + ColumnType.PRIMARY_KEY);
            }
            if (this.notNull) {
                this.sql += (ColumnType.SPACE + ColumnType.NOT_NULL);
            }
            if (this.unique) {
                this.sql += (ColumnType.SPACE + ColumnType.UNIQUE_KEYWORD);
            }
            if (!TextUtils.isEmpty(this.defaultValue)) {
                // The default is appended verbatim, so a text default must carry its own SQL
                // quotes.
                this.sql += (ColumnType.SPACE + ColumnType.DEFAULT_KEYWORD + ColumnType.SPACE + this.defaultValue);
            }
            if (!TextUtils.isEmpty(this.extra)) {
                this.sql += (ColumnType.SPACE + this.extra);
            }
        }
        return this.sql;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public boolean isPrimaryKey() {
        return primaryKey;
    }

    public boolean isNotNull() {
        return notNull;
    }

    public boolean isUnique() {
        return unique;
    }

    public String getDefaultValue() {
        return defaultValue;
    }
}
