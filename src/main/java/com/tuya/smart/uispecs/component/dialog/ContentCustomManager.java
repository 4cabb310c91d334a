/*
 * Wraps a view the caller has already built as dialog content; setData does nothing, so the view
 * shows whatever the caller put in it.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.view.View;

import com.tuya.smart.commonbiz.bean.IDpParseBean;

public class ContentCustomManager extends IContentManager {

    public ContentCustomManager(Context context, View view) {
        super(context, -1, view);
        contentView = view;
    }

    @Override
    public void setData(Object o, IDpParseBean iDpParseBean) {

    }

}
