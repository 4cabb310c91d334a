/*
 * setData copies the given texts into the adapter's own list and redraws every row. Each row is
 * inflated from itemLayout, and its holder finds the first TextView once, so binding only sets
 * that view's text.
 */
package com.tuyasmart.stencil.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of texts, each shown in a row of the given item layout (in its first TextView).
 */
public class TextAdapter extends RecyclerView.Adapter<TextAdapter.TextHolder> {
    private final Context context;
    private final List<String> data = new ArrayList<>();
    /**
     * Defaults to the platform's one-line list item. Change it before rows are created, because
     * existing holders keep the layout they were inflated with.
     */
    private int itemLayout = android.R.layout.simple_list_item_1;

    public TextAdapter(Context context) {
        this.context = context;
    }

    public void setItemLayout(int itemLayout) {
        this.itemLayout = itemLayout;
    }

    public void setData(List<String> items) {
        // The caller's list is copied, not kept, so later changes to it don't reach the adapter
        // until setData is called again. A null list empties the adapter.
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TextHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TextHolder(LayoutInflater.from(context).inflate(itemLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TextHolder holder, int position) {
        // A layout with no TextView binds nothing instead of failing.
        if (holder.text != null) {
            holder.text.setText(data.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class TextHolder extends RecyclerView.ViewHolder {
        final TextView text;

        TextHolder(View itemView) {
            super(itemView);
            text = firstText(itemView);
        }

        /**
         * Depth-first search in child order. For a row holding an ImageView and then a
         * LinearLayout with two TextViews, it returns the LinearLayout's first TextView.
         */
        private static TextView firstText(View view) {
            if (view instanceof TextView) {
                return (TextView) view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    TextView found = firstText(group.getChildAt(i));
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }
    }
}
