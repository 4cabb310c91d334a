/*
 * Attaches a click listener to a view, and does nothing when the view is null.
 */
package unnamed;

import android.view.View;

/**
 * Sets a view's click listener.
 */
public final class ViewClickUtil {
    private ViewClickUtil() {
    }

    public static void setOnClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
}
