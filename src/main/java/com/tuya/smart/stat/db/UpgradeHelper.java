/*
 * Carries the database handle and the old and new schema versions that the stat database helper
 * passes when upgrading. exec() is the step that helper invokes.
 */
package com.tuya.smart.stat.db;

import android.database.sqlite.SQLiteDatabase;

public class UpgradeHelper {

    private final String tag = "UpgradeHelper";
    private SQLiteDatabase database;
    private int oldVersion;
    private int newVersion;


    public UpgradeHelper(SQLiteDatabase db, int oldVersion, int newVersion) {
        database = db;
        this.oldVersion = oldVersion;
        this.newVersion = newVersion;
    }

    public void exec() {
        int version = oldVersion;
    }

}
