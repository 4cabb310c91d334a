/*
 * Lists a camera's album as one header row per day and one row per file. In each file row, a
 * checkbox writes the file's select flag and a button opens AlbumContentActivity for a result. A
 * RESULT_OK from that page makes the presenter update. initData and updateData both rebuild the
 * whole list, and the delete row at the end asks the presenter to remove the selected files.
 */
package com.tuya.smart.ipc.localphotovideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.tuya.smart.R;
import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.ipc.localphotovideo.bean.AlbumCatalogBean;
import com.tuya.smart.ipc.localphotovideo.bean.MediaBean;
import com.tuya.smart.ipc.localphotovideo.presenter.LocalPhotoOrVideoPresenter;
import com.tuya.smart.ipc.localphotovideo.view.ILocalPhotoOrVideoView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A camera's local album (the control board's photos button): its snapshots and recordings by day; a
 * file opens on its own page; the selected ones are deleted.
 */
public class LocalPhotoOrVideoActivity extends BaseCameraActivity implements ILocalPhotoOrVideoView {
    private LocalPhotoOrVideoPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListContent(getString(R.string.ipc_album_title));
        presenter = new LocalPhotoOrVideoPresenter(this, this, mDevId);
    }

    /**
     * Shared with AlbumContentActivity: createTime is epoch milliseconds, shown as HH:mm:ss with
     * US digits followed by the kind's label, for example "09:15:02" then the video or photo
     * label.
     */
    static String describe(BaseCameraActivity a, MediaBean media) {
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date(media.getCreateTime())) + " "
                + a.getString(media.isVideo() ? R.string.ipc_album_video : R.string.ipc_album_photo);
    }

    @Override
    public void initData(List<AlbumCatalogBean> catalogs) {
        // Old rows are cleared first, so a rebuild never stacks on the previous list.
        clearRows();
        status(catalogs.isEmpty() ? getString(R.string.ipc_album_empty) : "");
        LinearLayout list = findViewById(R.id.camera_list);
        for (AlbumCatalogBean catalog : catalogs) {
            // A row without a listener serves as the day's header.
            addRow(catalog.getDate(), null);
            for (MediaBean media : catalog.getMediaBeans()) {
                LinearLayout row = new LinearLayout(this);
                CheckBox select = new CheckBox(this);
                select.setContentDescription(getString(R.string.ipc_message_select));
                select.setChecked(media.isSelect());
                // The checkbox only writes the bean; the delete row asks the presenter whether any
                // file is selected.
                select.setOnCheckedChangeListener((v, checked) -> media.setSelect(checked));
                Button open = new Button(this);
                open.setAllCaps(false);
                open.setText(describe(this, media));
                // Request code 1; onActivityResult ignores it and reacts to the result code only.
                open.setOnClickListener(v -> startActivityForResult(new Intent(this, AlbumContentActivity.class)
                        .putExtra("extra_camera_uuid", mDevId).putExtra("media", media), 1));
                row.addView(select);
                row.addView(open);
                list.addView(row);
            }
        }
        // Shown only when the album has files; with nothing selected, the click does nothing.
        if (!catalogs.isEmpty()) addRow(getString(R.string.operation_delete), v -> {
            if (presenter.hasSelectFiles()) presenter.deleteFiles();
        });
    }

    @Override
    public void updateData(List<AlbumCatalogBean> catalogs) {
        initData(catalogs);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) presenter.update();
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
