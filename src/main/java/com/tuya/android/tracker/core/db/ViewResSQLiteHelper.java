/*
 * Opens or creates the tracker's SQLite file and defines its one table. SQLiteOpenHelper calls
 * onCreate on the first open and onUpgrade when DB_VERSION is higher than the stored version.
 */
package com.tuya.android.tracker.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The tracker's database: table viewResInfo (viewPath, resUrl).
 */
public class ViewResSQLiteHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "view_tracker.db";
    /**
     * Raising this runs onUpgrade on the next open.
     */
    private static final int DB_VERSION = 1;

    public ViewResSQLiteHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE viewResInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, viewPath TEXT, resUrl TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table and rebuilds it empty, so stored rows are lost, not migrated.
        db.execSQL("DROP TABLE IF EXISTS viewResInfo");
        onCreate(db);
    }
}
