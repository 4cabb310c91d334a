// Stand-in for the vendor's camera SDK: com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener (the video view that a
// camera plays into). Nothing renders here: the view hears only the session's state.
package com.tuya.smart.camera.camerasdk.typlayer.callback;

public interface IRegistorIOTCListener {
    void onSessionStatusChanged(Object camera, int sessionId, int resultId);
}
