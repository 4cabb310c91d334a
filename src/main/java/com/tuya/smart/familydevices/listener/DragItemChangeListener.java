/*
 * Changes a RecyclerView row's background while it is being dragged and restores a white selector
 * drawable once the item returns to idle, using the context given at construction to load that
 * drawable.
 */
package com.tuya.smart.familydevices.listener;

import android.content.Context;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.familydevices.R;
import com.tuya.smart.uispecs.component.recyclerView.swipe.touch.OnItemStateChangedListener;

import androidx.core.content.ContextCompat;

public class DragItemChangeListener implements OnItemStateChangedListener {
    private Context context;
    public DragItemChangeListener(Context context){
        this.context = context;
    }
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Any other action state matches neither branch and leaves the background as it is.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            viewHolder.itemView.setBackgroundResource(R.drawable.family_bg_drag);
        } else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            ViewCompat.setBackground(viewHolder.itemView, ContextCompat.getDrawable(context, R.drawable.device_selector_white));
        }
    }
}
