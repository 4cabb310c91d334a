/*
 * Computes the total vertical spacing of the dashboard from fixed parts plus sDiff. sDiff is
 * static, so building one instance where speech is unsupported raises it from 10 to 20 for every
 * instance.
 */
package com.tuya.smart.dashboard.view;

import android.content.Context;

import unnamed.AppConfigHelper;

public class DashBoardLayoutDistance {

    public final static int GRID_ITEMS = 3;
    private static volatile int sDiff = 10;

    public DashBoardLayoutDistance(Context context) {
        if (!AppConfigHelper.getInstance(context).isSupportSpeech()) {
            synchronized (this) {
                sDiff = 20;
            }
        }

    }

    public int getAllSpace() {
        // Fixed 120 plus sDiff, so 130 or 140.
        return 60 + 20 + sDiff + 40;
    }
}
