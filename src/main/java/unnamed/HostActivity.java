/*
 * Builds an image picker screen in code: a title bar and a Done button above a four-column grid.
 * pickManager counts the picks and enforces the limit. galleryLoader fills the grid for one album
 * at a time, and albumListManager shows the album list. Choosing an album replaces the loader, and
 * Done returns the picked paths with RESULT_OK.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.tuya.smart.gallery.R;
import com.tuya.smart.gallery.fragment.AlbumListAdapter;
import com.tuya.smart.gallery.fragment.AlbumListManager;
import com.tuya.smart.gallery.fragment.GalleryAdapter;
import com.tuya.smart.gallery.fragment.GalleryItemDecoration;
import com.tuya.smart.gallery.fragment.GalleryPickManager;
import com.tuya.smart.gallery.loader.AlbumLoader;
import com.tuya.smart.gallery.loader.GalleryLoader;

import java.util.ArrayList;

/**
 * The gallery's image picker: the images of one album in a grid ("All" first), the album list under the title,
 * at most EXTRA_MAX_COUNT picked; "Done" returns their paths under EXTRA_PICKED_PATHS.
 */
public class HostActivity extends AppCompatActivity implements GalleryPickManager.ImagePickListener {

    /**
     * These are intent keys for the pick limit (default 9), the MIME types given to both the grid
     * loader and the album list, and the returned path list.
     */
    public static final String EXTRA_MAX_COUNT = "max_count";
    public static final String EXTRA_MIME_TYPES = "mime_types";
    public static final String EXTRA_PICKED_PATHS = "picked_paths";

    private static final int COLUMN_COUNT = 4;

    private GalleryAdapter galleryAdapter;
    private GalleryLoader galleryLoader;
    private GalleryPickManager pickManager;
    private AlbumListManager albumListManager;
    private ArrayList<String> mimeTypes;
    private TextView title;
    private Button done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco is set up once per process; a later screen keeps the first setup, including its
        // buffer memory choice.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(getApplicationContext(), ImagePipelineConfig.newBuilder(getApplicationContext())
                    .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
        }
        // mimeTypes is null when the caller gave none, and it is passed on as it is.
        mimeTypes = getIntent().getStringArrayListExtra(EXTRA_MIME_TYPES);
        pickManager = new GalleryPickManager(getIntent().getIntExtra(EXTRA_MAX_COUNT, 9), this);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        title = new TextView(this);
        title.setText(getString(R.string.ty_gallery_all_img) + " ▾");
        // The listener reads albumListManager only when tapped, so it works even though the
        // manager is created at the end of onCreate.
        title.setOnClickListener(v -> albumListManager.showList());
        // Zero width with weight 1 lets the title take all the room the Done button leaves.
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        done = new Button(this);
        done.setOnClickListener(v -> {
            // Only Done sets a result; leaving by Back keeps the activity default,
            // RESULT_CANCELED.
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_PICKED_PATHS, pickManager.getPickedPaths()));
            finish();
        });
        bar.addView(done);
        root.addView(bar);

        RecyclerView grid = new RecyclerView(this);
        grid.setLayoutManager(new GridLayoutManager(this, COLUMN_COUNT));
        grid.addItemDecoration(new GalleryItemDecoration(COLUMN_COUNT, 2, 0, false));
        galleryAdapter = new GalleryAdapter(COLUMN_COUNT);
        galleryAdapter.setGalleryPickManager(pickManager);
        grid.setAdapter(galleryAdapter);
        root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        // Called once by hand so Done shows its counter, e.g. Done (0/9), before anything is
        // picked; done must already exist here.
        onItemChecked(false);
        // The first album shown is ALBUM_ID_ALL, matching the title set above.
        showAlbum(AlbumLoader.ALBUM_ID_ALL);
        albumListManager = new AlbumListManager(this, new AlbumListAdapter((albumId, albumName) -> {
            title.setText(albumName + " ▾");
            albumListManager.close();
            showAlbum(albumId);
        }), mimeTypes);
    }

    private void showAlbum(String albumId) {
        // The old loader is torn down before a new one is made for the same adapter, so only one
        // loader fills the grid at a time.
        if (galleryLoader != null) {
            galleryLoader.onDestroy();
        }
        galleryLoader = new GalleryLoader(this, getSupportLoaderManager(), albumId, mimeTypes, galleryAdapter);
        galleryLoader.load();
    }

    @Override
    public void onItemClick(String imgPath, int width, int height, int orientation) {
        // no preview screen in the repo: a tap on the image itself does nothing
    }

    @Override
    public void onItemChecked(boolean checked) {
        // The counter reads picked/limit, so 3 picks with the default limit show Done (3/9); the
        // checked flag itself is not used.
        done.setText("Done (" + pickManager.getPickerSize() + "/" + pickManager.getMaxCunt() + ")");
    }

    @Override
    protected void onDestroy() {
        // Both helpers are released before the activity's own teardown.
        albumListManager.onDestroy();
        galleryLoader.onDestroy();
        super.onDestroy();
    }
}
