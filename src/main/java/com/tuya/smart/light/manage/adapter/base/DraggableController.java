/*
 * Shares the adapter's dataList with BaseAdapter and changes its order in place during a drag.
 * enableDragItem must come before initView: until then itemTouchHelper is null and toggleViewId is
 * NO_ID, and initView attaches nothing. The package-private onItemDrag* hooks are called by
 * ItemDragAndSwipeCallback as ItemTouchHelper reports start, each move and the end.
 */
package com.tuya.smart.light.manage.adapter.base;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.light.manage.adapter.base.listener.OnItemDragListener;

import java.util.Collections;

/**
 * Drag support of one BaseAdapter: a touch on a row's toggle view starts the drag of that row,
 * moves swap the rows of the adapter's list, and the listener hears start, moves and end.
 */
public class DraggableController {
    private final BaseAdapter<?, ?> adapter;
    private ItemTouchHelper itemTouchHelper;
    /**
     * NO_ID stands for "drag not enabled" and is checked in initView.
     */
    private int toggleViewId = View.NO_ID;
    private OnItemDragListener onItemDragListener;

    public DraggableController(BaseAdapter<?, ?> adapter) {
        this.adapter = adapter;
    }

    /**
     * Rows whose view type is dragViewType (any row when it is -1) start dragging when their toggle
     * view is touched, once enableDragItem has been called.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void initView(final RecyclerView.ViewHolder holder, int dragViewType) {
        if (itemTouchHelper == null || toggleViewId == View.NO_ID) {
            return;
        }
        if (dragViewType != -1 && holder.getItemViewType() != dragViewType) {
            return;
        }
        View toggleView = holder.itemView.findViewById(toggleViewId);
        if (toggleView == null) {
            return;
        }
        toggleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the first press starts the drag, and returning false leaves the event to
                // the view's own touch handling.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    itemTouchHelper.startDrag(holder);
                }
                return false;
            }
        });
    }

    public void enableDragItem(ItemTouchHelper itemTouchHelper, int toggleViewId) {
        this.itemTouchHelper = itemTouchHelper;
        this.toggleViewId = toggleViewId;
    }

    public void setOnItemDragListener(OnItemDragListener onItemDragListener) {
        this.onItemDragListener = onItemDragListener;
    }

    void onItemDragStart(RecyclerView.ViewHolder holder) {
        if (onItemDragListener != null) {
            // The position is read when the drag starts, before any move changes it.
            onItemDragListener.onItemDragStart(holder, holder.getAdapterPosition());
        }
    }

    void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = source.getAdapterPosition();
        int to = target.getAdapterPosition();
        // getAdapterPosition can be -1 (NO_POSITION) while layout is pending or a row is leaving;
        // such positions, and any beyond the list end, are ignored with no listener call.
        if (from < 0 || to < 0 || from >= adapter.dataList.size() || to >= adapter.dataList.size()) {
            return;
        }
        // Adjacent swaps shift the row one step at a time so the rows between keep their order:
        // from 1 to 3 on A B C D swaps (1,2) then (2,3), giving A C D B.
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(adapter.dataList, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(adapter.dataList, i, i - 1);
            }
        }
        // One move notification lets the RecyclerView animate just this row instead of rebinding
        // the whole list.
        adapter.notifyItemMoved(from, to);
        if (onItemDragListener != null) {
            onItemDragListener.onItemDragMoving(source, from, target, to);
        }
    }

    void onItemDragEnd(RecyclerView.ViewHolder holder) {
        if (onItemDragListener != null) {
            // By now the position is the row's final place after all moves.
            onItemDragListener.onItemDragEnd(holder, holder.getAdapterPosition());
        }
    }
}
