/*
 * Reports a seek bar's progress once, when the finger is lifted, instead of on every change while
 * dragging.
 */
package com.tuya.smart.ipc.old.panelmore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/** A seek bar that reports the progress the user let go at. */
public class TouchSeekBar extends SeekBar {
    public interface OnProgressChangedListener {
        void onProgressChanged(android.view.View v, int progress);
    }

    public TouchSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Installs its own seek bar listener, so it replaces any listener set before, and a later
     * setOnSeekBarChangeListener call drops this one.
     */
    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A null listener is ignored.
                if (listener != null) listener.onProgressChanged(seekBar, seekBar.getProgress());
            }
        });
    }
}
