/*
 * Shows SeekBarItem entries from the adapter's mixed item list as a seek bar row, as one delegate
 * of an AdapterDelegates adapter. The adapter calls isForViewType to claim a position,
 * onCreateViewHolder to inflate the seek bar layout, and onBindViewHolder to bind the item at that
 * position. The holder sends each progress change to the shared OnItemOperateListener, together
 * with the id of the item it was last bound to.
 */
package com.tuya.smart.ipc.old.panelmore.adapter.delegate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.ipc.old.panelmore.R;
import com.tuya.smart.ipc.old.panelmore.adapter.OnItemOperateListener;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.SeekBarItem;
import com.tuya.smart.ipc.old.panelmore.widget.TouchSeekBar;

import java.util.List;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

public class SeekBarItemDelegate extends AdapterDelegate {
    private LayoutInflater inflater;
    private OnItemOperateListener listener;

    public SeekBarItemDelegate(Context context, OnItemOperateListener listener) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public boolean isForViewType(Object items, int position) {
        // The library passes the list as an untyped Object, so this raw cast needs the elements to
        // be IDisplayableItem. Any other element type makes isForItem throw a ClassCastException.
        return isForItem((List) items, position);
    }

    @Override
    public void onBindViewHolder(Object items, int position, RecyclerView.ViewHolder holder, List payloads) {
        onBindItem((List) items, position, holder, payloads);
    }

    /**
     * Claims a position only when its element is a SeekBarItem. instanceof is false for null, so a
     * null entry is never claimed here.
     */
    protected boolean isForItem(List<IDisplayableItem> items, int position) {
        IDisplayableItem item = items.get(position);
        return item instanceof SeekBarItem;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // attachToRoot is false so that RecyclerView attaches the row itself. The listener is
        // passed once per holder, not on each bind.
        return new SeekBarViewHolder(inflater.inflate(R.layout.camera_recycle_item_seek_bar, parent, false), listener);
    }

    protected void onBindItem(@NonNull List<IDisplayableItem> items, int position,
                              @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        // Both casts hold only because isForViewType claimed this position and onCreateViewHolder
        // built this holder type.
        SeekBarViewHolder vh = (SeekBarViewHolder) holder;
        SeekBarItem item = (SeekBarItem) items.get(position);
        vh.bind(item);
    }

    static class SeekBarViewHolder extends RecyclerView.ViewHolder {
        TouchSeekBar seekBar;
        /**
         * Set in bind and read when the user drags. A recycled holder therefore reports whichever
         * item it shows now.
         */
        SeekBarItem item;
        OnItemOperateListener listener;

        public SeekBarViewHolder(@NonNull View itemView, OnItemOperateListener listener) {
            super(itemView);
            this.listener = listener;
            seekBar = itemView.findViewById(R.id.camera_ring_volume_seekBar);
            seekBar.setOnProgressChangedListener(new TouchSeekBar.OnProgressChangedListener() {
                @Override
                public void onProgressChanged(View v, int progress) {
                    L.d("onProgressChanged", "progress " + progress);
                    // item is read when the event fires, not captured at construction. After
                    // recycling, the id sent is that of the latest bind.
                    SeekBarViewHolder.this.listener.onProgressChanged(item.getId(), progress);
                }

            });
        }

        public void bind(SeekBarItem item) {
            this.item = item;
            // Progress is rewritten on every bind, so a recycled holder does not keep the previous
            // item's position.
            seekBar.setProgress(item.getProgress());
        }
    }

}
