/*
 * Builds two-state tab icons. Each is a StateListDrawable that shows the selected image while the
 * view is selected and the normal image otherwise, built from either resource ids or existing
 * drawables.
 */
package com.tuya.smart.tab;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import androidx.core.content.ContextCompat;

public class TabUtils {
    public static StateListDrawable makeTabDrawable(Context context, int normalDrawable, int selectedDrawable) {
        StateListDrawable stateList = new StateListDrawable();
        // The empty state set added next matches every state, so it must come after the selected
        // entry; if it came first, the selected image would never show.
        stateList.addState(new int[]{android.R.attr.state_selected}, ContextCompat.getDrawable(context, selectedDrawable));
        stateList.addState(new int[]{}, ContextCompat.getDrawable(context, normalDrawable));
        return stateList;
    }

    public static StateListDrawable makeTabDrawable(Context context, Drawable normalDrawable, Drawable selectedDrawable) {
        StateListDrawable stateList = new StateListDrawable();
        stateList.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
        stateList.addState(new int[]{}, normalDrawable);
        return stateList;
    }
}
