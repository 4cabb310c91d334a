/*
 * Builds an intent for the target screen that carries the template name, the module and each
 * serializable extra, then starts it from the given activity.
 */
package com.tuya.smart.mistbase.utils;

import android.app.Activity;
import android.content.Intent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * Opens a screen that renders a Mist template: the template's name and module go with the
 * screen's own extras (lists are sent as ArrayLists).
 */
public class TemplateActivityUtils {
    public static final String EXTRA_TEMPLATE = "template";
    public static final String EXTRA_MODULE = "module";

    public static void gotoActivity(Class<? extends Activity> target, Activity activity, String template,
                                    Map<String, Object> extras, String module) {
        Intent intent = new Intent(activity, target);
        intent.putExtra(EXTRA_TEMPLATE, template);
        intent.putExtra(EXTRA_MODULE, module);
        // A null map sends only the template and the module.
        if (extras != null) {
            for (Map.Entry<String, Object> e : extras.entrySet()) {
                // A collection that is not an ArrayList, such as a HashSet, is copied into a new
                // ArrayList. An ArrayList and any non-collection pass as they are.
                Object value = e.getValue() instanceof Collection && !(e.getValue() instanceof ArrayList)
                        ? new ArrayList<>((Collection<?>) e.getValue()) : e.getValue();
                // Values that are not Serializable are left out without notice.
                if (value instanceof Serializable) {
                    intent.putExtra(e.getKey(), (Serializable) value);
                }
            }
        }
        activity.startActivity(intent);
    }
}
