/*
 * Base SQLite helper that builds and evolves a schema from the TableDef list a subclass returns
 * through getTables. One shared helper is kept in a static field: it is created by reflection
 * through the subclass's no-argument constructor and cleared by closeInstance. When a new database
 * is opened, onCreate creates every listed table in one transaction. On a version change,
 * onUpgrade creates missing tables, empties tables whose own version matches the new one, and adds
 * the columns a live table lacks, again in one transaction.
 */
package com.framework.lib.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.framework.lib.application.FrameworkApplication;
import com.framework.lib.crash.Logger;

import java.util.Iterator;
import java.util.List;

/**
 * 抽象数据库工厂
 */
public abstract class AbstractDbHelper extends SQLiteOpenHelper {
    private static final String TAG = "AbstractDbHelperV2";
    /**
     * Shared by every subclass, and only a null value triggers creation, so the first helper built
     * is returned by later getInstance calls whatever class they pass, until closeInstance clears
     * it.
     */
    protected static AbstractDbHelper instance;

    protected abstract List<TableDef> getTables();

    // 数据库 file name
    public AbstractDbHelper(String name, SQLiteDatabase.CursorFactory factory,
                            int version) {
        super(FrameworkApplication.getContext(), toDbFileName(
                name), factory, version);
    }

    /**
     * Appends .db unless the name already contains it anywhere: users becomes users.db, while
     * users.db and my.db.bak stay as they are, and a null or empty name passes through unchanged.
     */
    private static String toDbFileName(String fileName) {
        if (!TextUtils.isEmpty(fileName) && !fileName.contains(".db")) {
            return fileName + ".db";
        }
        return fileName;
    }

    /**
     * 单例
     *
     * @param clazz 要创建的数据库类
     * @return 共享的实例
     */
    public static AbstractDbHelper getInstance(Class<? extends AbstractDbHelper> clazz) {
        if (instance == null) {
            synchronized (AbstractDbHelper.class) {
                try {
                    // Needs an accessible no-argument constructor; if reflection fails, the stack
                    // trace is printed and the still-null field is returned.
                    instance = clazz.newInstance();
                    return instance;
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return instance;
    }

    public static AbstractDbHelper getFreshInstance(Class<? extends AbstractDbHelper> clazz) {
        // Closing first forces the null branch below, so a new helper of clazz is always
        // attempted.
        closeInstance();
        if (instance == null) {
            synchronized (AbstractDbHelper.class) {
                try {
                    instance = clazz.newInstance();
                    return instance;
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return instance;
    }

    public static void closeInstance() {
        if (instance != null) {
            try {
                instance.close();
                instance = null;
            } catch (IllegalStateException e) {
                Logger.warn(TAG, e.getMessage());
            } finally {
                // Clears the field even when close throws IllegalStateException.
                instance = null;
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        this.createTables(database);
    }

    /**
     * 创建所有表
     */
    protected void createTables(SQLiteDatabase database) {
        List<TableDef> tables = this.getTables();
        if (tables == null || tables.isEmpty()) {
            return;
        }
        // If any CREATE fails, the error is only logged and setTransactionSuccessful is skipped,
        // so endTransaction rolls back every table created so far while onCreate still returns
        // normally.
        database.beginTransaction();
        try {
            for (TableDef table : tables) {
                this.createTable(database, table);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.e(TAG, "create table exception: " + e.getMessage());
        } finally {
            database.endTransaction();
        }
    }

    protected void createTable(SQLiteDatabase database, TableDef table) {
        // With columns id and name this builds CREATE TABLE user ( id INTEGER PRIMARY KEY,name
        // TEXT); with a comma only between columns. An empty name or column list throws
        // IllegalArgumentException.
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        sb.append(table.getTableName());
        sb.append(" (");
        sb.append(" ");
        List<ColumnDef> columns = table.getColumns();
        Iterator<ColumnDef> iterator = columns.iterator();
        while (iterator.hasNext()) {
            ColumnDef column = iterator.next();
            sb.append(column.getName());
            sb.append(" ");
            sb.append(column.getSql());
            if (iterator.hasNext()) {
                sb.append(ColumnType.COMMA);
            }
        }
        sb.append(");");
        database.execSQL(sb.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        this.upgradeTables(database, oldVersion, newVersion);
    }

    /**
     * 更新数据表、添加字段
     */
    protected void upgradeTables(SQLiteDatabase database, int oldVersion, int newVersion) {
        List<TableDef> tables = this.getTables();
        if (tables == null || tables.isEmpty()) {
            return;
        }

        TableDef table;
        ColumnDef column;
        Cursor cursor = null;
        // Unlike createTables, a failure here is logged and rethrown, so the whole upgrade rolls
        // back and the exception leaves onUpgrade.
        database.beginTransaction();
        try {
            for (Iterator<TableDef> it = tables.iterator(); it.hasNext(); ) {
                table = it.next();
                if (!tableExists(database, table.getTableName())) {//不存在的表就创建
                    this.createTable(database, table);
                    continue;
                }
                //表版本等于新版本时清空所有数据
                if (newVersion == table.getVersion()) {
                    // The rows are deleted but the columns are kept. A table whose version stays 0
                    // is never cleared, because the new database version is at least 1.
                    this.clearTable(database, table.getTableName());
                }
                //判断表中是否存在指定column字段 不存在则添加
                Iterator<ColumnDef> iterator = table.getColumns().iterator();
                // LIMIT 0 只取列信息
                cursor = database.rawQuery("SELECT * FROM " + table.getTableName() + " LIMIT 0", null);
                if (cursor != null) {
                    while (iterator.hasNext()) {
                        column = iterator.next();
                        // getColumnIndex gives -1 for a name absent from the empty result's
                        // header, so only missing columns are added. Extra columns in the live
                        // table are left alone.
                        if (cursor.getColumnIndex(column.getName()) == -1) {
                            this.addColumn(database, table.getTableName(), column.getName(), column.getSql());
                        }
                    }
                }
                // Closed before the next table's query reuses the variable; the finally block
                // covers a cursor left open by an exception.
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.e(TAG, "update table exception: " + e.getMessage());
            throw e;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            database.endTransaction();
        }
    }

    /**
     * 添加字段
     */
    protected void addColumn(SQLiteDatabase database, String tableName, String column, String columnSql) {
        StringBuilder sb = new StringBuilder();
        sb.append("ALTER TABLE ");
        sb.append(tableName);
        sb.append(" ADD COLUMN ");
        sb.append(column);
        sb.append(" ");
        // SQLite rejects ADD COLUMN with PRIMARY KEY or UNIQUE, or NOT NULL without a non-null
        // default, and such an error aborts the whole upgrade.
        sb.append(columnSql);

        database.execSQL(sb.toString());
    }


    protected void clearTable(SQLiteDatabase database, String tableName) {
        StringBuilder sb = new StringBuilder();
        sb.append("DELETE FROM ");
        sb.append(tableName);
        database.execSQL(sb.toString());
    }


    protected static boolean tableExists(SQLiteDatabase database, String tableName) {
        Cursor cursor = null;
        try {
            // Count tables with the given name in sqlite_master
            String sql = "SELECT count(*) FROM sqlite_master WHERE type='table' AND name=?";
            // The name is bound as a parameter; if no count row comes back, the table is reported
            // as absent.
            cursor = database.rawQuery(sql, new String[]{tableName});
            if (cursor.moveToNext()) {
                return cursor.getInt(0) > 0;
            }
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    protected static boolean columnExists(SQLiteDatabase db, String tableName, String columnName) {
        Cursor cursor = null;
        try {
            // LIMIT 0 returns no rows but still exposes the column names, so the check reads only
            // the header.
            cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            return cursor != null && (cursor.getColumnIndex(columnName) != -1);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
