/*
 * Lists rows of an icon plus a title in a vertical RecyclerView and reports which row was tapped.
 * The adapter reads the bean's parallel image URI and title arrays by position. It keeps no
 * selection, so a tap only passes the row index to the listener, and only when that listener is a
 * FamilyDialogUtils.ItemClickListener.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeItemClickBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

public class ContentItemClickManger extends IContentManager {
    private IDialogListener listener;
    private ContentTypeItemClickBean bean;
    private RecyclerView recyclerView;
    private ItemAdapter adapter;

    public ContentItemClickManger(Context context, ContentTypeItemClickBean bean, IDialogListener listener) {
        super(context, R.layout.uipsecs_layout_family_dialog_content_list, null);
        this.bean = bean;
        this.listener = listener;
        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerView = contentView.findViewById(R.id.rv_text);
        // A default LinearLayoutManager stacks the rows vertically, one per array entry.
        recyclerView.setLayoutManager(new LinearLayoutManager(contextRef.get()));
        adapter = new ItemAdapter();
        recyclerView.setAdapter(adapter);
    }

    class ItemAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((ItemViewHolder) holder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        public ItemViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
            return new ItemViewHolder(View.inflate(contextRef.get(), R.layout.uipsecs_item_family_dialog_content_item_click, null));
        }

        public void bindItem(@NonNull ItemViewHolder holder, final int position) {
            // Titles are read at the same index as image URIs, so getTitles must have at least as
            // many entries as getImageUri, which alone sets the row count.
            holder.iconImage.setImageURI(bean.getImageUri()[position]);
            holder.titleView.setText(bean.getTitles()[position]);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewTrackerAgent.onClick(v);
                    // A null listener, or a listener of any other type, gets no callback; the tap
                    // is still passed to ViewTrackerAgent first.
                    if (listener instanceof FamilyDialogUtils.ItemClickListener) {
                        ((FamilyDialogUtils.ItemClickListener) listener).onItemClick(position);
                    }
                }
            });
        }


        @Override
        public int getItemCount() {
            // An empty image array gives an empty list; the titles array plays no part in the
            // count.
            return bean.getImageUri().length;
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView iconImage;
        private TextView titleView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            iconImage = itemView.findViewById(R.id.sdv_icon);
            titleView = itemView.findViewById(R.id.tv_title);
        }
    }
}
