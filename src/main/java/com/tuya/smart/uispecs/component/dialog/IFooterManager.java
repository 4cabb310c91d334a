/*
 * Base for dialog footers: the constructor inflates the footer layout once, and two later calls
 * fill in what its buttons act on. getContentView records the dialog to close, and handleData
 * records the content whose data is handed back; until each is called, that field stays null. The
 * context is held weakly, so getColor returns 0 once the context is gone or after onDestroy.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.lang.ref.WeakReference;

import androidx.core.content.ContextCompat;

/**
 * Base for dialog footers: holds the listener, the dialog it closes and the content whose data
 * the buttons hand back.
 */
public abstract class IFooterManager {
    protected View contentView;
    protected WeakReference<Context> contextRef;
    protected Dialog dialog;
    protected IContentManager contentManager;
    protected BooleanConfirmAndCancelListener listener;

    public IFooterManager(Context context, int layoutId, BooleanConfirmAndCancelListener listener) {
        contextRef = new WeakReference<>(context);
        this.listener = listener;
        // Inflated with a null parent, so the root's layout_ attributes only take effect once the
        // dialog attaches the view.
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
    }

    public View getContentView(Dialog dialog) {
        this.dialog = dialog;
        return contentView;
    }

    public void handleData(IContentManager content) {
        this.contentManager = content;
    }

    public int getColor(int color) {
        if (contextRef == null || contextRef.get() == null) {
            return 0;
        }
        return ContextCompat.getColor(contextRef.get(), color);
    }

    public void onDestroy() {
        if (contextRef != null) {
            contextRef.clear();
            contextRef = null;
        }
    }
}
