/*
 * A seek bar that forwards user drags to a ColorSeekBarListener and tints its thumb with a given
 * colour. It installs its own OnSeekBarChangeListener in the constructor, so a later
 * setOnSeekBarChangeListener call would replace that forwarding.
 */
package com.tuya.smart.uispecs.component.progress;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A seek bar for colour values whose thumb shows the colour chosen; it reports each change and the
 * end of a drag.
 */
public class ColorSeekBar extends AppCompatSeekBar {
    private ColorSeekBarListener listener;

    public ColorSeekBar(Context context) {
        this(context, null);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress calls from code pass fromUser false and are not reported.
                if (fromUser && listener != null) {
                    listener.onSeekChange(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(android.widget.SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
                if (listener != null) {
                    listener.onSeekStopTouch();
                }
            }
        });
    }

    public void setColorSeekBarListener(ColorSeekBarListener listener) {
        this.listener = listener;
    }

    public void updateColor(int color) {
        Drawable thumb = getThumb();
        if (thumb != null) {
            // mutate gives this thumb its own drawable state, so the filter does not tint other
            // views that share the drawable; SRC_IN keeps the thumb's shape and replaces its
            // colour.
            thumb.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            invalidate();
        }
    }

    public interface ColorSeekBarListener {
        void onSeekChange(int progress);

        void onSeekStopTouch();
    }
}
