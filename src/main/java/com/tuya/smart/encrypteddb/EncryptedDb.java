/*
 * Holds the context and database key that DataBaseHelper needs; loadLibs always loads the native
 * libraries but stores the values only once.
 */
package com.tuya.smart.encrypteddb;

import android.content.Context;
import android.text.TextUtils;

import net.sqlcipher.database.SQLiteDatabase;

public class EncryptedDb {

    public static String mDbKey;
    static Context context;

    public static void loadLibs(Context context, String mDbKey) {
        SQLiteDatabase.loadLibs(context);
        // The first call with a non-empty key wins; later calls, or calls with an empty key, leave
        // the stored values unchanged.
        if (EncryptedDb.context == null && !TextUtils.isEmpty(mDbKey)) {
            EncryptedDb.context = context;
            EncryptedDb.mDbKey = mDbKey;
        }
    }

}
