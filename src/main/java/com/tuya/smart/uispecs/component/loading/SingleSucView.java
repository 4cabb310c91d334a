package com.tuya.smart.uispecs.component.loading;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A success tick on its own (the success drawing of CustomStatusView).
 */
public class SingleSucView extends CustomStatusView {

    public SingleSucView(Context context) {
        super(context);
    }

    public SingleSucView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
