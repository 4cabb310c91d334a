/*
 * Builds a message's media page from the extras that getMediaActivity sets: the title, a status
 * line with the message time, a row naming the media kind, and action rows. The audio and video
 * players share audioRow for their play or pause label and report position through the status
 * line. Deleting the message goes through the video presenter on a video page and through the
 * photo presenter otherwise. Each presenter that was created receives the page's resume, pause and
 * destroy calls.
 */
package com.tuya.smart.ipc.messagecenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TextView;

import com.tuya.smart.R;
import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener;
import com.tuya.smart.ipc.messagecenter.presenter.CameraAudioPresenter;
import com.tuya.smart.ipc.messagecenter.presenter.CameraPhotoPresenter;
import com.tuya.smart.ipc.messagecenter.presenter.CameraVideoPlayerPresenter;
import com.tuya.smart.ipc.messagecenter.videoplayer.VideoPlayerController;
import com.tuya.smart.ipc.messagecenter.view.ICameraAudioView;
import com.tuya.smart.ipc.messagecenter.view.ICameraPhotoView;
import com.tuya.smart.ipc.messagecenter.view.ICameraVideoPlayView;

import java.util.Map;

/**
 * A camera message's media page: its title, time and media (100 video, 101 audio, 102 picture),
 * and deleting the message, which closes the page. An audio or a video ("url@key") plays at once, with
 * pause/play and its position.
 */
public class BaseCameraMediaActivity extends BaseCameraActivity implements ICameraPhotoView, ICameraAudioView, ICameraVideoPlayView,
        IRegistorIOTCListener {
    /**
     * Always created in onCreate and destroyed in onDestroy, even on a video page where its delete
     * row is not used.
     */
    private CameraPhotoPresenter presenter;
    private CameraAudioPresenter audioPresenter;
    private CameraVideoPlayerPresenter videoPresenter;
    /**
     * Set only on an audio page whose path has '@' or on a video page; the play-state callbacks
     * write to it, so they depend on one of those players existing.
     */
    private TextView audioRow;
    private String audioUrl, audioKey;

    /**
     * time is expected in seconds, since onCreate multiplies it by 1000 before formatting.
     */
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
        // A missing time defaults to 0, which formats as the start of the epoch.
        status(DateFormat.format("yyyy-MM-dd HH:mm", in.getLongExtra("time", 0) * 1000));
        int[] kinds = {R.string.ipc_message_video, R.string.ipc_message_audio, R.string.ipc_message_picture};
        // Subtracting 100 turns the media code into an index into kinds: 100 gives 0 (video), 101
        // gives 1 (audio), 102 gives 2 (picture); the default 103 gives 3, which is out of range,
        // so no kind row is added.
        int type = in.getIntExtra("mediaType", 103) - 100;
        String path = in.getStringExtra("path");
        // The path is passed as the format argument of the kind string.
        if (type >= 0 && type < kinds.length) addRow(getString(kinds[type], path), null);
        // An audio path without '@' still gets its kind row, but no player and no play row.
        if (type == 1 && path != null && path.contains("@")) {
            // an audio attachment is its url and the key it is encrypted with
            audioUrl = path.substring(0, path.lastIndexOf('@'));
            audioKey = path.substring(path.lastIndexOf('@') + 1);
            audioPresenter = new CameraAudioPresenter(this, mDevId, this, audioUrl, audioKey);
            audioRow = addRow(str(R.string.ipc_cloud_play), v -> audioPresenter.playPauseAudio(audioUrl, audioKey));
        }
        if (type == 0) {
            videoPresenter = new CameraVideoPlayerPresenter(this, mDevId, this);
            videoPresenter.generateMonitor(this);
            audioRow = addRow(str(R.string.ipc_cloud_play), v -> {
                // While playing, a tap pauses; after playback has ended it starts again from the
                // beginning; otherwise it resumes.
                if (videoPresenter.isPlaying()) videoPresenter.videoPause();
                else if (videoPresenter.isPlayEnd()) startPlay();
                else videoPresenter.videoResume();
            });
            addRow(str(R.string.ipc_message_delete), v -> videoPresenter.deleteMessage(in.getStringExtra("messageId")));
            // Returning here gives a video page only the video presenter's delete row and skips
            // the photo presenter's row below.
            return;
        }
        // Picture, audio and media-less messages delete through the photo presenter.
        addRow(str(R.string.ipc_message_delete), v -> presenter.deleteMessage(in.getStringExtra("messageId")));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (audioPresenter != null) audioPresenter.onResume();
        if (videoPresenter != null) videoPresenter.onResume();
    }

    @Override
    protected void onPause() {
        // The players are paused before the activity's own pause runs.
        if (audioPresenter != null) audioPresenter.onPause();
        if (videoPresenter != null) videoPresenter.onPause();
        super.onPause();
    }

    @Override
    public void finishActivity() {
        // the message was deleted: the list reloads its day
        setResult(RESULT_OK);
        finish();
    }

    @Override public void startPlay() {
        // Passes the whole "url@key" path with width 0; the model splits the path itself.
        videoPresenter.videoPlay(getIntent().getStringExtra("path"), 0, getIntent().getStringExtra("messageId"));
    }
    @Override public void updatePlayStateView(VideoPlayerController.VideoPlayState state) {
        // Any state other than PLAY shows the play label.
        if (state == VideoPlayerController.VideoPlayState.PLAY) showAudioPlaying(); else showAudioPause();
    }
    @Override public void finishPlay() { showAudioPause(); }
    @Override public void onSessionStatusChanged(Object camera, int sessionId, int resultId) { }
    @Override public void showAudioPlaying() { audioRow.setText(str(R.string.ipc_cloud_pause)); }
    @Override public void showAudioPause() { audioRow.setText(str(R.string.ipc_cloud_play)); }
    @Override public void updatePlayProgress(Map<String, Long> progress) {
        // Milliseconds become whole seconds by integer division, so 65400 ms shows as 65.
        status(getString(R.string.ipc_message_audio_progress, progress.get("progress") / 1000, progress.get("duration") / 1000));
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        if (audioPresenter != null) audioPresenter.onDestroy();
        if (videoPresenter != null) {
            // Playback is stopped before the presenter is destroyed.
            videoPresenter.videoStop();
            videoPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
