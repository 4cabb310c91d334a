/*
 * Builds an Intent for the given activity class, puts the template, title and parameter map on it,
 * and hands it to ActivityNavigator to start for a result with the given animation. The short
 * overload forwards to the long one with an empty title, finishCurrent false and showToolbar true.
 * Because the title is empty there, no title extra is set.
 */
package com.tuya.smart.family.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.Map;

import unnamed.ActivityNavigator;

/**
 * Opens a family screen that a template describes: the template's name, the title and each value
 * of the map go along as extras (under the map's keys).
 */
public final class TemplateActivityUtils {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_TEMPLATE = "template";

    private TemplateActivityUtils() {
    }

    public static void gotoActivityForResult(Class<? extends Activity> clazz, Activity activity, String template,
                                             Map<String, ?> params, int requestCode, int anim) {
        gotoActivityForResult(clazz, activity, "", template, "", params, false, true, requestCode, anim);
    }

    public static void gotoActivityForResult(Class<? extends Activity> clazz, Activity activity, String title, String template,
                                             String subTitle, Map<String, ?> params, boolean finishCurrent, boolean showToolbar,
                                             int requestCode, int anim) {
        Intent intent = new Intent(activity, clazz);
        intent.putExtra(EXTRA_TEMPLATE, template);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(EXTRA_TITLE, title);
        }
        if (params != null) {
            Bundle extras = new Bundle();
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                Object value = entry.getValue();
                // String is checked first because String is also Serializable. Values of any other
                // type, and null values, fail both checks and are dropped. For example, {"homeId":
                // 5L, "view": aView} yields only homeId, stored as a Serializable Long.
                if (value instanceof String) {
                    extras.putString(entry.getKey(), (String) value);
                } else if (value instanceof Serializable) {
                    extras.putSerializable(entry.getKey(), (Serializable) value);
                }
            }
            intent.putExtras(extras);
        }
        // The start, the animation and finishCurrent are all left to ActivityNavigator.
        ActivityNavigator.startActivityForResult(activity, intent, requestCode, anim, finishCurrent);
    }
}
