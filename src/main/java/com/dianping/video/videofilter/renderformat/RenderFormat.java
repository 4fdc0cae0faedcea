/*
 * Wraps one RenderConfigBuilder, created and initialized in the constructor, and forwards viewport
 * size, texture size and rotation to it; getStrategy returns the strategy that builder holds and
 * destroy releases it.
 */
package com.dianping.video.videofilter.renderformat;

import com.dianping.video.model.RenderConfigBuilder;
import com.dianping.video.videofilter.gpuimage.GPUImageRotation;

/**
 * Description: 调用对外接口，生命周期调用滤镜效果渲染，
 * 目前使用的是VideoRenderStrategy
 */
public final class RenderFormat {
    public final RenderConfigBuilder model;

    public RenderFormat() {
        model = new RenderConfigBuilder();
        model.init();
    }

    public final VideoRenderStrategy getStrategy() {
        return model.getRenderStrategy();
    }

    public final void setViewport(int width, int height) {
        model.setViewportWidth(width);
        model.setViewportHeight(height);
    }

    public final void setTextureSize(final int width, final int height) {
        model.setTextureWidth(width);
        model.setTextureHeight(height);
    }

    /**
     * Only the rotation reaches the builder; no filter object is set here.
     */
    public final void setFilter(final GPUImageRotation rotation) {
        model.setRotation(rotation);
    }

    public final void destroy() {
        model.release();
    }

}
