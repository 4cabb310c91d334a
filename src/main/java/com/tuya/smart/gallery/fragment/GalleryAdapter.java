/*
 * Shows MediaStore image rows from a Cursor as a square thumbnail grid, with a pick checkbox on
 * each cell. The cursor arrives through swapCursor, and every count, id and bind goes through
 * isCursorValid so a null or closed cursor yields an empty grid. Each holder binds one row: it
 * loads a resized, rotated thumbnail through Fresco and reflects and updates pick state in the
 * shared GalleryPickManager. When a pick reaches or leaves the maximum count, the whole adapter is
 * refreshed so the other cells' enabled state updates.
 */
package com.tuya.smart.gallery.fragment;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.gallery.R;
import com.tuya.smart.gallery.imageprocess.ImageRotateProcessor;
import com.tuya.smart.uispecs.component.CheckBox;
import com.tuya.smart.utils.ToastUtil;

import java.io.File;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ImageViewHolder> {

    private Cursor cursor;

    private int idColumnIndex;

    private int columnCount;

    private GalleryPickManager pickManager;

    public GalleryAdapter(int columnCount) {
        this.columnCount = columnCount;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.image_item, null), columnCount);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        // moveToPosition can fail for a stale position; the holder then keeps its previous
        // contents.
        if (isCursorValid(cursor)
                && cursor.moveToPosition(position)) {
            long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            String imgPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            int orientation = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION));
            int width = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.WIDTH));
            int height = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT));
            String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));
            holder.bindData(id, imgPath, orientation, pickManager,width,height, this);
        }
    }

    public void setGalleryPickManager(GalleryPickManager pickManager) {
        this.pickManager = pickManager;
    }

    @Override
    public int getItemCount() {
        if (isCursorValid(cursor)) {
            return cursor.getCount();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        // Uses the column index cached by swapCursor; returns 0 when the cursor is unusable.
        if (isCursorValid(cursor) && cursor.moveToPosition(position)) {
            return cursor.getLong(idColumnIndex);
        }
        return 0;
    }

    public void swapCursor(Cursor cursor) {
        // Counted before the cursor is replaced, so a removal notice covers the rows that were
        // actually shown.
        int oldCount = getItemCount();
        this.cursor = cursor;
        if (this.cursor != null) {
            // Throws if the new cursor lacks an _ID column.
            idColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID);
            notifyDataSetChanged();
        } else {
            notifyItemRangeRemoved(0, oldCount);
            this.cursor = null;
            idColumnIndex = -1;
        }
    }

    private boolean isCursorValid(Cursor cursor) {
        return cursor != null && !cursor.isClosed();
    }


    public static class ImageViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView image;

        CheckBox checkBox;

        View mask;

        View checkCover;

        int itemSize;

        public ImageViewHolder(View itemView, int columnCount) {
            super(itemView);
            image = itemView.findViewById(R.id.image_pic);
            checkBox = itemView.findViewById(R.id.img_check);
            mask = itemView.findViewById(R.id.img_mask);
            checkCover = itemView.findViewById(R.id.checkbox_cover);
            // Cells are square, a whole share of the screen width: 1080 px over 4 columns gives
            // 270 px, used for the image, the mask and the decode size.
            itemSize = itemView.getResources().getDisplayMetrics().widthPixels / columnCount;
            ViewGroup.LayoutParams imageParams = image.getLayoutParams();
            imageParams.width = itemSize;
            imageParams.height = itemSize;
            ViewGroup.LayoutParams maskParams = mask.getLayoutParams();
            maskParams.width = itemSize;
            maskParams.height = itemSize;
        }

        /**
         * 绑定数据
         */
        public void bindData(long id, String imgPath, int oration, GalleryPickManager pickManager,int width,int height, GalleryAdapter adapter) {
            // Decoding at itemSize by itemSize keeps memory to cell size; the postprocessor gets
            // the stored orientation so the thumbnail shows upright.
            ImageRequest request =
                    ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(new File(imgPath)))
                            .setResizeOptions(new ResizeOptions(itemSize, itemSize))
                            .setPostprocessor(new ImageRotateProcessor(imgPath, oration))
                            .build();
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .build();
            image.setController(controller);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewTrackerAgent.onClick(v);
                    // A tap on the image only reports path, size and orientation to the listener;
                    // it never changes pick state.
                    if (pickManager != null && pickManager.getImagePickListener() != null) {
                        pickManager.getImagePickListener().onItemClick(imgPath,width,height,oration);
                    }
                }
            });

            if (pickManager != null) {
                checkBox.setChecked(pickManager.isPick(id));
                //已选择的照片，一定可以操作它的选中状态哦
                boolean enableClick = pickManager.enablePickMore() || pickManager.isPick(id);
                checkBox.setEnabled(enableClick);
                // The cover sits over a disabled checkbox and catches taps so a max-count toast
                // can be shown instead.
                checkCover.setVisibility(enableClick ? View.GONE : View.VISIBLE);
                checkCover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewTrackerAgent.onClick(v);
                        if (pickManager != null) {
                            ToastUtil.shortToast(v.getContext(),String.format(v.getContext().getString(R.string.ty_max_pick_tip),pickManager.getMaxCunt()));
                        }
                    }
                });
                mask.setVisibility(pickManager.isPick(id) ? View.VISIBLE : View.GONE);
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewTrackerAgent.onClick(v);
                        // The box's state is read after the click and treated as the new pick
                        // state.
                        boolean isChecked = checkBox.isChecked();
                        mask.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                        if (isChecked) {
                            pickManager.pickItem(id, imgPath, oration);
                            // Once this pick fills the limit, every cell is rebound so unpicked
                            // ones become disabled.
                            if(!pickManager.enablePickMore()){
                                //达到最大数量，刷新以禁用其他项
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            pickManager.unPickItem(id);
                            // A size of max minus one means the grid was full just before, e.g. 8
                            // after unpicking with a max of 9, so the cells are rebound to
                            // re-enable them.
                            if(pickManager.getPickerSize()==pickManager.getMaxCunt()-1){
                                //在数量达到最大时，取消一个，可以选择更多了
                                adapter.notifyDataSetChanged();
                            }
                        }

                        if (pickManager != null && pickManager.getImagePickListener() != null) {
                            pickManager.getImagePickListener().onItemChecked(isChecked);
                        }
                    }
                });
            }

        }

    }

}
