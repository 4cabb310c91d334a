/*
 * A FrameLayout button with a centred label and a 24 dp spinner stacked over it. setState switches
 * among normal, loading and disabled by choosing which child is visible and by setting the view's
 * alpha. performClick refuses to fire while loading or disabled, and setLoading only moves between
 * the normal and loading states.
 */
package com.tuya.smart.uispecs.component.loadingButton;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A button that can show it is working: state 0 normal, 1 loading (a spinner over the text, taps
 * ignored), 2 disabled (dimmed).
 */
public class LoadingButton extends FrameLayout {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_DISABLED = 2;

    private final TextView textView;
    private final ProgressBar progressBar;
    private int state = STATE_NORMAL;

    public LoadingButton(Context context) {
        this(context, null);
    }

    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        // The label fills the frame, so its centre gravity centres the text across the whole
        // button.
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The layout's android:text is the button's word.
        android.content.res.TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        // TypedArray.getText returns null when the attribute is absent, which leaves the label
        // empty.
        textView.setText(a.getText(0));
        a.recycle();
        progressBar = new ProgressBar(context);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        addView(progressBar, new LayoutParams(size, size, Gravity.CENTER));
        progressBar.setVisibility(View.GONE);
        // The frame takes taps itself, so the performClick below can filter them.
        setClickable(true);
    }

    public TextView getTextView() {
        return textView;
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setTextSize(float sp) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setLoading(boolean loading) {
        setState(loading ? STATE_LOADING : STATE_NORMAL);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        progressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the label's space, so the button keeps its size while
        // the spinner shows.
        textView.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
        // A disabled button is drawn at half opacity; the other states restore full opacity.
        setAlpha(state == STATE_DISABLED ? 0.5f : 1f);
    }

    @Override
    public boolean performClick() {
        // Returns false without running the click listener.
        if (state == STATE_LOADING || state == STATE_DISABLED) {
            return false;
        }
        return super.performClick();
    }
}
