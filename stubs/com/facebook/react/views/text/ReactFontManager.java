// Stand-in for React Native (the build of it that the panels were made for): a plain engine whose native core (the JS runtime) cannot run on the JVM.
package com.facebook.react.views.text;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/** The fonts that JS text can name: a family and style to a typeface. */
public class ReactFontManager {
    private static final ReactFontManager INSTANCE = new ReactFontManager();
    private final Map<String, Typeface> typefaces = new HashMap<>();

    public static ReactFontManager getInstance() {
        return INSTANCE;
    }

    public void setTypeface(String fontFamilyName, int style, Typeface typeface) {
        typefaces.put(fontFamilyName + "/" + style, typeface);
    }

    public Typeface getTypeface(String fontFamilyName, int style) {
        return typefaces.get(fontFamilyName + "/" + style);
    }
}
