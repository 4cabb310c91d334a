/*
 * Shows a list of strings as the left column of a two-pane chooser, one row per string, with one
 * row styled as checked. The owner moves the highlight through setCheckedPosition, which redraws
 * every row. A tap on a row only reports that row's position to the IHandClickCallBack through
 * leftClick, so the owner decides whether the highlight moves. The adapter keeps the caller's list
 * reference rather than a copy, so changes to that list show only after a notify call.
 */
package com.tuya.smart.deviceconfig.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.interfaces.IHandClickCallBack;

import java.util.List;

public class ConfigAllHandLeftAdapter extends RecyclerView.Adapter<ConfigAllHandLeftAdapter.ViewHolder>{
    private Context context;
    private List<String> items;
    /**
     * Index of the highlighted row. It starts at 0 because int fields default to zero, so the
     * first row is checked until setCheckedPosition says otherwise. A value outside the list range
     * leaves every row unchecked.
     */
    private int checkedPosition;
    private IHandClickCallBack callback;


    public ConfigAllHandLeftAdapter(Context context, List<String> items, IHandClickCallBack callback) {
        this.context = context;
        this.items = items;
        this.callback = callback;
    }

    /**
     * notifyDataSetChanged rebinds both the old and the new checked rows. Without the full
     * refresh, the previously checked row would keep its white background and its indicator.
     */
    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
        notifyDataSetChanged();
    }

    @Override
    public ConfigAllHandLeftAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.config_item_hand_left, null);
        return new ConfigAllHandLeftAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ConfigAllHandLeftAdapter.ViewHolder holder, final int position) {
        final String bean = items.get(holder.getLayoutPosition());
        holder.nameText.setText(bean);

        // The checked row gets accent text, a white background, a visible indicator and full
        // opacity. Other rows get dark text at 70% opacity on light grey, with the indicator
        // removed from layout. Both branches set every property because a recycled holder keeps
        // whatever its last bind left.
        if (position == checkedPosition) {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.primary_button_bg_color));
            holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.indicatorImage.setVisibility(View.VISIBLE);
            holder.nameText.setAlpha(1f);
        } else {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.config_22242C));
            holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.config_F7F7F7));
            holder.indicatorImage.setVisibility(View.GONE);
            holder.nameText.setAlpha(0.7f);
        }

        // Every row carries the same content description, so it labels the list rather than a
        // single item.
        holder.itemView.setContentDescription(context.getString(R.string.auto_test_catalog_mode1_list));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                // The holder's layout position is read at click time, not captured at bind time,
                // so the reported index follows rows that moved after binding.
                callback.leftClick(holder.getLayoutPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the three row views once per inflated layout, so binding does not repeat
     * findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout itemLayout;
        private ImageView indicatorImage;
        private TextView nameText;

        public ViewHolder(View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_config_left_item_rel);
            indicatorImage = (ImageView) itemView.findViewById(R.id.iv_config_left_item_img);
            nameText = (TextView) itemView.findViewById(R.id.tv_config_left_item);
        }
    }
}
