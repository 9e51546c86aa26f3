/*
 * Type names and SQL keywords kept as string constants. ColumnDef.getSql and
 * AbstractDbHelper.createTable join their clauses with SPACE, COMMA and the keyword constants.
 */
package com.framework.lib.db;

/**
 * 字段类型
 */
public interface ColumnType {
    /*---------------------------------------------------
     ---------------可选数值与日期类型----------------------
    ---------------------------------------------------*/
    public final static String DOUBLE_PRECISION = "DOUBLE PRECISION";
    public final static String FLOAT = "FLOAT";
    public final static String NUMERIC = "NUMERIC";
    /**
     * Template for String.format with precision, then scale: String.format(DECIMAL, 10, 5) gives
     * DECIMAL(10,5), the same text as DECIMAL_DEFAULT.
     */
    public final static String DECIMAL = "DECIMAL(%s,%s)";//DECIMAL(10,5)
    public final static String DECIMAL_DEFAULT = "DECIMAL(10,5)";//默认值

    /**
     * SQLite has no separate boolean or date storage; it gives these three names NUMERIC affinity.
     */
    public final static String BOOLEAN = "BOOLEAN";
    public final static String DATE = "DATE";
    public final static String DATETIME = "DATETIME";

    public final static String BLOB = "BLOB";

    /*---------------------------------------------------
    ---------------------关键字-------------------------*/
    public final static String PRIMARY_KEY = "PRIMARY KEY";
    public final static String NOT_NULL = "NOT NULL";//非空
    public final static String DEFAULT_KEYWORD = "DEFAULT";
    public final static String UNIQUE_KEYWORD = "UNIQUE";
    public final static String SPACE = " ";
    public final static String COMMA = ",";
    /**
     * Can serve as a default value: defaultValue(NULL_VALUE) makes getSql end in DEFAULT NULL.
     */
    public final static String NULL_VALUE = "NULL";
    /*---------------------------------------------------
    ------------------------字符串--------------------------
    ---------------------------------------------------*/
    public final static String TEXT_TYPE = "TEXT";
    /**
     * Each %s template takes a length through String.format, so String.format(VARCHAR_N, 64) gives
     * VARCHAR(64). SQLite gives all of these character types TEXT affinity and does not enforce
     * the length.
     */
    public final static String CHARACTER_N = "CHARACTER(%s)";//%s 填入长度
    public final static String CHARACTER_20 = "CHARACTER(20)";//默认长度
    public final static String VARCHAR_N = "VARCHAR(%s)";
    public final static String VARCHAR_255 = "VARCHAR(255)";
    public final static String VARYING_CHARACTER_N = "VARYING CHARACTER(%s)";
    public final static String VARYING_CHARACTER_255 = "VARYING CHARACTER(255)";
    public final static String NCHAR_N = "NCHAR(%s)";
    public final static String NCHAR_55 = "NCHAR(55)";
    public final static String NATIVE_CHARACTER_N = "NATIVE CHARACTER(%s)";
    public final static String NATIVE_CHARACTER_70 = "NATIVE CHARACTER(70)";
    public final static String NVARCHAR_N = "NVARCHAR(%s)";
    public final static String NVARCHAR_100 = "NVARCHAR(100)";
    public final static String CLOB = "CLOB";


    /*---------------------------------------------------
     --------------可选的整型格式（Integer）---------------
     --------------------------------------------------*/
    public final static String INTEGER = "INTEGER";
    public final static String INT = "INT";
    public final static String TINYINT = "TINYINT";
    public final static String SMALLINT = "SMALLINT";
    public final static String MEDIUMINT = "MEDIUMINT";
    public final static String BIGINT = "BIGINT";
    public final static String UNSIGNED_BIG_INT = "UNSIGNED BIG INT";
    public final static String INT2 = "INT2";
    public final static String INT8 = "INT8";
    /*---------------------------------------------------
      --------------可选小数格式----------------------------
     --------------------------------------------------*/
    public final static String REAL = "REAL";
    public final static String DOUBLE = "DOUBLE";
}
