/*
 * Renders one video segment of the main track chain, along with the transition from it into the
 * next track. The constructor splits the segment's filters into one animation material, used by
 * renderGl for the transition, and the remaining materials, which go to the TemplateRenderer2
 * built on the first renderMaterial call. configureFormat reads HDR colour data from a MediaFormat
 * when HDR rendering is on; that data only takes effect if it arrives before that first call.
 * toSourceTime and shouldRender convert output timestamps into segment time scaled by the playback
 * rate, and release frees both GL helpers so they are rebuilt on next use.
 */
package com.dianping.video.template.render;

import android.media.MediaFormat;

import com.dianping.video.config.PeacockHornConfig;
import com.dianping.video.hdr.HdrColorSpace;
import com.dianping.video.log.VideoLogger;
import com.dianping.video.render.MultiFilterRenderer;
import com.dianping.video.render.RenderParams;
import com.dianping.video.render.TemplateRenderer2;
import com.dianping.video.template.model.IndexedMaterial;
import com.dianping.video.template.model.material.extra.AnimationMaterial;
import com.dianping.video.template.model.tracksegment.VideoSegment;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;

public final class TrackRenderer extends BaseRenderer {
    public final boolean isStill;
    public final int layerIndex;
    public final VideoSegment segmentData;
    public final float[] transformMatrix = new float[16];
    public final ArrayList<IndexedMaterial> materials = new ArrayList();
    public AnimationMaterial extraMaterial;
    public TemplateRenderer2 frameRenderer;
    public MultiFilterRenderer glRenderer;
    /**
     * Starts at getFrameCount() * 1000 and can only be lowered, by finish.
     */
    public long maxEndTime;
    public HdrColorSpace hdrInfo;

    public TrackRenderer(VideoSegment segment) {
        this.segmentData = segment;
        this.trackId = this.segmentData.getLabel();
        this.segmentData.isReversed();
        this.isStill = false;
        this.layerIndex = this.segmentData.getRepeatCount();
        this.maxEndTime = this.segmentData.getFrameCount() * 1000;
        Iterator iterator = ((ArrayList<IndexedMaterial>) this.segmentData.getFilters()).iterator();

        // The animation material drives the transition; all others are passed to the frame renderer.
        while(iterator.hasNext()) {
            IndexedMaterial material = (IndexedMaterial)iterator.next();
            // If several animation materials are present, the last one is kept; each gets the
            // segment level before being stored.
            if (material instanceof AnimationMaterial) {
                this.extraMaterial = (AnimationMaterial)material;
                int level = this.segmentData.getLevel();
                this.extraMaterial.getClass();
                this.extraMaterial.setLevel(level);
            } else {
                this.materials.add(material);
            }
        }

    }

    @Override
    public final void finish() {
        long anchorTime = this.anchorTime;
        // Only a positive anchor trims the end: anchor 9000000 and getWidth() 2000 give
        // min(7000000, maxEndTime).
        if (anchorTime > 0L) {
            this.maxEndTime = Math.min(anchorTime - this.segmentData.getWidth() * 1000, this.maxEndTime);
        }

        super.finish();
    }

    @Override
    public final boolean isStatic() {
        return this.isStill;
    }

    @Override
    public final void configureFormat(MediaFormat format) {
        if (PeacockHornConfig.renderHdr) {
            // getInteger throws when a colour key is missing, so such a format leaves hdrInfo
            // unset and the frame renderer gets no HDR config.
            try {
                boolean isBt2020 = format.getInteger("color-standard") == 6;
                boolean isHlg = format.getInteger("color-transfer") == 7;
                ByteBuffer hdrStaticInfo = format.getByteBuffer("hdr-static-info");
                this.hdrInfo = new HdrColorSpace(isBt2020, isHlg);
                this.hdrInfo.parseMetadata(hdrStaticInfo);
                if (isBt2020) {
                    VideoLogger.getInstance().log(TrackRenderer.class, "setFormat", "isHLG = " + isHlg + ",ColorPrimaries =" + this.hdrInfo.describePrimaries());
                }
            } catch (Exception e) {
                // Formats without color information are rendered as SDR.
            }
        }

    }

    public final void release() {
        if (this.frameRenderer != null) {
            this.frameRenderer.release();
            this.frameRenderer = null;
        }

        if (this.glRenderer != null) {
            this.glRenderer.release();
            this.glRenderer = null;
        }

    }

    public final float[] getTransformMatrix() {
        return this.transformMatrix;
    }

    /**
     * Adds the playback-rate-scaled elapsed time to the start, getWidth() * 1000. For example,
     * rate 2.0, timestamp 500000 and width 1000 give 1000000 + 1000000 = 2000000. Negative
     * timestamps clamp to the start, and a finished track always returns the start.
     */
    public final long toSourceTime(long timestamp) {
        if (this.finished) {
            return this.segmentData.getWidth() * 1000;
        } else {
            this.segmentData.getClass();
            long elapsed = Math.max(timestamp - 0L, 0L);
            float elapsedTime = (float)elapsed;
            return (long)(this.segmentData.getPlaybackRate() * elapsedTime) + this.segmentData.getWidth() * 1000;
        }
    }

    public final VideoSegment getSegment() {
        return this.segmentData;
    }

    public final void validate() {
        if (!this.isStill) {
            this.segmentData.getClass();
        }
    }

    /**
     * Still tracks render only while no layer is assigned, and finished tracks never render.
     */
    public final boolean shouldRender(long timestamp) {
        if (this.isStill) {
            return this.layer == -1;
        } else if (this.finished) {
            return false;
        } else {
            this.segmentData.getClass();
            long elapsed = timestamp - 0L;
            // Maps the anchor back to output time by removing the start and dividing by the
            // playback rate, the inverse of toSourceTime.
            long anchorElapsed = (long)((this.anchorTime - this.segmentData.getWidth() * 1000) / this.segmentData.getPlaybackRate());
            if (elapsed == anchorElapsed) {
                return false;
            } else {
                // With the default frame rate of 30, integer division gives 1000 / 30 * 1000 =
                // 33000. A frame is due when the timestamp is more than 16500 away from the anchor
                // and the anchor is less than 33333 ahead of it.
                long frameInterval = 1000L / this.frameRate * 1000L;
                return Math.abs(elapsed - anchorElapsed) > frameInterval / 2L && anchorElapsed - elapsed < 33333L;
            }
        }
    }

    /**
     * Builds the frame renderer once from the current size, rotation, layerIndex, materials and
     * hdrInfo. setDimensions and configureFormat must therefore run before the first call; later
     * changes are ignored until release.
     */
    public final int renderMaterial(int width, int height, long timestamp) {
        TemplateRenderer2 renderer = this.frameRenderer;
        boolean isStill = this.isStill;
        if (renderer == null) {
            RenderParams params = new RenderParams();
            params.width = this.getHeight();
            params.height = this.getWidth();
            VideoSegment segment = this.segmentData;
            segment.getClass();
            params.flipMode = this.layerIndex;
            params.rotation = this.getRotation();
            params.hdrEnabled = !isStill;
            params.materials = this.materials;
            params.stickers = this.segmentData.getFrameList();
            params.startTime = 0;
            params.hdrConfig = this.hdrInfo;
            this.frameRenderer = new TemplateRenderer2(params, width, height);
            this.frameRenderer.setup();
        }

        this.frameRenderer.drawAt(timestamp);
        // getTransformMatrix returns this same array, so changes written through it reach the next
        // frame.
        if (!isStill) {
            this.frameRenderer.applyMatrix(this.transformMatrix);
        }

        return this.frameRenderer.processTexture(this.layer);
    }

    /**
     * Blends prevTexture into curTexture with a transition filter built on the first call from
     * extraMaterial, which stays null when the segment has no animation material. The filter's
     * progress is updated from the timestamp on every call.
     */
    public final int renderGl(long timestamp, int prevTexture, int curTexture, int width, int height) {
        if (this.glRenderer == null) {
            this.glRenderer = new MultiFilterRenderer(width, height);
            this.glRenderer.setTemplateModel(this.extraMaterial);
            MultiFilterRenderer renderer = this.glRenderer;
            VideoSegment segment = this.segmentData;
            segment.getClass();
            renderer.setTimestamp(0);
            this.glRenderer.initFilter();
        }

        this.glRenderer.updateProgress(timestamp);
        return this.glRenderer.renderFrame(prevTexture, curTexture);
    }
}
