/*
 * Stores, updates, deletes and reads rows of the temporary_log table in the encrypted SQLCipher
 * database, mapping each row to and from a LogBean. Each public method opens the writable database
 * with the bytes of EncryptedDb.mDbKey, then works through private helpers that take the open
 * database, so batch methods can run several helpers inside one transaction. Writes build their
 * columns with toContentValues and reads rebuild beans with cursorToLogBean. Exceptions are caught
 * and printed, not thrown: single writes and deleteAll return DATABASE_ERROR, batch methods return
 * what they had counted so far, and queries fall back to 0 or an empty list.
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

/**
 * 临时日志集合
 *
 * */
public class TemporaryLogSetSync {
    /**
     * Returned by the write methods when the database call threw; it matches the -1 that
     * SQLiteDatabase.insert gives on failure.
     */
    public static final int DATABASE_ERROR = -1;
    /**
     * Starting value for insert and for the batch counters, so an empty batch reports 0.
     */
    public static final int DEFAULT_RESULT = 0;

    /**
     * 有 createId 更新或插入 无 createId 插入
     */
    public static long insert(LogBean logBean) {
        long result = DEFAULT_RESULT;
        try {
            // Any exception here, such as failing to open the database with this key, ends in the
            // catch below and yields DATABASE_ERROR.
            SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDatabase(EncryptedDb.mDbKey.getBytes());

            // A null or empty createId always means a fresh insert; a non-empty one is matched
            // against existing rows first, so saving createId "abc" twice updates one row instead
            // of adding a second.
            if (logBean.getCreateId() != null && !logBean.getCreateId().equals(""))
                result = upsert(db, logBean);
            else
                result = insert(db, logBean);
        }
        catch (Exception e) {
            e.printStackTrace();
            result = DATABASE_ERROR;
        }
        return result;
    }

    /**
     * Runs the lookup and the write in one transaction so they see the same table state. The
     * result means two things: the new row id when it inserts, or the number of changed rows when
     * it updates.
     */
    private static long upsert(SQLiteDatabase db, LogBean logBean) {
        long result = DATABASE_ERROR;
        try {
            db.beginTransaction();
            ArrayList<LogBean> l = findByCreateId(db, logBean.getCreateId());
            // When several rows share the createId, only the first one returned is updated and the
            // others are left as they are.
            if (l.size() == 0)
                result = insert(db, logBean);
            else {
                // Copies the stored row's id onto the caller's bean, so the caller's object is
                // changed and the update below can target that row by id.
                logBean.setId(l.get(0).getId());
                result = update(db, logBean);
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the number of rows whose id matches, so 0 means no row had this bean's id. The id
     * column is also in the values, which rewrites it with the same value.
     */
    private static long update(SQLiteDatabase db,LogBean logBean)
    {
        long result = DATABASE_ERROR;
        try {
            ContentValues values = toContentValues(logBean);
            try {
                result = db.update("temporary_log", values, String.format("%s=?", "id"), new String[]{String.valueOf(logBean.getId())});
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the new row id from SQLiteDatabase.insert, or -1 when the insert fails or throws.
     */
    private static long insert(SQLiteDatabase db, LogBean logBean) {
        long result = DATABASE_ERROR;
        try {
            ContentValues values = toContentValues(logBean);
            try {
                result = db.insert("temporary_log", null, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * All inserts run in one transaction, and failed inserts are left out of the count. The result
     * is the number of rows inserted. For example, two successful inserts give 2, and an empty list
     * gives 0.
     */
    public static long insertList(List<LogBean> logBeanList) {
        long result = DEFAULT_RESULT;
        try {
            SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDatabase(EncryptedDb.mDbKey.getBytes());
            db.beginTransaction();
            for (LogBean logBean : logBeanList) {
                long res = insert(db, logBean);
                // -1 is the same value as DATABASE_ERROR, so rows that failed to insert are not
                // counted.
                if (res != -1)
                    result++;
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Deletes by the bean's id only; the result is the number of rows removed, 0 if none matched.
     */
    public static long delete(LogBean logBean) {
        long result = DATABASE_ERROR;
        try {
            SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDatabase(EncryptedDb.mDbKey.getBytes());
            result = deleteById(db, logBean);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Finds and deletes the matching rows in one transaction and returns the beans that were
     * deleted. A delete that removes nothing returns 0, not DATABASE_ERROR, so its bean is still
     * added to the list.
     */
    public static List<LogBean> deleteByRepeatKey(String repeatKey) {
        List<LogBean> l = new ArrayList<LogBean>();
        try {
            SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDatabase(EncryptedDb.mDbKey.getBytes());
            db.beginTransaction();
            for (LogBean logBean : findByRepeatKey(db, repeatKey)) {
                if (deleteById(db, logBean) != DATABASE_ERROR)
                    l.add(logBean);
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return l;
    }

    /**
     * Adds up the rows each delete removed, so three beans of which only two still exist give 2; a
     * delete that threw is skipped and does not lower the total.
     */
    public static long deleteList(List<LogBean> logBeanList) {
        long result = DEFAULT_RESULT;
        try {
            SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDatabase(EncryptedDb.mDbKey.getBytes());
            db.beginTransaction();
            for (LogBean logBean : logBeanList) {
                long res = deleteById(db, logBean);
                if (res != DATABASE_ERROR)
                    result += res;
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Matches the row only by id, ignoring every other field of the bean.
     */
    private static long deleteById(SQLiteDatabase db, LogBean logBean) {
        long result = DATABASE_ERROR;
        try {
            result = db.delete("temporary_log", String.format("%s=?", "id"), new String[]{String.valueOf(logBean.getId())});
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A null where clause removes every row; the result is the number of rows deleted.
     */
    public static long deleteAll() {
        long result = DATABASE_ERROR;
        try {
            SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDatabase(EncryptedDb.mDbKey.getBytes());
            result = db.delete("temporary_log", null, null);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * The limit string "startPos,length" is SQLite's offset,count form: startPos 20 and length 10
     * skip 20 rows and return at most 10. No ordering is given, so the pages follow SQLite's
     * default row order.
     */
    public static ArrayList<LogBean> findByLimit(int startPos, int length) {
        ArrayList<LogBean> l = new ArrayList<>();
        try {
            SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDatabase(EncryptedDb.mDbKey.getBytes());
            Cursor cursor = db.query("temporary_log", null, null, null, null, null, null, String.format("%s,%s", startPos, length));

            // moveToFirst is false on an empty result, which leaves the list empty.
            if (cursor.moveToFirst()) {
                do {
                    LogBean logBean = cursorToLogBean(cursor);
                    l.add(logBean);
                } while (cursor.moveToNext());
            }

            cursor.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return l;
    }

    /**
     * Takes an open database so upsert can run it inside its own transaction.
     */
    public static ArrayList<LogBean> findByCreateId(SQLiteDatabase db, String createId)
    {
        ArrayList<LogBean> l = new ArrayList<>();
        try {
            Cursor cursor = db.query("temporary_log", null, "createId=?", new String[] { createId }, null, null, null, null);

            if (cursor.moveToFirst()) {
                do {
                    LogBean logBean = cursorToLogBean(cursor);
                    l.add(logBean);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return l;
    }

    /**
     * Opens the database itself, for callers outside any transaction; the overload below takes the
     * database that deleteByRepeatKey is already using.
     */
    public static ArrayList<LogBean> findByRepeatKey(String repeatKey) {
        ArrayList<LogBean> l = new ArrayList<>();
        try {
            SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDatabase(EncryptedDb.mDbKey.getBytes());
            Cursor cursor = db.query("temporary_log", null, "repeatKey=?", new String[] { repeatKey }, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    LogBean logBean = cursorToLogBean(cursor);
                    l.add(logBean);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return l;
    }

    public static ArrayList<LogBean> findByRepeatKey(SQLiteDatabase db, String repeatKey) {
        ArrayList<LogBean> l = new ArrayList<>();
        try {
            Cursor cursor = db.query("temporary_log", null, "repeatKey=?", new String[] { repeatKey }, null, null, null, null);

            if (cursor.moveToFirst()) {
                do {
                    LogBean logBean = cursorToLogBean(cursor);
                    l.add(logBean);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return l;
    }

    /**
     * Returns 0 both for an empty table and on failure, so callers cannot tell the two apart.
     */
    public static long findCount() {
        long res = 0;
        try {
            SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDatabase(EncryptedDb.mDbKey.getBytes());
            SQLiteStatement statement = db
                    .compileStatement("SELECT COUNT(*) FROM temporary_log");
            try {
                res = statement.simpleQueryForLong();
            } finally {
                statement.close();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * COUNT(*) yields exactly one row, so the first row holds the answer; as with findCount, 0
     * also comes back on failure.
     */
    public static long findCountByRepeatKey(String repeatKey) {
        long res = 0;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDatabase(EncryptedDb.mDbKey.getBytes());
            cursor = db.rawQuery("select count(*) from temporary_log where repeatKey=?", new String[] { repeatKey });

            if(cursor != null){
                cursor.moveToFirst();// 将指针移到第一行
                res = cursor.getLong(0);
                cursor.close();
            }
        }
        catch (Exception e) {
            if(cursor != null){
                cursor.close();
            }
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Reads every row of the table with no limit or ordering.
     */
    public static ArrayList<LogBean> findAll() {
        ArrayList<LogBean> l = new ArrayList<>();
        try {
            SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDatabase(EncryptedDb.mDbKey.getBytes());
            Cursor cursor = db.query("temporary_log", null, null, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    LogBean logBean = cursorToLogBean(cursor);
                    l.add(logBean);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return l;
    }

    /**
     * Reads id as an int before widening it to long. The type column is not read, so beans built
     * from queries never get their type set here.
     */
    private static LogBean cursorToLogBean(Cursor cursor) {
        LogBean logBean = new LogBean();
        logBean.setId((long)cursor.getInt(cursor.getColumnIndex("id")));
        logBean.setEventId(cursor.getString(cursor.getColumnIndex("eventId")));
        logBean.setT(cursor.getLong(cursor.getColumnIndex("timestamp")));
        logBean.setLog(cursor.getString(cursor.getColumnIndex("log")));
        logBean.setCreateId(cursor.getString(cursor.getColumnIndex("createId")));
        logBean.setRepeatKey(cursor.getString(cursor.getColumnIndex("repeatKey")));
        return logBean;
    }

    /**
     * Fields that are null are left out of the values, so an insert gets the column defaults and
     * an update keeps those columns as they are. A timestamp of 0 is treated as unset, while type
     * is always written.
     */
    private static ContentValues toContentValues(LogBean logBean)
    {
        ContentValues values = new ContentValues();
        if (logBean.getId()!= null) {
            values.put("id", logBean.getId());
        }
        values.put("type", logBean.getType());
        if (logBean.getLog() != null) {
            values.put("log",logBean.getLog());
        }
        if (0L != logBean.getT()) {
            values.put("timestamp", logBean.getT());
        }
        if (logBean.getEventId() != null) {
            values.put("eventId", logBean.getEventId());
        }
        if (logBean.getCreateId() != null) {
            values.put("createId", logBean.getCreateId());
        }
        if (logBean.getRepeatKey() != null) {
            values.put("repeatKey", logBean.getRepeatKey());
        }
        return values;
    }
}
