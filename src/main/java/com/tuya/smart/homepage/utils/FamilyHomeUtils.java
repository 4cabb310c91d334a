/*
 * Decides whether a home still has its untouched default setup, and whether the home management
 * entry shows.
 */
package com.tuya.smart.homepage.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.homepage.R;

import java.util.List;

public final class FamilyHomeUtils {

    private FamilyHomeUtils() {
        throw new UnsupportedOperationException("can't initialize this way");
    }

    public static boolean showHomeFuncManager(Context context, List<HomeBean> list, HomeBean home) {
        // True for two or more homes, or for exactly one home whose info is completed; an empty
        // list gives false.
        return list.size() > 1 ||
                list.size() == 1 && isFamilyInfoCompleted(context, home);
    }

    public static boolean isFamilyInfoCompleted(Context context, HomeBean home) {

        if (home == null) {
            return false;
        }

        // A home is incomplete only when all three hold: the default name, an empty geo name and
        // no rooms. Renaming the home alone makes it complete.
        return !(context.getResources().getString(R.string.ty_home_default_home_name).equals(home.getName())
                && TextUtils.isEmpty(home.getGeoName())
                && home.getRooms().isEmpty());
    }

    public static boolean isDefaultFamily(Context context, String name) {
        return context.getResources().getString(R.string.ty_home_default_home_name).equals(name);
    }
}
