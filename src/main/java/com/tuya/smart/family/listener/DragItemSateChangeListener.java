/*
 * Swaps a list row's background as a drag starts and ends. The dragged row gets the drag drawable,
 * and on returning to idle it gets the white selector back through ViewCompat. Any other action
 * state leaves the background unchanged.
 */
package com.tuya.smart.family.listener;

import android.content.Context;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.family.R;
import com.tuya.smart.uispecs.component.recyclerView.swipe.touch.OnItemStateChangedListener;

import androidx.core.content.ContextCompat;

public class DragItemSateChangeListener implements OnItemStateChangedListener {
    /**
     * Needed only to resolve the selector drawable when the row is restored.
     */
    private Context context;

    public DragItemSateChangeListener(Context context) {
        this.context = context;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // 2: item is being dragged, 0: idle
        if (actionState == 2) {
            viewHolder.itemView.setBackgroundResource(R.drawable.family_bg_drag);
        } else if (actionState == 0) {
            ViewCompat.setBackground(viewHolder.itemView, ContextCompat.getDrawable(context, R.drawable.family_selector_white));
        }
    }

}
