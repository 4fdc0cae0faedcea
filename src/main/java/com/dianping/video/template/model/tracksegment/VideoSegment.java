/*
 * A video clip that delegates its path, width and frame count to a VideoMaterial. Its repeat count
 * and playback rate are fixed at 1, and it never reports itself reversed.
 */
package com.dianping.video.template.model.tracksegment;

import com.dianping.video.template.model.TrackSegment;
import com.dianping.video.template.model.material.core.StickerMaterial;
import com.dianping.video.template.model.material.core.VideoMaterial;

import java.util.ArrayList;

/**
 * 视频片段
 */
public final class VideoSegment extends TrackSegment<VideoMaterial> {
    /**
     * A raw filter list that getFilters returns live. Nothing in this class fills it.
     */
    public final ArrayList filters = new ArrayList<>();

    public final int repeatCount = 1;
    public final float playbackRate = 1;
    /**
     * Only its size is used, by getFrameList.
     */
    public final ArrayList<StickerMaterial> frames = new ArrayList<>();

    /**
     * 构造函数（标识+资源文件）
     *
     * @param label    片段标识
     * @param material 资源文件（VideoMaterial）
     */
    public VideoSegment(String label, VideoMaterial material) {
        super(label, material);
    }

    public final int getRepeatCount() {
        return repeatCount;
    }

    public final ArrayList getFilters() {
        return filters;
    }

    /**
     * Uses the material height when it is positive, otherwise the segment level. For example,
     * height 0 and level 5 gives 5, while height 30 gives 30 whatever the level.
     */
    public final int getFrameCount() {
        return getMaterial().getHeight() > 0 ? getMaterial().getHeight() : getLevel();
    }

    public final int getWidth() {
        return getMaterial().getWidth();
    }

    public final float getPlaybackRate() {
        return playbackRate;
    }

    /**
     * Builds a new list holding one null per entry in frames. Its size matches frames, but the
     * stickers themselves are not copied, and empty frames gives an empty list.
     */
    public final ArrayList getFrameList() {
        ArrayList frameList = new ArrayList<>();
        // One empty entry per frame
        for (StickerMaterial frame : frames) {
            frameList.add(null);
        }
        return frameList;
    }

    public final boolean isReversed() {
        return false;
    }

    public final String getPath() {
        return getMaterial().getPath();
    }
}
