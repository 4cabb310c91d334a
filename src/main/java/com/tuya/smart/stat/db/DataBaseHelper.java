/*
 * Process-wide SQLite helper for the stat log database "tuyasmart_l" at schema version 1. Callers
 * share one connection through reference counting: each openDatabase() call must be paired with
 * exactly one closeDatabase() call.
 */
package com.tuya.smart.stat.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tuya.smart.sdk.TuyaSdk;

import java.util.concurrent.atomic.AtomicInteger;

public class DataBaseHelper extends SQLiteOpenHelper {

    private static DataBaseHelper instance;
    /**
     * Static, while openCount belongs to the instance, so the connection outlives any replaced
     * instance.
     */
    private static SQLiteDatabase database;
    /**
     * Counts current users of the shared connection. Two opens give 2, the first close leaves 1
     * and keeps the connection, and the second close reaches 0 and closes it.
     */
    private volatile AtomicInteger openCount = new AtomicInteger(0);

    private DataBaseHelper(Context context) {
        super(context, "tuyasmart_l", null, 1);
    }

    public static DataBaseHelper getInstance() {
        if (instance == null) {
            synchronized (DataBaseHelper.class) {
                if (instance == null) {
                    instance = new DataBaseHelper(TuyaSdk.getApplication());
                }
            }
        }
        return instance;
    }

    public static void destroyInstance() {
        if (instance != null) {
            instance.close();
            instance = null;
        }
    }

    public synchronized SQLiteDatabase openDatabase() {
        // Reopens when the connection is missing or was closed elsewhere, and then counts this
        // caller.
        if (database == null || !database.isOpen()) {
            database = getWritableDatabase();
        }
        openCount.incrementAndGet();
        return database;
    }

    public void closeDatabase() {
        openCount.decrementAndGet();
        // Rechecked under the lock, so an openDatabase() that runs between the decrement and the
        // lock keeps the connection open.
        if (openCount.get() == 0 && database != null) {
            synchronized (this) {
                if (openCount.get() == 0 && database != null) {
                    database.close();
                    database = null;
                }
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Creates table_l with an integer primary key id, a text eventId, an integer timestamp and
        // a text log column.
        StringBuilder eventTable = new StringBuilder();
        eventTable.append("CREATE TABLE IF NOT EXISTS ");
        eventTable.append("table_l");
        eventTable.append(" (");
        eventTable.append("id");
        eventTable.append(" INTEGER PRIMARY KEY,");
        eventTable.append("eventId");
        eventTable.append(" text DEFAULT '',");
        eventTable.append("timestamp");
        eventTable.append(" INTEGER  DEFAULT 0,");
        eventTable.append("log");
        eventTable.append(" text DEFAULT '');");
        db.execSQL(eventTable.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        new UpgradeHelper(db, oldVersion, newVersion).exec();
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
