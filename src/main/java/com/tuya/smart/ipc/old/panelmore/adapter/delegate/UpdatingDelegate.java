/*
 * Shows UpdatingItem entries as a titled row with a progress bar, using the same three-divider
 * scheme as the switch rows. Each holder looks up its dividers, title and progress bar once. Each
 * bind resets the dividers, shows the ones that match the item's locate value, and then writes the
 * title and progress. The row takes no listener, so it only displays state and reports nothing
 * back.
 */
package com.tuya.smart.ipc.old.panelmore.adapter.delegate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.ipc.old.panelmore.R;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.UpdatingItem;

import java.util.List;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

public class UpdatingDelegate extends AdapterDelegate {

    private LayoutInflater inflater;

    public UpdatingDelegate(Context context) {
        super();
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public boolean isForViewType(Object items, int position) {
        // Raw cast of the library's untyped list. The elements must be IDisplayableItem.
        return isForItem((List) items, position);
    }

    @Override
    public void onBindViewHolder(Object items, int position, RecyclerView.ViewHolder holder, List payloads) {
        onBindItem((List) items, position, holder, payloads);
    }

    protected boolean isForItem(List<IDisplayableItem> items, int position) {
        IDisplayableItem item = items.get(position);
        // Claims only UpdatingItem entries. A null element is never claimed.
        return item instanceof UpdatingItem;
    }

    protected void onBindItem(@NonNull List<IDisplayableItem> items, int position,
                              @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        // The casts rely on this delegate having claimed the position and created the holder.
        UpdatingViewHolder vh = (UpdatingViewHolder) holder;
        UpdatingItem item = (UpdatingItem) items.get(position);
        vh.bind(item);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // attachToRoot is false so that RecyclerView attaches the row itself. No listener is
        // passed, unlike the switch and seek bar delegates.
        return new UpdatingViewHolder(inflater.inflate(R.layout.camera_recycle_item_updating_btn, parent, false));
    }

    static class UpdatingViewHolder extends RecyclerView.ViewHolder {
        View dividerStart, dividerMid, dividerEnd;
        TextView title;
        ProgressBar progressBar;

        public UpdatingViewHolder(@NonNull View itemView) {
            super(itemView);
            // The views are looked up once per holder and reused across binds, so bind only sets
            // values.
            dividerStart = itemView.findViewById(R.id.menu_list_divider_start);
            dividerMid = itemView.findViewById(R.id.menu_list_divider_mid);
            dividerEnd = itemView.findViewById(R.id.menu_list_divider_end);
            title = itemView.findViewById(R.id.menu_list_title);
            progressBar = itemView.findViewById(R.id.progressBar1);
        }

        public void bind(UpdatingItem item) {
            // Dividers are reset because holders are recycled. Example: a holder that last showed
            // an END row (mid and end visible) and is rebound to a MIDDLE row ends with only the
            // mid divider visible.
            dividerStart.setVisibility(View.GONE);
            dividerMid.setVisibility(View.GONE);
            dividerEnd.setVisibility(View.GONE);
            switch (item.getLocate()) {
                case START:
                    dividerStart.setVisibility(View.VISIBLE);
                    break;
                case MIDDLE:
                    dividerMid.setVisibility(View.VISIBLE);
                    break;
                case END:
                    dividerMid.setVisibility(View.VISIBLE);
                    dividerEnd.setVisibility(View.VISIBLE);
                    break;
                // Any other locate value leaves all dividers hidden.
                default:
                    break;
            }
            title.setText(item.getTitle());
            // Progress is rewritten on each bind. ProgressBar clamps the value to its own range.
            progressBar.setProgress(item.getProgress());
        }
    }

}
