/*
 * Sets up a texture view for OpenGL ES 2.0 drawing by a YUVRender. It passes pause and resume to
 * that renderer and forwards each decoded frame's Y, U and V planes to it.
 */
package com.tuya.smart.ipc.yuv.monitor.texture;

import android.content.Context;
import android.util.AttributeSet;

import com.tuya.smart.ipc.yuv.monitor.YUVRender;

import java.nio.ByteBuffer;

public class MgGLTextureView extends GLESTextureView {
    private YUVRender yuvRender;
    public MgGLTextureView(Context context) {
        super(context);
        initRenderer(context);
    }

    public MgGLTextureView(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
        initRenderer(context);
    }

    private void initRenderer(Context context) {
        // Sets the GLES version before setRenderer installs the renderer.
        setEGLContextClientVersion(2);
        yuvRender = new YUVRender(this);
        setRenderer(yuvRender);
        // 0: render only when a new frame is requested
        setRenderMode(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (yuvRender != null) {
            yuvRender.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (yuvRender != null) {
            yuvRender.onPause();
        }
    }

    /**
     * Does nothing if the renderer is absent; otherwise it sends the frame size before the plane
     * buffers.
     */
    public void updateFrameYUVData(ByteBuffer yByte, ByteBuffer uByte, ByteBuffer vByte, int width, int height) {
        if (yuvRender != null) {
            yuvRender.updateVideoSize(width, height);
            yuvRender.updateYUV(yByte, uByte, vByte);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
}
