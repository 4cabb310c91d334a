/*
 * Shows a four-column grid of images from a ContentTypeChooseImageBean in which at most one image
 * is selected, and tapping the selected one clears the choice. The selection lives only in the
 * bean's current object. bindItem compares each URI with it to switch two overlay views, and
 * getData returns it. SpacingDecoration, which ContentChooseIconManager also uses, gives every
 * cell a top gap. onDestroy drops the context reference, so it has to come after the list stops
 * creating rows.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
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
import com.tuya.smart.utils.DensityUtil;

public class ContentChooseImageManager extends IContentManager {
    private ContentTypeChooseImageBean imageBean;
    private RecyclerView recyclerView;
    private ImageAdapter adapter;

    public ContentChooseImageManager(Context context, ContentTypeChooseImageBean imageBean) {
        super(context, R.layout.uipsecs_layout_family_dialog_content_rv, null);
        this.imageBean = imageBean;
        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerView = contentView.findViewById(R.id.rl_rv);
        recyclerView.setLayoutManager(new GridLayoutManager(contextRef.get(), 4));
        // 13 dp, converted to pixels, becomes the top gap above every cell.
        recyclerView.addItemDecoration(new SpacingDecoration(DensityUtil.dip2px(contextRef.get(), 13f)));
        adapter = new ImageAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setData(Object o, IDpParseBean parseBean) {

    }

    @Override
    public Object getData() {
        return imageBean.getCurrentObject();
    }

    @Override
    public void onDestroy() {
        // After the reference is cleared and set to null, any later createItemHolder call fails on
        // contextRef.get(), so only call this once the dialog's list is done.
        if (contextRef != null) {
            contextRef.clear();
            contextRef = null;
        }
    }

    @Override
    public View getContentView(Dialog dialog) {
        // The dialog argument is ignored; the view built in the constructor is returned unchanged.
        return contentView;
    }

    class ImageAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((ImageViewHolder) holder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        public ImageViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
            return new ImageViewHolder(View.inflate(contextRef.get(), R.layout.uipsecs_item_family_dialog_content_choose_image, null));
        }

        public void bindItem(@NonNull ImageViewHolder holder, int position) {
            final String uri = imageBean.getImageUris()[position];
            holder.deviceImage.setImageURI(uri);

            // Each row shows exactly one overlay: the selected row shows coverView and hides
            // coverBackView, and every other row does the reverse. Both branches set both views
            // because holders are reused and would otherwise keep a previous row's state.
            if (TextUtils.equals(uri, String.valueOf(imageBean.getCurrentObject()))) {
                holder.coverView.setVisibility(View.VISIBLE);
                holder.coverBackView.setVisibility(View.GONE);
            } else {
                // INVISIBLE rather than GONE keeps the cover's space in the layout.
                holder.coverView.setVisibility(View.INVISIBLE);
                holder.coverBackView.setVisibility(View.VISIBLE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewTrackerAgent.onClick(v);
                    // clicking the selected image deselects it
                    if (TextUtils.equals(uri, String.valueOf(imageBean.getCurrentObject()))) {
                        imageBean.setCurrentObject("");
                    } else {
                        imageBean.setCurrentObject(uri);
                    }
                    notifyDataSetChanged();
                }
            });
        }


        @Override
        public int getItemCount() {
            return imageBean.getImageUris().length;
        }
    }

    static class SpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // The base call sets all four offsets to zero, so only the top gap is added and the
            // sides and bottom stay 0.
            super.getItemOffsets(outRect, view, parent, state);
            outRect.top = spacing;
        }
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        private View coverView;
        private SimpleDraweeView deviceImage;
        private View coverBackView;
        public ImageViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.view_cover);
            deviceImage = itemView.findViewById(R.id.sdv_device);
            coverBackView = itemView.findViewById(R.id.view_cover_back);
        }
    }
}
