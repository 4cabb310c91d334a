/*
 * Wires ItemTouchHelper events into a DraggableController. Long-press drag is off here, so a drag
 * starts only through an explicit startDrag call such as the controller's handle. Selection goes
 * to onItemDragStart, each move to onItemDragMoving and the end of the gesture to onItemDragEnd.
 */
package com.tuya.smart.homepage.view.light.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * ItemTouchHelper callback for a DraggableController: up/down drags of lamp rows (room headings
 * stay), no swipes.
 */
public class ItemDragAndSwipeCallback extends ItemTouchHelper.Callback {
    private final DraggableController controller;

    public ItemDragAndSwipeCallback(DraggableController controller) {
        this.controller = controller;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // A row whose view type is 0 gets no movement flags and cannot be dragged; every other row
        // moves only up or down.
        if (recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemViewType(viewHolder.getAdapterPosition()) == 0) {
            return makeMovementFlags(0, 0);
        }
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The drop arrives here with a null holder and the idle state, so it is skipped and
        // reported from clearView instead.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            controller.onItemDragStart(viewHolder);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
        controller.onItemDragMoving(source, target);
        // Returning true tells ItemTouchHelper the row moved, even when the controller skipped the
        // reorder for an out-of-range position.
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Runs after the base has reset the row's view, so the listener sees the dropped row's
        // final adapter position.
        controller.onItemDragEnd(viewHolder);
    }
}
