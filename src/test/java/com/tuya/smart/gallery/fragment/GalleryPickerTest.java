/*
 * Checks the gallery picker against a MediaStore backed by an in-memory SQLite table. Two images
 * are inserted, and HostActivity is opened with a maximum of 1. The test waits for the image grid
 * and then the album list to fill, picks the newest image and confirms. The picked path comes back
 * through the activity result under EXTRA_PICKED_PATHS. The adapters fill asynchronously, so
 * await() polls their item counts while idling the main looper.
 */
package com.tuya.smart.gallery.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import unnamed.HostActivity;

/** The picker lists MediaStore's images ("All" first) and returns the picked ones, no more than the max. */
@RunWith(RobolectricTestRunner.class)
public class GalleryPickerTest {

    /** MediaStore's files table in SQLite: the loaders' selections run as the platform's provider runs them. */
    public static class MediaProvider extends ContentProvider {
        /**
         * SQLiteDatabase.create(null) makes an in-memory database, so the table lives only as long
         * as this provider instance.
         */
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // The columns cover what addImage writes, plus duration. A loader projecting a column
            // missing here makes its query fail.
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, width INT, height INT, mime_type TEXT, _size INT, _data TEXT,"
                    + " orientation INT, duration INT, bucket_id TEXT, bucket_display_name TEXT, datetaken INT, media_type INT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The loader's projection, selection and sort order are pasted into the SQL as given.
            // The selection is wrapped in parentheses so its own OR terms stay grouped, and args
            // bind its ? placeholders in order.
            return db.rawQuery("SELECT " + String.join(",", projection) + " FROM files WHERE (" + selection + ") ORDER BY " + sortOrder, args);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Appends the new row id to the given uri. db.insert returns -1 on failure, and that
            // value would then appear as the id.
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("files", null, values)));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Every image shares bucket 7, named Camera, and media_type 1, so both land in one album. The
     * taken value sets their order, with the larger value being newer.
     */
    private static void addImage(String path, long taken) {
        ContentValues image = new ContentValues();
        image.put("_data", path);
        image.put("mime_type", "image/jpeg");
        image.put("_size", 1000);
        image.put("width", 40);
        image.put("height", 30);
        image.put("orientation", 0);
        image.put("bucket_id", "7");
        image.put("bucket_display_name", "Camera");
        image.put("datetaken", taken);
        image.put("media_type", 1);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Files.getContentUri("external"), image);
    }

    /**
     * Polls up to 200 times at 10 ms, about two seconds, idling the main looper each time so
     * posted adapter updates apply, then asserts the final count.
     */
    private static void await(RecyclerView.Adapter<?> adapter, int count) throws InterruptedException {
        for (int i = 0; i < 200 && adapter.getItemCount() != count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, adapter.getItemCount());
    }

    @Test
    public void listsAllAlbumAndReturnsThePickedImage() throws Exception {
        // Registers the provider under the authority media, the authority of MediaStore uris, so
        // the inserts below and the picker's queries reach it.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        addImage("/sdcard/DCIM/old.jpg", 1000);
        addImage("/sdcard/DCIM/new.jpg", 2000);
        HostActivity page = Robolectric.buildActivity(HostActivity.class,
                new android.content.Intent().putExtra(HostActivity.EXTRA_MAX_COUNT, 1)).setup().get();
        // The views are reached by position: child 0 of the content view is the root, its child 0
        // is the bar and its child 1 is the grid. Reordering the host's layout breaks these casts.
        LinearLayout root = (LinearLayout) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        LinearLayout bar = (LinearLayout) root.getChildAt(0);
        RecyclerView grid = (RecyclerView) root.getChildAt(1);
        GalleryAdapter images = (GalleryAdapter) grid.getAdapter();
        await(images, 2);

        // the album list: "All" with both images first, then their bucket
        bar.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView albumList = (RecyclerView) ((AlbumListFragment) page.getSupportFragmentManager()
                .findFragmentByTag(AlbumListFragment.TAG)).getView();
        AlbumListAdapter albums = (AlbumListAdapter) albumList.getAdapter();
        await(albums, 2);
        String[] rows = new String[2];
        for (int i = 0; i < 2; i++) {
            // Rows are created and bound by hand instead of read from the list, so no layout pass
            // is needed to see their text.
            AlbumListAdapter.AlbumHolder row = albums.createViewHolder(albumList, 0);
            albums.bindViewHolder(row, i);
            rows[i] = row.name.getText().toString();
        }
        assertEquals(Arrays.asList("All (2)", "Camera (2)"), Arrays.asList(rows));

        // max 1: once the newest is picked, the other can't be
        GalleryAdapter.ImageViewHolder first = images.createViewHolder(grid, 0);
        images.bindViewHolder(first, 0);
        first.checkBox.performClick();
        GalleryAdapter.ImageViewHolder second = images.createViewHolder(grid, 0);
        images.bindViewHolder(second, 1);
        assertFalse(second.checkBox.isEnabled());

        // The bar's second child confirms. The result holds only the one picked path.
        bar.getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(Arrays.asList("/sdcard/DCIM/new.jpg"),
                shadowOf(page).getResultIntent().getStringArrayListExtra(HostActivity.EXTRA_PICKED_PATHS));
    }
}
