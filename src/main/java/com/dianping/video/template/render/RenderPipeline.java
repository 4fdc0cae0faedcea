/*
 * Composes one output texture per timestamp at a fixed output size from several groups of
 * renderers. renderFrame runs the main tracks in list order, blending each new track texture into
 * the running result through the previous track's transition renderer. It then passes that result
 * through the audio-clip SegmentRenderer, each effect segment in turn, each overlay blended by one
 * shared MultiFilterRenderer, and finally the sticker renderer. Those helper renderers are created
 * lazily on first use and kept until release, which frees and clears every group.
 */
package com.dianping.video.template.render;

import com.dianping.video.render.MultiFilterRenderer;
import com.dianping.video.render.SegmentRenderer;
import com.dianping.video.render.StickerRenderer;
import com.dianping.video.template.model.tracksegment.VideoSegment;
import com.dianping.video.template.utils.TextureBitmapCache;
import com.dianping.video.videofilter.sticker.Sticker;

import java.util.ArrayList;
import java.util.Iterator;

public final class RenderPipeline {
    public final int width;
    public final int height;
    /**
     * Effect segments are applied in insertion order after the track chain; removeSegment finds
     * them by trackId.
     */
    public final ArrayList<TrackSegmentRenderer> segments;
    public final ArrayList<TrackRenderer> trackRenderers;
    public final ArrayList<TrackRenderer> overlayRenderers;
    /**
     * Created on the first renderFrame that finds audio clips and then reused; release nulls it,
     * so a later frame builds it again.
     */
    public SegmentRenderer audioMixer;
    /**
     * Not used in rendering directly; it becomes the sticker renderer's bitmap pool when that
     * renderer is first built, so it must be set before the first frame that has stickers.
     */
    public TextureBitmapCache filterParams;
    public ArrayList<Sticker> stickers;
    public ArrayList audioClips;
    public MultiFilterRenderer colorFilter;
    public StickerRenderer stickerRenderer;

    public RenderPipeline(int width, int height) {
        this.width = width;
        this.height = height;
        this.segments = new ArrayList();
        this.trackRenderers = new ArrayList();
        this.overlayRenderers = new ArrayList();
    }

    public final void addSegment(TrackSegmentRenderer segment) {
        this.segments.add(segment);
    }

    public final void setAudioClips(ArrayList audioClips) {
        this.audioClips = audioClips;
    }

    public final void addOverlay(TrackRenderer overlay) {
        this.overlayRenderers.add(overlay);
    }

    public final void addTrack(TrackRenderer track) {
        int index = 0;

        for (int count = this.trackRenderers.size(); index < count; ++index) {
            VideoSegment segment = track.getSegment();
            segment.getClass();
            VideoSegment other = ((TrackRenderer)this.trackRenderers.get(index)).getSegment();
            other.getClass();
        }

        this.trackRenderers.add(track);
    }

    /**
     * Releases the tracks, overlays and effect segments and empties all three lists, then frees
     * and nulls the lazily built filter, sticker and audio renderers. The sticker and audio-clip
     * input lists are kept, so a later renderFrame recreates those renderers from them.
     */
    public final void release() {
        Iterator iterator = this.trackRenderers.iterator();

        while(iterator.hasNext()) {
            TrackRenderer track = (TrackRenderer)iterator.next();
            track.release();
        }

        this.trackRenderers.clear();
        iterator = this.overlayRenderers.iterator();

        while(iterator.hasNext()) {
            TrackRenderer overlay = (TrackRenderer)iterator.next();
            overlay.release();
        }

        iterator = this.segments.iterator();

        while(iterator.hasNext()) {
            TrackSegmentRenderer segment = (TrackSegmentRenderer)iterator.next();
            segment.release();
        }

        this.overlayRenderers.clear();
        this.segments.clear();
        if (this.colorFilter != null) {
            this.colorFilter.release();
            this.colorFilter = null;
        }

        if (this.stickerRenderer != null) {
            this.stickerRenderer.releaseStickers();
            this.stickerRenderer = null;
        }

        if (this.audioMixer != null) {
            this.audioMixer.release();
            this.audioMixer = null;
        }
    }

    /**
     * Removes only the first segment whose trackId matches and does nothing if none matches; the
     * removed segment is not released here.
     */
    public final void removeSegment(String trackId) {
        for (int index = 0; index < this.segments.size(); ++index) {
            TrackSegmentRenderer segment = (TrackSegmentRenderer)this.segments.get(index);
            if (segment.getTrackId().equals(trackId)) {
                this.segments.remove(index);
                break;
            }
        }
    }

    /**
     * The track is released before removal. Removal first tries the main tracks and falls back to
     * the overlays; both use equals, so the match is by trackId.
     */
    public final void removeTrack(TrackRenderer track) {
        track.release();
        if (!this.trackRenderers.remove(track)) {
            this.overlayRenderers.remove(track);
        }
    }

    // Chains the tracks with their transitions, then applies filters, effect segments, overlays and stickers.
    public final int renderFrame(long timestamp) {
        // Stays -1 when no track renders, for example with no tracks or a negative timestamp, and
        // that -1 is then passed on as the input texture of the later stages.
        int result = -1;
        int index = 0;

        int texture;
        for (int count = this.trackRenderers.size(); index < count; ++index) {
            TrackRenderer renderer = (TrackRenderer) this.trackRenderers.get(index);
            renderer.getSegment().getClass();

            // A negative timestamp skips every track and leaves result unchanged.
            if (0 <= timestamp) {
                // Track i is blended into the result by track i-1's transition renderer. With
                // tracks A, B and C the result is A's texture, then A.renderGl(that, B), then
                // B.renderGl(that, C).
                TrackRenderer prevRenderer = index > 0 ? (TrackRenderer) this.trackRenderers.get(index - 1) : null;
                texture = renderer.renderMaterial(this.width, this.height, timestamp);
                if (prevRenderer != null) {
                    result = prevRenderer.renderGl(timestamp, result, texture, this.width, this.height);
                } else {
                    result = texture;
                }
            }
        }

        // The audio-clip stage runs only for a non-empty list; a null or empty list leaves the
        // result untouched.
        if (this.audioClips != null && this.audioClips.size() > 0) {
            if (this.audioMixer == null) {
                this.audioMixer = new SegmentRenderer(this.width, this.height, this.audioClips);
                this.audioMixer.initFilters();
            }

            this.audioMixer.renderAt(timestamp);
            result = this.audioMixer.applyFilters(result);
        }

        if (this.segments != null && this.segments.size() > 0) {
            for(TrackSegmentRenderer segment : this.segments) {
                result = segment.renderFrame(result, this.width, this.height);
            }
        }

        TrackRenderer overlayRenderer;
        // Every overlay is blended over the running result by the one shared colorFilter, built on
        // the first overlay that renders.
        for(index = 0; index < this.overlayRenderers.size(); ++index) {
            overlayRenderer = (TrackRenderer) this.overlayRenderers.get(index);
            overlayRenderer.getSegment().getClass();

            if (0 > timestamp) {
                continue;
            }
            if (this.colorFilter == null) {
                this.colorFilter = new MultiFilterRenderer(this.width, this.height);
                this.colorFilter.initFilter();
            }

            texture = overlayRenderer.renderMaterial(this.width, this.height, timestamp);
            result = this.colorFilter.renderFrame(result, texture);
        }

        // Any non-null stickers list, even an empty one, builds the sticker renderer once. A later
        // setStickers call does not reach an already built renderer until release clears it.
        if (this.stickers != null) {
            if (this.stickerRenderer == null) {
                this.stickerRenderer = new StickerRenderer(this.width, this.height, this.stickers);
                this.stickerRenderer.setBitmapPool(this.filterParams);
                this.stickerRenderer.initStickers();
            }

            this.stickerRenderer.updateStickers(timestamp);
            result = this.stickerRenderer.applyStickers(result);
        }

        return result;
    }

    public final void setStickers(ArrayList<Sticker> stickers) {
        this.stickers = stickers;
    }

    public final void setFilterParams(TextureBitmapCache filterParams) {
        this.filterParams = filterParams;
    }
}
