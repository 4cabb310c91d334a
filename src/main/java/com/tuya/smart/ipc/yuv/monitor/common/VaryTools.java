/*
 * Keeps the model matrix for an OpenGL ES view, along with view and projection matrices and a
 * stack for saving and restoring the model matrix. translate and scale read and write the diagonal
 * scale entries (0 and 5) and the translation entries (12 and 13) directly. For each axis they try
 * to keep the translation within [1-s, s-1], where s is that axis's scale, so a quad spanning
 * -1..1 that is scaled by s still covers -1..1. getFinalMatrix combines all three matrices. It
 * needs setCamera and one of frustum or ortho to be called first.
 */
package com.tuya.smart.ipc.yuv.monitor.common;

import android.opengl.Matrix;

import com.tuya.smart.android.common.utils.L;

import java.util.Arrays;
import java.util.Stack;

public class VaryTools {

    /**
     * Stays all zeros until setCamera fills it, so getFinalMatrix returns zeros before then.
     */
    private float[] viewMatrix = new float[16];
    /**
     * Stays all zeros until frustum or ortho fills it.
     */
    private float[] projectionMatrix = new float[16];
    /**
     * The model matrix, starting as identity; translate, scale and rotate all edit it in place.
     */
    private float[] currentMatrix = new float[]{1, 0, 0, 0,
            0, 1, 0, 0,
            0, 0, 1, 0,
            0, 0, 0, 1};
    /**
     * The reference scale; translate compares entries 0 and 5 of the current matrix against it.
     */
    private float[] firstMatrix = new float[16];
    private Stack<float[]> matrixStack = new Stack<>();

    public void pushMatrix() {
        // Pushes a copy, so later in-place edits to currentMatrix do not change the saved state.
        matrixStack.push(Arrays.copyOf(currentMatrix, 16));
    }

    public void setFirstMatrixCurrent(float[] matrix) {
        // Stores the caller's array itself, so any later change the caller makes to it also
        // affects translate.
        this.firstMatrix = matrix;
    }

    public void popMatrix() {
        // Stack.pop throws EmptyStackException when nothing has been pushed.
        currentMatrix = matrixStack.pop();
    }

    public void clearStack() {
        matrixStack.clear();
    }

    public boolean translate(float x, float y, float z) {
        // translateM adds offsets in scaled model units, so dividing by the scale turns the
        // requested screen shift into model units; with scale 2, x=0.4 becomes 0.2.
        float x1 = x / currentMatrix[0];
        float y1 = y / currentMatrix[5];
        boolean change = false;
        // Right-edge limit: with scale 2, tx 0.8 and x 0.5, the sum 1.3 exceeds 1, so tx is pinned
        // at 1, no move is made and true is returned.
        if (currentMatrix[12] + x > currentMatrix[0] - 1) {
            currentMatrix[12] = currentMatrix[0] - 1;
            x1 = 0;
            change = true;
        }

        if (currentMatrix[12] + x < 1 - currentMatrix[0]) {
            currentMatrix[12] = 1 - currentMatrix[0];
            x1 = 0;
            change = true;
        }

        // At vertical scale 1 there is nothing to pan vertically, so the y move is dropped.
        if (currentMatrix[5] != 1) {
            if (currentMatrix[13] + y > currentMatrix[5] - 1) {
                currentMatrix[13] = currentMatrix[5] - 1;
                y1 = 0;
                change = true;
            }
        } else {
            y1 = 0;
        }
        if (currentMatrix[5] != 1) {
            if (currentMatrix[13] + y < 1 - currentMatrix[5]) {
                currentMatrix[13] = 1 - currentMatrix[5];
                y1 = 0;
                change = true;
            }
        } else {
            y1 = 0;
        }

        // Zoomed below the reference scale on either axis, the vertical offset is reset to centre.
        if (currentMatrix[0] < firstMatrix[0]
                || currentMatrix[5] < firstMatrix[5]) {
            currentMatrix[13] = 0;
        }
        L.d("vartools", "x1 " + x1 + " y1 " + y1 + " mMatrixCurrent[5] " + currentMatrix[5]
                + " mMatrixCurrent[0] " + currentMatrix[0]
                + " mMatrixCurrent[12] " + currentMatrix[12] + " mMatrixCurrent[13] " + currentMatrix[13]);
        Matrix.translateM(currentMatrix, 0, x1, y1, z);
        // True when any axis hit a limit.
        return change;
    }

    public void rotate(float angel, float x, float y, float z) {
        Matrix.rotateM(currentMatrix, 0, angel, x, y, z);
    }

    public void scale(float x, float y, float z, float[] currentF) {
        // Starts from the passed scale pair, such as one from getScale, instead of the live
        // diagonal.
        currentMatrix[0] = currentF[0];
        currentMatrix[5] = currentF[1];
        // Keeps the resulting scale from going below 1; with a base of 1.5 and x=0.5, the product
        // 0.75 becomes a base of 1 and a factor of 1.
        if (currentMatrix[0] * x < 1) {
            currentMatrix[0] = 1;
            x = 1;
        }

        if (currentMatrix[5] * y < 1) {
            currentMatrix[5] = 1;
            y = 1;
        }

        Matrix.scaleM(currentMatrix, 0, x, y, z);
        // After scaling, if the x offset lies past either edge of the new range, it is shifted
        // back inward.
        if (currentMatrix[0] - 1 < currentMatrix[12]) {
            Matrix.translateM(currentMatrix, 0, -(currentMatrix[12] - (currentMatrix[0] - 1)), 0, 0);
        } else if (currentMatrix[0] - 1 < -currentMatrix[12]) {
            Matrix.translateM(currentMatrix, 0, -currentMatrix[12] - (currentMatrix[0] - 1), 0, 0);
        }

        if (currentMatrix[5] - 1 < currentMatrix[13]) {
            Matrix.translateM(currentMatrix, 0, 0, -(currentMatrix[13] - (currentMatrix[5] - 1)), 0);
        } else if (currentMatrix[5] - 1 < -currentMatrix[13]) {
            Matrix.translateM(currentMatrix, 0, 0, -currentMatrix[13] - (currentMatrix[5] - 1), 0);
        }
    }

    public float[] getScale() {
        // Returns a new array holding the x and y scale, suitable for passing back to scale.
        float[] currentScale = new float[2];
        currentScale[0] = currentMatrix[0];
        currentScale[1] = currentMatrix[5];
        return currentScale;
    }

    public void setCamera(float camx, float camy, float camz, float targetx, float targety, float targetz, float upx, float upy, float upz) {
        Matrix.setLookAtM(viewMatrix, 0, camx, camy, camz, targetx, targety, targetz, upx, upy, upz);
    }

    public void frustum(float left, float right, float bottom, float top, float near, float far) {
        Matrix.frustumM(projectionMatrix, 0, left, right, bottom, top, near, far);
    }

    public void ortho(float left, float right, float bottom, float top, float near, float far) {
        Matrix.orthoM(projectionMatrix, 0, left, right, bottom, top, near, far);
    }


    public float[] getFinalMatrix() {
        float[] mMVPMatrix = new float[16];
        // The combined result is projection × view × model, so the model transform applies to
        // vertices first.
        Matrix.multiplyMM(mMVPMatrix, 0, viewMatrix, 0, currentMatrix, 0);
        Matrix.multiplyMM(mMVPMatrix, 0, projectionMatrix, 0, mMVPMatrix, 0);
        return mMVPMatrix;
    }
}
