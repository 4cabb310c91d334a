/*
 * Binds an array of strings to RecyclerView rows built from one item layout. The row at chosen is
 * marked selected, and taps reach an ItemClick listener as positions. setChosen rebinds every row,
 * so the old selection clears and the new one shows. The colour and background overrides apply
 * only when set, and the divider is hidden on the last row, or on every row when hideDivider is
 * true.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.uispecs.R;

import androidx.core.content.ContextCompat;

/**
 * Rows of text for dialog lists; a tap reports its position. textColor 0 or -1 keeps the layout's
 * colour; the chosen row (if any) is shown selected.
 */
public class TextAdapter extends RecyclerView.Adapter<TextAdapter.TextHolder> {
    private final String[] items;
    private final Context context;
    private final int textColor;
    private final int itemBackgroundRes;
    private final boolean hideDivider;
    /**
     * -1 means no row is selected, since no position can equal it.
     */
    private int chosen = -1;
    private ItemClick listener;

    public TextAdapter(String[] items, Context context, int textColor, int itemBackgroundRes, boolean hideDivider) {
        this.items = items;
        this.context = context;
        this.textColor = textColor;
        this.itemBackgroundRes = itemBackgroundRes;
        this.hideDivider = hideDivider;
    }

    public void setListener(ItemClick listener) {
        this.listener = listener;
    }

    public void setChosen(int chosen) {
        this.chosen = chosen;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TextHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TextHolder(LayoutInflater.from(context).inflate(R.layout.uispecs_item_family_dialog_text, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TextHolder holder, final int position) {
        holder.text.setText(items[position]);
        holder.text.setSelected(position == chosen);
        // Resolved through ContextCompat only when a colour is given; otherwise the row keeps the
        // colour from the layout.
        if (textColor != 0 && textColor != -1) {
            holder.text.setTextColor(ContextCompat.getColor(context, textColor));
        }
        if (itemBackgroundRes != 0) {
            holder.itemView.setBackgroundResource(itemBackgroundRes);
        }
        // For three items, rows 0 and 1 show the divider and row 2 hides it; with hideDivider set,
        // none show it.
        holder.divider.setVisibility(hideDivider || position == items.length - 1 ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                if (listener != null) {
                    // Reports the position captured when the row was bound.
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null array gives zero rows, so onBindViewHolder is never called on it.
        return items == null ? 0 : items.length;
    }

    static class TextHolder extends RecyclerView.ViewHolder {
        final TextView text;
        final View divider;

        TextHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.tv);
            divider = itemView.findViewById(R.id.divider);
        }
    }

    public interface ItemClick {
        void onItemClick(int position);
    }
}
