/*
 * Makes a CardView shrink slightly while pressed, but only while it is clickable.
 */
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.cardview.widget.CardView;

/**
 * A card that shrinks a little while pressed, when it is clickable.
 */
public class AnimCardView extends CardView {
    private static final float PRESSED_SCALE = 0.96f;
    private static final long DURATION = 100;

    public AnimCardView(Context context) {
        super(context);
    }

    public AnimCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Non-clickable cards get no animation; the event still goes to CardView.
        if (isClickable()) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Scales down to 96% in 100 ms; starting a new scale on the same view cancels
                    // the running one.
                    animate().scaleX(PRESSED_SCALE).scaleY(PRESSED_SCALE).setDuration(DURATION).start();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A cancel also scales back, so a card is never left shrunk after a drag away.
                    animate().scaleX(1f).scaleY(1f).setDuration(DURATION).start();
                    break;
                default:
                    break;
            }
        }
        // The result comes from CardView, so click handling is not changed.
        return super.onTouchEvent(event);
    }
}
