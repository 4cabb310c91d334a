/*
 * Base for dialog content parts: it holds the content view, a weak reference to the context and
 * the dialog the view was handed to. Subclasses override getData and setData, whose defaults
 * return null and do nothing.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.tuya.smart.commonbiz.bean.IDpParseBean;

import java.lang.ref.WeakReference;

import androidx.core.content.ContextCompat;

public abstract class IContentManager {
    protected View contentView;
    protected WeakReference<Context> contextRef;
    protected Dialog dialog;

    /**
     * A non-null contentView is used as it is and layoutId is ignored; otherwise layoutId is
     * inflated without a parent.
     */
    public IContentManager(Context context, int layoutId, View contentView) {
        contextRef = new WeakReference<>(context);
        if (contentView != null) {
            this.contentView = contentView;
        } else {
            this.contentView = LayoutInflater.from(context).inflate(layoutId, null);
        }
    }

    public void onDestroy() {
        if (contextRef != null) {
            contextRef.clear();
            contextRef = null;
        }
    }

    /**
     * Returns 0 once the context has been collected. contextRef is null after onDestroy, so this
     * must only be called before then.
     */
    public int getColor(int color) {
        if (contextRef.get() == null) {
            return 0;
        }
        return ContextCompat.getColor(contextRef.get(), color);
    }

    /**
     * Records the dialog so subclasses can reach it later.
     */
    public View getContentView(Dialog dialog) {
        this.dialog = dialog;
        return contentView;
    }

    public Object getData() {
        return null;
    }

    public void setData(Object result, IDpParseBean bean) {

    }
}
