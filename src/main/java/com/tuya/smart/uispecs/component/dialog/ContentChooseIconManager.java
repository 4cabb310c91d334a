/*
 * Shows a grid of icon images from a ContentTypeChooseImageBean and keeps a single selection in
 * that bean. The adapter reads the bean's image URI array for the row count and the plain images,
 * and the parallel selected URI array for the selected look. A tap writes the tapped position and
 * its selected URI into the bean, rebinds every row, and passes the position to the listener when
 * it is an ItemClickListener. getData returns the selected URI stored in the bean.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.commonbiz.bean.IDpParseBean;
import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeChooseImageBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.DensityUtil;

public class ContentChooseIconManager extends IContentManager {
    private ContentTypeChooseImageBean imageBean;
    private RecyclerView recyclerView;
    private IconAdapter adapter;
    private IDialogListener listener;

    public ContentChooseIconManager(Context context, ContentTypeChooseImageBean imageBean, IDialogListener listener) {
        super(context, R.layout.uipsecs_layout_family_dialog_content_rv, null);
        this.imageBean = imageBean;
        this.listener = listener;
        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerView = contentView.findViewById(R.id.rl_rv);
        // Big icons get 3 columns, otherwise 6; the same flag picks the item layout in
        // createItemHolder, so both must change together.
        recyclerView.setLayoutManager(new GridLayoutManager(contextRef.get(), imageBean.isBig() ? 3 : 6));
        // Reuses the image manager's decoration, which adds only a 25 dp top gap above each cell.
        recyclerView.addItemDecoration(new ContentChooseImageManager.SpacingDecoration(DensityUtil.dip2px(contextRef.get(), 25f)));
        adapter = new IconAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setData(Object o, IDpParseBean parseBean) {

    }

    @Override
    public Object getData() {
        // Returns the selected URI last stored by a tap, or whatever the bean held before any tap,
        // not the plain image URI.
        return imageBean.getCurrentObject();
    }

    class IconAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((IconViewHolder) holder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        public IconViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
            return new IconViewHolder(View.inflate(contextRef.get(), imageBean.isBig() ? R.layout.uipsecs_item_family_dialog_content_choose_icon_big : R.layout.uipsecs_item_family_dialog_content_choose_icon, null));
        }

        public void bindItem(@NonNull IconViewHolder holder, final int position) {
            // Both URI arrays are read at the same position, so getSelectedUris must be at least
            // as long as getImageUris, which alone sets the item count.
            final String uri = imageBean.getImageUris()[position];
            holder.deviceImage.setImageURI(uri);

            // the selected item shows its selected image instead
            String uriT = imageBean.getSelectedUris()[position];
            // String.valueOf turns a null current object into the text null, so with nothing
            // selected only an entry with that exact text would match.
            if (TextUtils.equals(uriT, String.valueOf(imageBean.getCurrentObject()))) {
                holder.deviceImage.setImageURI(String.valueOf(imageBean.getCurrentObject()));
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewTrackerAgent.onClick(v);
                    imageBean.setPosition(position);
                    imageBean.setCurrentObject(imageBean.getSelectedUris()[position]);
                    // Rebinds all rows so the previously selected cell goes back to its plain
                    // image; refreshing only this position would leave that cell showing its
                    // selected image.
                    notifyDataSetChanged();
                    if (listener instanceof FamilyDialogUtils.ItemClickListener) {
                        ((FamilyDialogUtils.ItemClickListener) listener).onItemClick(position);
                    }
                }
            });
        }


        @Override
        public int getItemCount() {
            return imageBean.getImageUris().length;
        }
    }

    static class IconViewHolder extends RecyclerView.ViewHolder {
        private View coverView;
        private SimpleDraweeView deviceImage;

        public IconViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.view_cover);
            deviceImage = itemView.findViewById(R.id.sdv_device);
        }
    }
}
