/*
 * Fills the right column of the two-pane chooser from a mixed list of GrideData entries. Entries
 * with view type 0 become section titles, and all others become tappable category cards.
 * getItemViewType reads the type from each entry and onCreateViewHolder inflates the matching
 * layout. onBindViewHolder then casts the holder back using the same test, so the three methods
 * must agree on the value 0. A tap on a card passes its CategoryLevelThirdBean to
 * IHandClickCallBack.rightClick, and title rows get no click listener.
 */
package com.tuya.smart.deviceconfig.base.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.bean.CategoryLevelThirdBean;
import com.tuya.smart.deviceconfig.base.bean.GrideData;
import com.tuya.smart.deviceconfig.base.interfaces.IHandClickCallBack;

import java.util.List;

public class ConfigAllHandRightAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<GrideData> items;
    private IHandClickCallBack callback;

    public ConfigAllHandRightAdapter(Context context, List<GrideData> items, IHandClickCallBack callback) {
        this.context = context;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any non-zero view type falls through to the content layout, so types other than 0 and 1
        // also render as cards.
        if (viewType == 0) {
            View titleView = LayoutInflater.from(context).inflate(R.layout.config_hand_right, null);
            return new TitleViewHolder(titleView);
        } else {
            View contentView = LayoutInflater.from(context).inflate(R.layout.config_item_hand_right, null);
            return new ContentViewHolder(contentView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final GrideData data = items.get(position);
        // The cast holds because getItemViewType returned this same getViewType value for the
        // position, so RecyclerView created the matching holder class.
        if (data.getViewType() == 0) {
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            titleViewHolder.titleText.setText(data.getTitle());
        } else {
            ContentViewHolder headViewHolder = (ContentViewHolder) holder;
            final CategoryLevelThirdBean bean = data.getCategoryLevelThirdBean();
            // A card whose entry has no bean skips the text and icon updates but still gets its
            // click listener below.
            if (bean != null) {
                headViewHolder.nameText.setText(bean.getName());
                // The activation description is wrapped in parentheses, so a description of Wi-Fi
                // shows as (Wi-Fi). An empty or null description clears the field, so a recycled
                // row shows no stale text.
                if (!TextUtils.isEmpty(bean.getActivatorDes())) {
                    headViewHolder.categoryText.setText("(" + bean.getActivatorDes() + ")");
                } else {
                    headViewHolder.categoryText.setText("");
                }
                // Both branches call setImageURI, so every bind replaces the icon that a recycled
                // holder showed before.
                if (!TextUtils.isEmpty(bean.getIcon())) {
                    Uri uri = Uri.parse(bean.getIcon());
                    headViewHolder.iconImage.setImageURI(uri);
                } else {
                    headViewHolder.iconImage.setImageURI(Uri.parse(""));
                }
            }

            holder.itemView.setContentDescription(context.getString(R.string.auto_test_catalog_mode2_list));
            // The listener captures the bean bound at this moment, so a tap reports the entry this
            // row was last bound to.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewTrackerAgent.onClick(v);
                    callback.rightClick(bean);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the icon, the name and the activation-description views of one category card.
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconImage;
        private TextView nameText;
        private TextView categoryText;

        public ContentViewHolder(View itemView) {
            super(itemView);
            iconImage = (ImageView) itemView.findViewById(R.id.config_right_item_img);
            nameText = (TextView) itemView.findViewById(R.id.tv_config_right_item);
            categoryText = (TextView) itemView.findViewById(R.id.tv_config_right_item_category);
        }
    }

    /**
     * Holds the single text view of a section header row.
     */
    public class TitleViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_config_type_name_text);
        }
    }

}
