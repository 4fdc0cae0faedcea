/*
 * Blurs a texture through a chain of GPU filters. initBlur builds the chain in a new FilterGroup:
 * a BlendFilter for applyMatrix or a plain BaseFilter, then a scale pass, four blur passes and a
 * second scale pass. draw then initializes the chain and sets its output size, renderBlur runs a
 * texture through it, and release destroys it. Calls must come in that order, on a thread with a
 * current GL context, because draw and renderBlur use filterGroup without a null check.
 */
package com.dianping.video.render;

import android.opengl.GLES20;

import androidx.camera.camera2.internal.ArithmeticStringAndBufferSteps;

import com.dianping.video.template.filter.FilterChain;
import com.dianping.video.template.filter.TemplateFilter;
import com.dianping.video.template.utils.MediaUtils;
import com.dianping.video.template.utils.RenderUtils;
import com.dianping.video.videofilter.gpuimage.BaseFilter;
import com.dianping.video.videofilter.gpuimage.BlendFilter;
import com.dianping.video.videofilter.gpuimage.FilterGroup;
import com.dianping.video.videofilter.gpuimage.GPUImageRotation;
import com.dianping.video.videofilter.gpuimage.TextureRotation;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

public final class BlurRenderer {
    public final FloatBuffer vertexBuffer;
    public final FloatBuffer textureBuffer;
    public BlendFilter transformFilter;
    public FilterGroup filterGroup;

    public final int width;
    public final int height;
    public final float[] scaleFactors = new float[]{0.25F, 4.0F};

    public BlurRenderer(int width, int height) {
        this.width = width;
        this.height = height;
        float[] coord = TextureRotation.getRotation(GPUImageRotation.NORMAL, true);
        vertexBuffer = ArithmeticStringAndBufferSteps.asNativeFloatBuffer(ByteBuffer.allocateDirect(coord.length * 4));
        vertexBuffer.put(coord).position(0);
        // The buffer named textureBuffer holds RenderUtils.VERTEX_COORDS in room for 8 floats and
        // is passed ahead of vertexBuffer to filterGroup.draw; a longer array would throw
        // BufferOverflowException.
        textureBuffer = ArithmeticStringAndBufferSteps.asNativeFloatBuffer(ByteBuffer.allocateDirect(32));
        textureBuffer.put(RenderUtils.VERTEX_COORDS).position(0);
    }
    
    public void applyScale(float factor) {
        // Each call makes a new FilterChain from the default vertex shader and the transform
        // fragment shader, sets one factor for both axes at start and end with alpha 1, and
        // appends it, so filterGroup must already exist.
        ArrayList<String> scaleShaders = MediaUtils.computeHashes("default.vsh", "transform_fragment.fsh", true);
        TemplateFilter scaleFilter = new FilterChain(scaleShaders.get(0), scaleShaders.get(1));
        scaleFilter.setFloat("start_scale_x", factor);
        scaleFilter.setFloat("end_scale_x", factor);
        scaleFilter.setFloat("start_scale_y", factor);
        scaleFilter.setFloat("end_scale_y", factor);
        scaleFilter.setFloat("start_alpha", 1.0F);
        scaleFilter.setFloat("end_alpha", 1.0F);
        filterGroup.addFilter(scaleFilter);
    }

    public void release() {
        if (filterGroup != null) {
            filterGroup.destroyFilters();
            filterGroup = null;
        }
    }
    
    public void draw() {
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glDisable(2929);
        filterGroup.initFilters();
        filterGroup.setOutputSize(width, height);
    }

    public void applyMatrix(float[] matrix) {
        // Does nothing while transformFilter is null, which holds until initBlur(true) has run.
        if (transformFilter != null) {
            transformFilter.setTransformMatrix(matrix);
        }
    }
    
    /**
     * A textureId of -1 comes back as -1 with nothing drawn; any other id is drawn through the
     * group, and the group's result texture is returned.
     */
    public int renderBlur(int textureId) {
        if (textureId == -1) {
            return -1;
        }
        filterGroup.draw(textureId, textureBuffer, vertexBuffer);
        return filterGroup.getResultTexture();
    }

    public void initBlur(boolean useMatrix) {
        filterGroup = new FilterGroup();
        if (useMatrix) {
            transformFilter = new BlendFilter();
            filterGroup.addFilter(transformFilter);
        } else {
            filterGroup.addFilter(new BaseFilter());
        }
        List<String> horizontalShaders = MediaUtils.computeHashes("default.vsh", "blurry_fragment_horizontal.fsh", true);
        List<String> verticalShaders = MediaUtils.computeHashes("default.vsh", "blurry_fragment_vertical.fsh", true);


        // The group ends up with seven filters: first stage, scale 0.25, horizontal, vertical,
        // horizontal, vertical, scale 4.0. The two factors are reciprocals, since 0.25 × 4.0 = 1.
        applyScale(scaleFactors[0]);
        for (int i = 0; i < 4; ++i) {
            List<String> shaderUrls = i % 2 == 0 ? horizontalShaders : verticalShaders;
            FilterChain filterChain = new FilterChain(shaderUrls.get(0), shaderUrls.get(1));
            filterGroup.addFilter(filterChain);
        }
        applyScale(scaleFactors[1]);
    }

}
