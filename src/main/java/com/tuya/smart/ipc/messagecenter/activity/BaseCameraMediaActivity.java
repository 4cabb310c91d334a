package com.tuya.smart.ipc.messagecenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;

import com.tuya.smart.R;
import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.ipc.messagecenter.presenter.CameraPhotoPresenter;
import com.tuya.smart.ipc.messagecenter.view.ICameraPhotoView;

/**
 * A camera message's media page: its title, time and media (100 video, 101 audio, 102 picture),
 * and deleting the message, which closes the page.
 */
public class BaseCameraMediaActivity extends BaseCameraActivity implements ICameraPhotoView {
    private CameraPhotoPresenter presenter;

    public static Intent getMediaActivity(String path, int mediaType, String scheme, Context context, String devId, boolean local,
                                          String title, long time, String messageId) {
        return new Intent(context, BaseCameraMediaActivity.class).putExtra("path", path).putExtra("mediaType", mediaType)
                .putExtra("scheme", scheme).putExtra("extra_camera_uuid", devId).putExtra("local", local)
                .putExtra("title", title).putExtra("time", time).putExtra("messageId", messageId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        setListContent(in.getStringExtra("title"));
        presenter = new CameraPhotoPresenter(this, this);
        status(DateFormat.format("yyyy-MM-dd HH:mm", in.getLongExtra("time", 0) * 1000));
        int[] kinds = {R.string.ipc_message_video, R.string.ipc_message_audio, R.string.ipc_message_picture};
        int type = in.getIntExtra("mediaType", 103) - 100;
        if (type >= 0 && type < kinds.length) addRow(getString(kinds[type], in.getStringExtra("path")), null);
        addRow(str(R.string.ipc_message_delete), v -> presenter.deleteMessage(in.getStringExtra("messageId")));
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
