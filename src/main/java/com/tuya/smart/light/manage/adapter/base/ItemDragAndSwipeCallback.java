/*
 * Connects ItemTouchHelper's gestures to a DraggableController: a drag starting is reported
 * through onSelectedChanged, each step over another row through onMove and the release through
 * clearView. The controller does the list changes and tells the listener.
 */
package com.tuya.smart.light.manage.adapter.base;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * ItemTouchHelper callback for DraggableController: rows move up and down, none is swiped away.
 */
public class ItemDragAndSwipeCallback extends ItemTouchHelper.Callback {
    private final DraggableController controller;
    /**
     * When false, a drag begins only from DraggableController's toggle-view touch, not from a long
     * press.
     */
    private final boolean longPressDragEnabled;

    public ItemDragAndSwipeCallback(DraggableController controller, boolean longPressDragEnabled) {
        this.controller = controller;
        this.longPressDragEnabled = longPressDragEnabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drag flags are up and down; swipe flags are 0.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        controller.onItemDragMoving(source, target);
        // Returning true tells ItemTouchHelper the move happened; the controller has already
        // reordered the data and notified the adapter.
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // onSelectedChanged also fires with the idle state and a null holder when a drag ends;
        // that end is reported through clearView instead.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            controller.onItemDragStart(viewHolder);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        controller.onItemDragEnd(viewHolder);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
