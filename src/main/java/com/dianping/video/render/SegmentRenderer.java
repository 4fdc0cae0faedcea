/*
 * Builds and runs a GPU filter group over a list of TextureSegment objects, choosing per frame
 * which segments are active. The constructor makes fixed vertex and texture-coordinate buffers and
 * a first FilterGroup, and initFilters maps segments to FilterChain filters, registering empty
 * static and animated parameter lists under each material key. renderAt compares the keys of
 * segments active at a time with activeIds. If they differ, it destroys the group and rebuilds it
 * from the active segments' filters; if not, it only pushes a new "progress" value into the
 * filters already present. applyFilters then draws an input texture through whichever group is
 * current, and renderAt issues GLES20 calls, so it needs a current GL context.
 */
package com.dianping.video.render;

import android.opengl.GLES20;
import android.text.TextUtils;

import androidx.camera.camera2.internal.ArithmeticStringAndBufferSteps;

import com.dianping.video.template.filter.FilterChain;
import com.dianping.video.template.model.material.core.TextureMaterial;
import com.dianping.video.template.model.tracksegment.TextureSegment;
import com.dianping.video.template.utils.MediaUtils;
import com.dianping.video.template.utils.RenderUtils;
import com.dianping.video.videofilter.gpuimage.BaseFilter;
import com.dianping.video.videofilter.gpuimage.FilterGroup;
import com.dianping.video.videofilter.gpuimage.GPUImageRotation;
import com.dianping.video.videofilter.gpuimage.TextureRotation;
import com.google.gson.JsonObject;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class SegmentRenderer {
    /**
     * Held by reference to the caller's list, so renderAt sees any later change to it.
     */
    public final ArrayList segments;
    /**
     * Replaced whenever the active segment set changes, and set to null by release.
     */
    public FilterGroup filterGroup;

    public final int viewHeight;
    public final int viewWidth;
    public final FloatBuffer vertexBuffer;
    public final FloatBuffer texCoordBuffer;

    /**
     * Keyed by material key; each JsonObject config is applied with a time-based progress on every
     * rebuild.
     */
    public final HashMap<String, ArrayList<JsonObject>> animParams = new HashMap<>();
    /**
     * Keyed by material key; these configs are applied on each rebuild before the animated ones.
     */
    public final HashMap<String, ArrayList<JsonObject>> staticParams = new HashMap<>();
    /**
     * Filter for each segment, read when building the group and when matching a group filter back
     * to its segment for progress.
     */
    public final HashMap<TextureSegment, FilterChain> materialFilters = new HashMap<>();

    /**
     * Material keys of the segments active at the last rebuild, in segment-list order; renderAt
     * compares against it to decide whether to rebuild.
     */
    public final ArrayList activeIds = new ArrayList();
    /**
     * Scratch copy of activeIds reused by renderAt so no list is allocated per frame; each key
     * that is matched is removed from it.
     */
    public final ArrayList remainingIds = new ArrayList();

    public SegmentRenderer(int width, int height, ArrayList trackList) {
        segments = trackList;
        viewHeight = height;
        viewWidth = width;

        // Unrotated quad positions; the buffer below is sized at four bytes per float.
        float[] vertexCoords = TextureRotation.getRotation(GPUImageRotation.NORMAL, true);
        // A direct buffer is required for GL attribute pointers; position is reset to 0 after put
        // so reads start at the first coordinate.
        vertexBuffer = ArithmeticStringAndBufferSteps.asNativeFloatBuffer(ByteBuffer.allocateDirect(vertexCoords.length * 4));
        ((Buffer) vertexBuffer.put(vertexCoords)).position(0);

        // 32 bytes hold eight floats, four x,y pairs; put throws BufferOverflowException if
        // VERTEX_COORDS is longer.
        texCoordBuffer = ArithmeticStringAndBufferSteps.asNativeFloatBuffer(ByteBuffer.allocateDirect(32));
        ((Buffer) texCoordBuffer.put(RenderUtils.VERTEX_COORDS)).position(0);

        // Because a group exists from construction, the first renderAt compares key sets instead
        // of rebuilding outright; with activeIds empty, any active segment still forces a rebuild,
        // and with none active applyFilters just returns its input.
        filterGroup = new FilterGroup();
        filterGroup.prepare();
    }

    /**
     * Computes the fraction of one cycle reached at timeUs: the offset from the start is reduced
     * modulo the duration and then divided by it, so the result repeats every cycle.
     */
    public static float progressOf(long timeUs, TextureSegment seg) {
        seg.getClass();
        long firstFrameUs = 0;
        ((TextureMaterial) seg.getMaterial()).getClass();
        float duration = firstFrameUs;
        long elapsedMs = 1000L * firstFrameUs;
        return ((timeUs - elapsedMs) * 1.0f) % duration / duration;
    }

    /**
     * A negative level means always active. Otherwise the level times 1000 is the end, and the
     * segment is active from 0 up to but excluding it; level 2 gives 2000, so 1999 is active and
     * 2000 is not.
     */
    public static boolean isActive(long timeUs, TextureSegment seg) {
        if (seg.getLevel() < 0) {
            return true;
        }
        long startUs = (long) (seg.getLevel() * 1000);
        return timeUs >= 0 && timeUs < startUs ? true : false;
    }

    /**
     * A second call does nothing because the field is nulled; the next renderAt then sees a null
     * group and rebuilds.
     */
    public final void release() {
        if (filterGroup != null) {
            filterGroup.destroy();
            filterGroup = null;
        }
    }

    /**
     * For each segment, asks MediaUtils.computeHashes for two paths and, only when exactly two
     * come back, builds a FilterChain from them and registers empty static and animated parameter
     * lists under the material key.
     */
    public final void initFilters() {
        if (segments != null) {
            for (Iterator iter = segments.iterator(); iter.hasNext();) {
                TextureSegment segment =  (TextureSegment) iter.next();
                TextureMaterial mat = (TextureMaterial) segment.getMaterial();
                mat.getClass();
                if (TextUtils.isEmpty(null) || TextUtils.isEmpty(null)) {
                    continue;
                }
                ArrayList paths = MediaUtils.computeHashes(null, null, false);
                if (paths.size() != 2) {
                    continue;
                }
                String path0 = (String) paths.get(0);
                String path1 = (String) paths.get(1);
                FilterChain filterChain = new FilterChain(path0, path1);
                ArrayList animParamsConfigs = new ArrayList();
                ArrayList staticParamsConfigs = new ArrayList();
                // Segments that share a material key share one parameter entry; put replaces the
                // earlier segment's lists with the later one's.
                materialFilters.put(segment, filterChain);
                staticParams.put(mat.getKey(), staticParamsConfigs);
                animParams.put(mat.getKey(), animParamsConfigs);
            }
        }
    }

    /**
     * -1 is passed straight through. With no active keys the input id is returned without a draw;
     * otherwise it draws through the group and returns the group's output texture.
     */
    public final int applyFilters(int textureId) {
        if (textureId == -1) {
            return -1;
        } else if (activeIds.size() == 0) {
            return textureId;
        }
        FilterGroup gpuImg = filterGroup;
        gpuImg.draw(textureId, texCoordBuffer, vertexBuffer);
        return gpuImg.getOutputTexture();
    }

    /**
     * Brings the group in line with the segments active at timeUs; applyFilters draws whatever
     * group this leaves, so this runs first for each frame.
     */
    public final void renderAt(long timeUs) {
        FilterGroup gpuImg = filterGroup;
        HashMap matFilters = materialFilters;
        ArrayList activeIds = this.activeIds;
        ArrayList materials = this.segments;

        // rebuild when there is no group yet or the set of active segments differs from the last build
        boolean activeSetChanged = gpuImg == null;
        // With an empty segment list the comparison is skipped and nothing is rebuilt, even if
        // activeIds still holds keys.
        if (!activeSetChanged && materials.size() != 0) {
            ArrayList remainingIds = this.remainingIds;
            remainingIds.clear();
            remainingIds.addAll(activeIds);
            // Each active segment must remove a matching key from the copy; with activeIds [a,b]
            // and a,c active now, a is removed, c is missing, and the loop stops with a rebuild.
            for (Iterator iter = materials.iterator(); iter.hasNext();) {
                TextureSegment segment = (TextureSegment) iter.next();
                if (isActive(timeUs, segment)) {
                    String key = segment.getMaterial().getKey();
                    if (!remainingIds.contains(key)) {
                        activeSetChanged = true;
                        break;
                    }
                    remainingIds.remove(key);
                }
            }
            // Keys left over belong to segments no longer active; with activeIds [a,b] and only a
            // active, b remains, so a rebuild follows. Because remove drops one occurrence, two
            // active segments with the same key need that key twice.
            if (!activeSetChanged && remainingIds.size() != 0) {
                activeSetChanged = true;
            }
        }

        if (activeSetChanged) {
            if (gpuImg != null) {
                // The old group is destroyed before the field is overwritten and this reference is
                // lost.
                gpuImg.destroy();
            }

            filterGroup = new FilterGroup();
            gpuImg = filterGroup;
            gpuImg.prepare();

            // Refilled in segment-list order together with the filters added below, so the next
            // comparison checks against exactly this build.
            activeIds.clear();
            Iterator iter = materials.iterator();
            while (iter.hasNext()) {
                TextureSegment segment = (TextureSegment) iter.next();
                boolean active = isActive(timeUs, segment);
                if (active) {
                    String key = segment.getMaterial().getKey();
                    // get returns null for a segment that has no entry in materialFilters; the
                    // value is passed on as it is.
                    BaseFilter filter = (BaseFilter) matFilters.get(segment);

                    // Static configs are applied first, then each animated config with the
                    // progress at timeUs, so animated values land after static ones.
                    ArrayList staticParam = (ArrayList) staticParams.get(key);
                    if (staticParam != null) {
                        MediaUtils.applyParams((FilterChain) filter, staticParam);
                    }
                    ArrayList sparams = animParams.get(key);
                    if (sparams != null) {
                        for (int i = 0; i < sparams.size(); i++) {
                            JsonObject sp = (JsonObject) sparams.get(i);
                            float progress = progressOf(timeUs, segment);
                            MediaUtils.applyProgress((FilterChain) filter, sp, progress);
                        }
                    }

                    gpuImg.addFilter(filter);
                    activeIds.add(key);
                }
            }

            // Opaque black clear; 2929 is GL_DEPTH_TEST, so depth testing is off for these 2D quad
            // draws.
            GLES20.glClearColor(0, 0, 0, 1.0f);
            GLES20.glDisable(2929);

            // init runs only after all filters are added, and the output is then sized to the
            // view.
            gpuImg.init();
            int w = viewWidth;
            int h = viewHeight;
            gpuImg.onOutputSizeChanged(w, h);
        } else {
            // No rebuild: only the progress value of filters already in the group is refreshed;
            // static configs are not reapplied.
            ArrayList filters = (ArrayList) gpuImg.getFilters();
            for (Iterator iterator = filters.iterator(); iterator.hasNext();) {
                BaseFilter filter = (BaseFilter) iterator.next();
                // Linear search of materialFilters for the segment owning this filter, ending at
                // the first match; the cost grows with filters times segments.
                for (Iterator iter = matFilters.keySet().iterator(); iter.hasNext();) {
                    TextureSegment segment = (TextureSegment) iter.next();
                    BaseFilter f = (BaseFilter) matFilters.get(segment);
                    if (!filter.equals(f)) {
                        continue;
                    }
                    float progress = progressOf(timeUs, segment);
                    ((FilterChain) filter).setFloat("progress", progress);
                    break;
                }
            }
        }
    }
}
