/*
 * Renders in two passes. The first draws the video texture into a texture through a FilterGroup
 * holding one BlendFilter, at the size in templateNode or, without it, twice the renderer's width
 * by its height. The second gives that result to a RenderTemplateFilter as its source and draws
 * the media texture with it into the filter's output texture at the renderer's size. draw sets up
 * both passes and must run before renderToTexture.
 */
package com.dianping.video.render;

import android.opengl.GLES20;

import androidx.camera.camera2.internal.ArithmeticStringAndBufferSteps;

import com.dianping.video.template.filter.RenderTemplateFilter;
import com.dianping.video.template.utils.RenderUtils;
import com.dianping.video.videofilter.gpuimage.BlendFilter;
import com.dianping.video.videofilter.gpuimage.FilterGroup;
import com.dianping.video.videofilter.gpuimage.GPUImageRotation;
import com.dianping.video.videofilter.gpuimage.TextureRotation;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

public final class TemplateRenderer {
    public final FloatBuffer vertexBuffer;
    public final FloatBuffer textureBuffer;
    public final int width;
    public final int height;
    public RenderTemplateFilter templateFilter;
    public FilterGroup gpuFilterGroup;
    public final RenderParams templateNode;
    public final FloatBuffer flipBuffer;

    public TemplateRenderer(RenderParams renderParams, int width, int height) {
        templateNode = renderParams;
        this.width = width;
        this.height = height;
        GPUImageRotation rotation = GPUImageRotation.NORMAL;

        float[] coord = TextureRotation.getRotation(rotation, true);
        vertexBuffer = ArithmeticStringAndBufferSteps.asNativeFloatBuffer(ByteBuffer.allocateDirect(coord.length * 4));
        vertexBuffer.put(coord).position(0);

        float[] texCoord = TextureRotation.getRotation(rotation, false);
        textureBuffer = ArithmeticStringAndBufferSteps.asNativeFloatBuffer(ByteBuffer.allocateDirect(texCoord.length * 4));
        textureBuffer.put(texCoord).position(0);

        // flipBuffer holds RenderUtils.VERTEX_COORDS in room for 8 floats; the group draws with
        // flipBuffer and textureBuffer, and the template filter with flipBuffer and vertexBuffer.
        flipBuffer = ArithmeticStringAndBufferSteps.asNativeFloatBuffer(ByteBuffer.allocateDirect(32));
        flipBuffer.put(RenderUtils.VERTEX_COORDS).position(0);

        templateFilter = new RenderTemplateFilter();
        gpuFilterGroup = new FilterGroup();
        gpuFilterGroup.prepare();
    }

    /**
     * Both fields end null, so neither draw nor renderToTexture can run again on this renderer.
     */
    public void release() {
        if (gpuFilterGroup != null) {
            gpuFilterGroup.destroyFilters();
            gpuFilterGroup = null;
        }

        if (templateFilter != null) {
            templateFilter.destroy();
            templateFilter = null;
        }
    }

    public void draw() {
        RenderParams params = templateNode;
        if (params != null) {
            // In both branches the source width is half the group's output width. Params of 1440
            // by 1280 give a source of 720 by 1280 and a group of 1440 by 1280, and a 720 by 1280
            // renderer with no params gives the same; an odd width rounds down.
            templateFilter.setSourceSize(params.width / 2, params.height);
            templateFilter.setTargetSize(width, height);
            templateFilter.setFirstRegion(params.firstRegion);
            templateFilter.setSecondRegion(params.secondRegion);
            templateFilter.getClass();
        } else {
            templateFilter.setSourceSize(width, height);
            templateFilter.setTargetSize(width, height);
        }

        templateFilter.updateCoordinates();
        templateFilter.init();
        templateFilter.onInitialized();
        templateFilter.onOutputSizeChanged(width, height);

        // Each call destroys the group from before, the constructor's included, and builds a new
        // one that draws to a texture.
        if (gpuFilterGroup != null) {
            gpuFilterGroup.destroyFilters();
        }
        gpuFilterGroup = new FilterGroup();
        gpuFilterGroup.addFilter(new BlendFilter());
        gpuFilterGroup.initFilters();
        gpuFilterGroup.setDrawToTexture(true);
        if (params != null) {
            gpuFilterGroup.setOutputSize(params.width, params.height);
        } else {
            gpuFilterGroup.setOutputSize(width * 2, height);
        }
    }

    public int renderToTexture(int videoTexture, int mediaTexture) {
        int widthValue = width * 2;
        int heightValue = height;
        RenderParams params = templateNode;

        if (params != null) {
            widthValue = params.width;
            heightValue = params.height;
        }

        // The four values read here are passed back to glViewport after the group draws, so the
        // size set for the first pass does not carry over to the template pass or to the caller.
        int[] viewportParams = new int[4];
        GLES20.glGetIntegerv(2978, viewportParams, 0);
        GLES20.glViewport(0, 0, widthValue, heightValue);

        gpuFilterGroup.draw(videoTexture, flipBuffer, textureBuffer);
        GLES20.glViewport(viewportParams[0], viewportParams[1], viewportParams[2], viewportParams[3]);

        // The group's result texture has to be set as the template filter's source before that
        // filter draws; the filter's output texture is the final result.
        templateFilter.setSourceTexture(gpuFilterGroup.getResultTexture());
        templateFilter.onDraw(mediaTexture, flipBuffer, vertexBuffer);
        return templateFilter.getOutputTexture();
    }
}
