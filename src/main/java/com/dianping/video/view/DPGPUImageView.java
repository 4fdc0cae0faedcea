/*
 * Shows a bitmap through an OpenGL ES 2.0 filter chain and sizes the view to the image's aspect
 * ratio. setBitmap records the image size, fills the texture-coordinate buffer and queues an
 * upload task. onSurfaceCreated fills the vertex buffer and queues filter setup. Both tasks wait
 * in runOnDrawQueue until onDrawFrame drains it, just before the filter draws. updateSurfaceSize
 * fits the image's aspect ratio inside the measured view, and onMeasure then reports that size.
 */
package com.dianping.video.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.EGLConfig;
import android.opengl.GLES20;
import android.util.AttributeSet;

import androidx.camera.camera2.internal.ArithmeticStringAndBufferSteps;

import com.dianping.video.videofilter.gpuimage.BaseFilter;
import com.dianping.video.videofilter.gpuimage.CompositeFilter;
import com.dianping.video.videofilter.gpuimage.TextureRotation;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.LinkedList;

public class DPGPUImageView extends EGL14TextureView implements EGL14TextureView.Renderer {
    /**
     * -1 marks that no texture is held, and releaseResources resets it to that value.
     */
    public int bitmapTextureId = -1;
    public CompositeFilter gpuImageFilter;
    public FloatBuffer bitmapGLCubeBuffer;
    public FloatBuffer bitmapGLTextureBuffers;
    public int surfaceWidth;
    public int surfaceHeight;
    public Bitmap bitmap;
    public int imageWidth;
    public int imageHeight;

    /**
     * Guarded by its own monitor because setBitmap and onSurfaceCreated add tasks while
     * onDrawFrame removes them; tasks run in the order they were added.
     */
    public final LinkedList<Runnable> runOnDrawQueue = new LinkedList();
    /**
     * Four x,y corners in normalized device coordinates, in the order bottom-left, bottom-right,
     * top-left, top-right.
     */
    public static final float CUBE[] = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };

    /**
     * Cloned, so each view holds its own copy of the corner values taken at construction.
     */
    public final float[] bitmapVertices = CUBE.clone();

    public DPGPUImageView(Context context) {
        super(context);
        setEGLContextClientVersion(2);
        setRenderer(this);
        setRenderMode(0);
    }

    public DPGPUImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setEGLContextClientVersion(2);
        setRenderer(this);
        setRenderMode(0);
    }


    @Override
    public void onSurfaceCreated(EGLConfig eGLConfig) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        // Four bytes per float: eight floats need 32 bytes.
        bitmapGLCubeBuffer = ArithmeticStringAndBufferSteps.asNativeFloatBuffer(ByteBuffer.allocateDirect(bitmapVertices.length * 4));
        bitmapGLCubeBuffer.put(bitmapVertices).position(0);
        updateSurfaceSize();
        // Deferred to the next frame; any earlier filter is destroyed first, so a recreated
        // surface does not leave two filters alive.
        Runnable setupFilter = new Runnable() {
            @Override
            public void run() {
                if (gpuImageFilter != null) {
                    gpuImageFilter.destroy();
                    gpuImageFilter = null;
                }
                gpuImageFilter = new CompositeFilter();
                gpuImageFilter.addFilter(new BaseFilter());
                GLES20.glClearColor(0, 0, 0, 1f);
                GLES20.glDisable(GLES20.GL_DEPTH_TEST);
                gpuImageFilter.init();
                GLES20.glUseProgram(gpuImageFilter.getProgram());
                // Sizes the filter's output to surfaceWidth and surfaceHeight, which stay 0 until
                // a bitmap has supplied image dimensions.
                gpuImageFilter.onOutputSizeChanged(surfaceWidth, surfaceHeight);
            }
        };
        synchronized (runOnDrawQueue) {
            runOnDrawQueue.add(setupFilter);
        }
    }


    @Override
    public void onDrawFrame() {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Queued work runs before drawing, so the filter and texture exist before the first
        // onDraw.
        runPendingDrawActions();
        if (gpuImageFilter != null) {
            gpuImageFilter.onDraw(bitmapTextureId, bitmapGLCubeBuffer, bitmapGLTextureBuffers);
        }
    }


    @Override
    public final void releaseResources() {
        bitmap = null;
        if (gpuImageFilter != null) {
            gpuImageFilter.destroy();
        }
        GLES20.glDeleteTextures(1, new int[]{bitmapTextureId}, 0);
        bitmapTextureId = -1;
    }

    public final void updateSurfaceSize() {
        // Skips the calculation until setBitmap has supplied the image dimensions.
        if (imageWidth == 0 || imageHeight == 0) {
            return;
        }
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Both ratios are height over width. For example, a 1000x500 image gives 0.5 and a
        // 1080x1920 view gives 1.78; the view is taller, so height becomes 1080*0.5 = 540 and
        // width stays 1080.
        float imageAspectRatio = imageHeight * 1.0f / imageWidth;
        float viewRatio = height * 1.0f / width;

        if (viewRatio < imageAspectRatio) {
            // view is wider than the image: shrink the width to keep the aspect ratio
            width = (int) (height * 1.0f / imageAspectRatio);
        } else if (viewRatio > imageAspectRatio) {
            // view is taller than the image: shrink the height to keep the aspect ratio
            height = (int) (width * 1.0f * imageAspectRatio);
        }

        // Requests a layout only when the size actually changes, which avoids repeated layout
        // passes.
        if (surfaceHeight == height && surfaceWidth == width) {
            return;
        }
        surfaceWidth = width;
        surfaceHeight = height;
        ((Activity) getContext()).runOnUiThread(new Runnable() {
            public void run() {
                requestLayout();
            }
        });
    }

    public int getSurfaceHeight() {
        return surfaceHeight;
    }

    public int getSurfaceWidth() {
        return surfaceWidth;
    }

    public final void setViewport(int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    public final void runPendingDrawActions() {
        synchronized (runOnDrawQueue) {
            while (!runOnDrawQueue.isEmpty()) {
                // Tasks run while the lock is held, so threads that add tasks wait until the queue
                // is empty.
                runOnDrawQueue.poll().run();
            }
        }
    }

    @Override
    public final void onMeasure(int i, int i2) {
        // Uses the normal measurement until a surface size exists; after that, the computed size
        // overrides the measure specs.
        if (surfaceHeight == 0 || surfaceWidth == 0) {
            super.onMeasure(i, i2);
        } else {
            setMeasuredDimension(surfaceWidth, surfaceHeight);
        }
    }

    public void setBitmap(final Bitmap bitmap) {
        this.bitmap = bitmap;
        // A null bitmap throws here, before any state beyond the field has changed.
        imageWidth = bitmap.getWidth();
        imageHeight = bitmap.getHeight();
        // 32 bytes hold eight floats, which are four texture coordinate pairs matching the four
        // corners in CUBE.
        bitmapGLTextureBuffers = ArithmeticStringAndBufferSteps.asNativeFloatBuffer(ByteBuffer.allocateDirect(32));
        bitmapGLTextureBuffers.put(TextureRotation.TEXTURE_NO_ROTATION).position(0);
        updateSurfaceSize();
        // The upload is only queued here; it runs during the next onDrawFrame drain.
        BitmapUploadRunnable uploadRunnable = new BitmapUploadRunnable(this, 0);
        synchronized (runOnDrawQueue) {
            runOnDrawQueue.add(uploadRunnable);
        }
    }
}
