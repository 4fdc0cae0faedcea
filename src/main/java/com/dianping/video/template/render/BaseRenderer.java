/*
 * Holds the timing, layout and identity state that every render track shares: layer, anchor time,
 * offset, duration override, frame rate, size and rotation. Subclasses supply isStatic and may
 * override finish and configureFormat. Equality and hashing both go through trackId, so trackId
 * must be set before a renderer is compared, removed from a list or put in a hash collection, or
 * those calls throw NullPointerException.
 */
package com.dianping.video.template.render;

import android.media.MediaFormat;

import androidx.annotation.Nullable;

public abstract class BaseRenderer {
    /**
     * Stays -1 until setLayer is called; TrackRenderer.shouldRender lets a still track render only
     * while the layer is still -1.
     */
    public int layer;
    public boolean finished;
    public long anchorTime;
    public long timeOffset;
    public long overrideDuration;
    public long frameRate;
    public int width;
    public int height;
    public int rotation;
    public String trackId;

    public BaseRenderer() {
        this.layer = -1;
        // Starts negative, so TrackRenderer.finish leaves maxEndTime unchanged until a positive
        // anchor has been set.
        this.anchorTime = -100000L;
        this.frameRate = 30L;
        this.timeOffset = 0L;
        this.overrideDuration = 0L;
    }

    public abstract boolean isStatic();

    public void finish() {
        this.finished = true;
    }

    public final String getTrackId() {
        return this.trackId;
    }

    public final int getRotation() {
        return this.rotation;
    }

    public final int getHeight() {
        return this.height;
    }

    public final int getLayer() {
        return this.layer;
    }

    public final int getWidth() {
        return this.width;
    }

    @Override
    public final boolean equals(@Nullable Object o) {
        return o instanceof BaseRenderer && this.trackId.equals(((BaseRenderer)o).trackId);
    }

    public final void setOverrideDuration(long overrideDuration) {
        this.overrideDuration = overrideDuration;
    }

    @Override
    public final int hashCode() {
        return this.trackId.hashCode();
    }

    public void configureFormat(MediaFormat format) {
    }

    public final void setTimeOffset(long timeOffset) {
        this.timeOffset = timeOffset;
    }

    public final void setLayer(int layer) {
        this.layer = layer;
    }

    public final void setDimensions(int width, int height, int rotation, int frameRate) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.frameRate = frameRate;
    }

    /**
     * Stores the anchor relative to the offset, so setTimeOffset must come first: timestamp
     * 5000000 with timeOffset 1000000 gives anchorTime 4000000.
     */
    public final void setAnchorTime(long timestamp) {
        this.anchorTime = timestamp - this.timeOffset;
    }
}
