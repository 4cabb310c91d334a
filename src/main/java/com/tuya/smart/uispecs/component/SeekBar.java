/*
 * Wraps the AppCompat seek bar with one internal change listener. That listener snaps progress to
 * whole steps counted from min, updates a floating Indicator at the thumb's x, and forwards events
 * to an OnProgressChangeListener with this type. A snap calls setProgress again, and the snapping
 * flag makes that nested callback count as user-made, so the listener sees only the snapped value.
 * The floater is shown when tracking starts and hidden when it stops.
 */
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.tuya.smart.uispecs.component.progress.Indicator;

import java.util.Locale;

/**
 * A seek bar over min..max that moves in steps, with a floater showing the value: as a number
 * (value / 10^scale and the unit) or, for the percent type, as progress%.
 */
public class SeekBar extends AppCompatSeekBar {
    public static final int PROGRESS_TYPE_NUM = 0;
    public static final int PROGRESS_TYPE_PERCENT = 1;

    private int step = 1;
    /**
     * Number of decimal places used by getShowText; 0 or less shows the raw progress.
     */
    private int scale;
    private String unit = "";
    private int progressType = PROGRESS_TYPE_NUM;
    private OnProgressChangeListener listener;
    private Indicator indicator;
    /**
     * True only during the nested setProgress call made by a snap.
     */
    private boolean snapping;

    public SeekBar(Context context) {
        this(context, null);
    }

    public SeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
                // A programmatic setProgress reports fromUser as false; the snapping flag makes a
                // snapped value count as the user's.
                fromUser = fromUser || snapping;
                if (fromUser && step > 1) {
                    // Example: with min 0 and step 5, progress 12 gives 12/5 = 2.4, which rounds
                    // to 2, so 10; progress 13 gives 2.6, which rounds to 3, so 15.
                    int snapped = getMin() + Math.round((progress - getMin()) / (float) step) * step;
                    // Rounding up can pass max: with max 13 and step 5, progress 13 rounds to 15
                    // and is capped at 13.
                    snapped = Math.min(getMax(), snapped);
                    if (snapped != progress) {
                        snapping = true;
                        try {
                            setProgress(snapped);
                        } finally {
                            snapping = false;
                        }
                        // The unsnapped value is not reported; the nested call has already
                        // reported the snapped one.
                        return;
                    }
                }
                if (indicator != null) {
                    indicator.setValue(getShowText());
                    indicator.move(thumbX());
                }
                if (listener != null) {
                    listener.onProgressChanged(SeekBar.this, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(android.widget.SeekBar seekBar) {
                showFloater();
                if (listener != null) {
                    listener.onStartTrackingTouch(SeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
                hideFloater();
                if (listener != null) {
                    listener.onStopTrackingTouch(SeekBar.this);
                }
            }
        });
    }

    public void setStep(int step) {
        // A step below 1 becomes 1, which turns snapping off.
        this.step = Math.max(1, step);
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public void setUnit(String unit) {
        this.unit = unit == null ? "" : unit;
    }

    public void setProgressType(int progressType) {
        this.progressType = progressType;
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    /**
     * What the floater shows for the current progress.
     */
    public String getShowText() {
        if (progressType == PROGRESS_TYPE_PERCENT) {
            return getProgress() + "%";
        }
        if (scale <= 0) {
            return getProgress() + unit;
        }
        // Locale.US keeps '.' as the separator. Example: scale 1, progress 235 and unit "V" give
        // "23.5V".
        return String.format(Locale.US, "%." + scale + "f", getProgress() / Math.pow(10, scale)) + unit;
    }

    public void showFloater() {
        // Does nothing until the bar is attached to a window.
        if (getWindowToken() == null) {
            return;
        }
        if (indicator == null) {
            // Created once, then reused for every later touch.
            indicator = new Indicator(getContext(), 1, this);
        }
        indicator.setValue(getShowText());
        indicator.showAt(thumbX());
        indicator.move(thumbX());
    }

    /**
     * Shows the floater over the given bar's thumb.
     */
    public void showFloater(SeekBar seekBar) {
        // Shows the floater of the given bar; this bar's own floater is not touched.
        seekBar.showFloater();
    }

    public void hideFloater() {
        if (indicator != null) {
            indicator.dismiss();
        }
    }

    private float thumbX() {
        int range = getMax() - getMin();
        // A range of 0 or less gives fraction 0 rather than dividing by zero. Example: min 0, max
        // 100, progress 25, width 400 and paddings of 20 give 20 + 0.25 × 360 = 110.
        float fraction = range <= 0 ? 0 : (getProgress() - getMin()) / (float) range;
        return getPaddingLeft() + fraction * (getWidth() - getPaddingLeft() - getPaddingRight());
    }

    public interface OnProgressChangeListener {
        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);
    }
}
