/*
 * Loads the device's media albums for an album list: one row per bucket from the external files
 * table, topped by a synthetic All row. load starts loader 1 with this object as callbacks.
 * onCreateLoader builds an AlbumLoadCursor whose background query groups media by bucket and
 * counts each group; loadAlbumCursor then sums those counts and prepends the All row. Finished
 * cursors go to the adapter, and a reset hands it null. onDestroy must use the same loader id as
 * load.
 */
package com.tuya.smart.gallery.loader;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.tuya.smart.gallery.R;
import com.tuya.smart.gallery.fragment.AlbumListAdapter;
import com.tuya.smart.gallery.util.QueryUtil;

import java.util.ArrayList;


public class AlbumLoader implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Column name shared by the grouped query's alias and the synthetic row, so the merged cursor
     * exposes one count column.
     */
    public static final String COLUMN_COUNT = "count";

    /**
     * Used as both _ID and BUCKET_ID of the All row; GalleryLoader treats this id as meaning no
     * bucket filter.
     */
    public static final String ALBUM_ID_ALL = "-1";
    public static final String ALBUM_NAME_ALL = "All";

    private static final Uri filesUri;

    private static final String[] albumProjection = new String[]{
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.BUCKET_ID,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.ORIENTATION,
            COLUMN_COUNT
    };

    /**
     * Query-side projection: the same columns as albumProjection, but the count is computed per
     * group by COUNT(*).
     */
    private static final String[] albumProjectionWithCount=new String[]{
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.BUCKET_ID,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.ORIENTATION,
            "COUNT(*) AS " + COLUMN_COUNT
    };

    private Context context;
    AlbumListAdapter albumAdapter;
    private LoaderManager loaderManager;

    private ArrayList<String> mimeTypes;

    static {
        filesUri = MediaStore.Files.getContentUri("external");
    }

    /**
     * for bucket loading
     */
    public AlbumLoader(Context context,
                       AlbumListAdapter albumAdapter,
                       LoaderManager loaderManager,
                       ArrayList<String> mimeTypes) {
        this.context = context;
        this.albumAdapter = albumAdapter;
        this.loaderManager = loaderManager;
        this.mimeTypes = mimeTypes;
    }

    public void load() {
        // initLoader reuses an existing loader with id 1 and its data instead of starting a new
        // query.
        loaderManager.initLoader(1, new Bundle(), this);
    }

    public void onDestroy() {
        loaderManager.destroyLoader(1);
    }

    public void setAlbumAdapter(AlbumListAdapter albumAdapter) {
        this.albumAdapter = albumAdapter;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        return new AlbumLoadCursor(context,filesUri,albumProjectionWithCount,buildSelection(), QueryUtil.getSelectionAlbumArgsForeMediaType(1, null, mimeTypes), MediaStore.MediaColumns.DATE_TAKEN +" DESC");
    }

    private String buildSelection() {
        // The trailing ") GROUP BY (bucket_id" relies on the provider wrapping the selection in
        // parentheses, which closes the WHERE part and groups rows by bucket. The MIME clause
        // appears only for a non-empty list, and its placeholders must match the arguments
        // supplied by QueryUtil.
        return String.format("media_type=?%s AND _size>0) GROUP BY (bucket_id", mimeTypes != null && mimeTypes.size() > 0 ? String.format(" AND mime_type IN (%s)", QueryUtil.genQueryHolder(mimeTypes.size())) : "");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        albumAdapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        albumAdapter.swapCursor(null);
    }

    public static class AlbumLoadCursor extends CursorLoader {

        public AlbumLoadCursor(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            super(context, uri, projection, selection, selectionArgs, sortOrder);
        }

        @Override
        public Cursor loadInBackground() {
            return loadAlbumCursor();
        }

        protected Cursor loadAlbumCursor() {
            Cursor cursor = super.loadInBackground();
            String allAlbumDataPath = "";
            int allAlbumOrientation = 0;

            int allCount = 0;

            MatrixCursor albumCursor = new MatrixCursor(albumProjection);

            if (cursor != null) {
                while(cursor.moveToNext()){
                    // Walks every bucket row; each count is that bucket's number of matching
                    // files, so the sum is the All total, for example buckets of 12 and 30 give
                    // 42.
                    allCount += cursor.getInt(cursor.getColumnIndex(COLUMN_COUNT));
                }

                // moveToFirst rewinds after the counting loop left the cursor past the end; the
                // first bucket row supplies the All cover path and orientation.
                if (cursor.moveToFirst()) {
                    allAlbumDataPath = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                    allAlbumOrientation = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns.ORIENTATION));
                }
            }

            // With no query cursor, the All row keeps an empty path, orientation 0 and count 0.
            albumCursor.addRow(new String[]{ALBUM_ID_ALL, ALBUM_ID_ALL, this.getContext().getResources().getString(R.string.ty_gallery_all_img), allAlbumDataPath, String.valueOf(allAlbumOrientation), String.valueOf(allCount)});

            // The All row comes first, then the bucket rows in query order.
            Cursor result = new MergeCursor(new Cursor[]{albumCursor, cursor});

            return result;
        }

    }
}
