/*
 * Base for dialog titles: it inflates the given layout without a parent and holds the context
 * weakly for color lookups.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.lang.ref.WeakReference;

import androidx.core.content.ContextCompat;

public abstract class ITitleManager {
    protected View contentView;
    protected WeakReference<Context> contextRef;

    public ITitleManager(Context context, int layoutId) {
        contextRef = new WeakReference<>(context);
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
    }

    public void onDestroy() {
        if (contextRef != null) {
            contextRef.clear();
            contextRef = null;
        }
    }

    /**
     * Returns 0 if the context has been collected. contextRef is null after onDestroy, so call
     * this only before then.
     */
    public int getColor(int color) {
        if (contextRef.get() == null) {
            return 0;
        }
        return ContextCompat.getColor(contextRef.get(), color);
    }

    public View getContentView() {
        return contentView;
    }
}
