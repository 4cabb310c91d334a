/*
 * Reorders the adapter's data list in place in onItemDragMoving, which ItemDragAndSwipeCallback
 * calls from onMove; onItemDragStart and onItemDragEnd come from that callback's selection and
 * clearView hooks. enableDragItem must run before rows are bound, because initView wires a handle
 * only when drag is enabled, a helper is set and the handle id is non-zero. The listener is
 * optional and hears every move, including one whose positions were rejected.
 */
package com.tuya.smart.homepage.view.light.adapter;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.homepage.view.light.adapter.listener.OnItemDragListener;

import java.util.Collections;
import java.util.List;

/**
 * Drag and drop of an adapter's rows: a touch on the row's handle (or a long press) starts the
 * drag; a move swaps the adapter's data; the listener hears start, moves and the drop.
 */
public class DraggableController {
    private final BaseAdapter adapter;
    private ItemTouchHelper itemTouchHelper;
    private int toggleViewId;
    /**
     * Defaults to long press. enableDragItem overwrites it, and setToggleDragOnLongPress only
     * affects rows bound afterwards, since initView reads it at bind time.
     */
    private boolean dragOnLongPress = true;
    private boolean dragEnabled;
    private OnItemDragListener onItemDragListener;

    public DraggableController(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    public void setToggleDragOnLongPress(boolean longPress) {
        dragOnLongPress = longPress;
    }

    public boolean isOnItemDragLongPress() {
        return dragOnLongPress;
    }

    public void setOnItemDragListener(OnItemDragListener listener) {
        onItemDragListener = listener;
    }

    public void enableDragItem(ItemTouchHelper helper, int toggleViewId, boolean dragOnLongPress) {
        this.itemTouchHelper = helper;
        this.toggleViewId = toggleViewId;
        this.dragOnLongPress = dragOnLongPress;
        this.dragEnabled = true;
    }

    public boolean isItemDraggable() {
        return dragEnabled;
    }

    /**
     * Gives a bound row its drag handle.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void initView(final RecyclerView.ViewHolder holder, int position) {
        // A zero view id means no handle was given. Such a row cannot start a drag, because
        // ItemDragAndSwipeCallback turns its own long-press drag off.
        if (!dragEnabled || itemTouchHelper == null || toggleViewId == 0) {
            return;
        }
        View handle = holder.itemView.findViewById(toggleViewId);
        if (handle == null) {
            return;
        }
        if (dragOnLongPress) {
            handle.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returns true so the long press is consumed and does not also count as a
                    // click.
                    itemTouchHelper.startDrag(holder);
                    return true;
                }
            });
        } else {
            // The drag starts on the first finger down, and returning false leaves the touch event
            // unconsumed for the handle's other handling.
            handle.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        itemTouchHelper.startDrag(holder);
                    }
                    return false;
                }
            });
        }
    }

    public void onItemDragStart(RecyclerView.ViewHolder viewHolder) {
        if (onItemDragListener != null) {
            onItemDragListener.onItemDragStart(viewHolder, viewHolder.getAdapterPosition());
        }
    }

    public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = source.getAdapterPosition();
        int to = target.getAdapterPosition();
        List data = adapter.getData();
        // A holder with no known adapter position reports -1, so any out-of-range pair skips the
        // reorder.
        if (from >= 0 && to >= 0 && from < data.size() && to < data.size()) {
            // Adjacent swaps move one element and shift the others by one, matching
            // notifyItemMoved; for a move from 1 to 3, [A,B,C,D] becomes [A,C,D,B].
            if (from < to) {
                for (int i = from; i < to; i++) {
                    Collections.swap(data, i, i + 1);
                }
            } else {
                for (int i = from; i > to; i--) {
                    Collections.swap(data, i, i - 1);
                }
            }
            // Called after the data has changed, so RecyclerView moves the row within the already
            // reordered list.
            adapter.notifyItemMoved(from, to);
        }
        // Reached even when the range check failed, so the listener can receive raw positions such
        // as -1.
        if (onItemDragListener != null) {
            onItemDragListener.onItemDragMoving(source, from, target, to);
        }
    }

    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder) {
        if (onItemDragListener != null) {
            onItemDragListener.onItemDragEnd(viewHolder, viewHolder.getAdapterPosition());
        }
    }
}
