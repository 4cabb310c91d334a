/*
 * Opens the encrypted statistics database through a lazily created, process-wide instance. That
 * instance needs EncryptedDb.loadLibs to have stored a context and key first. onCreate builds the
 * whole current schema in one go, while onUpgrade brings a version-1 file to the same shape. Both
 * paths end with log holding createId and with a temporary_log table.
 */
package com.tuya.smart.encrypteddb;

import android.content.Context;
import android.text.TextUtils;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Single shared SQLCipher helper over one database file at version 2.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "tuyasmart_encrypt_stat.db";
    private static final int DATABASE_VERSION = 2;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built helper to
     * other threads.
     */
    private static volatile DataBaseHelper instance;

    public static DataBaseHelper getInstance() {
        if (instance == null) {
            synchronized (DataBaseHelper.class) {
                if (instance == null) {
                    // Checked only on first creation, inside the lock; afterwards the stored
                    // instance is returned without looking at EncryptedDb again.
                    if (EncryptedDb.context == null || TextUtils.isEmpty(EncryptedDb.mDbKey)) {
                        throw new IllegalArgumentException("EncryptedDb.mContext == null, must init first");
                    }

                    instance = new DataBaseHelper(EncryptedDb.context);
                }
            }
        }
        return instance;
    }

    private DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // The native libraries are loaded here as well, before any database is opened through this
        // helper.
        SQLiteDatabase.loadLibs(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS log (" +
                        "id INTEGER PRIMARY KEY," +
                        "type INTEGER  DEFAULT 0," +
                        "eventId text DEFAULT ''," +
                        "timestamp INTEGER  DEFAULT 0," +
                        "log text DEFAULT ''" +
                        ");"
        );
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS key_value (" +
                        "id INTEGER PRIMARY KEY," +
                        "uid text DEFAULT ''," +
                        "key text DEFAULT ''," +
                        "value text DEFAULT ''" +
                        ");"
        );

        // Adding createId by ALTER after the plain create mirrors the version-1 upgrade step, so
        // new and upgraded files end up with the same columns.
        db.execSQL("ALTER TABLE log ADD createId text DEFAULT ''");
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS temporary_log (" +
                        "id INTEGER PRIMARY KEY," +
                        "type INTEGER  DEFAULT 0," +
                        "eventId text DEFAULT ''," +
                        "timestamp INTEGER  DEFAULT 0," +
                        "log text DEFAULT ''," +
                        "createId text DEFAULT ''," +
                        "repeatKey text DEFAULT ''" +
                        ");"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Example: a file at version 1 opened with version 2 runs case 1 and then falls through to
        // the default break; any other old version changes nothing, and fresh installs only run
        // onCreate.
        switch (oldVersion) {
            case 1:
                db.execSQL("ALTER TABLE log ADD createId text DEFAULT ''");
                db.execSQL(
                        "CREATE TABLE IF NOT EXISTS temporary_log (" +
                                "id INTEGER PRIMARY KEY," +
                                "type INTEGER  DEFAULT 0," +
                                "eventId text DEFAULT ''," +
                                "timestamp INTEGER  DEFAULT 0," +
                                "log text DEFAULT ''," +
                                "createId text DEFAULT ''," +
                                "repeatKey text DEFAULT ''" +
                                ");"
                );
            default:
                break;
        }

    }
}
