/*
 * Base for decoders that render into a Surface backed by a SurfaceTexture on a GL texture. It
 * holds the executor and the DecodeCallback they report to, and subclasses implement initialize
 * and updateFrame.
 */
package com.dianping.video.template.decoder;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.view.Surface;

import com.dianping.video.template.process.DecodeCallback;

import java.util.concurrent.ThreadPoolExecutor;

public abstract class SurfaceDecoder {

    public SurfaceTexture surfaceTexture;
    public Surface surface;
    public int textureId = -1;
    public ThreadPoolExecutor executor;
    public DecodeCallback processor;
    public boolean released;
    public final String tag;
    public final String name;

    public SurfaceDecoder(String name, String tag) {
        this.name = name;
        this.tag = tag;
    }

    public abstract void initialize();

    public abstract void updateFrame();

    /**
     * Does nothing by default; subclasses may override it to react to a new frame.
     */
    public void onFrameAvailable2(long time, boolean seek) {

    }

    /**
     * Deletes the GL texture once, guarded by released. GL calls act on the context current on the
     * calling thread, so this must run where that context is current.
     */
    public void deleteTexture(){
        if(released) {
            return;
        }
        released = true;
        int[] textureIds = new int[]{textureId};
        GLES20.glDeleteTextures(1, textureIds, 0);
    }

    public final void setProcessor(DecodeCallback processor) {
        this.processor = processor;
    }

    public final void setExecutor(ThreadPoolExecutor executor) {
        this.executor = executor;
    }

    /**
     * Leaves the array unchanged while no SurfaceTexture exists.
     */
    public final void fillTransformMatrix(float[] mSTMatrix) {
        if (this.surfaceTexture != null) {
            this.surfaceTexture.getTransformMatrix(mSTMatrix);
        }
    }
}
