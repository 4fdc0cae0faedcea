/*
 * Builds a two-track template timeline from one video file. A video track and an audio track both
 * reference the whole clip. The timeline size is the display size, scaled down so the shorter side
 * is at most maxSize. Metadata comes from VideoMetaUtil, and its IOException propagates to the
 * caller.
 */
package com.dianping.video.util;

import android.content.Context;

import com.dianping.video.template.model.TemplateTimeline;
import com.dianping.video.template.model.TemplateTrack;
import com.dianping.video.template.model.TrackSegment;
import com.dianping.video.template.model.material.core.MediaMaterial;
import com.dianping.video.template.model.material.core.VideoMaterial;
import com.dianping.video.template.model.tracksegment.AudioSegment;
import com.dianping.video.template.model.tracksegment.VideoSegment;

import java.io.IOException;

public final class VideoTemplateFactory {
    public static TemplateTimeline buildTemplate(Context context, int maxSize, String videoPath) throws IOException {
        TemplateTimeline templateTimeline = new TemplateTimeline();

        VideoMetaUtil.MediaMeta meta = VideoMetaUtil.getMediaMeta(context, videoPath);

        int videoDuration = meta.getDurationMillis();
        // Always 0, so both materials get setSize(0, videoDuration).
        int videoCutDuration = Math.max(0, 0);
        templateTimeline.setDuration(videoDuration);

        int width = meta.getDisplayWidth();
        int height = meta.getDisplayHeight();
        int max = Math.max(width, height);
        int min = Math.min(width, height);
        // The shorter side becomes maxSize and the longer side is scaled in proportion, then
        // rounded down to even. E.g. 1920x1080 with maxSize 720 gives 1280x720, and 1000x700 with
        // maxSize 500 gives 714 (from 714.28) by 500. Orientation is kept by comparing width and
        // height.
        if (min > maxSize) {
            int submax = max * maxSize / min;
            if (submax % 2 != 0) {
                submax--;
            }
            if (width >= height) {
                width = submax;
                height = maxSize;
            } else {
                width = maxSize;
                height = submax;
            }
        }
        templateTimeline.setSize(width, height);

        TemplateTrack videoTrack = new TemplateTrack("video");
        TemplateTrack musicTrack = new TemplateTrack("audio");

// Create VideoMaterial with video path
        VideoMaterial videoMaterial = new VideoMaterial(videoPath);
        videoMaterial.setPath(videoPath);
        videoMaterial.setSize(videoCutDuration, videoDuration);
// Add VideoMaterial, videoSegment to videoTrack
        TrackSegment<VideoMaterial> videoSegment = new VideoSegment(videoMaterial.getKey(), videoMaterial);
        videoSegment.setLevel(videoDuration);
        videoTrack.addSegment(videoSegment);
        templateTimeline.addTrack(videoTrack);

// Add MediaMaterial, AudioSegment to musicTrack from video path
        MediaMaterial audioMaterial = new MediaMaterial(videoPath);
        audioMaterial.setPath(videoPath);
        audioMaterial.setSize(videoCutDuration, videoDuration);
        AudioSegment audioSegment = new AudioSegment(audioMaterial.getKey(), audioMaterial);
        audioSegment.setLevel(videoDuration);
        audioSegment.resetVolume();
        musicTrack.addSegment(audioSegment);
        templateTimeline.addTrack(musicTrack);

        return templateTimeline;
    }
}
