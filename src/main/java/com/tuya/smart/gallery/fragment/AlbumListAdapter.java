/*
 * Adapts the album cursor to a RecyclerView. swapCursor replaces the cursor and redraws every row.
 * Each row is a padded TextView showing the bucket name and its image count. A tap calls the
 * listener with that row's bucket id and name.
 */
package com.tuya.smart.gallery.fragment;

import android.database.Cursor;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.gallery.loader.AlbumLoader;

/** The buckets of AlbumLoader's cursor ("All" first), one row each: name and count; a tap chooses it. */
public class AlbumListAdapter extends RecyclerView.Adapter<AlbumListAdapter.AlbumHolder> {

    public interface OnAlbumClickListener {
        void onAlbumClick(String albumId, String albumName);
    }

    private Cursor cursor;

    private final OnAlbumClickListener listener;

    public AlbumListAdapter(OnAlbumClickListener listener) {
        this.listener = listener;
    }

    /**
     * The old cursor is only replaced here, not closed.
     */
    public void swapCursor(Cursor cursor) {
        this.cursor = cursor;
        notifyDataSetChanged();
    }

    @Override
    public AlbumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        // 16dp of padding turned into pixels; at density 3 that is 48px on every side.
        int pad = (int) (16 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new AlbumHolder(row);
    }

    @Override
    public void onBindViewHolder(AlbumHolder holder, int position) {
        // A missing or closed cursor, or a position the cursor cannot reach, leaves the row
        // unbound.
        if (cursor == null || cursor.isClosed() || !cursor.moveToPosition(position)) {
            return;
        }
        String id = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_ID));
        String name = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME));
        // The row reads like "Camera (12)". The count column is the one AlbumLoader adds to its
        // cursor.
        holder.name.setText(name + " (" + cursor.getInt(cursor.getColumnIndex(AlbumLoader.COLUMN_COUNT)) + ")");
        // id and name are captured per bind, so a recycled row reports the bucket it was last
        // bound to.
        holder.name.setOnClickListener(v -> listener.onAlbumClick(id, name));
    }

    @Override
    public int getItemCount() {
        // With no cursor, or a closed one, the list shows no rows.
        return cursor == null || cursor.isClosed() ? 0 : cursor.getCount();
    }

    static class AlbumHolder extends RecyclerView.ViewHolder {
        final TextView name;

        AlbumHolder(TextView itemView) {
            super(itemView);
            name = itemView;
        }
    }
}
