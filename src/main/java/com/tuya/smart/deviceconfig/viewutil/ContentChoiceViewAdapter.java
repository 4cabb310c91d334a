/*
 * Shows a list of text options, each with a check box, and keeps their checked state in the
 * adapter's own boolean array. Tapping a row flips that entry and rebinds the row, so the check
 * box and text colour follow the array. getCheckItems hands out that same array, so callers read
 * the live selection rather than a snapshot.
 */
package com.tuya.smart.deviceconfig.viewutil;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.uispecs.component.CheckBoxWithAnim;

import java.util.Arrays;

public class ContentChoiceViewAdapter extends RecyclerView.Adapter<ContentChoiceViewAdapter.ChoiceViewHolder> {

    private String[] items;
    private boolean[] checkItems;
    /**
     * Returns the adapter's own array, not a copy, so later taps keep changing what a caller
     * holds.
     */
    public boolean[] getCheckItems() {
        return checkItems;
    }

    private Context context;

    public ContentChoiceViewAdapter(String[] items, boolean[] checkItems, Context context) {
        this.items = Arrays.copyOf(items, items.length);
        // Copies to items.length, not checkItems.length, so the flags always line up with the
        // options: a shorter input is padded with false and a longer one is cut; e.g. 3 items with
        // flags {true} gives {true, false, false}.
        this.checkItems = Arrays.copyOf(checkItems, items.length);
        this.context = context;

    }

    @Override
    public ChoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = View.inflate(context, R.layout.config_item_family_dialog_content_single_choice, null);
        ChoiceViewHolder holder = new ChoiceViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(ChoiceViewHolder holder, final int position) {
        // The check box ignores touches itself, so a tap anywhere in the row reaches the container
        // listener below and the state lives only in checkItems.
        holder.checkBox.setClickable(false);
        holder.text.setText(items[position]);
        if (holder.text.getLineCount()>1) {
            holder.text.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        } else {
            holder.text.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        }
        // Checked rows get the title text colour and unchecked rows the description colour.
        if (checkItems[position]) {
            holder.checkBox.setChecked(true, true);
            holder.text.setTextColor(context.getResources().getColor(com.tuya.smart.uispecs.R.color.uispecs_text_color_title));
        }else {
            holder.checkBox.setChecked(false,true);
            holder.text.setTextColor(context.getResources().getColor(com.tuya.smart.uispecs.R.color.uispecs_text_color_desc));
        }
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                if (checkItems[position]) {
                    checkItems[position] = false;
                }else {
                    checkItems[position] = true;
                }
                // Rebinding this row reapplies the check box and colour from the flipped flag and
                // installs a fresh listener for the same position.
                notifyItemChanged(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.length;
    }


    static class ChoiceViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public TextView text;
        public CheckBoxWithAnim checkBox;

        public ChoiceViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.rlContainer);
            text = (TextView) itemView.findViewById(R.id.tv);
            checkBox = (CheckBoxWithAnim) itemView.findViewById(R.id.checkbox);
        }
    }

}
