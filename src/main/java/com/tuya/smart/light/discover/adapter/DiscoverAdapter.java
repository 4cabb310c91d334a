/*
 * Renders a flat list of DiscoverItem entries in a RecyclerView with two row kinds: section
 * titles, and tappable content rows with a name and an icon. Each item's own type picks its row
 * kind through getItemViewType. That value drives the layout chosen in onCreateViewHolder and the
 * cast made in onBindViewHolder, so all three must agree. Tapping a content row records the click
 * with the tracker, then opens the part of the item's URL after its first '=' through the web page
 * route.
 */
package com.tuya.smart.light.discover.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.light.discover.R;
import com.tuya.smart.light.discover.interactor.ConfigUtils;
import com.tuya.smart.light.discover.interactor.bean.DiscoverItem;

import java.util.List;

public class DiscoverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    /**
     * Held by reference, not copied, so changes to the caller's list show up at the next notify. A
     * null list yields zero rows.
     */
    private List<DiscoverItem> items;

    public DiscoverAdapter(Context context, List<DiscoverItem> datas) {
        this.context = context;
        this.items = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //标题　视图类型
        if (viewType == ConfigUtils.TITLE_TYPE) {
            View sectionView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_discover_item_sectioin, parent, false);
            RecyclerView.ViewHolder holder = new SectionViewHolder(sectionView);
            return holder;
        } else { //内容　视图类型
            // Every view type other than TITLE_TYPE ends up here, not only CONTENT_TYPE.
            View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_discover_item_content, parent, false);
            RecyclerView.ViewHolder holder = new DiscoverAdapter.ContentViewHolder(contentView);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast below depends on onCreateViewHolder having made a SectionViewHolder for exactly
        // this same type test.
        if (holder.getItemViewType() == ConfigUtils.TITLE_TYPE) {
            SectionViewHolder titleHolder = ((SectionViewHolder) holder);
            titleHolder.titleView.setText(items.get(position).getName());
        } else {
            final DiscoverItem item = items.get(position);
            ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
            contentViewHolder.titleView.setText(item.getName());
            // The icon is passed as a URI string, and Fresco's SimpleDraweeView loads the image
            // itself.
            contentViewHolder.iconView.setImageURI(item.getIcon());

            // A new listener is set on every bind, so a recycled row opens the item it shows now
            // and not one it showed earlier. The item is captured as final for the anonymous
            // class.
            contentViewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewTrackerAgent.onClick(v);
                    openUrl(context, item.getUrl());
                }
            });
        }
    }

    /**
     * Drops everything up to and including the first '=' and passes the rest as the "Uri" string
     * to the tuyaweb route. For example, "url=page/a?x=1" gives the key "url" and passes
     * "page/a?x=1"; any later '=' signs are kept.
     */
    private void openUrl(Context context, String outerUrl) {
        int keyIndex = outerUrl.indexOf("=");
        String key = outerUrl.substring(0, keyIndex);
        outerUrl = outerUrl.substring(key.length() + 1, outerUrl.length());
        UrlRouter.execute(UrlRouter.makeBuilder(context, ConfigUtils.ACTIVITY_TUYA_WEB).putString("Uri", outerUrl));
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type value is compared with TITLE_TYPE in both onCreateViewHolder and
        // onBindViewHolder to choose the row kind.
        return items.get(position).getType();
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows, so RecyclerView asks for no
        // positions.
        if (items == null || items.isEmpty()) {
            return 0;
        }
        return items.size();
    }

    static class SectionViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        public SectionViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.discover_item_section_title);
        }
    }

    static class ContentViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout layout;
        private TextView titleView;
        private SimpleDraweeView iconView;

        public ContentViewHolder(View itemView) {
            super(itemView);
            layout = (ConstraintLayout)itemView.findViewById(R.id.con_layout);
            titleView = (TextView) itemView.findViewById(R.id.discover_item_content_title);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.discover_item_content_img);
        }
    }
}
