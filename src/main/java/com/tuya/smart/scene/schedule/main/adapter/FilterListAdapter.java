/*
 * Shows a list of code and label filter items in which at most one row is marked selected. The
 * selection is a single index into the adapter's own copy of the list, set from a matching code at
 * construction or through setSelectedPos. Binding compares each row's position with that index to
 * style its label and show the check icon, and a click reports the row's position and item to the
 * listener.
 */
package com.tuya.smart.scene.schedule.main.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.scene.schedule.R;

import java.util.ArrayList;
import java.util.List;

public class FilterListAdapter extends RecyclerView.Adapter<FilterListAdapter.FilterItemViewHolder> {

    /**
     * Sentinel for "no row selected", so no position matches it.
     */
    public static final int NO_POSITION = -1;

    private final List<Item> items = new ArrayList<>();

    /**
     * Index into items, not a code, so it must be kept in step by hand when setData changes the
     * list.
     */
    private int selectedPos = NO_POSITION;

    private FilterListAdapter.OnItemClickListener listener;

    public FilterListAdapter(List<Item> items) {
        this.items.addAll(items);
    }


    /**
     * Preselects the first item whose code equals currentCode. For codes "a", "b" and "b" with
     * currentCode "b", selectedPos is 1. TextUtils.equals treats two nulls as equal, and no match
     * leaves NO_POSITION. A null list leaves the adapter empty.
     */
    public FilterListAdapter(List<Item> items, String currentCode) {
        if (items == null) {
            return;
        }
        this.items.addAll(items);
        for (int index = 0; index < items.size(); index++) {
            if (TextUtils.equals(items.get(index).getCode(), currentCode)) {
                this.selectedPos = index;
                break;
            }
        }
    }

    public void setListener(FilterListAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<Item> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Takes the index without a bounds check, and NO_POSITION clears the selection. The full
     * refresh redraws both the row losing the mark and the row gaining it.
     */
    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public FilterListAdapter.FilterItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.scene_schedule_recycle_item_filter_list, parent, false);
        return new FilterListAdapter.FilterItemViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterListAdapter.FilterItemViewHolder holder, int position) {
        Item item = items.get(position);
        holder.bind(item, position == selectedPos);
        // The click listener is attached only when a listener is present at bind time, so rows
        // bound before setListener get one on their next bind.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewTrackerAgent.onClick(v);
                    // position and item are the values captured at bind time, not looked up again
                    // on click.
                    listener.onItemClick(position, item);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnItemClickListener {

        void onItemClick(int position, FilterListAdapter.Item item);

    }

    static class FilterItemViewHolder extends RecyclerView.ViewHolder {

        private TextView labelView;

        private ImageView checkIcon;

        FilterItemViewHolder(@NonNull View itemView) {
            super(itemView);
            this.labelView = itemView.findViewById(R.id.tv_label);
            this.checkIcon = itemView.findViewById(R.id.iv_ok_icon);
        }

        void bind(FilterListAdapter.Item item, boolean selected) {
            labelView.setText(item.label);
            labelView.setSelected(selected);
            // GONE takes the icon out of the layout, so unselected rows keep no space for it.
            checkIcon.setVisibility(selected ? View.VISIBLE : View.GONE);
        }
    }



    /**
     * code identifies the filter and is what the constructor matches on, while label is only
     * displayed.
     */
    public static class Item {

        private String code;

        private String label;

        public Item(String code, String label) {
            this.code = code;
            this.label = label;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }
}
