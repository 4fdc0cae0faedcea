/*
 * Draws the view's bitmap in two GL passes. First it renders offscreen through a FilterGroup
 * holding a BaseFilter, then it draws that output texture with gpuImageFilter using its own second
 * vertex and texture buffers. onSurfaceCreated fills those buffers, and onDrawFrame creates the
 * FilterGroup on the first frame that has a bitmap. A single-thread scheduler and frameProcessor
 * work out a frame delay on the render thread.
 */
package com.dianping.video.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGLConfig;
import android.opengl.GLES20;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.camera.camera2.internal.ArithmeticStringAndBufferSteps;

import com.dianping.video.constant.GLConstants;
import com.dianping.video.videofilter.gpuimage.BaseFilter;
import com.dianping.video.videofilter.gpuimage.FilterGroup;
import com.dianping.video.videofilter.gpuimage.GPUImageRotation;
import com.dianping.video.videofilter.gpuimage.TextureRotation;
import com.dianping.video.view.DPGPUImageView;
import com.sankuai.android.jarvis.JarvisExecutors;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.concurrent.ScheduledExecutorService;

public class PeacockImageView extends DPGPUImageView {
    public FloatBuffer vertexBuffer2;
    public FloatBuffer textureBuffer2;
    public FilterGroup filter;

    /**
     * Single-threaded scheduler whose thread is named "dynamic-frame".
     */
    public final ScheduledExecutorService frameExecutor = 
        JarvisExecutors.createDefaultSingleScheduler("dynamic-frame");
    
    /**
     * Cleared when the render-thread job starts. The later check returns early if it has been set
     * again in the meantime.
     */
    public boolean frameScheduled = false;
    
    private final Runnable frameProcessor = new Runnable() {
        @Override
        public void run() {
            PeacockImageView view = PeacockImageView.this;
            view.runOnRenderThread(new Runnable() {
                @Override
                public void run() {
                    if (frameScheduled) {
                        frameScheduled = false;
                    }
                    
                    long frameStartTime = SystemClock.uptimeMillis();
                    
                    try {
                    } catch (Exception e) {
                    }
                    
                    long processingTimeUs = 
                        (SystemClock.uptimeMillis() - frameStartTime) * 1000L;
                    long targetFrameTimeUs = 33333L;
                    // Aims at 33333 µs per frame with a floor of 5000 µs. For example, 10 ms of
                    // work gives 33333 − 10000 = 23333, while 40 ms gives max(−6667, 5000) = 5000.
                    long delayUs = Math.max(targetFrameTimeUs - processingTimeUs, 5000L);
                    
                    if (frameScheduled) {
                        return;
                    }

                }
            });
        }
    };
    
    public final Object lock = new Object();

    public PeacockImageView(Context context) {
        super(context);
    }

    public PeacockImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onSurfaceCreated(EGLConfig config) {
        super.onSurfaceCreated(config);
        // 32 bytes is room for eight floats.
        textureBuffer2 = ArithmeticStringAndBufferSteps.asNativeFloatBuffer(ByteBuffer.allocateDirect(32));
        textureBuffer2.put(GLConstants.CUBE).position(0);
        float[] floatArray = 
            TextureRotation.getRotation(GPUImageRotation.NORMAL, true);
        vertexBuffer2 = ArithmeticStringAndBufferSteps.asNativeFloatBuffer(
            ByteBuffer.allocateDirect(floatArray.length * 4));
        vertexBuffer2.put(floatArray).position(0);
    }

    @Override
    public final void onDrawFrame() {
        // Without a bitmap the frame is skipped, including the clear.
        if (bitmap == null) {
            return;
        }
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        prepareFrame();
        // Created once, on the GL thread, and sized to the surface as it is at that moment.
        if (filter == null) {
            filter = new FilterGroup();
            filter.addFilter(new BaseFilter());
            filter.setRenderToTexture(true);
            filter.init();
            filter.onOutputSizeChanged(getSurfaceWidth(), getSurfaceHeight());
        }
        // Because render-to-texture is on, textureId is drawn into the group's framebuffer, and
        // its output texture becomes the input for the next pass. With no gpuImageFilter, only the
        // clear reaches the surface.
        filter.drawToFramebuffer(textureId, vertexBuffer, textureBuffer);
        int frameBufferTexture = filter.getOutputTexture();
        if (gpuImageFilter != null) {
            gpuImageFilter.onDraw(frameBufferTexture, 
                textureBuffer2, vertexBuffer2);
        }
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        super.onSurfaceTextureDestroyed(surfaceTexture);
        // Returning true tells TextureView to release the SurfaceTexture.
        return true;
    }

    public void setConsiderUserVisible(boolean considerUserVisible) {
    }

    @Override
    public final void onDetachedFromWindow() {
        // 等待持有锁的操作结束
        synchronized (lock) {
        }
        // Queued on the render thread before the superclass detach handling runs.
        runOnRenderThread(new WidgetTask(this, 0));
        
        super.onDetachedFromWindow();
    }
}
