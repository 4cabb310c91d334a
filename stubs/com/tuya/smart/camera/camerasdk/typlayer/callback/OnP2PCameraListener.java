// Stand-in for the vendor's camera SDK: com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener (what a playing camera
// reports to its model: frames, audio, session state). The stand-in sends no pixels: a frame carries only its time (frameFlag).
package com.tuya.smart.camera.camerasdk.typlayer.callback;

import java.nio.ByteBuffer;

public interface OnP2PCameraListener {
    void receiveFrameDataForMediaCodec(int sessionId, byte[] buffer, int length, int maxLength, byte[] avFrameInfo, boolean key, int type);

    void onReceiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height, int sersorFrame,
                               int frameTime, long frameFlag, long stamp, long displayBase, Object camera);

    void onSessionStatusChanged(Object camera, int sessionId, int resultId);

    void onReceiveAudioBufferData(int type, int clientStatus, int tzoo, long audioBuffer, long nUTCms, long samples);
}
