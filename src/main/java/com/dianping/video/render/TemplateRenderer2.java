/*
 * Renders template frames through a FilterGroup: optional HDR blend and tone mapping, a transform
 * when aspect ratios differ, one filter per material active at the build time, plus optional blur
 * input and a sticker overlay. setup builds coordinate buffers, per-material filters, a
 * BlurRenderer for mask materials and a StickerRenderer. drawAt builds the group when filterGroup
 * is null and otherwise only updates progress values, then advances stickers. processTexture draws
 * a texture through blur, group and stickers, and applyMatrix feeds a transform to the blend
 * filter and blur. The call order is setup, drawAt, then processTexture; release clears the group
 * so the next drawAt rebuilds it.
 */
package com.dianping.video.render;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.text.TextUtils;

import androidx.camera.camera2.internal.ArithmeticStringAndBufferSteps;

import com.dianping.video.template.filter.FilterChain;
import com.dianping.video.template.model.IndexedMaterial;
import com.dianping.video.template.model.material.extra.FontMaterial;
import com.dianping.video.template.model.material.extra.LutMaterial;
import com.dianping.video.template.model.material.extra.MaskMaterial;
import com.dianping.video.template.model.material.extra.TransitionMaterial;
import com.dianping.video.template.utils.MediaUtils;
import com.dianping.video.template.utils.RenderUtils;
import com.dianping.video.template.utils.TextureBitmapCache;
import com.dianping.video.hdr.HdrColorSpace;
import com.dianping.video.hdr.HdrToneMappingFilter;
import com.dianping.video.videofilter.gpuimage.BaseFilter;
import com.dianping.video.videofilter.gpuimage.BitmapFilter;
import com.dianping.video.videofilter.gpuimage.BlendFilter;
import com.dianping.video.videofilter.gpuimage.FilterGroup;
import com.dianping.video.videofilter.gpuimage.GPUImageRotation;
import com.dianping.video.videofilter.gpuimage.TextureRotation;
import com.dianping.video.videofilter.gpuimage.TransformFilter;
import com.google.gson.JsonObject;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class TemplateRenderer2 {
    /**
     * Shared with the caller; drawAt writes width and height back into it when width is 0.
     */
    public final RenderParams renderParams;
    public final int viewWidth;
    public final int viewHeight;
    /**
     * Built by drawAt when null; null before the first drawAt and after release.
     */
    public FilterGroup filterGroup;
    /**
     * Created by drawAt only when the view and content aspect ratios differ; reused on later
     * builds until release nulls it.
     */
    public TransformFilter transformFilter;
    /**
     * Created only when HDR is enabled; applyMatrix does nothing while it is null.
     */
    public BlendFilter effectFilter;
    /**
     * Created by setup for a mask material; processTexture passes its output to transformFilter as
     * the blur texture.
     */
    public BlurRenderer effectRenderer;
    public FloatBuffer vertexBuffer;
    public FloatBuffer textureBuffer;
    /**
     * Records whether applyMatrix has already replaced vertexBuffer with unrotated coordinates;
     * setup and release clear it.
     */
    public boolean normalCoordsSet;

    public ArrayList materials;
    /**
     * Filter for each material, filled by setup; a material without an entry maps to null.
     */
    public final HashMap<IndexedMaterial, BaseFilter> materialFilters = new HashMap<>();
    public final HashMap<String, ArrayList<JsonObject>> animParams = new HashMap<>();
    public final HashMap<String, ArrayList<JsonObject>> staticParams = new HashMap<>();
    public StickerRenderer stickerRenderer;
    public TextureBitmapCache stickerBitmaps;

    /**
     * Material keys added during the last build, in materials order.
     */
    public final ArrayList activeMaterialIds = new ArrayList();

    public TemplateRenderer2(RenderParams params, int viewWidth, int viewHeight) {
        new ArrayList<>();
        renderParams = params;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    /**
     * Start is (index + startTime) * 1000, so index 3 and startTime 2 give 5000. The offset from
     * the start is divided by the duration; for LutMaterial it is first reduced modulo the
     * duration so it repeats each cycle, while other materials grow linearly past 1.
     */
    public final float computeProgress(long timeUs, IndexedMaterial mat) {
        long matStartMs = (mat.getIndex() + renderParams.startTime) * 1000L;
        long matDurationMs = (long) 0;
        float progress;
        if (mat instanceof LutMaterial) {
            LutMaterial lRMat = (LutMaterial) mat;
            progress = ((timeUs - matStartMs) * 1.0f) % matDurationMs;
        } else {
            progress = (timeUs - matStartMs) * 1.0f;
        }
        return progress / matDurationMs;
    }

    /**
     * Tears down the group, then the blur renderer, then stickers; stickerBitmaps is released only
     * with a sticker renderer, since setup creates both together. The transform and blend filters
     * are nulled with the group so a rebuild makes fresh ones.
     */
    public final void release() {
        if (filterGroup != null) {
            filterGroup.destroy();
            filterGroup = null;
            transformFilter = null;
            effectFilter = null;
        }
        if (effectRenderer != null) {
            effectRenderer.release();
            effectRenderer = null;
        }
        if (stickerRenderer != null) {
            stickerRenderer.releaseStickers();
            stickerRenderer = null;
            stickerBitmaps.release();
        }
        normalCoordsSet = false;
    }

    /**
     * Must run before drawAt, because drawAt iterates the materials set here. Also resets
     * the normal-coordinate flag.
     */
    public final void setup() {
        normalCoordsSet = false;

        RenderParams params = renderParams;
        // Vertex coordinates follow params.rotation as mapped by fromInt, while the texture buffer
        // stays fixed at VERTEX_COORDS.
        GPUImageRotation textureRotation = GPUImageRotation.fromInt(params.rotation);
        float[] vertexCoords = TextureRotation.getRotation(
                textureRotation,
                false
        );
        // 32 bytes hold eight floats, four x,y pairs; position is reset so reads start at the
        // first coordinate.
        vertexBuffer = ArithmeticStringAndBufferSteps.asNativeFloatBuffer(ByteBuffer.allocateDirect(32));
        ((Buffer) vertexBuffer.put(vertexCoords)).position(0);
        textureBuffer = ArithmeticStringAndBufferSteps.asNativeFloatBuffer(ByteBuffer.allocateDirect(32));
        ((Buffer) textureBuffer.put(RenderUtils.VERTEX_COORDS)).position(0);

        // Held by reference from params; drawAt iterates this same list.
        materials = params.materials;
        int w = viewWidth;
        int h = viewHeight;
        if (materials != null) {
            for (Iterator iter = materials.iterator(); iter.hasNext(); ) {
                IndexedMaterial m = (IndexedMaterial) iter.next();
                m.getClass();
                // Transition and LUT materials get a FilterChain built from two paths returned by
                // computeHashes, only when exactly two come back, with empty static and animated
                // lists under the material key.
                if (m instanceof TransitionMaterial) {
                    TransitionMaterial tran = (TransitionMaterial) m;
                    if (!TextUtils.isEmpty(null) && !TextUtils.isEmpty(null)) {
                        ArrayList paths = MediaUtils.computeHashes(null, null, false);
                        if (paths.size() != 2) {
                            continue;
                        }
                        String path0 = (String) paths.get(0);
                        String path1 = (String) paths.get(1);
                        FilterChain filterChain = new FilterChain(path0, path1);
                        ArrayList animParamsConfigs = new ArrayList();
                        ArrayList staticParamsConfigs = new ArrayList();
                        materialFilters.put(m, filterChain);
                        staticParams.put(m.getKey(), staticParamsConfigs);
                        animParams.put(m.getKey(), animParamsConfigs);
                    }
                } else if (m instanceof MaskMaterial) {
                    MaskMaterial mat = (MaskMaterial) m;
                    if (effectRenderer != null) {
                        effectRenderer.release();
                    }
                    effectRenderer = new BlurRenderer(w, h);
                    effectRenderer.initBlur(params.hdrEnabled);
                } else if (m instanceof LutMaterial) {
                    LutMaterial lut = (LutMaterial) m;
                    if (!TextUtils.isEmpty(null) && !TextUtils.isEmpty(null)) {
                        ArrayList paths = MediaUtils.computeHashes(null, null, false);
                        if (paths.size() != 2) {
                            continue;
                        }
                        String path0 = (String) paths.get(0);
                        String path1 = (String) paths.get(1);
                        FilterChain filterChain = new FilterChain(path0, path1);
                        ArrayList animParamsConfigs = new ArrayList();
                        ArrayList staticParamsConfigs = new ArrayList();
                        materialFilters.put(m, filterChain);
                        staticParams.put(m.getKey(), staticParamsConfigs);
                        animParams.put(m.getKey(), animParamsConfigs);
                    }
                } else if (m instanceof FontMaterial) {
                    try {
                        FontMaterial font = (FontMaterial) m;
                        FontMaterial fontForBitmap = (FontMaterial) m;
                        Bitmap bitmap = MediaUtils.loadFallbackBitmap();
                        BitmapFilter filter = new BitmapFilter();
                        if (bitmap != null && bitmap.isRecycled()) {
                            continue;
                        }
                        filter.setBitmap(bitmap);
                        FontMaterial fontForFilter = (FontMaterial) m;
                        filter.setIntensity(0.0f);
                        materialFilters.put(m, filter);
                    } catch (Exception e) {
                        // ignored
                    }
                }
            }
        }

        // The sticker renderer and a bitmap pool sized to the sticker count are created only for a
        // non-empty list, and the pool is set before initStickers.
        ArrayList stickerInfos = params.stickers;
        if (stickerInfos != null && stickerInfos.size() > 0) {
            stickerRenderer = new StickerRenderer(w, h, stickerInfos);
            stickerBitmaps = new TextureBitmapCache(stickerInfos.size());
            stickerRenderer.setBitmapPool(stickerBitmaps);
            stickerRenderer.initStickers();
        }
    }

    /**
     * -1 is returned as it is. Blur renders only when both a BlurRenderer and a transformFilter
     * exist, and its texture goes to the transform before the group draws. drawAt must have run
     * first because filterGroup is used without a null check, and stickers are drawn last over the
     * group's output.
     */
    public final int processTexture(int textureId) {
        if (textureId == -1) {
            return -1;
        } else if (effectRenderer != null && transformFilter != null) {
            int blurTextureId = effectRenderer.renderBlur(textureId);
            transformFilter.setBlurTexture(blurTextureId);
        }
        FilterGroup gpuImg = filterGroup;
        gpuImg.draw(textureId, textureBuffer, vertexBuffer);
        textureId = gpuImg.getOutputTexture();
        if (stickerRenderer != null) {
            textureId = stickerRenderer.applyStickers(textureId);
        }
        return textureId;
    }

    /**
     * Builds the group on the first call or after release; after that the set of filters stays
     * fixed and only progress values change. Stickers advance to timeUs on every call.
     */
    public final void drawAt(long timeUs) {
        FilterGroup gpuImg = filterGroup;
        HashMap matFilters = materialFilters;
        ArrayList activeIds = activeMaterialIds;
        if (gpuImg == null) {
            if (gpuImg != null) {
                gpuImg.destroy();
            }
            filterGroup = new FilterGroup();
            gpuImg = filterGroup;
            gpuImg.prepare();

            int originW = viewHeight;
            int originH = viewWidth;
            RenderParams params = renderParams;
            // With HDR, the blend filter goes first, then tone mapping only if the config marks
            // the content as HDR; without HDR, a nonzero rotation gets a plain BaseFilter first.
            if (params.hdrEnabled) {
                if (effectFilter == null) {
                    effectFilter = new BlendFilter();
                }
                gpuImg.addFilter(effectFilter);
                HdrColorSpace hdrConfig = params.hdrConfig;
                if (hdrConfig != null && hdrConfig.isHdr) {
                    BaseFilter toneMappingFilter = new HdrToneMappingFilter(hdrConfig);
                    gpuImg.addFilter(toneMappingFilter);
                }
            } else if (params.rotation != 0) {
                BaseFilter emptyFilter = new BaseFilter();
                gpuImg.addFilter(emptyFilter);
            }

            // An existing transformFilter is reused; otherwise one is created only when the ratio
            // check below finds a mismatch.
            if (transformFilter != null) {
                gpuImg.addFilter(transformFilter);
            } else {
                // When width is 0, width and height are copied from originW and originH and stored
                // into params, so later builds keep them.
                if (params.width == 0) {
                    params.width = originW;
                    params.height = originH;
                }
                // rotatedW takes params.height and rotatedH takes params.width; a rotation of 90
                // or 270 swaps them back.
                int rotatedW = params.height;
                int rotatedH = params.width;
                int rotation = params.rotation;
                if (rotation == 90 || rotation == 270) {
                    int swap = rotatedW;
                    rotatedW = rotatedH;
                    rotatedH = swap;
                }
                // Cross-multiplied ratio test with no division; originW 1920, originH 1080,
                // rotatedW 1080, rotatedH 1920 gives 1920*1080 equal to 1080*1920, so no transform
                // is added.
                if (originW * rotatedW != originH * rotatedH) {
                    this.transformFilter = new TransformFilter();
                    transformFilter.setFlipMode(renderParams.flipMode);
                    transformFilter.setInputSize(rotatedW, rotatedH);
                    TransformFilter filter = transformFilter;
                    float[] rotatedSplit = {originH, originW};
                    filter.setOutputSize(rotatedSplit[0], rotatedSplit[1]);
                    // Each factor is a value divided by itself, so 1.0 for any nonzero view size.
                    float[] effectSplit = {(float) originH / (float) originH, (float) originW / (float) originW};
                    transformFilter.setScale(effectSplit[0], effectSplit[1]);
                    gpuImg.addFilter(transformFilter);
                }
            }

            // Refilled in materials order together with the filters added below.
            activeIds.clear();
            Iterator iter = materials != null ? materials.iterator() : new ArrayList().iterator();
            while (iter.hasNext()) {
                IndexedMaterial mat = (IndexedMaterial) iter.next();
                // Active window is [start, end), with start = (index + startTime) * 1000 and end
                // adding the duration times 1000.
                long matStartMs = (mat.getIndex() + renderParams.startTime) * 1000L;
                long matEndMs = matStartMs + (long) 0 * 1000L;
                boolean active = timeUs >= matStartMs && timeUs < matEndMs;
                if (active) {
                    // Only FilterChain filters take static and animated configs; BitmapFilter
                    // entries from fonts are added as they are.
                    BaseFilter filter = (BaseFilter) matFilters.get(mat);
                    if (filter instanceof FilterChain) {
                        ArrayList staticParam = (ArrayList) staticParams.get(mat.getKey());
                        if (staticParam != null) {
                            MediaUtils.applyParams((FilterChain) filter, staticParam);
                        }
                        ArrayList sparams = animParams.get(mat.getKey());
                        if (sparams != null) {
                            for (int i = 0; i < sparams.size(); i++) {
                                JsonObject sp = (JsonObject) sparams.get(i);
                                float progress = computeProgress(timeUs, mat);
                                MediaUtils.applyProgress((FilterChain) filter, sp, progress);
                            }
                        }
                    }
                    gpuImg.addFilter(filter);
                    String matKey = (String) mat.getKey();
                    activeIds.add(matKey);
                }
            }
            // A group left without filters gets a plain BaseFilter so it is never initialized
            // empty.
            if (((ArrayList) gpuImg.getFilters()).size() == 0) {
                BaseFilter empty = new BaseFilter();
                gpuImg.addFilter(empty);
            }
            // The blur renderer draws once during the build, before GL state is set and the group
            // is initialized.
            if (effectRenderer != null) {
                effectRenderer.draw();
            }
            GLES20.glClearColor(0, 0, 0, 1.0f);
            // 2929 is GL_DEPTH_TEST; depth testing stays off for these 2D passes.
            GLES20.glDisable(2929);
            gpuImg.init();
            int w = viewWidth;
            int h = viewHeight;
            gpuImg.onOutputSizeChanged(w, h);
        } else {
            if (materials != null) {
                materials.size();
            }
            ArrayList filters = (ArrayList) gpuImg.getFilters();
            for (Iterator iterator1 = filters.iterator(); iterator1.hasNext(); ) {
                BaseFilter filter = (BaseFilter) iterator1.next();
                if (!(filter instanceof FilterChain)) {
                    continue;
                }
                FilterChain filterChain = (FilterChain) filter;
                // Linear search for the material owning this filter, ending at the first match in
                // HashMap iteration order.
                Iterator mats = materialFilters.keySet().iterator();
                while (mats.hasNext()) {
                    IndexedMaterial m = (IndexedMaterial) mats.next();
                    BaseFilter f = (BaseFilter) materialFilters.get(m);
                    if (!filter.equals(f)) {
                        continue;
                    }
                    float progress = computeProgress(timeUs, m);
                    filterChain.setFloat("progress", progress);
                    break;
                }
            }
        }
        // Stickers advance on every call, whether or not the group was rebuilt.
        StickerRenderer stickerRenderer = this.stickerRenderer;
        if (stickerRenderer != null) {
            stickerRenderer.updateStickers(timeUs);
        }
    }

    /**
     * Does nothing unless HDR created the blend filter. The matrix goes to the blur renderer and
     * the blend filter; the first call after setup or release also replaces vertexBuffer with
     * unrotated coordinates, dropping the rotation from setup, and later calls leave it as it is.
     */
    public final void applyMatrix(float[] matrix) {
        if (effectFilter == null) {
            return;
        }
        if (effectRenderer != null) {
            effectRenderer.setTransform(matrix);
        }
        effectFilter.setTransformMatrix(matrix);
        if (!normalCoordsSet) {
            float[] normalCoords = TextureRotation.getRotation(
                    GPUImageRotation.NORMAL,
                    true
            );
            vertexBuffer = ArithmeticStringAndBufferSteps.asNativeFloatBuffer(ByteBuffer.allocateDirect(32));
            ((Buffer) vertexBuffer.put(normalCoords)).position(0);
            normalCoordsSet = true;
        }
    }
}
