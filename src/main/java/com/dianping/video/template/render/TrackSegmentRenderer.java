/*
 * Applies one effect segment on top of an input texture, using a TemplateRenderer built lazily on
 * the first renderFrame and freed by release. wrapTime and shouldUpdate fold timestamps into the
 * segment's repeating period, which comes from the segment duration, then overrideDuration, then
 * the segment level. shouldUpdate compares that folded time with anchorTime to decide whether a
 * new frame is due.
 */
package com.dianping.video.template.render;

import com.dianping.video.render.RenderParams;
import com.dianping.video.render.TemplateRenderer;
import com.dianping.video.template.model.material.core.EffectMaterial;
import com.dianping.video.template.model.tracksegment.EffectSegment;

public final class TrackSegmentRenderer extends BaseRenderer {
    public final EffectSegment segment;
    public TemplateRenderer renderer;
    public RenderParams renderParams;

    public TrackSegmentRenderer(EffectSegment segment) {
        this.segment = segment;
        this.trackId = segment.getLabel();
    }

    @Override
    public final boolean isStatic() {
        return false;
    }

    public final void release() {
        if (this.renderer != null) {
            this.renderer.release();
            this.renderer = null;
        }

        // Clearing renderParams as well makes the next renderFrame rebuild them from the current
        // dimensions.
        this.renderParams = null;
    }

    // Maps the timestamp into the segment's looping duration.
    public final long wrapTime(long timestamp) {
        if (this.finished) {
            return 0L;
        } else {
            EffectSegment segment = this.segment;
            long duration;
            // With duration 0, override 0 and level 5, the period is 5 * 1000 = 5000, so timestamp
            // 12000 wraps to 2000. A period of zero makes the modulo throw ArithmeticException.
            if (segment.getDuration() > 0L) {
                duration = segment.getDuration();
            } else {
                long overrideDuration = this.overrideDuration;
                if (overrideDuration > 0L) {
                    duration = overrideDuration;
                } else {
                    duration = segment.getLevel();
                }
            }

            long wrapped = timestamp % (duration * 1000L);
            return wrapped;
        }
    }

    public final boolean shouldUpdate(long timestamp) {
        // An exact anchor match or a finished segment never needs a new frame.
        if (timestamp == this.anchorTime) {
            return false;
        } else if (this.finished) {
            return false;
        } else {
            EffectSegment segment = this.segment;
            long duration;
            if (segment.getDuration() > 0L) {
                duration = segment.getDuration();
            } else {
                long overrideDuration = this.overrideDuration;
                if (overrideDuration > 0L) {
                    duration = overrideDuration;
                } else {
                    duration = segment.getLevel();
                }
            }

            long wrapped = timestamp % (duration * 1000L);
            // Uses the same rule as TrackRenderer.shouldRender, but on wrapped time. At 30 fps the
            // interval is 33000, so the wrapped time must differ from the anchor by more than
            // 16500 and trail it by less than 33333.
            long frameInterval = 1000L / this.frameRate * 1000L;
            return Math.abs(wrapped - this.anchorTime) > frameInterval / 2L && this.anchorTime - wrapped < 33333L;
        }
    }

    public final int renderFrame(int textureId, int width, int height) {
        if (this.renderer == null) {
            if (this.renderParams == null) {
                this.renderParams = new RenderParams();
                this.renderParams.height = this.getWidth();
                this.renderParams.width = this.getHeight();
                RenderParams params = this.renderParams;
                EffectMaterial mat = (EffectMaterial)this.segment.getMaterial();
                mat.getClass();
                params.flipMode = 0;
                this.renderParams.rotation = 0;
            }

            this.renderer = new TemplateRenderer(this.renderParams, width, height);
            this.renderer.draw();
        }

        // Draws the current layer over textureId and returns the resulting texture id, which
        // RenderPipeline passes to the next segment.
        return this.renderer.renderToTexture(this.getLayer(), textureId);
    }
}
