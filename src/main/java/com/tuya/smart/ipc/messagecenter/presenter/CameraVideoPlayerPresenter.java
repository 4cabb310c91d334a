/*
 * Drives playback of a message's video through CameraVideoPlayModel for a view. Each public play
 * control pairs a video call with a voice call: starting or resuming also starts the voice, while
 * stopping or pausing also stops it. Model events arrive on mHandler and handleMessage maps them
 * to view changes, where for several codes arg1 0 marks success. Lifecycle calls such as onResume,
 * onPause and onDestroy are forwarded to the model.
 */
package com.tuya.smart.ipc.messagecenter.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener;
import com.tuya.smart.ipc.messagecenter.model.CameraVideoPlayModel;
import com.tuya.smart.ipc.messagecenter.model.ICameraVideoPlayModel;
import com.tuya.smart.ipc.messagecenter.videoplayer.VideoPlayerController;
import com.tuya.smart.ipc.messagecenter.view.ICameraVideoPlayView;

import java.util.Map;

/**
 * 相机视频播放器
 */
public class CameraVideoPlayerPresenter extends BasePresenter {

    private ICameraVideoPlayModel model;
    private ICameraVideoPlayView view;

    public CameraVideoPlayerPresenter(Context context, String devId, ICameraVideoPlayView view) {
        super(context);
        this.view = view;
        this.model = new CameraVideoPlayModel(context, devId, mHandler);
    }

    /**
     * 10100 carries a progress Map in obj. 10101 resumes the model itself before showing PLAY, and
     * 11005 closes the screen whatever arg1 holds.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 10099:
                if (msg.arg1 == 0) {
                    view.startPlay();
                }
                break;
            case 10100:
                view.updatePlayProgress((Map) msg.obj);
                break;
            case 10101:
                model.resumeVideo();
                view.updatePlayStateView(VideoPlayerController.VideoPlayState.PLAY);
                break;
            case 10102:
                if (msg.arg1 == 0) {
                    view.updatePlayStateView(VideoPlayerController.VideoPlayState.PAUSE);
                }
                break;
            case 10103:
                if (msg.arg1 == 0) {
                    view.updatePlayStateView(VideoPlayerController.VideoPlayState.PLAY);
                }
                break;
            case 10104:
                if (msg.arg1 == 0) {
                    view.finishPlay();
                }
                break;
            case 10105: {
                int volume = msg.arg1;
                break;
            }
            case 11005:
                view.finishActivity();
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    public void generateMonitor(IRegistorIOTCListener monitorListener){
        model.generateMonitor(monitorListener);
    }

    public boolean isPlaying() {
        return model.isPlaying();
    }

    /**
     * True only once the model's state is STATE_COMPLETED; paused or stopped playback returns
     * false.
     */
    public boolean isPlayEnd(){
        return model.getPlayState() == CameraVideoPlayModel.CloudPlayState.STATE_COMPLETED;
    }

    /**
     * Video is started before its voice; videoStop below undoes the two in the same order.
     */
    public void videoPlay(String path, int width, String messageId) {
        model.playVideo(path, width, messageId);
        model.playVideoVoice();
    }

    public void videoStop() {
        model.stopVideo();
        model.stopVideoVoice();
    }

    public void videoResume() {
        model.resumeVideo();
        model.playVideoVoice();
    }

    public void videoPause() {
        model.pauseVideo();
        model.stopVideoVoice();
    }

    public int getSdkProvider() {
        return 2;
    }

    /**
     * The presenter's own teardown runs first, then the model releases its resources.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        model.onDestroy();
    }

    public void deleteMessage(String messageId) {
        model.deleteMessage(messageId);
    }

    public void onResume() {
        model.onResume();
    }

    public void onPause() {
        model.onPause();
    }
}
