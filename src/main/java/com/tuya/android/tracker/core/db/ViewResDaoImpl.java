/*
 * Stores and reads pairs of a view path and a resource URL in the SQLite table viewResInfo,
 * through one shared instance obtained from getDefault. add inserts a row, update rewrites the
 * rows whose viewPath matches, query builds a bean from the matching rows, and clear empties the
 * table. Every call opens the writable database from the helper.
 */
package com.tuya.android.tracker.core.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ViewResDaoImpl implements ViewResDao {
    ViewResSQLiteHelper dbHelper;

    @SuppressLint("StaticFieldLeak")
    private static volatile ViewResDaoImpl instance;

    private ViewResDaoImpl(Context context) {
        dbHelper = new ViewResSQLiteHelper(context);
    }

    /**
     * Double-checked locking on the volatile field creates the single instance once. It keeps the
     * application context, so an Activity passed in is not held, and later calls ignore their
     * context argument.
     */
    public static ViewResDaoImpl getDefault(Context context) {
        if (instance == null) {
            synchronized (ViewResDaoImpl.class) {
                if (instance == null) {
                    instance = new ViewResDaoImpl(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public synchronized void add(ViewResBean info) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("viewPath", info.getViewPath());
        values.put("resUrl", info.getResUrl());
        // A second add for the same viewPath adds another row rather than replacing the first one;
        // query then keeps the last matching row it reads.
        db.insert("viewResInfo", null, values);
        values.clear();
    }

    @Override
    public void clear() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete("viewResInfo", null, null);
    }

    @Override
    public ViewResBean query(String viewPath) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.query("viewResInfo", null,
                "viewPath=?", new String[] {viewPath},
                null, null, null);
        // Always returns a bean for the path, never null. When no row matches, resUrl is left
        // unset, and when several rows match, the last one read wins.
        ViewResBean resBean = new ViewResBean();
        resBean.setViewPath(viewPath);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                resBean.setResUrl(cursor.getString(cursor.getColumnIndex("resUrl")));
            }
            cursor.close();
        }
        return resBean;
    }

    @Override
    public synchronized void update(ViewResBean info) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("viewPath", info.getViewPath());
        values.put("resUrl", info.getResUrl());
        // Only rows whose viewPath equals the bean's path are changed. If no such row exists,
        // nothing is written and no row is added.
        db.update("viewResInfo", values, "viewPath=?", new String[] {info.getViewPath()});
        values.clear();
    }
}
