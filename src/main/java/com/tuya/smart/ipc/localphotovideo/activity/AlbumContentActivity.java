/*
 * Shows one album file taken from the intent's "media" extra and lets the user delete it through
 * AlbumContentPresenter. The presenter answers with changeFile for the next file to show, or with
 * back to close the page. Any deletion sets RESULT_OK, so the album list that opened this page
 * rebuilds.
 */
package com.tuya.smart.ipc.localphotovideo.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tuya.smart.R;
import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.ipc.localphotovideo.bean.MediaBean;
import com.tuya.smart.ipc.localphotovideo.presenter.AlbumContentPresenter;
import com.tuya.smart.ipc.localphotovideo.view.IAlbumContentView;

/** One file of the local album ("media"): its time and kind, a snapshot's picture; delete moves on to the next file. */
public class AlbumContentActivity extends BaseCameraActivity implements IAlbumContentView {
    private AlbumContentPresenter presenter;
    private ImageView picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListContent(getString(R.string.ipc_album_title));
        MediaBean media = (MediaBean) getIntent().getSerializableExtra("media");
        presenter = new AlbumContentPresenter(this, this, mDevId, media);
        picture = new ImageView(this);
        picture.setContentDescription(getString(R.string.ipc_album_photo));
        ((LinearLayout) findViewById(R.id.camera_list)).addView(picture);
        // The result is set before deleting, so it holds whether the presenter then calls
        // changeFile or back.
        addRow(getString(R.string.operation_delete), v -> {
            setResult(RESULT_OK);
            presenter.deleteFile();
        });
        changeFile(media);
    }

    @Override
    public void changeFile(MediaBean mediaBean) {
        status(LocalPhotoOrVideoActivity.describe(this, mediaBean));
        // A video gets a null bitmap, which also clears the previous file's picture.
        picture.setImageBitmap(mediaBean.isVideo() ? null : BitmapFactory.decodeFile(mediaBean.getPath()));
    }

    @Override
    public void back(boolean changed) {
        // A back without changes keeps any result already set by a delete.
        if (changed) setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
