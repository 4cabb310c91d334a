/*
 * Rows move only vertically, and only after a caller passes a row to startDrag, because long-press
 * dragging is off. An ItemTouchHelper callback forwards each drag step and any swipe to the move
 * listener. It reports each selection change, including the return to idle, to the state listener.
 * Both listeners are plain fields read at each event, so they may be set or replaced at any time,
 * or left null.
 */
package com.tuya.smart.uispecs.component.recyclerView.swipe;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.uispecs.component.recyclerView.swipe.touch.OnItemMoveListener;
import com.tuya.smart.uispecs.component.recyclerView.swipe.touch.OnItemStateChangedListener;

/**
 * A list whose rows are reordered by dragging: a row's drag is started with startDrag (e.g. from
 * its handle); each move over another row goes to the OnItemMoveListener, which moves the data.
 */
public class SwipeMenuRecyclerView extends RecyclerView {
    private OnItemMoveListener itemMoveListener;
    private OnItemStateChangedListener itemStateChangedListener;
    /**
     * Created and attached in the two-argument constructor, so every instance has one helper bound
     * to itself.
     */
    private final ItemTouchHelper touchHelper;

    public SwipeMenuRecyclerView(Context context) {
        // Delegates with null attributes so both constructors share the helper setup.
        this(context, null);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull ViewHolder viewHolder) {
                // Drag directions are up and down; swipe flags are 0, so the helper offers no
                // swipe gesture.
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
            }

            @Override
            public boolean isLongPressDragEnabled() {
                // With long-press off, a drag begins only through startDrag.
                return false;
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull ViewHolder viewHolder, @NonNull ViewHolder target) {
                // With no listener this returns false and the helper treats the move as not made;
                // otherwise the listener's answer decides.
                return itemMoveListener != null && itemMoveListener.onItemMove(viewHolder, target);
            }

            @Override
            public void onSwiped(@NonNull ViewHolder viewHolder, int direction) {
                if (itemMoveListener != null) {
                    itemMoveListener.onItemDismiss(viewHolder);
                }
            }

            @Override
            public void onSelectedChanged(ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                // The helper reports the idle state with a null holder, which is skipped here;
                // idle is reported from clearView instead, with the released holder.
                if (itemStateChangedListener != null && viewHolder != null) {
                    itemStateChangedListener.onSelectedChanged(viewHolder, actionState);
                }
            }

            @Override
            public void clearView(@NonNull RecyclerView recyclerView, @NonNull ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                if (itemStateChangedListener != null) {
                    itemStateChangedListener.onSelectedChanged(viewHolder, ItemTouchHelper.ACTION_STATE_IDLE);
                }
            }
        });
        // Binds the helper's touch handling to this list; startDrag relies on this having run.
        touchHelper.attachToRecyclerView(this);
    }

    public void setOnItemMoveListener(OnItemMoveListener listener) {
        this.itemMoveListener = listener;
    }

    public void setOnItemStateChangedListener(OnItemStateChangedListener listener) {
        this.itemStateChangedListener = listener;
    }

    public void startDrag(ViewHolder viewHolder) {
        // The holder must be a row of this list; the drag starts at once, with no long press.
        touchHelper.startDrag(viewHolder);
    }
}
