package com.tuya.smart.homepage.view.base.manager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.google.android.material.appbar.AppBarLayout;

/**
 * The home list's app bar behaviour: the bar is dragged only while the callback allows it.
 */
public class AppBarLayoutOverScrollViewBehavior extends AppBarLayout.Behavior {

    public interface DragCallback {
        boolean canDrag();
    }

    public AppBarLayoutOverScrollViewBehavior(Context context, AttributeSet attrs, final DragCallback dragCallback) {
        super(context, attrs);
        setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return dragCallback == null || dragCallback.canDrag();
            }
        });
    }
}
