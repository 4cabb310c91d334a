/*
 * Shows a vertical list of ContentTypeListItem entries, each with an image, a title, and either an
 * arrow or a grey icon depending on whether the item is disabled. The root of the inflated layout
 * is itself the RecyclerView, so the constructor casts contentView directly. A tap hands the whole
 * item object to the listener, which is expected to be an OnListItemClickListener.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.commonbiz.bean.IDpParseBean;
import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeListItem;

public class ContentListItemManager extends IContentManager {
    private ListItemAdapter adapter;
    private ContentTypeListItem bean;
    private IDialogListener listener;

    public ContentListItemManager(Context context, ContentTypeListItem bean, IDialogListener listener) {
        super(context, R.layout.uispecs_layout_family_dialog_content_list_item, null);
        this.bean = bean;
        this.listener = listener;
        adapter = new ListItemAdapter();
        ((RecyclerView) contentView).setAdapter(adapter);
        ((RecyclerView) contentView).setLayoutManager(new LinearLayoutManager(contextRef.get()));
    }

    @Override
    public void setData(Object o, IDpParseBean iDpParseBean) {

    }

    @Override
    public Object getData() {
        // Returns the bean's current object; nothing in this class changes it, so any choice has
        // to be stored by the click listener or elsewhere.
        return bean.getCurrentObject();
    }

    public class ListItemAdapter extends RecyclerView.Adapter<ListItemViewHolder> {

        @NonNull
        @Override
        public ListItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ListItemViewHolder(View.inflate(contextRef.get(), R.layout.uispecs_item_family_dailog_content_list_item, null));
        }

        @Override
        public void onBindViewHolder(@NonNull ListItemViewHolder holder, int position) {
            final ContentTypeListItem.ListItemBean item = bean.getListItemBeans().get(position);
            Uri imageDevice = item.getImage();
            String title = item.getTitle();
            holder.iconImage.setImageURI(imageDevice);
            holder.titleView.setText(title);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewTrackerAgent.onClick(v);
                    // Any non-null listener is cast without a check, so it must implement
                    // OnListItemClickListener or the tap throws ClassCastException. Disabled items
                    // are delivered too, because the click handler is set before the disabled
                    // check.
                    if (null != listener) {
                        ((OnListItemClickListener) listener).onItemClick(item);
                    }

                }
            });
            // Both branches set the alpha and both icons because holders are recycled; dropping
            // the else branch would leave a reused row dimmed and showing the grey icon.
            if (item.isDisabled()) {
                holder.itemView.setAlpha(0.6f);
                holder.greyIconView.setVisibility(View.VISIBLE);
                holder.arrowView.setVisibility(View.GONE);
            } else {
                holder.itemView.setAlpha(1);
                holder.greyIconView.setVisibility(View.GONE);
                holder.arrowView.setVisibility(View.VISIBLE);

            }
        }

        @Override
        public int getItemCount() {
            // The count follows the size of the list that getListItemBeans returns at each call,
            // so a change to that list needs an adapter notification before the rows reflect it.
            return bean.getListItemBeans().size();
        }
    }


    public class ListItemViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView iconImage;
        TextView titleView;
        ImageView arrowView;
        ImageView greyIconView;

        public ListItemViewHolder(View itemView) {
            super(itemView);
            iconImage = (SimpleDraweeView) itemView.findViewById(R.id.sdv_icon);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            arrowView = itemView.findViewById(R.id.iv_arrow);
            greyIconView = itemView.findViewById(R.id.iv_grey_icon);
        }
    }
}
