/*
 * Loads Typefaces in three ways: a fixed bundled number font, asset fonts named with an "asset:"
 * prefix and cached under that full name, and system families by name and style.
 */
package com.tuya.smart.uispecs.component.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class TypefaceUtil {

    private static final HashMap<String, Typeface> typefaceCache = new HashMap<>();

    private TypefaceUtil() {

    }

    /**
     * 获取数字字体
     */
    public static Typeface getNumberFont(Context context) {

        // Not cached, so each call creates a new Typeface from the asset.
        return Typeface.createFromAsset(context.getAssets(), "fonts/UispecsSansCondensed-Bold.ttf");
    }

    public static Typeface load(Context context, String name, int style) {
        if (name != null && name.startsWith("asset:")) {
            // Cache access is synchronized on the map, so concurrent loads of one name create at
            // most one Typeface. A failed load returns Typeface.DEFAULT and is not stored, so the
            // next call tries again. The style argument is ignored on this path.
            synchronized (typefaceCache) {
                Typeface tf;

                try {
                    if (!typefaceCache.containsKey(name)) {
                        tf = Typeface.createFromAsset(context.getAssets(), name.substring("asset:".length()));
                        typefaceCache.put(name, tf);
                    }
                    return typefaceCache.get(name);
                }
                // Asset doesn't exist
                catch (final Exception e) {
                    return Typeface.DEFAULT;
                }
            }
        }

        return Typeface.create(name, style);
    }

}
