/*
 * Loads the media items of one album, or of all albums, for a grid adapter. load starts loader 2.
 * onCreateLoader queries the external files table with a selection from getQueryString and
 * arguments from QueryUtil, newest first by date taken. The finished cursor is swapped into the
 * adapter, and onDestroy tears down the same loader id.
 */
package com.tuya.smart.gallery.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.tuya.smart.gallery.fragment.GalleryAdapter;
import com.tuya.smart.gallery.util.QueryUtil;

import java.util.ArrayList;


public class GalleryLoader implements LoaderManager.LoaderCallbacks<Cursor> {
    Context context;
    LoaderManager loaderManager;
    GalleryAdapter adapter;
    String albumId;

    ArrayList<String> mimeTypes;

    private static final Uri filesUri;
    private static final String[] projection = new String[]{
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.ORIENTATION,
            MediaStore.MediaColumns.DURATION,
    };

    static {
        filesUri = MediaStore.Files.getContentUri("external");
    }

    public GalleryLoader(Context context,
                         LoaderManager loaderManager,
                         String albumId,
                         ArrayList<String> mimeTypes,
                         GalleryAdapter adapter) {
        this.context = context;
        this.loaderManager = loaderManager;
        this.adapter = adapter;
        this.albumId = albumId;
        this.mimeTypes = mimeTypes;
    }

    public void load() {
        // Id 2 differs from AlbumLoader's id 1, so both loaders can live in one LoaderManager.
        loaderManager.initLoader(2, new Bundle(), this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        return new CursorLoader(
                context,
                filesUri,
                projection,
                getQueryString(
                        albumId,
                        mimeTypes
                ),
                QueryUtil.getSelectionAlbumArgsForeMediaType(1, albumId, mimeTypes),
                MediaStore.MediaColumns.DATE_TAKEN + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        adapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        adapter.swapCursor(null);
    }

    public void onDestroy() {
        loaderManager.destroyLoader(2);
    }

    public static String getQueryString(String albumId, ArrayList<String> mMimeTypes) {
        // A bucket filter is added only when albumId is non-empty and not ALBUM_ID_ALL, so null,
        // "" and "-1" all list every album. The arguments from QueryUtil must follow the
        // placeholder order: media type, then bucket id when present, then one value per MIME
        // type.
        return ((!AlbumLoader.ALBUM_ID_ALL.equals(albumId)) && !TextUtils.isEmpty(albumId)) ?
                "media_type=? AND  bucket_id=? AND _size>0" + (mMimeTypes != null && mMimeTypes.size() != 0 ? String.format(" AND mime_type IN (%s)", QueryUtil.genQueryHolder(mMimeTypes.size())) : "")
                : "media_type=? AND _size>0" + (mMimeTypes != null && mMimeTypes.size() != 0 ? String.format(" AND mime_type IN (%s)", QueryUtil.genQueryHolder(mMimeTypes.size())) : "");
    }

}
