/*
 * Abstract holder that keeps a content view and leaves binding a typed data item to that view to
 * subclasses through initData.
 */
package com.tuya.smart.base;

import android.view.View;

public abstract class ViewHolder<T> {

    protected View contentView;


    public ViewHolder(View contentView) {
        this.contentView = contentView;
    }


    public View getContentView() {
        return contentView;
    }


    public abstract void initData(T data);
}
