/*
 * A seek bar that shows and takes input vertically. It hands the base class swapped width and
 * height, so the base lays out a horizontal bar as long as this view is tall. It then rotates the
 * canvas to draw that bar upright. Touch position maps to progress, which grows toward the top.
 * Two optional listeners report a press and the progress on release.
 */
package com.tuya.smart.scene.main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.tuya.smart.android.common.utils.L;

 public class VerticalSeekBar extends AppCompatSeekBar {

    public VerticalSeekBar(Context context) {
        this(context, null);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The dimensions are swapped so the base class sizes its track along the view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base class measures with the specs swapped, and the result is swapped back. A bar
        // measured as 400 wide and 40 tall therefore ends up 40 wide and 400 tall.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    public void onDraw(Canvas c) {
        L.i("HHHHHHH", "rotate");
        // Rotating by -90 and then shifting by -height maps a drawing point (x, y) to (y, height -
        // x). So x = 0, the bar's start, lands at the bottom edge.
        c.rotate(-90);
        c.translate(-getHeight(), 0);
        super.onDraw(c);
        L.i("HHHHHHH", "draw");

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // Masking drops the pointer-index bits so only the action type is matched.
        int i = event.getAction() & MotionEvent.ACTION_MASK;
        switch (i) {
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Progress falls as y grows. With max 100, height 400 and y 100 it is 100 - 25 =
                // 75. A touch above or below the view gives values outside the range, which the
                // clamps below catch.
                int progress = (int) (getMax() - (getMax() * event.getY() / getHeight()));
                if (Build.VERSION.SDK_INT >= 26) {
                    if (progress < 1) {
                        progress = 1;
                    }
                } else {
                    if (progress < 0) {
                        progress = 0;
                    }
                }
                // The upper bound is the literal 100, not getMax().
                if (progress > 100) {
                    progress = 100;
                }
                setProgress(progress);
                // Re-runs the swapped size handling with the current size before the redraw.
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                invalidate();
                // The raw action is compared here, so only a plain ACTION_UP reports progress. A
                // move only updates the bar.
                if (event.getAction() == MotionEvent.ACTION_UP && upListener != null) {
                    upListener.onProgress(progress);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                if (downListener != null) {
                    downListener.onDown(this);
                }

                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }

        // Every event is claimed while enabled, so the rest of the gesture keeps arriving here.
        return true;
    }

    private UpListener upListener;


    public void setUpListener(UpListener upListener) {
        this.upListener = upListener;
    }

    private DownListener downListener;

    public void setDownListener(DownListener downListener) {
        this.downListener = downListener;
    }

    public interface UpListener {
        void onProgress(int progress);
    }

    public interface DownListener {
        void onDown(View view);
    }

}
