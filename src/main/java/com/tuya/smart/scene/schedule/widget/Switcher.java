/*
 * Renders a two-state switch. The state lives in the open field and is shown by the activated
 * state of the content root and by which of two circle views is visible. A click flips the state
 * only while selfControlled is true; otherwise the host drives the switch through toggle(boolean).
 * The listener runs only on a real change, so the initial closed visuals come from the layout
 * rather than from toggle.
 */
package com.tuya.smart.scene.schedule.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.scene.schedule.R;

public class Switcher extends FrameLayout implements View.OnClickListener {

    private View rootView;
    private View contentRoot;
    private View closeCircle;
    private View openCircle;
    private OnChangeListener listener;
    private boolean open = false;
    // 开关是否可操作，默认可操作
    private boolean selfControlled = true;

    public interface OnChangeListener {
        void toggle(boolean open);
    }

    public Switcher(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.scene_schedule_view_switcher, this, true);
        contentRoot = rootView.findViewById(R.id.fl_root_view);
        closeCircle = rootView.findViewById(R.id.v_close_circle);
        openCircle = rootView.findViewById(R.id.v_open_circle);
        // The whole view is the click target, not just the circles.
        setOnClickListener(this);
    }

    public Switcher(@NonNull Context context) {
        this(context, null);
    }

    public Switcher(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void onClick(View v) {
        ViewTrackerAgent.onClick(v);
        // When selfControlled is false the click is reported to the tracker but the state does not
        // change.
        if (selfControlled) {
            // 只有可操作时才进行响应，否则由外部控制
            toggle(!open);
        }
    }

    public void setListener(OnChangeListener listener) {
        this.listener = listener;
    }

    public void setSelfControlled(boolean selfControlled){
        this.selfControlled = selfControlled;
    }

    public void toggle(){
        toggle(!open);
    }

    /**
     * Same-state calls return early without touching views or the listener, so toggle(false) on a
     * new instance does nothing. Program-driven changes notify the listener just as clicks do, and
     * only after the views are updated.
     */
    public void toggle(boolean open){
        if (open == this.open) {
            // 忽略相同状态的变化
            return;
        }
        this.open = open;

        contentRoot.setActivated(this.open);

        openCircle.setVisibility(open ? VISIBLE : GONE);
        closeCircle.setVisibility(open ? GONE : VISIBLE);

        // 监听变化
        if (listener != null) {
            listener.toggle(this.open);
        }
    }

    public boolean isOpen(){
        return open;
    }
}
