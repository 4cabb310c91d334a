/*
 * Stores LogBean records in the "log" table of the encrypted database and reads them back. Each
 * public method opens the writable database from DataBaseHelper using EncryptedDb.mDbKey's bytes.
 * Writes go through toContentValues and reads go through cursorToLog, so those two methods define
 * the column mapping. A single insert chooses between a plain insert and an upsert keyed by
 * createId, and list inserts and deletes share one transaction per call. Exceptions are caught and
 * printed rather than thrown, so callers see only a sentinel: DATABASE_ERROR, a zero count, or an
 * empty or partial list.
 */
package com.tuya.smart.encrypteddb.set;

import android.content.ContentValues;

import com.tuya.smart.encrypteddb.DataBaseHelper;
import com.tuya.smart.encrypteddb.EncryptedDb;
import com.tuya.smart.encrypteddb.bean.LogBean;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class LogSetSync {
    /**
     * Returned when a database call did not complete; it equals the -1 that SQLite's insert
     * reports on failure, which is why insertLog's result can be compared with it directly.
     */
    public static final int DATABASE_ERROR = -1;
    /**
     * Starting value for the counting list methods, so an empty list, or a failure before any row
     * is handled, yields 0.
     */
    public static final int DEFAULT_RESULT = 0;

    public static long insert(LogBean logBean) {
        long downloadBeanId = DATABASE_ERROR;
        try {
            SQLiteDatabase sqLiteDatabase = DataBaseHelper.getInstance().getWritableDatabase(EncryptedDb.mDbKey.getBytes());
            // A non-empty createId means the row may already exist, so it goes to the upsert; a
            // null or empty createId always adds a new row.
            if (logBean.getCreateId() != null && !logBean.getCreateId().equals("")) {
                // The result differs by path: a new row gives its row id, while an existing row
                // gives the number of rows updated, for example 1.
                downloadBeanId = upsertByCreateId(sqLiteDatabase, logBean);
            } else {
                downloadBeanId = insertLog(sqLiteDatabase, logBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return downloadBeanId;
    }

    private static long upsertByCreateId(SQLiteDatabase database, LogBean logBean) {
        long downloadBeanId = DATABASE_ERROR;
        try {
            // The lookup and the write share one transaction, so the existence check and the
            // insert-or-update are applied together.
            database.beginTransaction();
            ArrayList<LogBean> downloadBeans = findByCreateId(database, logBean.getCreateId());
            // findByCreateId also returns an empty list when its query fails, so a failed lookup
            // falls through to an insert.
            if (downloadBeans.size() == 0) {
                downloadBeanId = insertLog(database, logBean);
            } else {
                // Only the first match is updated, even when several rows share the createId; its
                // id is copied into the caller's bean, which is changed in place.
                logBean.setId(downloadBeans.get(0).getId());
                downloadBeanId = updateLog(database, logBean);
            }
            database.setTransactionSuccessful();
            database.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return downloadBeanId;
    }

    /**
     * 部分更新日志
     */
    private static long updateLog(SQLiteDatabase database, LogBean logBean) {
        long updateResult = DATABASE_ERROR;
        try {
            // Fields left null in the bean, and a timestamp of 0, are absent from the values, so
            // the update leaves those columns as they were; type is always written.
            ContentValues cv = toContentValues(logBean);
            try {
                // Matches rows on id; the return value is the number of rows changed, which is 0
                // if no row has that id.
                updateResult = database.update("log", cv, String.format("%s=?", "id"),
                        new String[]{String.valueOf(logBean.getId())});
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return updateResult;
    }

    private static long insertLog(SQLiteDatabase database, LogBean logBean) {
        long downloadBeanId = DATABASE_ERROR;
        try {
            ContentValues cv = toContentValues(logBean);
            try {
                // SQLite returns the new row id, or -1 on failure; an id already set in the bean
                // is inserted explicitly.
                downloadBeanId = database.insert("log", null, cv);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return downloadBeanId;
    }

    public static long insertList(List<LogBean> logList) {
        // Starts at 0 rather than DATABASE_ERROR, so a failure to open the database is reported as
        // 0 rows inserted.
        long result = DEFAULT_RESULT;
        try {
            SQLiteDatabase sqLiteDatabase = DataBaseHelper.getInstance().getWritableDatabase(EncryptedDb.mDbKey.getBytes());
            sqLiteDatabase.beginTransaction();
            for (LogBean logBean : logList) {
                // Each successful insert adds one, so five beans with one failure give 4; all the
                // inserts are committed together.
                long insertResult = insertLog(sqLiteDatabase, logBean);
                if (insertResult != DATABASE_ERROR) {
                    result++;
                }
            }
            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 删除单个结果
     */
    public static long delete(LogBean logBean) {
        long deleteResult = DATABASE_ERROR;
        try {
            SQLiteDatabase sqLiteDatabase = DataBaseHelper.getInstance().getWritableDatabase(EncryptedDb.mDbKey.getBytes());
            // Returns the number of rows deleted, 0 when no row has the bean's id, or
            // DATABASE_ERROR if opening the database or deleting throws.
            deleteResult = deleteLog(sqLiteDatabase, logBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deleteResult;
    }

    /**
     * 删除一个表中的多个日志
     */
    public static long deleteList(List<LogBean> logList) {
        long result = DEFAULT_RESULT;
        try {
            SQLiteDatabase sqLiteDatabase = DataBaseHelper.getInstance().getWritableDatabase(EncryptedDb.mDbKey.getBytes());
            sqLiteDatabase.beginTransaction();
            for (LogBean logBean : logList) {
                long insertResult = deleteLog(sqLiteDatabase, logBean);
                if (insertResult != DATABASE_ERROR) {
                    // Adds the rows removed by each delete and skips failures; for example, three
                    // beans whose ids match 1, 0 and 1 rows give 2.
                    result += insertResult;
                }
            }
            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static long deleteLog(SQLiteDatabase database, LogBean logBean) {
        long deleteResult = DATABASE_ERROR;
        try {
            deleteResult = database.delete("log", String.format("%s=?",
                    "id"), new String[]{String.valueOf(logBean.getId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deleteResult;
    }

    /**
     * 清空数据库
     *
     * @return -1 数据库操作异常
     * 0  没有删除任何本地log
     * >0  成功删除
     */
    public static long deleteAll() {
        long result = DATABASE_ERROR;
        try {
            SQLiteDatabase database = DataBaseHelper.getInstance().getWritableDatabase(EncryptedDb.mDbKey.getBytes());
            // A null where clause removes every row.
            result = database.delete("log", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static ArrayList<LogBean> findByLimit(int offset, int limit) {
        ArrayList<LogBean> downloadBeanArrayList = new ArrayList<LogBean>();
        try {
            SQLiteDatabase sqLiteDatabase = DataBaseHelper.getInstance().getWritableDatabase(EncryptedDb.mDbKey.getBytes());
            // The limit string "offset,limit" uses SQLite's skip,count form, so offset 20 and
            // limit 10 return at most rows 21 to 30; no ORDER BY is given, so row order is
            // whatever SQLite returns.
            Cursor cursor = sqLiteDatabase.query("log", null, null, null, null, null, null, String.format("%s,%s", offset, limit));
            // moveToFirst is false for an empty result, which leaves the list empty.
            if (cursor.moveToFirst()) {
                do {
                    LogBean logBean = cursorToLog(cursor);
                    downloadBeanArrayList.add(logBean);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return downloadBeanArrayList;
    }

    private static ArrayList<LogBean> findByCreateId(SQLiteDatabase database, String createId) {
        ArrayList<LogBean> downloadBeanArrayList = new ArrayList<LogBean>();
        try {
            // The createId is passed as a bound argument and every matching row is returned,
            // though upsertByCreateId uses only the first.
            Cursor cursor = database.query("log", null, "createId=?", new String[]{createId}, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    LogBean logBean = cursorToLog(cursor);
                    downloadBeanArrayList.add(logBean);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return downloadBeanArrayList;
    }

    public static long findCount() {
        // 0 is also the result on failure, so an error cannot be told apart from an empty table.
        long countResult = 0;
        try {
            SQLiteDatabase sqLiteDatabase = DataBaseHelper.getInstance().getWritableDatabase(EncryptedDb.mDbKey.getBytes());
            String sql = "SELECT COUNT(*) FROM log";
            SQLiteStatement sqLiteStatement = sqLiteDatabase.compileStatement(sql);
            try {
                countResult = sqLiteStatement.simpleQueryForLong();
            } finally {
                // The compiled statement is closed even if the query throws.
                sqLiteStatement.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return countResult;
    }

    public static ArrayList<LogBean> findAll() {
        ArrayList<LogBean> downloadBeanArrayList = new ArrayList<LogBean>();
        try {
            SQLiteDatabase sqLiteDatabase = DataBaseHelper.getInstance().getWritableDatabase(EncryptedDb.mDbKey.getBytes());
            Cursor cursor = sqLiteDatabase.query("log", null, null, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    LogBean logBean = cursorToLog(cursor);
                    downloadBeanArrayList.add(logBean);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return downloadBeanArrayList;
    }

    private static LogBean cursorToLog(Cursor cursor) {
        LogBean logBean = new LogBean();
        // Columns are found by name, so the mapping does not depend on column order; id is read as
        // an int and widened to long.
        logBean.setId((long) cursor.getInt(cursor.getColumnIndex("id")));
        logBean.setEventId(cursor.getString(cursor.getColumnIndex("eventId")));
        logBean.setT(cursor.getLong(cursor.getColumnIndex("timestamp")));
        logBean.setLog(cursor.getString(cursor.getColumnIndex("log")));
        logBean.setCreateId(cursor.getString(cursor.getColumnIndex("createId")));
        return logBean;
    }

    private static ContentValues toContentValues(LogBean logBean) {
        ContentValues contentValues = new ContentValues();
        // id is put only when the bean has one, so a fresh bean's insert leaves that column to the
        // table.
        if (logBean.getId() != null) {
            contentValues.put("id", logBean.getId());
        }
        contentValues.put("type", logBean.getType());
        if (logBean.getLog() != null) {
            contentValues.put("log", logBean.getLog());
        }
        // A timestamp of 0 is treated as unset and left out.
        if (0 != logBean.getT()) {
            contentValues.put("timestamp", logBean.getT());
        }
        if (logBean.getEventId() != null) {
            contentValues.put("eventId", logBean.getEventId());
        }
        if (logBean.getCreateId() != null) {
            contentValues.put("createId", logBean.getCreateId());
        }
        return contentValues;
    }
}
