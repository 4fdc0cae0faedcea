/*
 * Draws a texture through a list of GPU filters. drawFrame first runs any Runnables queued in
 * taskQueue on its own thread, then clears with opaque black, builds gpuFilterGroup from filters
 * the first time it finds that field null, and draws the texture through it. Changes to filters
 * made after that build do not reach the group.
 */
package com.dianping.video.render;

import android.opengl.GLES20;

import androidx.camera.camera2.internal.ArithmeticStringAndBufferSteps;

import com.dianping.video.template.utils.RenderUtils;
import com.dianping.video.videofilter.gpuimage.BaseFilter;
import com.dianping.video.videofilter.gpuimage.FilterGroup;
import com.dianping.video.videofilter.gpuimage.GPUImageRotation;
import com.dianping.video.videofilter.gpuimage.TextureRotation;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class FilterRenderer {

    public final FloatBuffer vertexBuffer;
    public final FloatBuffer textureBuffer;
    public final ArrayList filters;
    public final int width;
    public final int height;
    public final ConcurrentLinkedQueue taskQueue = new ConcurrentLinkedQueue();
    public FilterGroup gpuFilterGroup;

    public FilterRenderer(int width, int height, boolean isRealTime) {
        this.height = height;
        this.width = width;
        this.filters = new ArrayList();
        GPUImageRotation rotation = GPUImageRotation.NORMAL;

        // 顶点坐标
        float[] coord = TextureRotation.getRotation(rotation, isRealTime);
        vertexBuffer = ArithmeticStringAndBufferSteps.asNativeFloatBuffer(ByteBuffer.allocateDirect(coord.length * 4));
        vertexBuffer.put(coord).position(0);

        float[] texCoord = TextureRotation.getRotation(rotation, !isRealTime);
        ArithmeticStringAndBufferSteps.asNativeFloatBuffer(ByteBuffer.allocateDirect(texCoord.length * 4)).put(texCoord).position(0);
        // Holds RenderUtils.VERTEX_COORDS in room for 8 floats and is passed before vertexBuffer
        // to the group's draw.
        textureBuffer = ArithmeticStringAndBufferSteps.asNativeFloatBuffer(ByteBuffer.allocateDirect(32));
        textureBuffer.put(RenderUtils.VERTEX_COORDS).position(0);
    }

    public void release() {
        if (gpuFilterGroup != null) {
            gpuFilterGroup.destroyFilters();
        }
    }

    public final void drawFrame(int textureId) {
        // The loop polls until the queue is empty, so tasks run in insertion order. Tasks added
        // during the drain, even by a running task, also run before this frame, and a task that
        // re-adds itself would never let drawFrame reach the draw.
        synchronized (taskQueue) {
            while (!taskQueue.isEmpty()) {
                Runnable runnable = (Runnable) taskQueue.poll();
                if (runnable != null) {
                    runnable.run();
                }
            }
        }

        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(16384);
        FilterGroup filterGroup = gpuFilterGroup;
        if (filterGroup == null) {
            if (filterGroup != null) {
                filterGroup.destroyFilters();
            }

            gpuFilterGroup = new FilterGroup();
            gpuFilterGroup.setDrawToTexture(false);
            gpuFilterGroup.prepare();

            // The list is read only here, when the group is built, and its filters are added in
            // list order.
            for (BaseFilter baseFilter : (ArrayList< BaseFilter>) filters) {
                gpuFilterGroup.addFilter(baseFilter);
            }

            // An empty filters list still leaves one BaseFilter in the group, so the group always
            // has a filter to draw with.
            if (((ArrayList) gpuFilterGroup.getFilters()).size() == 0) {
                gpuFilterGroup.addFilter(new BaseFilter());
            }

            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            GLES20.glDisable(2929);
            gpuFilterGroup.initFilters();
            gpuFilterGroup.setOutputSize(width, height);
        }
        gpuFilterGroup.draw(textureId, textureBuffer, vertexBuffer);
    }

}
