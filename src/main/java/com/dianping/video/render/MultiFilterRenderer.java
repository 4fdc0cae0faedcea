/*
 * Combines two textures in one FilterChain. initFilter picks the shader pair and sets the filter
 * up for the renderer's size: with a template model set, the pair comes from computeHashes called
 * with null names; otherwise it uses the default vertex shader with multi_fragment.fsh.
 * renderFrame draws a source texture with a second texture bound, and updateProgress sets the
 * filter's progress value from the media time. setTemplateModel must come before initFilter to
 * take effect.
 */
package com.dianping.video.render;

import androidx.camera.camera2.internal.ArithmeticStringAndBufferSteps;

import com.dianping.video.template.filter.FilterChain;
import com.dianping.video.template.model.IndexedMaterial;
import com.dianping.video.template.model.material.extra.AnimationMaterial;
import com.dianping.video.template.utils.MediaUtils;
import com.dianping.video.template.utils.RenderUtils;
import com.dianping.video.videofilter.gpuimage.GPUImageRotation;
import com.dianping.video.videofilter.gpuimage.TextureRotation;
import com.google.gson.JsonObject;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;

public final class MultiFilterRenderer {
    public final FloatBuffer vertexBuffer;
    public final FloatBuffer textureBuffer;
    public final int width;
    public final int height;
    public final ArrayList<JsonObject> jsonObjects = new ArrayList<>();
    public AnimationMaterial templateModel;

    public FilterChain filter;
    public long timestamp;

    public MultiFilterRenderer(int width, int height) {
        this.width = width;
        this.height = height;
        float[] coord = TextureRotation.getRotation(GPUImageRotation.NORMAL, true);
        vertexBuffer = ArithmeticStringAndBufferSteps.asNativeFloatBuffer(ByteBuffer.allocateDirect(coord.length * 4));
        vertexBuffer.put(coord).position(0);
        textureBuffer = ArithmeticStringAndBufferSteps.asNativeFloatBuffer(ByteBuffer.allocateDirect(32));
        textureBuffer.put(RenderUtils.VERTEX_COORDS).position(0);
    }

    public void release() {
        // Nulling the field after destroy makes renderFrame pass the source through and lets
        // initFilter build a new filter.
        if (filter != null) {
            filter.destroy();
            filter = null;
        }
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTemplateModel(AnimationMaterial templateModel) {
        this.templateModel = templateModel;
    }

    public void initFilter() {
        if (templateModel != null) {
            templateModel.getClass();
            templateModel.getClass();
            ArrayList<String> materialShaders = MediaUtils.computeHashes(null, null, false);
            filter = new FilterChain(materialShaders.get(0), materialShaders.get(1));
        } else {
            ArrayList<String> shaderUrls = MediaUtils.computeHashes("default.vsh", "multi_fragment.fsh", true);
            filter = new FilterChain(shaderUrls.get(0), shaderUrls.get(1));
        }
        // Order matters: init first, then the parameters in jsonObjects, which are applied only
        // with a template model, then onInitialized and the output size.
        filter.init();

        if (templateModel != null) {
            templateModel.getClass();
            MediaUtils.applyParams(filter, jsonObjects);
        }
        filter.onInitialized();
        filter.onOutputSizeChanged(width, height);
    }

    public int renderFrame(int sourceTexture, int resultTexture) {
        // With no second texture (-1) or no filter, the source texture comes back unchanged.
        if (resultTexture == -1 || filter == null) {
            return sourceTexture;
        }

        filter.setSecondTexture(resultTexture);
        filter.onDraw(sourceTexture, textureBuffer, vertexBuffer);
        return filter.getOutputTexture();
    }

    public void updateProgress(long mediaTime) {
        IndexedMaterial material = templateModel;
        if (material == null) {
            return;
        }
        // Example: with start time 2, timestamp 1 and mediaTime 5000, progress is 5000 − (2 + 1) ×
        // 1000 = 2000.0. The value is not scaled to 0–1, and filter must exist here, so initFilter
        // has to run first.
        float progress = (mediaTime - (material.getStartTime() + timestamp) * 1000L) * 1.0F;
        templateModel.getClass();
        filter.setFloat("progress", progress);
    }
}
