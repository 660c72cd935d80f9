package com.alsadex.modules.map.gl.render;

import android.opengl.Matrix;

/**
 * A placement in map space held as a 4x4 GL matrix. For the map camera it is the camera's pose:
 * getFinalMatrix returns its inverse, the view matrix that takes map coordinates to eye
 * coordinates. The inverse is recomputed only after markDirty(true) or setMatrix.
 */
public class CameraMatrix {

    protected float[] modelMatrix = new float[16];
    private final float[] finalMatrix = new float[16];
    private boolean dirty = true;

    public CameraMatrix() {
        Matrix.setIdentityM(modelMatrix, 0);
    }

    /**
     * @return the live matrix; callers that change it must call markDirty(true)
     */
    public float[] getMatrix() {
        return modelMatrix;
    }

    public void setMatrix(float[] matrix) {
        modelMatrix = matrix;
        dirty = true;
    }

    public void markDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public float[] getFinalMatrix() {
        if (dirty) {
            Matrix.invertM(finalMatrix, 0, modelMatrix, 0);
            dirty = false;
        }
        return finalMatrix;
    }
}
