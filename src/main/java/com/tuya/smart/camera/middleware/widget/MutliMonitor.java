/*
 * Renders live camera video. As an IRegistorIOTCListener it receives decoded YUV frames and hands
 * them to the MgGLTextureView it extends. Session status changes and PCM audio callbacks are
 * accepted and ignored.
 */
package com.tuya.smart.camera.middleware.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tuya.smart.camera.camerasdk.bean.TuyaAudioFrameInfo;
import com.tuya.smart.camera.camerasdk.bean.TuyaVideoFrameInfo;
import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener;
import com.tuya.smart.ipc.yuv.monitor.texture.MgGLTextureView;

import java.nio.ByteBuffer;

public class MutliMonitor extends MgGLTextureView implements IRegistorIOTCListener {
    public MutliMonitor(Context context) {
        super(context);
    }

    public MutliMonitor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    @Override
    public void onSessionStatusChanged(Object o, int i, int i1) {

    }

    @Override
    public void receiveFrameYUVData(int sessionId, ByteBuffer byteBufferY, ByteBuffer byteBufferU, ByteBuffer byteBufferV,
                                    TuyaVideoFrameInfo tuyaVideoFrameInfo, Object o) {
        // Passes the Y, U and V planes unchanged, along with the frame's own width and height, so
        // each frame is drawn at the size it reports.
        this.updateFrameYUVData(byteBufferY,byteBufferU,byteBufferV,tuyaVideoFrameInfo.nWidth,tuyaVideoFrameInfo.nHeight);
    }

    @Override
    public void receivePCMData(int i, ByteBuffer byteBuffer, TuyaAudioFrameInfo tuyaAudioFrameInfo, Object o) {

    }
}
