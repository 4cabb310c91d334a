/*
 * Bundles what a nested popup page needs: its popup id, the activity that hosts it, the data it
 * was opened with, and the data bus used to send strings back under that id.
 */
package com.tuya.smart.jsbridge.uikit.nestedwebview;

import android.app.Activity;

import com.tuya.smart.jsbridge.jscomponent.databus.SimpleDataBus;

public class NestedContextWrap {
    private String popId;
    private Activity activity;
    /**
     * Opaque payload, handed to the page as-is inside the getPopupData response.
     */
    private Object data;
    private SimpleDataBus simpleDataBus;

    public SimpleDataBus getSimpleDataBus() {
        return simpleDataBus;
    }

    public NestedContextWrap(String popId, Object data, Activity activity, SimpleDataBus simpleDataBus) {
        this.popId = popId;
        this.activity = activity;
        this.simpleDataBus = simpleDataBus;
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public String getPopId() {
        return popId;
    }

    public Activity getActivity() {
        return activity;
    }
}
